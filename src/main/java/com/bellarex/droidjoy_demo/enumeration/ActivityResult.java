/*
 * Reordering or inserting constants changes the codes, so HomeSwitchMap's table must change with
 * them.
 */
package com.bellarex.droidjoy_demo.enumeration;

/**
 * Request codes for startActivityForResult, passed as their ordinal and read back with
 * values()[requestCode].
 */
public enum ActivityResult {
    CONNECT_TO_SERVER,
    SETTINGS_RESULT,
    CHOOSE_SERVER,
    GAMEPAD_RESULT,
    SHOP_RESULT,
    CUSTOMIZE_JOYSTICK,
    CHOOSE_PROFILE
}
