/*
 * Turns a component view into one the user can resize by dragging corner handles, where width and
 * height grow by the same amount. Handles are built once in the constructor from
 * createHandleParams for every Anchor, and stay hidden until setEditStatus(true).
 * ResizeTouchListener drives a drag: beginResize snapshots the touch point, size and margins into
 * bounds. Each move calls resizeHandle with the horizontal distance, which sets the size from that
 * snapshot and offsets the margins so the opposite corner stays fixed, and layoutHandle then
 * clamps the size and keeps it on screen. On release the bounds and the active handle are cleared,
 * and listeners are told of the start, each step and the end.
 */
package com.bellarex.droidjoy_demo.customization;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import com.bellarex.droidjoy_demo.model.GamepadComponentState;
import com.bellarex.droidjoy_demo.util.AppUtils;
import com.markrein.tools.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Creates a resizable view with four resize handles at the corners.
 */
public class ResizableView extends BaseComponentView {
    /**
     * Handles that were actually created. setEditStatus shows or hides them, and addView keeps
     * them above the other content.
     */
    protected List<ImageView> handleViews = new ArrayList<>();
    
    /**
     * The handle being dragged, set on touch-down and cleared on release. While it is non-null,
     * isEditing is true and the listener refuses to start another handle.
     */
    protected View currentActiveResizeHandleView = null;
    /**
     * Every Anchor is offered to createHandleParams, and those it maps to null get no handle,
     * which is how a subclass chooses its handles.
     */
    protected final Anchor[] resizeHandles = Anchor.values();

    public void attachView(View v) {
        addView(v);
    }

    public ResizableView(Context context, GamepadComponentState component, int initialWidth, int initialHeight) {
        super(context, component, initialWidth, initialHeight);
        // createHandles calls the overridable createHandleParams before any subclass constructor
        // body has run, so overrides must not depend on subclass fields.
        init();
    }

    private void init() {

        createHandles();

    }

    private ImageView createHandle(RelativeLayout.LayoutParams layoutParams, int resourceId) {
        ImageView handle = new ImageView(getContext());
        handle.setLayoutParams(layoutParams);
        handle.setBackgroundResource(resourceId);
        return handle;
    }


    /**
     * A top-left drag keeps the bottom-right corner fixed, so top and left are derived from
     * viewBounds.bottom and viewBounds.right minus the clamped size.
     */
    private void layoutTopLeft(RelativeLayout.LayoutParams handleLayoutParams, Rect viewBounds) {
        handleLayoutParams.width = clampWidth(handleLayoutParams.width);
        handleLayoutParams.height = clampHeight(handleLayoutParams.height);

        int top = viewBounds.bottom - handleLayoutParams.height;
        int left = viewBounds.right - handleLayoutParams.width;

        // If the new size would leave the screen, fall back to the largest square that still fits
        if (top < 0 || left < 0) {
            // Square fallback: bottom 400 and right 300 give size 300, so top becomes 100 and left
            // becomes 0, touching the left screen edge.
            int size = Math.min(viewBounds.bottom, viewBounds.right);
            top = viewBounds.bottom - size;
            left = viewBounds.right - size;
            handleLayoutParams.width = size;
            handleLayoutParams.height = size;
            handleLayoutParams.setMargins(left, top, 0, 0);
        } else {
            // Margins are recomputed only when clamping pinned the size to a limit. Otherwise the
            // margins from applyOffsetMargins already hold the bottom-right corner in place.
            handleLayoutParams.topMargin = computeTopMargin(handleLayoutParams.height, handleLayoutParams.topMargin);
            handleLayoutParams.leftMargin = computeLeftMargin(handleLayoutParams.width, handleLayoutParams.leftMargin);
        }

        setResizeLayoutParams(handleLayoutParams);
    }

    /**
     * The fixed corner is bottom-left: top is bottom minus height, the right edge is left plus
     * width, and only the top margin can change.
     */
    private void layoutTopRight(RelativeLayout.LayoutParams handleLayoutParams, Rect viewBounds) {
        handleLayoutParams.width = clampWidth(handleLayoutParams.width);
        handleLayoutParams.height = clampHeight(handleLayoutParams.height);

        int top = viewBounds.bottom - handleLayoutParams.height;
        int right = viewBounds.left + handleLayoutParams.width;

        // If the new size would leave the screen, fall back to the largest square that still fits
        if (top < 0 || right > screenWidth) {
            // The largest square is limited by the room above the bottom edge and the room right
            // of the left edge. For example, bottom 500, left 700 and screenWidth 1000 give 300.
            int size = Math.min(viewBounds.bottom, screenWidth - viewBounds.left);
            top = viewBounds.bottom - size;
            handleLayoutParams.width = size;
            handleLayoutParams.height = size;
            handleLayoutParams.setMargins(handleLayoutParams.leftMargin, top, 0, 0);
        } else {
            handleLayoutParams.topMargin = computeTopMargin(handleLayoutParams.height, handleLayoutParams.topMargin);
        }

        setResizeLayoutParams(handleLayoutParams);
    }

    /**
     * The fixed corner is top-right: bottom is top plus height and left is right minus width, so
     * only the left margin can change.
     */
    private void layoutBottomLeft(RelativeLayout.LayoutParams handleLayoutParams, Rect viewBounds) {
        handleLayoutParams.width = clampWidth(handleLayoutParams.width);
        handleLayoutParams.height = clampHeight(handleLayoutParams.height);

        int bottom = viewBounds.top + handleLayoutParams.height;
        int left = viewBounds.right - handleLayoutParams.width;

        // If the new size would leave the screen, fall back to the largest square that still fits
        if (bottom > screenHeight || left < 0) {
            // Compares the room below the top edge with the room left of the right edge. With
            // screenHeight 800, top 600 and right 400, the size is 200 and left becomes 200.
            int size = Math.min(screenHeight - viewBounds.top, viewBounds.right);
            left = viewBounds.right - size;
            handleLayoutParams.width = size;
            handleLayoutParams.height = size;
            handleLayoutParams.setMargins(left, handleLayoutParams.topMargin, 0, 0);
        } else {
            handleLayoutParams.leftMargin = computeLeftMargin(handleLayoutParams.width, handleLayoutParams.leftMargin);
        }

        setResizeLayoutParams(handleLayoutParams);
    }

    /**
     * The top-left corner is fixed and no margins move, so only the size needs clamping and
     * fitting.
     */
    private void layoutBottomRight(RelativeLayout.LayoutParams handleLayoutParams, Rect viewBounds) {
        handleLayoutParams.width = clampWidth(handleLayoutParams.width);
        handleLayoutParams.height = clampHeight(handleLayoutParams.height);

        int bottom = viewBounds.top + handleLayoutParams.height;
        int right = viewBounds.left + handleLayoutParams.width;

        // If the new size would leave the screen, fall back to the largest square that still fits
        if (bottom > screenHeight || right > screenWidth) {
            int size = Math.min(screenHeight - viewBounds.top, screenWidth - viewBounds.left);
            handleLayoutParams.width = size;
            handleLayoutParams.height = size;
        }

        setResizeLayoutParams(handleLayoutParams);
    }

    /**
     * The maximum is applied before the minimum, so if the minimum exceeds the maximum the result
     * is the minimum.
     */
    protected int clampWidth(int width) {
        if(width > getMaxComponentWidth())
            width = getMaxComponentWidth();
        if(width < getMinComponentWidth())
            width = getMinComponentWidth();

        return width;
    }

    protected int clampHeight(int height) {
        if(height > getMaxComponentHeight())
            height = getMaxComponentHeight();
        if(height < getMinComponentHeight())
            height = getMinComponentHeight();

        return height;
    }

    /**
     * When the height sits exactly at a limit, the offset margin no longer matches the clamped
     * size. The top margin is then rebuilt as bottom minus height so the bottom edge stays still;
     * for example, bottom 500 and minimum height 100 give 400.
     */
    protected int computeTopMargin(int layoutHeight, int currentTopMargin) {
        return (layoutHeight == getMaxComponentHeight() || layoutHeight == getMinComponentHeight()) ?
                AppUtils.getViewBounds(this).bottom - layoutHeight :
                currentTopMargin;
    }

    /**
     * Horizontal counterpart: at a width limit the left margin becomes right minus width, so the
     * right edge stays still.
     */
    protected int computeLeftMargin(int layoutWidth, int currentLeftMargin) {
        return (layoutWidth == getMaxComponentWidth() || layoutWidth == getMinComponentWidth()) ?
                AppUtils.getViewBounds(this).right - layoutWidth :
                currentLeftMargin;
    }

    /**
     * deltaX is the horizontal distance from the touch-down point. Left-side handles negate it so
     * that dragging leftward grows the view. Vertical movement is ignored, and height follows
     * width.
     */
    protected void resizeHandle(Anchor handle, int deltaX) {
        if(handle == Anchor.TOP_LEFT)
            resizeTopLeft(-deltaX);
        else if(handle == Anchor.TOP_RIGHT)
            resizeTopRight(deltaX);
        else if(handle == Anchor.BOTTOM_RIGHT)
            resizeBottomRight(deltaX);
        else if(handle == Anchor.BOTTOM_LEFT)
            resizeBottomLeft(-deltaX);
    }

    /**
     * Only the four corners are dispatched here. Center anchors fall to the default and are left
     * to overriding subclasses.
     */
    protected void layoutHandle(RelativeLayout.LayoutParams layoutParams, Anchor handle) {
        Rect viewBounds = AppUtils.getViewBounds(this);

        switch (handle) {
            case TOP_LEFT:
                layoutTopLeft(layoutParams, viewBounds);
                break;

            case TOP_RIGHT:
                layoutTopRight(layoutParams, viewBounds);
                break;

            case BOTTOM_LEFT:
                layoutBottomLeft(layoutParams, viewBounds);
                break;

            case BOTTOM_RIGHT:
                layoutBottomRight(layoutParams, viewBounds);
                break;

            default:
                break;
        }
    }

    /**
     * Sizes come from the snapshot in bounds, so each move event sets an absolute size relative to
     * touch-down instead of adding up steps. bounds must be non-null, which beginResize ensures.
     */
    protected RelativeLayout.LayoutParams applySizeOffset(int value, RelativeLayout.LayoutParams layoutParams) {
        layoutParams.width = bounds.width + value;
        layoutParams.height = bounds.height + value;
        return layoutParams;
    }

    protected RelativeLayout.LayoutParams createHandleParams(Anchor corner) {
        // Each handle is a 50 dp square pinned to a parent corner by RelativeLayout rules. Null
        // means this anchor gets no handle.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(AppUtils.dpToPx(getContext(), 50), AppUtils.dpToPx(getContext(), 50));

        switch (corner) {
            case TOP_LEFT:
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_START);
                break;
            case TOP_RIGHT:
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_END);
                break;
            case BOTTOM_LEFT:
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_START);
                break;
            case BOTTOM_RIGHT:
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_END);
                break;
            default:
                layoutParams = null;
                break;
        }
        return layoutParams;
    }

    @Override
    public boolean isEditing() {
        return currentActiveResizeHandleView != null;
    }

    private void createHandles() {
        for (Anchor handle : resizeHandles) {
            RelativeLayout.LayoutParams handleLayoutParams = createHandleParams(handle);
            int resourceId = getHandleDrawable(handle);
            if (handleLayoutParams != null) {
                ImageView handleView = createHandle(handleLayoutParams, resourceId);
                // The handle stays hidden until setEditStatus(true).
                handleView.setVisibility(INVISIBLE);
                attachTouchListener(handleView, handle);
                // The handle goes into handleViews before addView, so the addView override already
                // brings it to the front.
                handleViews.add(handleView);
                addView(handleView);
            }
        }
    }

    private void attachTouchListener(ImageView handle, final Anchor handleType) {
        handle.setOnTouchListener(new ResizeTouchListener(this, handleType));
    }

    private void resizeTopLeft(int size) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) getLayoutParams();
        layoutParams = applySizeOffset(size, layoutParams);
        // Both margins shrink by the growth, which keeps the bottom-right corner fixed. Dragging
        // 20 px left gives size 20, so the width and height grow by 20 and both margins drop by
        // 20.
        layoutParams = applyOffsetMargins(-size, -size, layoutParams);
        layoutHandle(layoutParams, Anchor.TOP_LEFT);
    }

    private void resizeTopRight(int size) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) getLayoutParams();
        layoutParams = applySizeOffset(size, layoutParams);
        // Only the top margin moves, which keeps the bottom-left corner fixed.
        layoutParams = applyOffsetMargins(0, -size, layoutParams);
        layoutHandle(layoutParams, Anchor.TOP_RIGHT);
    }

    private void resizeBottomRight(int size) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) getLayoutParams();
        layoutParams = applySizeOffset(size, layoutParams);
        // No margin changes, so the top-left corner stays where it was.
        layoutHandle(layoutParams, Anchor.BOTTOM_RIGHT);
    }

    private void resizeBottomLeft(int size) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) getLayoutParams();
        layoutParams = applySizeOffset(size, layoutParams);
        // Only the left margin moves, which keeps the top-right corner fixed.
        layoutParams = applyOffsetMargins(-size, 0, layoutParams);
        layoutHandle(layoutParams, Anchor.BOTTOM_LEFT);
    }

    protected RelativeLayout.LayoutParams applyOffsetMargins(int deltaX, int deltaY, RelativeLayout.LayoutParams layoutParams) {
        // Margins are set absolutely from the snapshot, and the right and bottom margins are
        // zeroed.
        layoutParams.setMargins(bounds.offsetX + deltaX, bounds.offsetY + deltaY, 0, 0);
        return layoutParams;
    }

    final void beginResize(MotionEvent event) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) getLayoutParams();
        // Snapshot for the whole drag: the raw touch point is the origin for deltas, and the size
        // and margins are the base that every move event adds to.
        bounds = new LayoutBounds((int) event.getRawX(), (int) event.getRawY(), getWidth(), getHeight(), layoutParams.leftMargin, layoutParams.topMargin);
    }

    final void clearActiveHandle() {
        currentActiveResizeHandleView = null;
    }

    final void clearBounds() {
        bounds = null;
    }

    final void setCurrentActiveResizeHandle(View view) {
        currentActiveResizeHandleView = view;
    }

    @Override
    public void addView(View child) {
        super.addView(child);

        //Put the scale handles on top of all of the content of this View
        for (ImageView handle : handleViews) {
            handle.bringToFront();
        }
    }

    @Override
    public void setIntersecting(boolean intersect) {
        setBackgroundColor(getBackgroundColorFor(intersect));
    }

    @Override
    public void setEditStatus(boolean isSelected) {
        // The background is reset to the non-intersecting colour, so any earlier red overlap tint
        // is cleared.
        selected = isSelected;
        for (ImageView handle : handleViews) {
            handle.setVisibility(selected ? VISIBLE : INVISIBLE);
        }
        setBackgroundColor(getBackgroundColorFor(false));
    }

    /**
     * Intersection takes priority over selection: red, else dark blue when selected, else
     * transparent.
     */
    private int getBackgroundColorFor(boolean intersect) {
        if (intersect) {
            return ContextCompat.getColor(getContext(), R.color.colorRed60);
        } else if (selected)
            return ContextCompat.getColor(getContext(), R.color.colorDarkBlue60);
        return Color.TRANSPARENT;
    }

    /**
     * ResizeTouchListener calls notifyResizeStarted on touch-down, notifyResized after each move
     * step and this method on release.
     */
    final void notifyResizeEnded() {
        for (int i = 0; i < listeners.size(); i++) {
            listeners.get(i).onResizeEnded(this);
        }
    }

    final void notifyResizeStarted() {
        for (int i = 0; i < listeners.size(); i++) {
            listeners.get(i).onResizeStarted(this);
        }
    }

    final void notifyResized() {
        for (int i = 0; i < listeners.size(); i++) {
            listeners.get(i).onResized(this);
        }
    }

    @Override
    public int getRightOfView() {
        return getRight();
    }

    @Override
    public int getLeftOfView() {
        return getLeft();
    }

    @Override
    public int getTopOfView() {
        return getTop();
    }

    @Override
    public int getBottomOfView() {
        return getBottom();
    }

    /**
     * Center anchors map to images here even though this class gives them no handle. Any other
     * anchor gets the no-image drawable.
     */
    private int getHandleDrawable(Anchor handle) {
        switch (handle) {
            case TOP_LEFT:
                return R.drawable.resize_handle_top_left;
            case TOP_RIGHT:
                return R.drawable.resize_handle_top_right;
            case BOTTOM_LEFT:
                return R.drawable.resize_handle_bottom_left;
            case BOTTOM_RIGHT:
                return R.drawable.resize_handle_bottom_right;
            case CENTER_LEFT:
                return R.drawable.resize_handle_center_left;
            case CENTER_RIGHT:
                return R.drawable.resize_handle_center_right;
        }
        return R.drawable.resize_handle_no_image;
    }
}
