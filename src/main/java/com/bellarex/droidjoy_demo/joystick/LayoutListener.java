/*
 * Runs ActionButtonView.layoutButtons once, on the first global layout, when the pad has a size.
 * It removes itself before adding the buttons, so the layout pass those new views cause does not
 * call it again.
 */
package com.bellarex.droidjoy_demo.joystick;

import android.view.ViewTreeObserver;

class LayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final ActionButtonView view;

    LayoutListener(ActionButtonView view) {
        this.view = view;
    }

    @Override
    public void onGlobalLayout() {
        view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        view.layoutButtons();
    }
}
