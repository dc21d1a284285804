/*
 * Lets the user change only the view's width, by dragging handles at the middle of its left and
 * right edges. The inherited createHandles asks createHandleParams about every anchor, and this
 * override gives params only to CENTER_LEFT and CENTER_RIGHT, so no corner handles appear. Each
 * drag step goes through resizeHandle, then resizeCenterLeft or resizeCenterRight, then
 * layoutHandle, which clamps the width and keeps the view on screen.
 */
package com.bellarex.droidjoy_demo.customization;

import android.content.Context;
import android.graphics.Rect;
import android.widget.RelativeLayout;

import com.bellarex.droidjoy_demo.model.GamepadComponentState;
import com.bellarex.droidjoy_demo.util.AppUtils;

public class CenterResizableView extends ResizableView {

    public CenterResizableView(Context context, GamepadComponentState component, int initialWidth, int initialHeight) {
        super(context, component, initialWidth, initialHeight);
    }

    @Override
    protected RelativeLayout.LayoutParams createHandleParams(Anchor corner) {
        // Handles are 50 dp squares. Any other anchor yields null, which createHandles reads as
        // "no handle here".
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(AppUtils.dpToPx(getContext(), 50), AppUtils.dpToPx(getContext(), 50));

        switch (corner) {
            case CENTER_LEFT:
                layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_START);
                break;
            case CENTER_RIGHT:
                layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_END);
                break;
            default:
                layoutParams = null;
                break;
        }
        return layoutParams;
    }

    private void layoutCenterRight(RelativeLayout.LayoutParams handleLayoutParams, Rect viewBounds) {
        handleLayoutParams.width = clampWidth(handleLayoutParams.width);

        // The left edge stays fixed for this handle, so the right edge is left plus the clamped
        // width. Example: left 600 and width 500 on a 1000 px screen give 1100, so the width
        // becomes 400.
        int right = viewBounds.left + handleLayoutParams.width;

        // If the new width would leave the screen, use the largest width that still fits
        if (right > screenWidth) {
            handleLayoutParams.width = screenWidth - viewBounds.left;
        }

        setResizeLayoutParams(handleLayoutParams);
    }

    private void layoutCenterLeft(RelativeLayout.LayoutParams handleLayoutParams, Rect viewBounds) {
        handleLayoutParams.width = clampWidth(handleLayoutParams.width);

        // The right edge stays fixed, so the new left edge is right minus the width.
        int left = viewBounds.right - handleLayoutParams.width;

        // If the new width would leave the screen, use the largest width that still fits
        if (left < 0) {
            // The fallback stretches the view to exactly x = 0. With right 300 and a clamped width
            // of 350, left is -50, so the width becomes 300 and the left margin 0.
            int size = viewBounds.right;
            left = viewBounds.right - size;
            handleLayoutParams.width = size;
            handleLayoutParams.setMargins(left, viewBounds.top, 0, 0);
        } else {
            // The left margin is recomputed only when clampWidth pinned the width to a limit.
            // Otherwise the margin from applyOffsetMargins already keeps the right edge still.
            handleLayoutParams.leftMargin = computeLeftMargin(handleLayoutParams.width, handleLayoutParams.leftMargin);
        }

        setResizeLayoutParams(handleLayoutParams);
    }

    @Override
    protected void layoutHandle(RelativeLayout.LayoutParams layoutParams, Anchor handle) {
        Rect viewBounds = AppUtils.getViewBounds(this);

        switch (handle) {
            case CENTER_LEFT:
                layoutCenterLeft(layoutParams, viewBounds);
                break;

            case CENTER_RIGHT:
                layoutCenterRight(layoutParams, viewBounds);
                break;

            default:
                break;
        }
    }

    private void resizeCenterLeft(int size) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) getLayoutParams();
        layoutParams = applySizeOffset(size, layoutParams);
        // The left margin moves by the same amount the width grows, which keeps the right edge in
        // place.
        layoutParams = applyOffsetMargins(-size, 0, layoutParams);
        layoutHandle(layoutParams, Anchor.CENTER_LEFT);
    }

    private void resizeCenterRight(int size) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) getLayoutParams();
        layoutParams = applySizeOffset(size, layoutParams);

        layoutHandle(layoutParams, Anchor.CENTER_RIGHT);
    }

    @Override
    protected void resizeHandle(Anchor handle, int deltaX) {

        // Dragging the left handle leftward gives a negative deltaX, which must grow the view,
        // hence the sign flip.
        if(handle == Anchor.CENTER_LEFT)
            resizeCenterLeft(-deltaX);
        else if(handle == Anchor.CENTER_RIGHT)
            resizeCenterRight(deltaX);
    }

    @Override
    protected RelativeLayout.LayoutParams applySizeOffset(int value, RelativeLayout.LayoutParams layoutParams) {
        layoutParams.width = bounds.width + value;
        return layoutParams;
    }
}
