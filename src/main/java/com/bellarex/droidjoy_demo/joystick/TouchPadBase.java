package com.bellarex.droidjoy_demo.joystick;

import android.content.Context;
import android.graphics.Rect;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.bellarex.droidjoy_demo.util.Geometry;

/**
 * Base implementation for touch pads which translate touch offsets to angles.
 */
public abstract class TouchPadBase extends RelativeLayout {
    protected final int vibrateDuration = 30;
    protected Vibrator vibrator;
    protected int minSize;
    protected int centerX;
    protected int centerY;
    protected int maxSize;
    protected float offsetX;
    protected float offsetY;

    protected Rect bounds;
    protected float radius;
    /**
     * Full measured size, unlike minSize: ActionButtonView tiles its bounds with fractions of it.
     */
    protected int padWidth;
    protected int padHeight;

    /**
     * Creates a touch pad with access to the vibrator service.
     *
     * @param context application or activity context
     */
    public TouchPadBase(Context context) {
        super(context);
        this.vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
    }

    /**
     * Calculates layout and geometry for square touch pads.
     */
    protected final void updateLayout() {
        // The pad is treated as a square of the smaller side. On a 400 x 300 view the center is
        // (150, 150), not the view's center.
        minSize = Math.min(getMeasuredWidth(), getMeasuredHeight());
        maxSize = minSize;
        centerX = minSize / 2;
        centerY = minSize / 2;
        // The radius is 10% of that side, e.g. 30 for a 300 px side.
        radius = minSize / 100f * 10f;
        // The bounds still cover the full measured area.
        bounds = new Rect(0, 0, getMeasuredWidth(), getMeasuredHeight());
        padWidth = getMeasuredWidth();
        padHeight = getMeasuredHeight();
    }

    /**
     * Sets the relative stick offset based on a touch position.
     */
    protected final void setTouchOffset(float touchX, float touchY) {
        offsetX = touchX - centerX;
        offsetY = touchY - centerY;
    }

    /**
     * Sets the relative stick offset based on a pointer event.
     */
    protected final void setTouchOffsetFromEvent(MotionEvent event, int pointerIndex) {
        offsetX = event.getX(pointerIndex) - centerX;
        offsetY = event.getY(pointerIndex) - centerY;
    }

    /**
     * Calculates the angle of the current touch offset in degrees.
     */
    protected final double getTouchDegree() {
        double angle;

        // Axis cases are set directly. Screen y grows downward, so a touch straight below the
        // center gives 90. An offset of (0, 0) matches none of these and goes to computeAngle.
        if (offsetX == 0 && offsetY > 0) angle = 90;
        else if (offsetX == 0 && offsetY < 0) angle = 270;
        else if (offsetX > 0 && offsetY == 0) angle = 0;
        else if (offsetX < 0 && offsetY == 0) angle = 180;
        else {
            angle = Geometry.computeAngle(offsetX, offsetY);
        }

        return angle;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Recomputed on every layout pass; before the first pass the center is 0 and bounds is
        // null.
        updateLayout();
    }
}
