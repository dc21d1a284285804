package com.bellarex.droidjoy_demo.preference;

/**
 * Vibration settings of the two trigger buttons.
 */
public class TriggerButtonModel extends ButtonVibrationModel {

    TriggerButtonModel(String keyPrefix) {
        super(keyPrefix);
    }
}
