/*
 * Holds one component's fixed placement: its left and top offset and its current size in pixels,
 * the size it started with, and its type. Every value is set once in the constructor, so a moved
 * or resized component needs a new instance. The margin getters and the x/y getters return the
 * same two fields under two names.
 */
package com.bellarex.droidjoy_demo.model;

import com.bellarex.droidjoy_demo.enumeration.GamepadComponentType;

/**
 * Where one component of a profile sits: its box on the drag surface in pixels, the size it was
 * created with, and its type. Profiles are saved and loaded as lists of these.
 */
public class ComponentLayout {

    private final int left;
    private final int top;
    private final int width;
    private final int height;
    /**
     * The size recorded at creation, stored apart from width and height, so a resized component
     * carries both pairs, for example 150 wide now and 100 initially.
     */
    private final int initialWidth;
    private final int initialHeight;
    private final GamepadComponentType type;

    public ComponentLayout(int left, int top, int width, int height, int initialWidth,
                           int initialHeight, GamepadComponentType type) {
        this.left = left;
        this.top = top;
        this.width = width;
        this.height = height;
        this.initialWidth = initialWidth;
        this.initialHeight = initialHeight;
        this.type = type;
    }

    public GamepadComponentType getType() {
        return type;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getLeftMargin() {
        return left;
    }

    public int getTopMargin() {
        return top;
    }

    /**
     * The same value as getLeftMargin(); the gamepad screen reads it under this name.
     */
    public int getX() {
        return left;
    }

    /**
     * The same value as getTopMargin().
     */
    public int getY() {
        return top;
    }

    public int getInitialWidth() {
        return initialWidth;
    }

    public int getInitialHeight() {
        return initialHeight;
    }
}
