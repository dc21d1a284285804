/*
 * Listed from most to fewest buttons: six, four, two, one.
 */
package com.bellarex.droidjoy_demo.enumeration;

/**
 * How many action buttons an action button pad shows.
 */
public enum ActionButtonLayoutType {
    SIX_BUTTON_LAYOUT,
    FOUR_BUTTONS_LAYOUT,
    TWO_BUTTONS_LAYOUT,
    ONE_BUTTON_LAYOUT
}
