/*
 * After the wrapper's first global layout it unregisters itself, copies the wrapper's layout param
 * width and height into the wrapper's fields and calls applySize, so the inner views are sized
 * once the wrapper has params from its parent.
 */
package com.bellarex.droidjoy_demo.customization;

import android.view.ViewGroup;
import android.view.ViewTreeObserver;

class ResizeLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final ComponentWrapper wrapper;

    ResizeLayoutListener(ComponentWrapper wrapper) {
        this.wrapper = wrapper;
    }

    @Override
    public void onGlobalLayout() {
        wrapper.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        ViewGroup.LayoutParams layoutParams = wrapper.getLayoutParams();
        wrapper.width = layoutParams.width;
        wrapper.height = layoutParams.height;
        wrapper.applySize();
    }
}
