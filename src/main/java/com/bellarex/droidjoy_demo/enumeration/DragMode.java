/*
 * Two placement modes for dragging, one free and one grid-snapped.
 */
package com.bellarex.droidjoy_demo.enumeration;

/**
 * How dragged components are placed: anywhere, or snapped to the grid.
 */
public enum DragMode {
    FREE_MODE,
    GRID_MODE
}
