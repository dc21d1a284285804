/*
 * A single gamepad button that reports presses and releases, with its type and code, to any number
 * of listeners and can vibrate on each. Its own touch events either pulse the button, with down
 * pressing and up or cancel releasing, or in toggle mode flip it on each down. onMove and
 * onRelease from TouchInput go through press and release, which use the view's pressed state as a
 * guard, so repeated moves report a single press.
 */
package com.bellarex.droidjoy_demo.joystick;

import android.content.Context;
import android.graphics.PointF;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageButton;

import com.bellarex.droidjoy_demo.enumeration.GamepadButtonType;

import java.util.ArrayList;
import java.util.List;

public class GamepadButtonView extends AppCompatImageButton implements TouchInput.PointerListener {
    private List<GamepadButtonListener> listeners = new ArrayList<>();
    private final GamepadButtonConfig settings;
    private final int idleId = -1;
    protected Vibrator vibrator;
    protected final int feedbackDuration = 30;

    /**
     * Immutable button options; buttonCode and type are passed unchanged to every listener call.
     */
    public static class GamepadButtonConfig {
        final boolean vibrateOnRelease, vibrateOnPress;
        final GamepadButtonType type;
        final boolean toggle, enabled;
        final int buttonCode;

        public GamepadButtonConfig(int buttonCode, GamepadButtonType type, boolean toggle, boolean enabled, boolean vibrateOnRelease, boolean vibrateOnPress) {
            this.buttonCode = buttonCode;
            this.type = type;
            this.toggle = toggle;
            this.enabled = enabled;
            this.vibrateOnRelease = vibrateOnRelease;
            this.vibrateOnPress = vibrateOnPress;
        }

    }

    public GamepadButtonView(Context context, GamepadButtonConfig config) {
        super(context);
        this.settings = config;
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        setupView();
    }

    /**
     * The isPressed guard makes each transition notify once, however often press or release is
     * called.
     */
    private void press() {
        if (!isPressed()) {
            setPressed(true);
            onPressed();
        }
    }

    private void release() {
        if (isPressed()) {
            setPressed(false);
            onReleased();
        }

    }

    /**
     * Drops the background and padding so only the image shows, scaled to fit the view while
     * keeping its aspect ratio.
     */
    private void setupView() {
        setBackground(null);
        setPadding(0, 0, 0, 0);
        setScaleType(ImageView.ScaleType.FIT_CENTER);
        setAdjustViewBounds(true);
    }

    /**
     * Listeners run in the order they were added; an exception from one skips the rest for this
     * event and is swallowed.
     */
    private void notifyPressed() {
        try {
            for (GamepadButtonListener listener : listeners) {
                listener.onButtonPressed(settings.type, settings.buttonCode);
            }
        } catch (Exception ignored) {
        }
    }

    private void notifyReleased() {
        try {
            for (GamepadButtonListener listener : listeners) {
                listener.onButtonReleased(settings.type, settings.buttonCode);
            }
        } catch (Exception ignored) {
        }
    }

    private void onPressed() {
        notifyPressed();
        if (this.settings.vibrateOnPress) vibrator.vibrate(feedbackDuration);
    }

    private void onReleased() {
        notifyReleased();
        if (this.settings.vibrateOnRelease) vibrator.vibrate(feedbackDuration);
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!this.settings.enabled) return false;
        // Toggle buttons skip the base handling, so only press and release change the pressed
        // state that toggle mode reads.
        if (!this.settings.toggle) {
            super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (this.settings.toggle) {
                    if (isPressed()) release();
                    else press();
                } else {
                    // Calls onPressed directly, bypassing the pressed-state guard, so each down
                    // notifies and vibrates.
                    onPressed();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Toggle mode ignores up and cancel; the next down turns the button off.
                if (!this.settings.toggle) onReleased();
                break;
        }
        // Every event is consumed while enabled, so the view keeps receiving the rest of the
        // gesture.
        return true;
    }

    @Override
    public void onMove(PointF position, int pointerId) {
        press();
    }

    @Override
    public void onRelease(int pointerId) {
        release();
    }

    public void addListener(GamepadButtonListener listener) {
        listeners.add(listener);
    }


    public interface GamepadButtonListener {
        void onButtonPressed(GamepadButtonType type, int buttonCode);

        void onButtonReleased(GamepadButtonType type, int buttonCode);
    }
}
