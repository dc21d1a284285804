package com.bellarex.droidjoy_demo.model;

import com.bellarex.droidjoy_demo.enumeration.GamepadComponentType;

public class GamepadComponentState {

    private GamepadComponentType type;
    private int count;
    private int initialCount;
    private int value;
    private int baseValue;
    private int emptyValue;
    private float widthFactor;
    private float heightFactor;

    // region Initialization

    public GamepadComponentState(
            GamepadComponentType type,
            int count,
            int value,
            int emptyValue,
            float widthFactor,
            float heightFactor) {
        this.type = type;
        this.count = count;
        this.initialCount = count;
        this.value = value;
        this.baseValue = value;
        this.emptyValue = emptyValue;
        this.widthFactor = widthFactor;
        this.heightFactor = heightFactor;
    }

    // endregion

    public void consume() {
        // Count has no floor. Starting from 2, two calls give 0 and switch value to emptyValue;
        // further calls go negative.
        count--;
        if (count < 1) {
            value = emptyValue;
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

    public int getValue() {
        return value;
    }

    public void restore() {
        // Not capped at initialCount, and value returns to baseValue at once.
        count++;
        value = baseValue;
    }

    public void reset() {
        count = initialCount;
        value = baseValue;
    }
}
