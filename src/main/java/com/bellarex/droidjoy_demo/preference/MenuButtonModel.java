/*
 * Adds nothing to ButtonVibrationModel; it only passes its key prefix, menu_button_ from
 * PreferenceManager, up the chain.
 */
package com.bellarex.droidjoy_demo.preference;

/**
 * Vibration settings of the menu and start buttons.
 */
public class MenuButtonModel extends ButtonVibrationModel {

    MenuButtonModel(String keyPrefix) {
        super(keyPrefix);
    }
}
