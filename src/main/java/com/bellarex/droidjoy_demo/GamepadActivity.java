/*
 * Builds an on-screen gamepad from a saved profile or a built-in template and forwards every
 * stick, pad, button and hardware volume-key event to a Bluetooth or WiFi Connection. onCreate
 * sets up preferences, the connection, immersive flags, orientation and touch mode, then registers
 * a global layout listener. The components themselves are added only after the profile chooser
 * returns to onActivityResult. Each component is created in createComponentView and placed either
 * straight into rootLayout or behind a shared TouchInput overlay, depending on the drag-touch
 * setting. Sticks driven by the accelerometer are collected in joysticks, and onSensorChanged
 * feeds them low-pass-filtered, rotation-corrected readings.
 */
package com.bellarex.droidjoy_demo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.bellarex.droidjoy_demo.joystick.ActionButtonView;
import com.bellarex.droidjoy_demo.joystick.DirectionalPad;
import com.bellarex.droidjoy_demo.joystick.GamepadButtonView;
import com.bellarex.droidjoy_demo.joystick.JoystickView;
import com.bellarex.droidjoy_demo.joystick.TouchInput;
import com.bellarex.droidjoy_demo.connection.BluetoothConnection;
import com.bellarex.droidjoy_demo.connection.Connection;
import com.bellarex.droidjoy_demo.connection.WiFiConnection;
import com.bellarex.droidjoy_demo.enumeration.ActionButtonLayoutType;
import com.bellarex.droidjoy_demo.enumeration.ActivityResult;
import com.bellarex.droidjoy_demo.enumeration.ConnectionType;
import com.bellarex.droidjoy_demo.enumeration.GamepadButtonType;
import com.bellarex.droidjoy_demo.enumeration.GamepadComponentType;
import com.bellarex.droidjoy_demo.enumeration.HandlerMsg;
import com.bellarex.droidjoy_demo.enumeration.InputMode;
import com.bellarex.droidjoy_demo.enumeration.IntentMsg;
import com.bellarex.droidjoy_demo.enumeration.JoystickType;
import com.bellarex.droidjoy_demo.enumeration.OrientationType;
import com.bellarex.droidjoy_demo.model.ComponentLayout;
import com.bellarex.droidjoy_demo.preference.ActionButtonModel;
import com.bellarex.droidjoy_demo.preference.AnalogStickPreferenceModel;
import com.bellarex.droidjoy_demo.preference.DigitalPadModel;
import com.bellarex.droidjoy_demo.preference.PreferenceManager;
import com.bellarex.droidjoy_demo.util.AppUtils;
import com.markrein.tools.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * The activity is the listener for every component it creates, so each callback below turns
 * directly into one call on connection.
 */
public class GamepadActivity extends AppCompatActivity implements SensorEventListener,
        JoystickView.JoystickListener,
        GamepadButtonView.GamepadButtonListener,
        ActionButtonView.ButtonListener,
        DirectionalPad.DirectionalPadListener {

    /**
     * Set in onCreate and applied again in onWindowFocusChanged each time the window regains
     * focus.
     */
    private final int systemUiFlags = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            | View.SYSTEM_UI_FLAG_FULLSCREEN
            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
    RelativeLayout rootLayout;
    private PreferenceManager preferences;
    private SensorManager sensorManager;
    private Sensor accelerometer;
    /**
     * Filter state for the main stick's accelerometer path. It starts null and is replaced by the
     * result of AppUtils.lowPassFilter on every sensor event.
     */
    private float[] mainFilteredAccel;
    private float[] secondFilteredAccel;
    /**
     * Holds only the sticks whose input mode is ACCELEROMETER or MIXED. Its size decides whether
     * registerSensors registers anything at all.
     */
    private List<JoystickView> joysticks;
    /**
     * Starts true and is cleared only in openProfileChooser.
     */
    boolean initialLoadPending = true;
    /**
     * The inverse of the drag-touch preference, set in updateDragTouchMode. It must be set before
     * any component is created, because createComponentView passes it into every config and
     * addComponentView routes on it.
     */
    private boolean directTouchEnabled = true;
    /**
     * The smallest screen width in dp, taken from the configuration in onCreate. Used only to
     * scale the shoulder buttons.
     */
    private int screenWidthDp;
    /**
     * Created in onCreate before any component exists. createComponentView checks whether it is a
     * WiFiConnection to choose the stick dead zone.
     */
    private Connection connection;
    /**
     * Created lazily by addToTouchOverlay on first use and shared by all components in drag mode.
     */
    private TouchInput touchOverlay;
    /**
     * Set from the chooser's result. computeLayoutParams compares it against template names, so it
     * must be non-null before template placement runs.
     */
    private String profileName;
    /**
     * Button ids sent over the connection through sendButton/sendButtonRelease. Each control type
     * has a fixed id from 5 to 12.
     */
    private final int shoulderLeftId = 5;
    private final int shoulderRightId = 6;
    private final int menuButtonId = 7;
    private final int startButtonId = 8;
    private final int triggerLeftId = 9;
    private final int triggerRightId = 10;
    private final int volumeRightId = 11;
    private final int volumeLeftId = 12;
    /**
     * The time window in which a second back press exits. exitResetTask is posted with this delay.
     */
    private final long backPressDelayMillis = 2000;
    /**
     * While true, the next back press leaves the activity instead of showing the toast.
     */
    volatile boolean exitPending = false;
    /**
     * Filled from ActivityResult.values() in onCreate. onActivityResult indexes it by request
     * code, so a code must be a valid ordinal.
     */
    private ActivityResult activityResults[];
    /**
     * Set to null by cancelExitTimer, after which cancelExitTimer does nothing.
     */
    private Handler handler = new Handler();
    private Runnable exitResetTask;
    private Toast exitToast;
    /**
     * Added to rootLayout's ViewTreeObserver in onCreate.
     */
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;
    /**
     * Passed to the connection factories in createConnection, so connection-side messages reach
     * this activity through it.
     */
    private final ConnectionLostHandler connectionHandler = new ConnectionLostHandler(
            this);

    /**
     * Receives messages from the connection and ends the gamepad when the link drops.
     */
    private static class ConnectionLostHandler extends Handler {

        /**
         * The handler reaches the activity through a WeakReference and does not keep it reachable.
         * After the activity is collected, messages are ignored.
         */
        private final WeakReference<GamepadActivity> activityRef;

        public ConnectionLostHandler(GamepadActivity activity) {
            activityRef = new WeakReference<GamepadActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            final GamepadActivity activity = activityRef.get();
            if (activity != null) {
                // Only CONNECTION_LOST is acted on; any other msg.what value is dropped.
                if (msg.what == HandlerMsg.CONNECTION_LOST.ordinal()) {
                    // Closes a profile chooser still open under the CHOOSE_PROFILE request code,
                    // then finishes this activity with RESULT_OK.
                    activity.finishActivity(ActivityResult.CHOOSE_PROFILE
                            .ordinal());
                    activity.setResult(Activity.RESULT_OK);
                    activity.finish();
                }
            }
        }
    }

    /**
     * The layout listener and the exit reset task are built here, so both exist before onCreate
     * registers or posts them.
     */
    public GamepadActivity() {
        joysticks = new ArrayList<JoystickView>();
        layoutListener = new GamepadLayoutListener(this);
        exitResetTask = new GamepadResetTask(this);
    }

    /**
     * Builds one control view of the given type, applies params and registers this activity as its
     * listener. A type with no branch yields null, which addComponentView skips.
     */
    private View createComponentView(GamepadComponentType type,
            LayoutParams params) {
        View newComponent;

        if (type == GamepadComponentType.JOYSTICK_MAIN) {
            final AnalogStickPreferenceModel mainAnalogStick = preferences.mainAnalogStickModel;
            // The dead zone is 0 when high accuracy is on. Otherwise it is 5 on WiFi and 10 on any
            // other connection; for example, a Bluetooth stick with high accuracy off gets 10.
            float deadZone = 0;
            if (mainAnalogStick.getHighAccuracy() == false) {
                if (connection instanceof WiFiConnection) {
                    deadZone = 5;
                } else {
                    deadZone = 10;
                }
            }
            newComponent = new JoystickView(
                    this,
                    new JoystickView.JoystickConfig(
                            mainAnalogStick.getInputMode(),
                            JoystickType.MAIN_JOYSTICK,
                            mainAnalogStick.getAutoReturnToCenter(),
                            mainAnalogStick.isXAxisInverted(),
                            mainAnalogStick.isYAxisInverted(),
                            mainAnalogStick.isProcessTouchX(),
                            mainAnalogStick.isProcessTouchY(),
                            mainAnalogStick.isProcessAccelX(),
                            mainAnalogStick.isProcessAccelY(),
                            directTouchEnabled,
                            mainAnalogStick.getAccelSensitivity(),
                            mainAnalogStick.getAccelThresholdValue(),
                            mainAnalogStick.getVibration(),
                            deadZone,
                            mainAnalogStick.getSlowlyReturnToCenter()));
            newComponent.setLayoutParams(params);
            ((JoystickView) newComponent).setListener(this);
            // Only accelerometer-capable sticks join joysticks. A TOUCH-only stick never receives
            // sensor values.
            if (mainAnalogStick.getInputMode() == InputMode.ACCELEROMETER
                    || mainAnalogStick.getInputMode() == InputMode.MIXED) {
                joysticks.add((JoystickView) newComponent);
            }
            return newComponent;
        }
        // Built like the main stick but from secondAnalogStickModel with SECOND_JOYSTICK. That
        // type is what onSensorChanged uses to pick the second filter state.
        if (type == GamepadComponentType.JOYSTICK_SECOND) {
            final AnalogStickPreferenceModel secondAnalogStick = preferences.secondAnalogStickModel;
            float deadZone = 0;
            if (secondAnalogStick.getHighAccuracy() == false) {
                if (connection instanceof WiFiConnection) {
                    deadZone = 5;
                } else {
                    deadZone = 10;
                }
            }
            newComponent = new JoystickView(
                    this,
                    new JoystickView.JoystickConfig(
                            secondAnalogStick.getInputMode(),
                            JoystickType.SECOND_JOYSTICK,
                            secondAnalogStick.getAutoReturnToCenter(),
                            secondAnalogStick.isXAxisInverted(),
                            secondAnalogStick.isYAxisInverted(),
                            secondAnalogStick.isProcessTouchX(),
                            secondAnalogStick.isProcessTouchY(),
                            secondAnalogStick.isProcessAccelX(),
                            secondAnalogStick.isProcessAccelY(),
                            directTouchEnabled,
                            secondAnalogStick.getAccelSensitivity(),
                            secondAnalogStick.getAccelThresholdValue(),
                            secondAnalogStick.getVibration(),
                            deadZone,
                            secondAnalogStick.getSlowlyReturnToCenter()));
            newComponent.setLayoutParams(params);
            ((JoystickView) newComponent).setListener(this);
            if (secondAnalogStick.getInputMode() == InputMode.ACCELEROMETER
                    || secondAnalogStick.getInputMode() == InputMode.MIXED) {
                joysticks.add((JoystickView) newComponent);
            }
            return newComponent;
        }
        // The directional pad reports through DirectionalPadListener, so its events arrive at
        // onDirectionChanged and onReleased.
        if (type == GamepadComponentType.POV) {
            final DigitalPadModel digitalPad = preferences.digitalPadModel;
            newComponent = new DirectionalPad(
                    this,
                    new DirectionalPad.DirectionalPadSettings(digitalPad.getEightDirections(),
                            directTouchEnabled, digitalPad.getVibrateOnUp(),
                            digitalPad.getVibrateOnDown()));
            newComponent.setLayoutParams(params);
            ((DirectionalPad) newComponent).setListener(this);
            return newComponent;
        }
        // Menu, start and trigger buttons share one pattern: a fixed id from the constants above,
        // a background drawable, and addListener(this). Presses and releases arrive at the typed
        // onButtonPressed and onButtonReleased.
        if (type == GamepadComponentType.MENU_BUTTON) {
            newComponent = new GamepadButtonView(
                    this,
                    new GamepadButtonView.GamepadButtonConfig(
                            menuButtonId,
                            GamepadButtonType.MENU_BUTTON,
                            preferences.touchModel.getToggleTouchMode(),
                            directTouchEnabled,
                            preferences.menuButtonModel.getVibrateOnUp(),
                            preferences.menuButtonModel.getVibrateOnDown()));
            newComponent.setBackgroundResource(R.drawable.menu_button);
            ((GamepadButtonView) newComponent)
                    .addListener(this);
            newComponent.setLayoutParams(params);
            return newComponent;
        } else if (type == GamepadComponentType.START_BUTTON) {
            // The start button takes its vibration flags from menuButtonModel.
            newComponent = new GamepadButtonView(
                    this,
                    new GamepadButtonView.GamepadButtonConfig(
                            startButtonId,
                            GamepadButtonType.START_BUTTON,
                            preferences.touchModel.getToggleTouchMode(),
                            directTouchEnabled,
                            preferences.menuButtonModel.getVibrateOnUp(),
                            preferences.menuButtonModel.getVibrateOnDown()));
            newComponent.setBackgroundResource(R.drawable.start_button);
            ((GamepadButtonView) newComponent)
                    .addListener(this);
            newComponent.setLayoutParams(params);
            return newComponent;
        } else if (type == GamepadComponentType.TRIGGER_BUTTON_LEFT) {
            newComponent = new GamepadButtonView(
                    this,
                    new GamepadButtonView.GamepadButtonConfig(
                            triggerLeftId,
                            GamepadButtonType.TRIGGER_BUTTON_LEFT,
                            preferences.touchModel.getToggleTouchMode(),
                            directTouchEnabled,
                            preferences.triggerButtonModel.getVibrateOnUp(),
                            preferences.triggerButtonModel.getVibrateOnDown()));
            newComponent.setBackgroundResource(R.drawable.trigger_left_button);
            ((GamepadButtonView) newComponent)
                    .addListener(this);
            newComponent.setLayoutParams(params);
            return newComponent;
        } else if (type == GamepadComponentType.TRIGGER_BUTTON_RIGHT) {
            newComponent = new GamepadButtonView(
                    this,
                    new GamepadButtonView.GamepadButtonConfig(
                            triggerRightId,
                            GamepadButtonType.TRIGGER_BUTTON_RIGHT,
                            preferences.touchModel.getToggleTouchMode(),
                            directTouchEnabled,
                            preferences.triggerButtonModel.getVibrateOnUp(),
                            preferences.triggerButtonModel.getVibrateOnDown()));
            newComponent.setBackgroundResource(R.drawable.trigger_right_button);
            ((GamepadButtonView) newComponent)
                    .addListener(this);
            newComponent.setLayoutParams(params);
            return newComponent;
        }
        // The four action-button layouts differ only in ActionButtonLayoutType. They report
        // through setButtonListener to the id-only onButtonPressed and onButtonReleased.
        if (type == GamepadComponentType.ACTION_BUTTONS_SIX) {
            final ActionButtonModel actionButton = preferences.actionButtonModel;
            ActionButtonView.ButtonLayoutConfig settings = new ActionButtonView.ButtonLayoutConfig(
                    ActionButtonLayoutType.SIX_BUTTON_LAYOUT,
                    actionButton.getTouchOptimization(), directTouchEnabled,
                    actionButton.getVibrateOnUp(),
                    actionButton.getVibrateOnDown(),
                    preferences.touchModel.getToggleTouchMode());
            newComponent = new ActionButtonView(this, settings);
            ((ActionButtonView) newComponent)
                    .setButtonListener(this);
            newComponent.setLayoutParams(params);
            return newComponent;
        } else if (type == GamepadComponentType.ACTION_BUTTONS_FOUR) {
            final ActionButtonModel actionButton = preferences.actionButtonModel;
            ActionButtonView.ButtonLayoutConfig settings = new ActionButtonView.ButtonLayoutConfig(
                    ActionButtonLayoutType.FOUR_BUTTONS_LAYOUT,
                    actionButton.getTouchOptimization(), directTouchEnabled,
                    actionButton.getVibrateOnUp(),
                    actionButton.getVibrateOnDown(),
                    preferences.touchModel.getToggleTouchMode());
            newComponent = new ActionButtonView(this, settings);
            ((ActionButtonView) newComponent)
                    .setButtonListener(this);
            newComponent.setLayoutParams(params);
            return newComponent;
        } else if (type == GamepadComponentType.ACTION_BUTTONS_TWO) {
            final ActionButtonModel actionButton = preferences.actionButtonModel;
            ActionButtonView.ButtonLayoutConfig settings = new ActionButtonView.ButtonLayoutConfig(
                    ActionButtonLayoutType.TWO_BUTTONS_LAYOUT,
                    actionButton.getTouchOptimization(), directTouchEnabled,
                    actionButton.getVibrateOnUp(),
                    actionButton.getVibrateOnDown(),
                    preferences.touchModel.getToggleTouchMode());
            newComponent = new ActionButtonView(this, settings);
            ((ActionButtonView) newComponent)
                    .setButtonListener(this);
            newComponent.setLayoutParams(params);
            return newComponent;
        } else if (type == GamepadComponentType.ACTION_BUTTONS_ONE) {
            final ActionButtonModel actionButton = preferences.actionButtonModel;
            ActionButtonView.ButtonLayoutConfig settings = new ActionButtonView.ButtonLayoutConfig(
                    ActionButtonLayoutType.ONE_BUTTON_LAYOUT,
                    actionButton.getTouchOptimization(), directTouchEnabled,
                    actionButton.getVibrateOnUp(),
                    actionButton.getVibrateOnDown(),
                    preferences.touchModel.getToggleTouchMode());
            newComponent = new ActionButtonView(this, settings);
            ((ActionButtonView) newComponent)
                    .setButtonListener(this);
            newComponent.setLayoutParams(params);
            return newComponent;
        } else if (type == GamepadComponentType.SHOULDER_BUTTON_LEFT) {
            // Shoulder and software-volume buttons follow the same GamepadButtonView pattern, each
            // with its own id and preference model.
            newComponent = new GamepadButtonView(
                    this,
                    new GamepadButtonView.GamepadButtonConfig(
                            shoulderLeftId,
                            GamepadButtonType.SHOULDER_BUTTON_LEFT,
                            preferences.touchModel.getToggleTouchMode(),
                            directTouchEnabled,
                            preferences.shoulderButtonModel.getVibrateOnUp(),
                            preferences.shoulderButtonModel
                                    .getVibrateOnDown()));
            newComponent.setBackgroundResource(R.drawable.shoulder_left_gamepad_button);
            ((GamepadButtonView) newComponent)
                    .addListener(this);
            newComponent.setLayoutParams(params);
            return newComponent;
        } else if (type == GamepadComponentType.SHOULDER_BUTTON_RIGHT) {
            newComponent = new GamepadButtonView(
                    this,
                    new GamepadButtonView.GamepadButtonConfig(
                            shoulderRightId,
                            GamepadButtonType.SHOULDER_BUTTON_RIGHT,
                            preferences.touchModel.getToggleTouchMode(),
                            directTouchEnabled,
                            preferences.shoulderButtonModel.getVibrateOnUp(),
                            preferences.shoulderButtonModel
                                    .getVibrateOnDown()));
            newComponent.setBackgroundResource(R.drawable.shoulder_right_gamepad_button);
            ((GamepadButtonView) newComponent)
                    .addListener(this);
            newComponent.setLayoutParams(params);
            return newComponent;
        } else if (type == GamepadComponentType.SOFTWARE_VOLUME_BUTTON_LEFT) {
            newComponent = new GamepadButtonView(
                    this,
                    new GamepadButtonView.GamepadButtonConfig(
                            volumeLeftId,
                            GamepadButtonType.SOFTWARE_VOLUME_BUTTON_LEFT,
                            preferences.touchModel.getToggleTouchMode(),
                            directTouchEnabled,
                            preferences.volumeButtonModel.getVibrateOnUp(),
                            preferences.volumeButtonModel.getVibrateOnDown()));
            newComponent.setBackgroundResource(R.drawable.software_volume_left_gamepad_button);
            ((GamepadButtonView) newComponent)
                    .addListener(this);
            newComponent.setLayoutParams(params);
            return newComponent;
        } else if (type == GamepadComponentType.SOFTWARE_VOLUME_BUTTON_RIGHT) {
            newComponent = new GamepadButtonView(
                    this,
                    new GamepadButtonView.GamepadButtonConfig(
                            volumeRightId,
                            GamepadButtonType.SOFTWARE_VOLUME_BUTTON_RIGHT,
                            preferences.touchModel.getToggleTouchMode(),
                            directTouchEnabled,
                            preferences.volumeButtonModel.getVibrateOnUp(),
                            preferences.volumeButtonModel.getVibrateOnDown()));
            newComponent.setBackgroundResource(R.drawable.software_volume_right_gamepad_button);
            ((GamepadButtonView) newComponent)
                    .addListener(this);
            newComponent.setLayoutParams(params);
            return newComponent;
        }
        // Reached for any type not handled above.
        return null;
    }

    /**
     * Places a template component by reading the position and size of a reference view in
     * activity_gamepad. Because it uses getX and getWidth, the results depend on those reference
     * views already being laid out.
     */
    private LayoutParams computeLayoutParams(GamepadComponentType type) {
        View source;
        LayoutParams params;
        if (type == GamepadComponentType.JOYSTICK_MAIN) {
            source = findViewById(R.id.leftAnalogStick);
            params = (LayoutParams) findViewById(R.id.leftAnalogStick)
                    .getLayoutParams();
        } else if (type == GamepadComponentType.JOYSTICK_SECOND) {
            source = findViewById(R.id.rightAnalogStick);
            params = (LayoutParams) findViewById(R.id.rightAnalogStick)
                    .getLayoutParams();
        } else if (type == GamepadComponentType.POV) {
            // The jumpTemplate and liteProfile3 templates put the pad at leftPovStick; every other
            // template uses rightPovStick. equals is called on profileName, so it must be non-null
            // here.
            if (profileName.equals(getResources().getString(
                    R.string.jumpTemplate))
                    || profileName.equals(getResources().getString(
                            R.string.liteProfile3))) {
                source = findViewById(R.id.leftPovStick);
                params = (LayoutParams) findViewById(R.id.leftPovStick)
                        .getLayoutParams();
            } else {
                source = findViewById(R.id.rightPovStick);
                params = (LayoutParams) findViewById(R.id.rightPovStick)
                        .getLayoutParams();
            }
        } else if (type == GamepadComponentType.START_BUTTON) {
            // The box is resized through AppUtils.percentToAngle and re-centred on the reference.
            // For example, with reference x = 100 and width 80, and a new width of 60, x becomes
            // 100 + (40 - 30) = 110.
            View referenceView = findViewById(R.id.startButton);
            LayoutParams oldParams = (LayoutParams) referenceView.getLayoutParams();
            // This View is never added to the layout. It only carries the computed x and y down to
            // the margins at the end.
            source = new View(this);
            params = new LayoutParams(oldParams);
            params.width = (int) AppUtils.percentToAngle(params.width);
            params.height = (int) AppUtils.percentToAngle(params.height);
            source.setX(referenceView.getX()
                    + ((referenceView.getWidth() / 2.0f) - (params.width / 2.0f)));
            source.setY(referenceView.getY()
                    + ((referenceView.getHeight() / 2.0f) - (params.height / 2.0f)));
        } else if (type == GamepadComponentType.MENU_BUTTON) {
            View referenceView = findViewById(R.id.menuButton);
            LayoutParams oldParams = (LayoutParams) referenceView.getLayoutParams();
            source = new View(this);
            params = new LayoutParams(oldParams);
            params.width = (int) AppUtils.percentToAngle(params.width);
            params.height = (int) AppUtils.percentToAngle(params.height);
            source.setX(referenceView.getX()
                    + ((referenceView.getWidth() / 2.0f) - (params.width / 2.0f)));
            source.setY(referenceView.getY()
                    + ((referenceView.getHeight() / 2.0f) - (params.height / 2.0f)));
        } else if (type == GamepadComponentType.TRIGGER_BUTTON_LEFT) {
            View referenceView = findViewById(R.id.triggerButtonLeft);
            LayoutParams oldParams = (LayoutParams) referenceView.getLayoutParams();
            source = new View(this);
            params = new LayoutParams(oldParams);
            params.width = (int) AppUtils.percentToAngle(params.width);
            params.height = (int) AppUtils.percentToAngle(params.height);
            source.setX(referenceView.getX()
                    + ((referenceView.getWidth() / 2.0f) - (params.width / 2.0f)));
            source.setY(referenceView.getY()
                    + ((referenceView.getHeight() / 2.0f) - (params.height / 2.0f)));
        } else if (type == GamepadComponentType.TRIGGER_BUTTON_RIGHT) {
            View referenceView = findViewById(R.id.triggerButtonRight);
            LayoutParams oldParams = (LayoutParams) referenceView.getLayoutParams();
            source = new View(this);
            params = new LayoutParams(oldParams);
            params.width = (int) AppUtils.percentToAngle(params.width);
            params.height = (int) AppUtils.percentToAngle(params.height);
            source.setX(referenceView.getX()
                    + ((referenceView.getWidth() / 2.0f) - (params.width / 2.0f)));
            source.setY(referenceView.getY()
                    + ((referenceView.getHeight() / 2.0f) - (params.height / 2.0f)));
        } else if (type == GamepadComponentType.ACTION_BUTTONS_SIX
                || type == GamepadComponentType.ACTION_BUTTONS_FOUR
                || type == GamepadComponentType.ACTION_BUTTONS_TWO
                || type == GamepadComponentType.ACTION_BUTTONS_ONE) {
            // All four action-button layouts take the same reference area.
            source = findViewById(R.id.actionButtons);
            params = (LayoutParams) findViewById(R.id.actionButtons)
                    .getLayoutParams();
        } else if (type == GamepadComponentType.SHOULDER_BUTTON_LEFT
                || type == GamepadComponentType.SHOULDER_BUTTON_RIGHT) {
            // The shoulder size comes from the reference drawable's intrinsic size times
            // AppUtils.getScaleForWidth(screenWidthDp), not from the reference view.
            Drawable referenceDrawable = ContextCompat.getDrawable(this,
                    R.drawable.reference_drawable_shoulder);
            int resId = type == GamepadComponentType.SHOULDER_BUTTON_LEFT ? R.id.shoulderButtonLeft
                    : R.id.shoulderButtonRight;
            View referenceLayout = findViewById(resId);
            LayoutParams referenceLayoutParams = (LayoutParams) referenceLayout
                    .getLayoutParams();
            source = new View(this);
            source.setX(referenceLayout.getX());
            source.setY(referenceLayout.getY());
            params = new LayoutParams(referenceLayoutParams);
            params.width = (int) (referenceDrawable.getIntrinsicWidth() * AppUtils
                    .getScaleForWidth(screenWidthDp));
            params.height = (int) (referenceDrawable.getIntrinsicHeight() * AppUtils
                    .getScaleForWidth(screenWidthDp));
            // A shoulder button whose reference sits away from the left edge is shifted left by
            // its own width, so its right edge lands on the reference x. For example, x = 900 with
            // width 120 becomes 780.
            if (source.getX() > 0) {
                source.setX(source.getX() - params.width);
            }
        } else {
            // Any other type falls back to the main stick's reference area.
            source = findViewById(R.id.leftAnalogStick);
            params = (LayoutParams) findViewById(R.id.leftAnalogStick)
                    .getLayoutParams();
        }
        // Only width, height and left/top margins carry over. Any other rules in the reference
        // params are dropped, and getX is truncated to int.
        final LayoutParams newParams = new LayoutParams(params.width,
                params.height);
        newParams.setMargins((int) source.getX(), (int) source.getY(), 0, 0);
        return newParams;
    }

    /**
     * Turns a stored ComponentLayout into absolute RelativeLayout params: left/top margins from
     * its x and y, with no other rules.
     */
    private LayoutParams layoutParamsFromModel(ComponentLayout component) {
        LayoutParams result;
        int margin_left;
        int margin_top;
        GamepadComponentType type = component.getType();
        // These four types store their full box. The drawn size is converted with
        // AppUtils.percentToAngle and centred in that box. For example, x = 200 with stored width
        // 100 and converted width 60 gives a margin of 200 + (50 - 30) = 220.
        if (type == GamepadComponentType.MENU_BUTTON
                || type == GamepadComponentType.START_BUTTON
                || type == GamepadComponentType.TRIGGER_BUTTON_LEFT
                || type == GamepadComponentType.TRIGGER_BUTTON_RIGHT) {
            int width = (int) AppUtils.percentToAngle(component.getWidth());
            int height = (int) AppUtils.percentToAngle(component.getHeight());
            margin_left = (int) (component.getX() + (component.getWidth() / 2.0f - width / 2.0f));
            margin_top = (int) (component.getY() + (component.getHeight() / 2.0f - height / 2.0f));
            result = new LayoutParams(width, height);
        } else {
            // Every other type uses the stored size and position as they are.
            result = new LayoutParams(component.getWidth(), component.getHeight());
            margin_left = (int) component.getX();
            margin_top = (int) component.getY();
        }
        result.setMargins(margin_left, margin_top, 0, 0);
        return result;
    }

    /**
     * Used only when direct touch is off. The view is registered with the overlay and is not added
     * to rootLayout here.
     */
    private void addToTouchOverlay(View view) {
        // The overlay is created once, fills the parent and is added to rootLayout on first use.
        // Later views reuse it. The view passed in must implement TouchInput.PointerListener, or
        // the cast below throws ClassCastException.
        if (touchOverlay == null) {
            touchOverlay = new TouchInput(this,
                    preferences.touchModel.getToggleTouchMode());
            touchOverlay.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            rootLayout.addView(touchOverlay);
        }
        // Sticks and the directional pad are persistent: the pointer that grabs one keeps it.
        boolean persistent = view instanceof JoystickView
                || view instanceof DirectionalPad;
        touchOverlay.addPointerView((TouchInput.PointerListener) view, persistent);
    }

    /**
     * Adds stored components in list order. If one throws, those already added stay on screen; the
     * caller catches RuntimeException.
     */
    private void addComponents(final List<ComponentLayout> components) {
        for (ComponentLayout component : components) {
            LayoutParams params = layoutParamsFromModel(component);
            addComponentView(createComponentView(component.getType(), params));
        }
    }

    private void addToRoot(final View view) {
        rootLayout.addView(view);
    }

    /**
     * Null views are ignored. With direct touch on, a view goes straight into rootLayout;
     * otherwise it goes to the shared touch overlay.
     */
    private void addComponentView(final View view) {
        if (view != null) {
            if (directTouchEnabled) {
                addToRoot(view);
            } else {
                addToTouchOverlay(view);
            }
        }
    }

    /**
     * Removes any pending exit reset and drops the handler. Both onBackPressed and onDestroy can
     * call it, and the null check makes a second call a no-op.
     */
    private void cancelExitTimer() {
        if (handler != null) {
            handler.removeCallbacks(exitResetTask);
            handler = null;
        }
    }

    /**
     * Registers only when the device has an accelerometer and at least one accelerometer-driven
     * stick exists, so it must run after the components are created. sensorManager stays null
     * otherwise, and onResume and onStop then skip sensor work.
     */
    private void registerSensors() {
        if (AppUtils.hasAccelerometer(this)
                && (joysticks.size() > 0)) {
            sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
            accelerometer = sensorManager
                    .getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            // Battery saver picks the slower SENSOR_DELAY_NORMAL rate; otherwise SENSOR_DELAY_GAME
            // is used.
            final int sensorDelay = preferences.batterySaverModel
                    .getBatterySaverOn() ? SensorManager.SENSOR_DELAY_NORMAL
                    : SensorManager.SENSOR_DELAY_GAME;
            sensorManager.registerListener(this, accelerometer,
                    sensorDelay);
        }
    }

    /**
     * Used for profile names that are not stored profiles. The component list comes from
     * TemplateActivity, and each item is placed by computeLayoutParams.
     */
    private void loadTemplateComponents() {
        if (profileName != null) {
            final List<GamepadComponentType> components = TemplateActivity
                    .getTemplateComponents(profileName);
            for (GamepadComponentType profileComponent : components) {
                addComponentView(createComponentView(profileComponent,
                        computeLayoutParams(profileComponent)));
            }
        }
    }

    /**
     * BLUETOOTH selects BluetoothConnection. WiFi and any other value fall through to
     * WiFiConnection. Both are obtained through getInstance with connectionHandler and the
     * application context.
     */
    private Connection createConnection() {
        final ConnectionType connectionType = preferences.connectModel
                .getConnectionType();

        switch (connectionType) {
        case BLUETOOTH: {
            return BluetoothConnection.getInstance(connectionHandler,
                    getApplicationContext());
        }
        case WiFi:
        default: {
            return WiFiConnection.getInstance(connectionHandler,
                    getApplicationContext());
        }
        }
    }

    /**
     * With battery saver on, the root background becomes plain black.
     */
    private void applyBatterySaverBackground() {
        if (preferences.batterySaverModel.getBatterySaverOn()) {
            rootLayout
                    .setBackgroundColor(getResources().getColor(android.R.color.black));
        }
    }

    /**
     * STANDARD_LANDSCAPE requests normal landscape; every other orientation value requests reverse
     * landscape.
     */
    private void applyOrientation() {
        final OrientationType orientationSetting = preferences.orientationModel
                .getOrientationType();
        if (orientationSetting
                .equals(OrientationType.STANDARD_LANDSCAPE) == true) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
        }
    }

    /**
     * Drag mode on turns direct touch off, which routes every later component through the touch
     * overlay.
     */
    private void updateDragTouchMode() {
        directTouchEnabled = !preferences.touchModel.getDragTouchMode();
    }

    /**
     * Clears initialLoadPending and starts the chooser. It uses CHOOSE_PROFILE.ordinal() as the
     * request code, so onActivityResult can map the result back through activityResults.
     */
    final void openProfileChooser() {
        initialLoadPending = false;
        final Intent intent = new Intent(this, ChooseProfileActivity.class);
        startActivityForResult(intent, ActivityResult.CHOOSE_PROFILE.ordinal());
    }

    /**
     * Shows a non-cancelable dialog with a single OK button handled by GamepadCancelListener.
     */
    private void showProfileLoadError() {
        final String alertMessage = getResources().getString(
                R.string.loadProfileProblem);
        final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                this);
        alertDialogBuilder
                .setMessage(alertMessage)
                .setCancelable(false)
                .setPositiveButton("OK",
                        new GamepadCancelListener(this));
        final AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    /**
     * Each stick callback is forwarded to connection as is, tagged with the stick's JoystickType.
     */
    @Override
    public void onCentered(final JoystickType joystickType) {
        connection.sendJoystick(joystickType);
    }

    @Override
    public void onMoved(final JoystickType joystickType,
            final int horizontal, final int vertical) {
        connection.sendJoystickPosition(joystickType, horizontal, vertical);
    }

    /**
     * The directional pad's direction value is passed through unchanged; onReleased sends the
     * matching release.
     */
    @Override
    public void onDirectionChanged(final int direction) {
        connection.sendDirection(direction);
    }

    @Override
    public void onButtonReleased(GamepadButtonType buttonType,
            final int buttonId) {
        // A release is sent as sendButtonRelease and a press as sendButton, for both typed and
        // id-only callbacks.
        connection.sendButtonRelease(buttonId);
    }

    @Override
    public void onButtonPressed(GamepadButtonType buttonType,
            final int buttonId) {
        connection.sendButton(buttonId);
    }

    /**
     * The id-only pair serves ActionButtonView and sends the same messages as the typed pair.
     */
    @Override
    public void onButtonPressed(int buttonId) {
        connection.sendButton(buttonId);
    }

    @Override
    public void onButtonReleased(int buttonId) {
        connection.sendButtonRelease(buttonId);
    }

    /**
     * The hardware volume keys act as the software volume buttons: up maps to volumeRightId and
     * down to volumeLeftId. Every other key goes to the default dispatch.
     */
    @Override
    public boolean dispatchKeyEvent(final KeyEvent event) {
        final int action = event.getAction();
        final int keyCode = event.getKeyCode();
        switch (keyCode) {
        case KeyEvent.KEYCODE_VOLUME_UP:
            if (action == KeyEvent.ACTION_DOWN) {
                onButtonPressed(GamepadButtonType.SOFTWARE_VOLUME_BUTTON_RIGHT,
                        volumeRightId);
            } else if (action == KeyEvent.ACTION_UP) {
                onButtonReleased(GamepadButtonType.SOFTWARE_VOLUME_BUTTON_RIGHT,
                        volumeRightId);
            }
            // Returning true for every action of these keys keeps them from the default dispatch.
            // Actions other than down and up send nothing.
            return true;
        case KeyEvent.KEYCODE_VOLUME_DOWN:
            if (action == KeyEvent.ACTION_DOWN) {
                onButtonPressed(GamepadButtonType.SOFTWARE_VOLUME_BUTTON_LEFT,
                        volumeLeftId);
            } else if (action == KeyEvent.ACTION_UP) {
                onButtonReleased(GamepadButtonType.SOFTWARE_VOLUME_BUTTON_LEFT,
                        volumeLeftId);
            }
            return true;
        default:
            return super.dispatchKeyEvent(event);
        }
    }

    @Override
    public void onReleased() {
        connection.sendDirectionRelease();
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    /**
     * Handles the profile chooser's result and is where components are actually built.
     */
    @Override
    public void onActivityResult(final int requestCode,
            final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code must be a valid ActivityResult ordinal, or this index throws
        // ArrayIndexOutOfBoundsException.
        final ActivityResult result = activityResults[requestCode];
        switch (result) {
        case CHOOSE_PROFILE:
            if (resultCode == Activity.RESULT_OK) {
                // The chosen name is read from the result intent. A stored profile name loads
                // saved layouts; any other name is treated as a template.
                profileName = data.getStringExtra(IntentMsg.SELECTED_PROFILE
                        .toString());
                final List<String> profiles = preferences.profileNameModel
                        .getProfileNameList();
                if (profiles.contains(profileName)) {
                    final List<ComponentLayout> components = preferences
                            .loadProfilePreferences(profileName);
                    // A RuntimeException while building stored components shows the load-error
                    // dialog instead of crashing. Components added before the failure remain.
                    try {
                        addComponents(components);
                    } catch (RuntimeException e) {
                        showProfileLoadError();
                    }
                } else {
                    loadTemplateComponents();
                }
                // Runs after components exist, for both stored and template profiles, so joysticks
                // is already populated.
                registerSensors();
            } else {
                // A cancelled or failed chooser closes the gamepad.
                finish();
            }
            break;
        }
    }

    /**
     * Exiting takes two presses within backPressDelayMillis.
     */
    @Override
    public void onBackPressed() {
        // Second press: stop the pending reset and the toast, then leave through the default back
        // handling.
        if (exitPending == true) {
            cancelExitTimer();
            exitToast.cancel();
            super.onBackPressed();
        } else {
            // First press: mark exit as pending, show the press-again toast and post exitResetTask
            // after 2000 ms.
            exitPending = true;
            exitToast = Toast.makeText(this,
                    getString(R.string.pressAgain), Toast.LENGTH_SHORT);
            exitToast.show();
            handler.postDelayed(exitResetTask, backPressDelayMillis);
        }
    }

    /**
     * The setup steps run in a required order: preferences before createConnection, which reads
     * the connection type, and updateDragTouchMode before any component is built.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gamepad);
        // Cached once for onActivityResult's lookup by request code.
        activityResults = ActivityResult.values();
        preferences = PreferenceManager.getInstance(getApplicationContext());
        connection = createConnection();
        // Taken from smallestScreenWidthDp, so it does not change when the device rotates.
        screenWidthDp = getResources().getConfiguration().smallestScreenWidthDp;
        rootLayout = findViewById(R.id.gamepadRootView);
        // Hides the status and navigation bars; IMMERSIVE_STICKY lets them reappear briefly on a
        // swipe.
        getWindow().getDecorView().setSystemUiVisibility(systemUiFlags);
        rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(
                layoutListener);
        updateDragTouchMode();
        applyOrientation();
        applyBatterySaverBackground();
    }

    /**
     * Cancels the pending exit reset before the activity goes away.
     */
    @Override
    protected void onDestroy() {
        cancelExitTimer();
        super.onDestroy();
    }

    /**
     * Re-registers the accelerometer after onStop unregistered it. This only happens if
     * registerSensors created sensorManager, using the same battery-saver rate.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (sensorManager != null) {
            final int sensorDelay = preferences.batterySaverModel
                    .getBatterySaverOn() ? SensorManager.SENSOR_DELAY_NORMAL
                    : SensorManager.SENSOR_DELAY_GAME;
            sensorManager.registerListener(this, accelerometer,
                    sensorDelay);
        }
    }

    /**
     * Runs once per accelerometer event and updates each accelerometer-driven stick in turn.
     */
    @Override
    public void onSensorChanged(SensorEvent event) {
        final WindowManager windowMgr = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        // With no WindowManager, the event is dropped.
        if (windowMgr == null) {
            return;
        }
        // The display rotation is used to map the raw device axes onto screen axes before
        // filtering.
        final int rotation = windowMgr.getDefaultDisplay().getRotation();
        for (JoystickView jv : joysticks) {
            // Each stick gets a fresh clone of the raw values, so rotateAxes works on a copy and
            // event.values is left as it is.
            final float[] raw = event.values.clone();
            final float[] values = AppUtils.rotateAxes(rotation, raw);
            float lowPassedValueX;
            float lowPassedValueY;
            // The main stick uses mainFilteredAccel; any other stick type uses
            // secondFilteredAccel. Each stick therefore keeps its own filter state across events.
            if (Objects.equals(jv.getJoystickType(),
                    JoystickType.MAIN_JOYSTICK)) {
                final int filterStrength = preferences.mainAnalogStickModel
                        .getAccelLowPassValue();
                // A low-pass setting from 1 to 10 becomes a factor of setting × 0.1, so 3 gives
                // 0.3. A value outside that range, such as 0 or 11, falls back to 0.6.
                final float smoothFactor = (filterStrength >= 1
                        && filterStrength <= 10) ? filterStrength * 0.1f
                        : 0.6f;
                mainFilteredAccel = AppUtils.lowPassFilter(values,
                        mainFilteredAccel, smoothFactor);
                lowPassedValueX = mainFilteredAccel[0];
                lowPassedValueY = mainFilteredAccel[1];
            } else {
                // Same factor rule, read from the second stick's preferences.
                final int filterStrength = preferences.secondAnalogStickModel
                        .getAccelLowPassValue();
                final float smoothFactor = (filterStrength >= 1
                        && filterStrength <= 10) ? filterStrength * 0.1f
                        : 0.6f;
                secondFilteredAccel = AppUtils.lowPassFilter(values,
                        secondFilteredAccel, smoothFactor);
                lowPassedValueX = secondFilteredAccel[0];
                lowPassedValueY = secondFilteredAccel[1];
            }
            // Only the filtered x and y go to the stick; the third axis is not used.
            jv.moveByAccelerometer(lowPassedValueX, lowPassedValueY);
        }
    }

    /**
     * Stops accelerometer delivery while the activity is not visible; onResume restores it.
     */
    @Override
    protected void onStop() {
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
        super.onStop();
    }

    @Override
    public void onWindowFocusChanged(final boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Re-applies the immersive flags only when focus is gained.
        if (hasFocus) {
            getWindow().getDecorView().setSystemUiVisibility(systemUiFlags);
        }
    }
}
