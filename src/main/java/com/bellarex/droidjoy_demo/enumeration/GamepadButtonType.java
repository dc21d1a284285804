/*
 * Each name here also appears in GamepadComponentType: menu, start, triggers, shoulders and
 * software volume.
 */
package com.bellarex.droidjoy_demo.enumeration;

/**
 * The single buttons of the gamepad.
 */
public enum GamepadButtonType {
    MENU_BUTTON,
    START_BUTTON,
    TRIGGER_BUTTON_LEFT,
    TRIGGER_BUTTON_RIGHT,
    SHOULDER_BUTTON_LEFT,
    SHOULDER_BUTTON_RIGHT,
    SOFTWARE_VOLUME_BUTTON_LEFT,
    SOFTWARE_VOLUME_BUTTON_RIGHT
}
