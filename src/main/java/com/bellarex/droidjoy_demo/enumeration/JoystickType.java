/*
 * Two values, one for each analog stick a profile can hold.
 */
package com.bellarex.droidjoy_demo.enumeration;

/**
 * Which of the two analog sticks a value belongs to.
 */
public enum JoystickType {
    MAIN_JOYSTICK,
    SECOND_JOYSTICK
}
