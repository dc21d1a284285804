package com.bellarex.droidjoy_demo.customization;

import android.view.ViewGroup;
import android.view.ViewTreeObserver;

class ResizeLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final ComponentWrapper frame;

    ResizeLayoutListener(ComponentWrapper wrapper) {
        frame = wrapper;
    }

    @Override
    public void onGlobalLayout() {
        // Runs once only: it copies the first laid-out size and then stops listening.
        frame.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        ViewGroup.LayoutParams layoutParams = frame.getLayoutParams();
        frame.width = layoutParams.width;
        frame.height = layoutParams.height;
        frame.applySize();
    }
}
