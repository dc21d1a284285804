/*
 * Exposes translation as a fraction of the view's own size, so 0.5 moves it by half its width or
 * height. The get/set pairs follow the property naming ObjectAnimator looks up, such as xFraction.
 */
package com.bellarex.droidjoy_demo.gui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class MovableLinearLayout extends LinearLayout {

    public MovableLinearLayout(Context context) {
        super(context);
    }

    public MovableLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MovableLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public float getXFraction() {
        final int width = this.getWidth();
        // A zero width, as before layout, returns 0 instead of dividing by zero.
        return width == 0 ? 0 : this.getTranslationX() / width;
    }

    public float getYFraction() {
        final int height = this.getHeight();
        return height == 0 ? 0 : this.getTranslationY() / height;
    }

    public void setXFraction(float xFraction) {
        // Before layout the width is 0, so any fraction gives translation 0.
        final int width = this.getWidth();
        this.setTranslationX(width * xFraction);
    }

    public void setYFraction(float yFraction) {
        final int height = this.getHeight();
        this.setTranslationY(height * yFraction);
    }
}
