/*
 * Two sticks, the POV pad, four action pads matching ActionButtonLayoutType's sizes, and eight
 * single buttons; renaming one breaks stored profiles.
 */
package com.bellarex.droidjoy_demo.enumeration;

/**
 * Every component a gamepad profile can hold. Profiles store the constant name.
 */
public enum GamepadComponentType {
    JOYSTICK_MAIN,
    JOYSTICK_SECOND,
    POV,
    ACTION_BUTTONS_SIX,
    ACTION_BUTTONS_FOUR,
    ACTION_BUTTONS_TWO,
    ACTION_BUTTONS_ONE,
    START_BUTTON,
    MENU_BUTTON,
    TRIGGER_BUTTON_LEFT,
    TRIGGER_BUTTON_RIGHT,
    SHOULDER_BUTTON_LEFT,
    SHOULDER_BUTTON_RIGHT,
    SOFTWARE_VOLUME_BUTTON_LEFT,
    SOFTWARE_VOLUME_BUTTON_RIGHT
}
