/*
 * Two states only: a component under edit, or none at all.
 */
package com.bellarex.droidjoy_demo.enumeration;

/**
 * Whether a component on the customize surface is being edited.
 */
public enum CustomizeAction {
    EDITING,
    IDLE
}
