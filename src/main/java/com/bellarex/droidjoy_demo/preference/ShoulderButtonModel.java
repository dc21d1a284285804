package com.bellarex.droidjoy_demo.preference;

/**
 * Vibration settings of the two shoulder buttons.
 */
public class ShoulderButtonModel extends ButtonVibrationModel {

    ShoulderButtonModel(String keyPrefix) {
        super(keyPrefix);
    }
}
