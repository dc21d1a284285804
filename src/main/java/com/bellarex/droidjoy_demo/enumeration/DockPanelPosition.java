/*
 * Inserting a constant shifts the indices that layout attributes already use.
 */
package com.bellarex.droidjoy_demo.enumeration;

/**
 * The screen edge a dock panel sits at. The order is fixed: the componentPosition layout
 * attribute indexes values().
 */
public enum DockPanelPosition {
    LEFT,
    TOP,
    RIGHT,
    BOTTOM
}
