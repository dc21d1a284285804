/*
 * Two landscape choices: normal, or rotated by 180 degrees.
 */
package com.bellarex.droidjoy_demo.enumeration;

/**
 * The landscape orientation the gamepad runs in.
 */
public enum OrientationType {
    STANDARD_LANDSCAPE,
    REVERSE_LANDSCAPE
}
