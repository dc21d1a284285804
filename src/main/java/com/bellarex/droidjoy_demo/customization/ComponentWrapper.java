/*
 * Wraps a component view in a frame holding a background layer and a content layer, and keeps both
 * sized and centred to the wrapper's current size passed through AppUtils.percentToAngle. The size
 * is read from the wrapper's layout params when a view is attached, once after the first global
 * layout via ResizeLayoutListener, and on each setResizeLayoutParams call. The view edges reported
 * to the drag surface are measured on screen from the wrapped view, not from the wrapper.
 */
package com.bellarex.droidjoy_demo.customization;

import android.content.Context;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.bellarex.droidjoy_demo.model.GamepadComponentState;
import com.bellarex.droidjoy_demo.util.AppUtils;

public class ComponentWrapper extends ResizableView {
    private FrameLayout contentFrame;
    private View background;
    private View wrappedView;
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;

    /**
     * Last width and height read from the layout params, before conversion; package-private so
     * ResizeLayoutListener can write them.
     */
    int width = 0;
    int height = 0;

    public ComponentWrapper(Context context, GamepadComponentState definition, int initialWidth, int initialHeight) {
        super(context, definition, initialWidth, initialHeight);
        // The listener is registered in the constructor and removes itself after its first
        // callback.
        layoutListener = new ResizeLayoutListener(this);
        setupViews();
        getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    private void setupViews() {
        createContentFrame();
        createBackground();
        // Only the content frame is added here; attachView later places the background inside it.
        addView(contentFrame);
    }

    private void createBackground() {
        background = new View(getContext());
    }

    private void createContentFrame() {
        contentFrame = new FrameLayout(getContext());
        // MATCH_PARENT so the frame fills the wrapper and CENTER_IN_PARENT in applySize centres
        // within the whole wrapper.
        RelativeLayout.LayoutParams layoutParams =  new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        contentFrame.setLayoutParams(layoutParams);
    }

    // Sizes the wrapped view and its background to the converted width and height, centered.
    final void applySize() {
        // Does nothing until a view is attached; both layers get the same size and centring, so
        // the background always sits exactly behind the view.
        if (wrappedView != null) {
            int adjustedWidth = (int)AppUtils.percentToAngle(width);
            int adjustedHeight = (int)AppUtils.percentToAngle(height);
            RelativeLayout.LayoutParams layoutParams = new LayoutParams(adjustedWidth, adjustedHeight);
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            wrappedView.setLayoutParams(layoutParams);
            background.setLayoutParams(layoutParams);
        }
    }

    @Override
    public void attachView(View view) {
        // Only the first attached view is kept and later calls are ignored; the background layer
        // is added before the content layer so it draws underneath.
        if (wrappedView == null) {
            wrappedView = view;
            RelativeLayout backgroundLayout = new RelativeLayout(getContext());
            backgroundLayout.addView(background);
            contentFrame.addView(backgroundLayout);
            RelativeLayout contentLayout = new RelativeLayout(getContext());
            contentLayout.addView(wrappedView);
            contentFrame.addView(contentLayout);
            // The wrapper must already have RelativeLayout.LayoutParams when a view is attached,
            // since the size is read from them here.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) getLayoutParams();
            width = layoutParams.width;
            height = layoutParams.height;
            applySize();
        }
    }

    @Override
    public int getBottomOfView() {
        // These edge getters need an attached view and report the wrapped view's screen position,
        // which can lie inside a larger wrapper.
        int[] viewLocation = new int[2];
        wrappedView.getLocationOnScreen(viewLocation);
        return viewLocation[1] + wrappedView.getHeight();
    }

    @Override
    public int getLeftOfView() {
        int[] viewLocation = new int[2];
        wrappedView.getLocationOnScreen(viewLocation);
        return viewLocation[0];
    }

    @Override
    public int getRightOfView() {
        int[] viewLocation = new int[2];
        wrappedView.getLocationOnScreen(viewLocation);
        return viewLocation[0] + wrappedView.getWidth();
    }

    @Override
    public int getTopOfView() {
        int[] viewLocation = new int[2];
        wrappedView.getLocationOnScreen(viewLocation);
        return viewLocation[1];
    }

    @Override
    public void setBackgroundColor(int color) {
        // The colour goes to the background layer rather than the wrapper, and is dropped if no
        // view has been attached yet.
        if (wrappedView != null) {
            background.setBackgroundColor(color);
        }
    }

    @Override
    protected void setResizeLayoutParams(RelativeLayout.LayoutParams layoutParams) {
        // Inner layers are resized from the new params before the base class applies them to the
        // wrapper, so both follow every resize.
        if (wrappedView != null) {
            width = layoutParams.width;
            height = layoutParams.height;
            applySize();
        }
        super.setResizeLayoutParams(layoutParams);
    }
}
