package com.bellarex.droidjoy_demo.preference;

/**
 * Vibration settings of the two software volume buttons.
 */
public class VolumeButtonModel extends ButtonVibrationModel {

    VolumeButtonModel(String keyPrefix) {
        super(keyPrefix);
    }
}
