/*
 * MIXED lets touch and accelerometer both move the same stick.
 */
package com.bellarex.droidjoy_demo.enumeration;

/**
 * What moves an analog stick: touch, the accelerometer, or both.
 */
public enum InputMode {
    TOUCH,
    ACCELEROMETER,
    MIXED
}
