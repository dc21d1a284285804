/*
 * Squares its CircleButton to the smaller side of getAvailableSize after a layout pass, then
 * refreshes image and label sizes. It unregisters itself first, so the relayout it triggers does
 * not call it again.
 */
package com.bellarex.droidjoy_demo.gui;

import android.util.Size;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

class CircleButtonLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final CircleButton button;

    CircleButtonLayoutListener(CircleButton button) {
        this.button = button;
    }

    @Override
    public void onGlobalLayout() {
        // Resize this layout to its potential maximum size
        button.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        Size size = this.button.getAvailableSize();
        int availableSize = Math.min(size.getWidth(), size.getHeight());
        // A zero side, as before measuring, leaves the size unchanged; 1080×300 px gives 300×300
        // px.
        if (availableSize > 0) {
            ViewGroup.LayoutParams params = this.button.getLayoutParams();
            params.width = availableSize;
            params.height = availableSize;
            this.button.setLayoutParams(params);
        }
        this.button.updateInnerButtonSize();
        this.button.updateLabelTextSize();
    }
}
