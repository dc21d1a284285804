/*
 * Tracks how many of one gamepad component remain and which image to show. consume lowers the
 * count and switches to the empty image below 1. restore raises the count and brings back the base
 * image. reset returns both to their starting values. Type and size factors stay fixed after
 * construction.
 */
package com.bellarex.droidjoy_demo.model;

import com.bellarex.droidjoy_demo.enumeration.GamepadComponentType;

public class GamepadComponentState {

    private GamepadComponentType type;
    private int count;
    /**
     * Starting count, kept with baseImageId so reset can undo all changes.
     */
    private int initialCount;
    private int imageId;
    private int baseImageId;
    private int emptyImageId;
    private float widthFactor;
    private float heightFactor;

    // region Initialization

    public GamepadComponentState(
            GamepadComponentType type,
            int count,
            int imageId,
            int emptyImageId,
            float widthFactor,
            float heightFactor) {
        this.type = type;
        // A start count of 0 or less still shows imageId until the first consume.
        this.count = count;
        this.initialCount = count;
        this.imageId = imageId;
        this.baseImageId = imageId;
        this.emptyImageId = emptyImageId;
        this.widthFactor = widthFactor;
        this.heightFactor = heightFactor;
    }

    // endregion

    public void consume() {
        // Count has no floor. Starting from 2, two calls give 0 and switch imageId to
        // emptyImageId; further calls go negative.
        count--;
        if (count < 1) {
            imageId = emptyImageId;
        }
    }

    public int getCount() {
        return count;
    }

    public GamepadComponentType getType() {
        return type;
    }

    public float getWidthFactor() {
        return widthFactor;
    }

    public float getHeightFactor() {
        return heightFactor;
    }

    public int getImageId() {
        return imageId;
    }

    public void restore() {
        // Not capped at initialCount, and imageId returns to baseImageId at once.
        count++;
        imageId = baseImageId;
    }

    public void reset() {
        // Undoes any number of consume and restore calls at once.
        count = initialCount;
        imageId = baseImageId;
    }
}
