/*
 * Turns a touch position into one of four or eight pad directions, swaps the pad's background
 * image to match and reports changes and releases to one listener. Input arrives on two paths: the
 * view's own touch events, always handled as pointer 0, and onMove and onRelease calls that carry
 * a pointer id. Both paths store a touch offset through inherited helpers and then call
 * updateDirection, which picks a PovDirection by angle and hands it to setDirection. The pointerId
 * field lets the first pointer that sets a direction own the pad until releasePointer frees it
 * with that same id.
 */
package com.bellarex.droidjoy_demo.joystick;

import android.content.Context;
import android.graphics.PointF;
import android.util.SparseIntArray;
import android.view.MotionEvent;

import com.bellarex.droidjoy_demo.enumeration.PovDirection;
import com.markrein.tools.R;

public class DirectionalPad extends TouchPadBase implements TouchInput.PointerListener {
    /**
     * Ordinal of the current PovDirection, or -1 while nothing is pressed; -1 has no image entry,
     * so the default image shows.
     */
    private int direction;
    private DirectionalPadListener listener;
    private int defaultResource;
    private SparseIntArray directionImages;
    private final int inactivePointer = -1;
    /**
     * Id of the pointer that owns the pad, or -1 when none does; while it is set, setDirection
     * turns away every other pointer.
     */
    private int pointerId = inactivePointer;
    private DirectionalPadSettings settings;


    /**
     * Fixed options read on each touch: eightWay picks the band table in updateDirection,
     * touchEnabled gates onTouchEvent, and the vibrate flags take effect only when a listener is
     * set.
     */
    public static class DirectionalPadSettings {
        final boolean eightWay;
        final boolean touchEnabled;
        final boolean vibrateOnRelease;
        final boolean vibrateOnPress;

        public DirectionalPadSettings(boolean eightWay, boolean touchEnabled, boolean vibrateOnRelease, boolean vibrateOnPress) {
            this.eightWay = eightWay;
            this.touchEnabled = touchEnabled;
            this.vibrateOnRelease = vibrateOnRelease;
            this.vibrateOnPress = vibrateOnPress;
        }

    }

    public DirectionalPad(Context context,DirectionalPadSettings settings) {
        super(context);
        this.direction = -1;
        this.directionImages = new SparseIntArray();
        this.settings = settings;
        initImages();
    }

    /**
     * Works on the offset already stored by the caller, so a setTouchOffset call must come first.
     * A touch back inside the dead zone returns early and keeps the current direction and owner;
     * only a release clears them.
     */
    private void updateDirection(int pointerId) {
        // Ignore touches that stay inside the dead zone on both axes
        if (!(offsetX < -radius) && !(offsetX > radius) && !(offsetY < -radius) && !(offsetY > radius)) return;
        PovDirection newDirection;
        int degreeInt = (int) getTouchDegree();
        // The angle is truncated to an int first. Eight-way bands give RIGHT 330 to 30 degrees,
        // each diagonal 30 degrees and each other side 60, so 45 gives DOWN_RIGHT while 30.9
        // truncates to 30 and stays RIGHT.
        if (settings.eightWay) {
            if (degreeInt > 30 && degreeInt <= 60) newDirection = PovDirection.DOWN_RIGHT;
            else if (degreeInt > 60 && degreeInt <= 120) newDirection = PovDirection.DOWN;
            else if (degreeInt > 120 && degreeInt <= 150) newDirection = PovDirection.DOWN_LEFT;
            else if (degreeInt > 150 && degreeInt <= 210) newDirection = PovDirection.LEFT;
            else if (degreeInt > 210 && degreeInt <= 240) newDirection = PovDirection.UP_LEFT;
            else if (degreeInt > 240 && degreeInt <= 300) newDirection = PovDirection.UP;
            else if (degreeInt > 300 && degreeInt <= 330) newDirection = PovDirection.UP_RIGHT;
            else newDirection = PovDirection.RIGHT;
        } else {
            // Four-way bands: DOWN over 45 to 135, LEFT over 135 to 225, UP over 225 to 315. RIGHT
            // takes the rest, including 0.
            if (degreeInt > 45 && degreeInt <= 135) newDirection = PovDirection.DOWN;
            else if (degreeInt > 225 && degreeInt <= 315) newDirection = PovDirection.UP;
            else if (degreeInt > 135 && degreeInt <= 225) newDirection = PovDirection.LEFT;
            else newDirection = PovDirection.RIGHT;
        }
        setDirection(newDirection.ordinal(), pointerId);
    }

    private void handleTouch(MotionEvent event) {
        // Reads only the event's first pointer and always uses id 0, which is the id
        // releasePointer(0) matches on up or cancel.
        setTouchOffsetFromEvent(event, 0);
        updateDirection(0);
    }

    /**
     * Only the first non-null listener is kept; later calls are ignored, and passing null leaves
     * the slot open.
     */
    public void setListener(DirectionalPadListener listener) {
        if (this.listener == null) {
            this.listener = listener;
        }
    }

    private void setDirection(int newDirection, int currentPointerId) {
        // Returns without notifying when the direction is unchanged, so a finger held in one band
        // reports once; another pointer is refused while pointerId is 0 or more.
        if (this.direction == newDirection || (pointerId != currentPointerId && pointerId >=0)) return;
        pointerId = currentPointerId;
        direction = newDirection;
        // The image changes before the listener runs, so it still updates if the listener throws.
        setBackgroundResource(getDirectionPadImageResource());
        notifyDirection(newDirection);
    }

    /**
     * Vibration follows the callback and needs a listener; any exception from either is swallowed,
     * and a throwing listener also skips the vibration.
     */
    private void notifyRelease() {
        try {
            if (listener != null) {
                listener.onReleased();
                if (settings.vibrateOnRelease) vibrator.vibrate(vibrateDuration);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Same pattern as notifyRelease, passing the PovDirection ordinal to the listener.
     */
    private void notifyDirection(int direction) {
        try {
            if (listener != null) {
                listener.onDirectionChanged(direction);
                if (settings.vibrateOnPress) vibrator.vibrate(vibrateDuration);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Ignored unless the id matches the owner, so another finger lifting does not free the pad.
     * Resetting direction to -1 lets the next press notify even in the band used before.
     */
    private void releasePointer(int releasedPointerId) {
        if (pointerId == releasedPointerId) {
            pointerId = inactivePointer;
            direction = -1;
            setBackgroundResource(defaultResource);
            notifyRelease();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returns false while touch is off, so this view does not consume the event; otherwise the
        // inherited handling runs before the switch.
        if (!settings.touchEnabled) return false;
        super.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                handleTouch(event);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                releasePointer(0);
                return true;
            default:
                return false;
        }
    }

    private int getDirectionPadImageResource() {
        // SparseIntArray.get returns 0 for a missing key such as -1, which selects the plain pad
        // image.
        int imageId = this.directionImages.get(direction);
        return imageId != 0 ? imageId : R.drawable.directional_pad;
    }

    /**
     * Keys each of the eight PovDirection ordinals to its highlighted drawable and shows the plain
     * pad until the first press.
     */
    private void initImages() {
        this.defaultResource = R.drawable.directional_pad;
        this.directionImages.put(PovDirection.UP.ordinal(), R.drawable.directional_pad_up);
        this.directionImages.put(PovDirection.LEFT.ordinal(), R.drawable.directional_pad_left);
        this.directionImages.put(PovDirection.DOWN.ordinal(), R.drawable.directional_pad_down);
        this.directionImages.put(PovDirection.RIGHT.ordinal(), R.drawable.directional_pad_right);
        this.directionImages.put(PovDirection.UP_LEFT.ordinal(), R.drawable.directional_pad_up_left);
        this.directionImages.put(PovDirection.UP_RIGHT.ordinal(), R.drawable.directional_pad_up_right);
        this.directionImages.put(PovDirection.DOWN_LEFT.ordinal(), R.drawable.directional_pad_down_left);
        this.directionImages.put(PovDirection.DOWN_RIGHT.ordinal(), R.drawable.directional_pad_down_right);
        setBackgroundResource(this.defaultResource);
    }

    @Override
    public void onMove(PointF position, int pointerId) {
        // Accepted only when the pad is free or already owned by this pointer, so other pointers
        // never overwrite the stored offset.
        if (this.pointerId == inactivePointer || this.pointerId == pointerId) {
            setTouchOffset(position.x, position.y);
            updateDirection(pointerId);
        }
    }

    @Override
    public void onRelease(int pointerId) {
        // The idle check keeps a release with id -1 from matching the empty owner slot and firing
        // onReleased.
        if (this.pointerId != inactivePointer && pointerId == this.pointerId) releasePointer(pointerId);
    }

    /**
     * Receives direction changes as PovDirection ordinals, and the release that returns the pad to
     * idle.
     */
    public interface DirectionalPadListener {
        void onDirectionChanged(int direction);

        void onReleased();
    }
}
