/*
 * Draws an analog stick as an outer ring bitmap with a knob bitmap moved by touch or the
 * accelerometer, and turns the knob offset into two axis values from 1 to 32768 for a listener.
 * Touch arrives through the view's own events or through onMove and onRelease, and only the
 * pointer in activePointer steers. Each input clamps offsetX and offsetY to maxOffset and calls
 * updateAxes, which scales, inverts if set, sends past a threshold and redraws. On release,
 * auto-centering snaps back or posts RecenterStep tasks. SquareLayoutListener squares the view
 * once, then calls updateLayout.
 */
package com.bellarex.droidjoy_demo.joystick;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;

import com.bellarex.droidjoy_demo.enumeration.InputMode;
import com.bellarex.droidjoy_demo.enumeration.JoystickType;
import com.markrein.tools.R;

public class JoystickView extends View implements TouchInput.PointerListener {
    /**
     * inputMode selects touch, accelerometer or both; enableX/enableY and
     * accelEnableX/accelEnableY freeze an axis for touch and tilt input; sensitivity divides the
     * tilt reading; deadZonePercent sizes the tilt dead zone; threshold is the smallest offset
     * change, in pixels, that is sent.
     */
    public static class JoystickConfig {
        final InputMode inputMode;
        final JoystickType type;
        final boolean autoCenter;
        final boolean invertX, invertY;
        final boolean enableX, enableY;
        final boolean accelEnableX, accelEnableY;
        final boolean touchEnabled;
        final int sensitivity;
        final float deadZonePercent;
        final boolean edgeFeedback;
        final float threshold;
        final boolean smoothReturn;

        public JoystickConfig(InputMode inputMode, JoystickType type, boolean autoCenter, boolean invertX, boolean invertY, boolean enableX, boolean enableY, boolean accelEnableX, boolean accelEnableY, boolean touchEnabled, int sensitivity, float deadZonePercent, boolean edgeFeedback, float threshold, boolean smoothReturn) {
            this.inputMode = inputMode;
            this.type = type;
            this.autoCenter = autoCenter;
            this.invertX = invertX;
            this.invertY = invertY;
            this.enableX = enableX;
            this.enableY = enableY;
            this.accelEnableX = accelEnableX;
            this.accelEnableY = accelEnableY;
            this.touchEnabled = touchEnabled;
            this.sensitivity = sensitivity;
            this.deadZonePercent = deadZonePercent;
            this.edgeFeedback = edgeFeedback;
            this.threshold = threshold;
            this.smoothReturn = smoothReturn;
        }

    }

    /**
     * innerRadius is the knob's half-size, maxOffset the farthest the knob centre may move from
     * the view centre, and scale converts a pixel offset into axis units; computeSizes sets all
     * three.
     */
    private int innerRadius;
    private int maxOffset;
    private float scale;

    private Paint outerPaint;
    private Paint innerPaint;

    private Bitmap outerBitmap;
    private Bitmap innerBitmap;

    private Rect innerDst;
    private Rect outerDst;
    private Rect outerSrc;
    private Rect innerSrc;

    private int centerX;
    private int centerY;

    /**
     * Knob offset from the view centre in pixels, kept within plus or minus maxOffset;
     * package-private so RecenterStep can step it.
     */
    float offsetX;
    float offsetY;

    /**
     * Offsets at the last listener call, against which threshold is measured.
     */
    private float lastSentX;
    private float lastSentY;

    private int axisX;
    private int axisY;

    private final int idlePointer = -1;
    /**
     * Id of the steering pointer, or -1 when idle; RecenterStep reads it to stop stepping once a
     * finger holds the stick again.
     */
    volatile int activePointer = idlePointer;
    /**
     * Pixels by which the tilt target must differ from the current offset on some axis before the
     * stick moves; set in updateLayout.
     */
    private float deadZone;
    private float accelTargetX;
    private float accelTargetY;

    private final float maxAxis = Short.MAX_VALUE;
    private final int feedbackDuration = 30;

    private Vibrator vibrator;
    private Handler handler;
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener = new SquareLayoutListener(this);
    private JoystickEdge edge;

    final JoystickConfig config;
    private int viewHeight;
    private int viewWidth;

    public enum JoystickEdge {LEFT, TOP, RIGHT, BOTTOM}

    /**
     * Centres the knob rectangle on the view centre plus the current offset.
     */
    private void updateRect() {
        float x = centerX + offsetX;
        float y = centerY + offsetY;
        innerDst = new Rect((int) x - innerRadius, (int) y - innerRadius, (int) x + innerRadius, (int) y + innerRadius);
    }

    private void moveToTouch(MotionEvent event) {
        // findPointerIndex maps the stored pointer id to its index in this event, since indexes
        // shift as fingers come and go.
        int index = event.findPointerIndex(activePointer);
        float x = event.getX(index) - centerX;
        float y = event.getY(index) - centerY;
        // A disabled axis keeps its old offset, so the knob moves along one line only.
        offsetX = config.enableX ? Math.max(Math.min(x, maxOffset), -maxOffset) : offsetX;
        offsetY = config.enableY ? Math.max(Math.min(y, maxOffset), -maxOffset) : offsetY;
        updateAxes();
    }

    /**
     * A parent that sets no limit gets 200 px; for exact and at-most specs the whole offered size
     * is taken.
     */
    private int measureSize(int measureSpec) {
        int result = 0;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        if (specMode == MeasureSpec.UNSPECIFIED) {
            result = 200;
        } else {
            result = specSize;
        }
        return result;
    }

    // Vibrates once when the stick reaches an edge while the other axis is near its middle
    private void updateEdge() {
        // Edges are read from the sent axis values, where 1 and 32768 are the ends of the range,
        // so TOP means axisY at its minimum. The edge field is written only here, so the same edge
        // vibrates again only after another edge has been reached.
        if (axisX > 14000 && axisX < 19000 && axisY == 1 && this.edge != JoystickEdge.TOP) {
            this.edge = JoystickEdge.TOP;
            vibrator.vibrate(feedbackDuration);
        } else if (axisX > 14000 && axisX < 19000 && axisY == 32768 && this.edge != JoystickEdge.BOTTOM) {
            this.edge = JoystickEdge.BOTTOM;
            vibrator.vibrate(feedbackDuration);
        } else if (axisY > 14000 && axisY < 19000 && axisX == 32768 && this.edge != JoystickEdge.RIGHT) {
            this.edge = JoystickEdge.RIGHT;
            vibrator.vibrate(feedbackDuration);
        } else if (axisY > 14000 && axisY < 19000 && axisX == 1 && this.edge != JoystickEdge.LEFT) {
            this.edge = JoystickEdge.LEFT;
            vibrator.vibrate(feedbackDuration);
        }
    }

    public JoystickView(Context context, JoystickConfig config) {
        super(context);
        this.config = config;
        this.vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        initialize();
        // Until this listener has run updateLayout, the rectangles are null and onDraw draws
        // nothing.
        this.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    private void initialize() {
        loadBitmaps();
        createHandler();
    }

    private void loadBitmaps() {
        outerBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.outer_jostick);
        innerBitmap = BitmapFactory.decodeResource(getResources(), this.config.type == JoystickType.MAIN_JOYSTICK ? R.drawable.inner_jostick_main : R.drawable.inner_jostick_second);
        outerPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
        innerPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    }

    private void createHandler() {
        // Bound to the looper of the thread that builds the view, so recenter steps run on that
        // thread.
        this.handler = new Handler();
    }

    /**
     * A 400 by 600 measurement gives squareSize 400, centre 200, innerRadius 200-120=80, maxOffset
     * 200-80=120 and scale 32767/120, about 273 axis units per pixel.
     */
    private void computeSizes() {
        int squareSize = Math.min(getMeasuredWidth(), getMeasuredHeight());
        this.viewHeight = this.viewWidth = squareSize;
        centerX = squareSize / 2;
        centerY = squareSize / 2;
        innerRadius = Math.min(centerX, centerY) - (int) (squareSize * 0.3);
        maxOffset = Math.min(centerX, centerY) - (int) (squareSize * 0.2);
        scale = maxAxis / maxOffset;
    }

    final void updateAxes() {
        // Maps -maxOffset..maxOffset to 1..32768. Offset 0 gives 32767/2+1=16384; offset 120 in a
        // 400 px view gives 32768. An inverted axis is mirrored within that range.
        axisX = (int) (offsetX * scale + maxAxis) / 2 + 1;
        axisY = (int) (offsetY * scale + maxAxis) / 2 + 1;
        if (this.config.invertX) axisX = 32769 - axisX;
        if (this.config.invertY) axisY = 32769 - axisY;
        // Every offset change, whether from touch, tilt or RecenterStep, reaches the listener and
        // the screen through these three calls.
        sendPosition();
        updateRect();
        invalidate();
    }

    /**
     * Skipped entirely while no listener is set, and the last sent values stay unchanged then.
     * With threshold 2, a move of 1.5 px on x and 0.5 px on y since the last send is dropped; once
     * either axis has moved 2 px in total, the move is sent.
     */
    private void sendPosition() {
        if (listener != null) {
            boolean outX = Math.abs(offsetX - lastSentX) >= this.config.threshold;
            boolean outY = Math.abs(offsetY - lastSentY) >= this.config.threshold;
            if (outX || outY) {
                lastSentX = offsetX;
                lastSentY = offsetY;
                listener.onMoved(this.config.type, axisX, axisY);
                if (this.config.edgeFeedback) updateEdge();
            }
        }
    }

    /**
     * Smooth return splits the offset into five equal steps posted at 0, 40, 80, 120 and 160 ms,
     * so from offset 100 each step subtracts 20 and only the last one reports onCentered. Without
     * auto-centering the stick stays where it was released.
     */
    private void recenter() {
        if (this.config.autoCenter) {
            if (this.config.smoothReturn) {
                double stepX = (0.0f - offsetX) / 5;
                double stepY = (0.0f - offsetY) / 5;
                for (int i = 0; i < 5; i++) {
                    handler.postDelayed(new RecenterStep(this, stepX, stepY, i), i * 40);
                }
            } else {
                offsetX = 0.0f;
                offsetY = 0.0f;
                updateAxes();
                listener.onCentered(this.config.type);
            }
        }
    }

    /**
     * Single listener, set once through setListener and also read by RecenterStep for the final
     * onCentered.
     */
    JoystickListener listener;

    public interface JoystickListener {
        void onCentered(JoystickType type);

        void onMoved(JoystickType type, int x, int y);
    }

    /**
     * Both source rectangles cover the whole bitmaps, so each bitmap is scaled into its
     * destination: the ring fills the view and the knob starts centred.
     */
    final void updateLayout() {
        outerSrc = new Rect(0, 0, outerBitmap.getWidth(), outerBitmap.getHeight());
        outerDst = new Rect(0, 0, this.viewWidth, viewHeight);
        innerSrc = new Rect(0, 0, innerBitmap.getWidth(), innerBitmap.getHeight());
        innerDst = new Rect(centerX - innerRadius, centerY - innerRadius, centerX + innerRadius, centerY + innerRadius);
        // Integer division runs before the percentage: a 450 px view with 5 percent gives
        // 450/100=4, then 4*5=20 px.
        deadZone = (Math.min(this.viewWidth, viewHeight) / 100) * this.config.deadZonePercent;
    }

    private void setCurrentPointerId(int pointerId) {
        activePointer = pointerId;
    }

    /**
     * Turns a tilt reading into a knob target: the reading is negated, divided by sensitivity and
     * scaled by maxOffset, so with sensitivity 10 and maxOffset 120 a reading of 2 targets -24 px,
     * then clamped to plus or minus maxOffset. Ignored unless inputMode is ACCELEROMETER or MIXED.
     */
    public void moveByAccelerometer(float accelX, float accelY) {
        InputMode inputMode = this.config.inputMode;
        if (inputMode == InputMode.ACCELEROMETER || inputMode == InputMode.MIXED) {
            // Inversion is left to updateAxes, as for touch.
            accelTargetX = accelX * -1;
            accelTargetY = accelY * -1;
            accelTargetX = (accelTargetX / this.config.sensitivity) * maxOffset;
            accelTargetY = (accelTargetY / this.config.sensitivity) * maxOffset;
            accelTargetX = Math.max(Math.min(accelTargetX, maxOffset), -maxOffset);
            accelTargetY = Math.max(Math.min(accelTargetY, maxOffset), -maxOffset);
            // Only move when the target leaves the dead zone around the current offset
            if ((accelTargetX - offsetX <= -deadZone || accelTargetX - offsetX >= deadZone) || (accelTargetY - offsetY <= -deadZone || accelTargetY - offsetY >= deadZone)) {
                // A disabled axis keeps its offset even when the other axis moved the stick.
                offsetX = this.config.accelEnableX ? accelTargetX : offsetX;
                offsetY = this.config.accelEnableY ? accelTargetY : offsetY;
                updateAxes();
            }
        }
    }

    @Override
    public void onRelease(int pointerId) {
        // Clears the owner and recenters only when the steering pointer lifts.
        if (activePointer != idlePointer && pointerId == activePointer) {
            setCurrentPointerId(idlePointer);
            recenter();
        }
    }

    @Override
    public void onMove(PointF position, int pointerId) {
        if (this.config.inputMode == InputMode.ACCELEROMETER) return;
        // The first move from a new pointer only claims the stick and cancels pending recenter
        // steps; the knob follows from the next move on.
        if (activePointer == idlePointer) {
            setCurrentPointerId(pointerId);
            // Passing null removes every pending callback on this handler, which includes any
            // RecenterStep still queued.
            handler.removeCallbacksAndMessages(null);
        } else if (activePointer != idlePointer) {
            float touchX = position.x - centerX;
            float touchY = position.y - centerY;
            offsetX = config.enableX ? Math.max(Math.min(touchX, maxOffset), -maxOffset) : offsetX;
            offsetY = config.enableY ? Math.max(Math.min(touchY, maxOffset), -maxOffset) : offsetY;
            updateAxes();
        }
    }

    public void setListener(JoystickListener listener) {
        // Only the first non-null listener is kept.
        if (this.listener == null) {
            this.listener = listener;
        }
    }

    public JoystickType getJoystickType() {
        return this.config.type;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (outerSrc == null || outerDst == null || innerSrc == null || innerDst == null) return;
        canvas.save();
        canvas.drawBitmap(outerBitmap, outerSrc, outerDst, outerPaint);
        canvas.drawBitmap(innerBitmap, innerSrc, innerDst, innerPaint);
        canvas.restore();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Sizes are recomputed on every layout pass, but the rectangles only when updateLayout is
        // called.
        computeSizes();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = measureSize(widthMeasureSpec);
        int height = measureSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        InputMode inputMode = this.config.inputMode;
        // Events are left unconsumed outside touch or mixed mode, or while touch is turned off.
        if ((inputMode != InputMode.TOUCH && inputMode != InputMode.MIXED) || !this.config.touchEnabled)
            return false;
        super.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A down while another pointer steers falls through and returns false.
                if (activePointer == idlePointer) {
                    setCurrentPointerId(event.getPointerId(0));
                    handler.removeCallbacksAndMessages(null);
                    return true;
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                if (activePointer == idlePointer) {
                    // A later finger may take over only while the stick is idle; getActionIndex
                    // picks the finger that just went down.
                    setCurrentPointerId(event.getPointerId(event.getActionIndex()));
                    handler.removeCallbacksAndMessages(null);
                    return true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (activePointer != idlePointer) {
                    moveToTouch(event);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (activePointer != idlePointer) {
                    setCurrentPointerId(idlePointer);
                    recenter();
                    return true;
                }
                break;
            // Lifting a finger other than the steering one changes nothing; the case then
            // continues into default and returns false.
            case MotionEvent.ACTION_POINTER_UP:
                if (activePointer != idlePointer) {
                    final int pointerIndex = event.getActionIndex();
                    final int pointerId = event.getPointerId(pointerIndex);
                    if (pointerId == activePointer) {
                        setCurrentPointerId(idlePointer);
                        recenter();
                        return true;
                    }
                }
            default:
                break;
        }
        return false;
    }
}
