/*
 * Runs once after the joystick's first global layout: it unregisters itself, sets both layout
 * dimensions to the smaller side so the view becomes square, and then builds the drawing
 * rectangles through updateLayout.
 */
package com.bellarex.droidjoy_demo.joystick;

import android.view.ViewGroup;
import android.view.ViewTreeObserver;

class SquareLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final JoystickView view;

    SquareLayoutListener(JoystickView view) {
        this.view = view;
    }

    @Override
    public void onGlobalLayout() {
        view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        int size = Math.min(view.getWidth(), view.getHeight());
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = size;
        params.height = size;
        view.setLayoutParams(params);
        view.updateLayout();
    }
}
