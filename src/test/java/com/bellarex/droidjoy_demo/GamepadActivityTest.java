/*
 * Robolectric tests for the gamepad screen and its profile chooser, with the WiFi connection
 * sending real frames to a loopback peer. Before each test a TCP server and a UDP socket are bound
 * to one shared port, that port is stored in the preferences, and the test waits until the
 * connection's handler reports success. play opens the gamepad, picks a row in the chooser and
 * passes the chooser's result back. Controls are then touched or keys dispatched, and each 13-byte
 * frame read from the peer is decoded into a code byte and two ints. After each test the
 * connection is destroyed and all three sockets are closed.
 */
package com.bellarex.droidjoy_demo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.bellarex.droidjoy_demo.connection.WiFiConnection;
import com.bellarex.droidjoy_demo.database.ServerStore;
import com.bellarex.droidjoy_demo.enumeration.ActivityResult;
import com.bellarex.droidjoy_demo.enumeration.ConnectionType;
import com.bellarex.droidjoy_demo.enumeration.GamepadComponentType;
import com.bellarex.droidjoy_demo.enumeration.HandlerMsg;
import com.bellarex.droidjoy_demo.enumeration.InputMode;
import com.bellarex.droidjoy_demo.enumeration.IntentMsg;
import com.bellarex.droidjoy_demo.enumeration.PovDirection;
import com.bellarex.droidjoy_demo.joystick.ActionButtonView;
import com.bellarex.droidjoy_demo.joystick.DirectionalPad;
import com.bellarex.droidjoy_demo.joystick.GamepadButtonView;
import com.bellarex.droidjoy_demo.joystick.JoystickView;
import com.bellarex.droidjoy_demo.joystick.TouchInput;
import com.bellarex.droidjoy_demo.model.ComponentLayout;
import com.bellarex.droidjoy_demo.model.ServerEntry;
import com.bellarex.droidjoy_demo.preference.AnalogStickPreferenceModel;
import com.bellarex.droidjoy_demo.preference.PreferenceManager;
import com.markrein.tools.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDisplay;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import java.io.DataInputStream;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

/**
 * The gamepad and its profile chooser, with the WiFi connection talking to a peer on 127.0.0.1:
 * TCP frames arrive on {@link #peer}, UDP frames on {@link #udp}.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h360dp-land")
public class GamepadActivityTest {

    /**
     * App-info key that the tests set to true in ServerStore to mark custom layouts as owned;
     * saved profiles and the standard template rely on it here.
     */
    private static final String CUSTOM_LAYOUTS = "com.bellarex.droidjoy.custom.layouts";

    /**
     * The test application, shared by preferences, ServerStore, the connection and the string
     * lookups.
     */
    private Application app;
    private ServerSocket server;
    private Socket peer;
    private DatagramSocket udp;
    private GamepadActivity gamepad;

    @Before
    public void connectToPeer() throws Exception {
        app = RuntimeEnvironment.getApplication();
        InetAddress loopback = InetAddress.getLoopbackAddress();
        // TCP and UDP frames share the connection port, so it must be free for both.
        for (int attempt = 0; udp == null; attempt++) {
            // Port 0 asks for a free port, the backlog is 1 and only the loopback address is
            // bound.
            server = new ServerSocket(0, 1, loopback);
            try {
                udp = new DatagramSocket(server.getLocalPort(), loopback);
            } catch (SocketException e) {
                server.close();
                if (attempt == 20) throw e;
            }
        }
        // Five-second timeouts make a missing frame fail the read instead of hanging the test.
        server.setSoTimeout(5000);
        udp.setSoTimeout(5000);
        // The port is stored before connect so that the connection reaches this peer.
        PreferenceManager.getInstance(app).connectModel.setConnectionPort(server.getLocalPort());
        // A one-element array lets the handler lambda write the flag.
        final boolean[] connected = {false};
        // The lambda's value is the boolean it assigns, so a later message other than
        // SUCCESSFUL_CONNECTED would set the flag back to false.
        Handler handler = new Handler(Looper.getMainLooper(), message ->
                connected[0] = message.what == HandlerMsg.SUCCESSFUL_CONNECTED.ordinal());
        WiFiConnection.getInstance(handler, app).connect(new ServerEntry(
                UUID.randomUUID().toString(), "PC", "127.0.0.1", ConnectionType.WiFi));
        // Blocks for at most 5 s until the connection's TCP socket arrives.
        peer = server.accept();
        peer.setSoTimeout(5000);
        // Handler messages posted to the main looper only run on idle, so the loop sleeps and
        // idles in turn for up to 5 s of wall-clock time.
        long end = System.currentTimeMillis() + 5000;
        while (!connected[0] && System.currentTimeMillis() < end) {
            Thread.sleep(5);
            idle();
        }
        assertTrue(connected[0]);
    }

    @After
    public void closePeer() throws IOException {
        // The connection is torn down before the peer's sockets close.
        WiFiConnection.getInstance(null, app).destroy();
        peer.close();
        server.close();
        udp.close();
    }

    private static void idle() {
        // Runs every task due now, so posted handler work and view updates finish before the next
        // assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the gamepad; its first layout asks for a profile. */
    private IntentForResult openGamepad() {
        gamepad = Robolectric.buildActivity(GamepadActivity.class).setup().get();
        idle();
        // The request the gamepad's first layout made, or null if it made none.
        return shadowOf(gamepad).getNextStartedActivityForResult();
    }

    private ChooseProfileActivity openChooser(Intent intent) {
        ChooseProfileActivity chooser = Robolectric.buildActivity(ChooseProfileActivity.class, intent)
                .setup().get();
        idle();
        return chooser;
    }

    private static void pick(ChooseProfileActivity chooser, String name) {
        ListView list = chooser.findViewById(R.id.chooseProfileListView);
        // getPosition returns -1 for a name not in the adapter, so the name must be a listed
        // profile.
        shadowOf(list).performItemClick(chooser.profileAdapter.getPosition(name));
    }

    /**
     * Resolves a string resource and plays the profile with that name.
     */
    private void play(int profileName) {
        play(app.getString(profileName));
    }

    /** Opens the gamepad, picks the profile in its chooser and hands the result back. */
    private void play(String profileName) {
        IntentForResult request = openGamepad();
        ChooseProfileActivity chooser = openChooser(request.intent);
        pick(chooser, profileName);
        // The chooser's own result code and intent are passed on unchanged.
        shadowOf(gamepad).receiveResult(request.intent, shadowOf(chooser).getResultCode(),
                shadowOf(chooser).getResultIntent());
        idle();
    }

    /**
     * Only direct children of parent are checked, in child order, so controls nested deeper are
     * found by calling this again on their parent.
     */
    private <T extends View> List<T> controls(ViewGroup parent, Class<T> type) {
        List<T> found = new ArrayList<>();
        for (int i = 0; i < parent.getChildCount(); i++) {
            if (type.isInstance(parent.getChildAt(i))) found.add(type.cast(parent.getChildAt(i)));
        }
        return found;
    }

    private static void touch(View view, int action, float x, float y) {
        // A single pointer with down and event times of 0.
        MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** Dispatches an event with one finger at each point, the fingers' ids counting from 0. */
    private static void fingers(View view, int action, float[]... points) {
        MotionEvent.PointerProperties[] ids = new MotionEvent.PointerProperties[points.length];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[points.length];
        // Pointer ids follow argument order, so the first point is always finger 0.
        for (int i = 0; i < points.length; i++) {
            ids[i] = new MotionEvent.PointerProperties();
            ids[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = points[i][0];
            coords[i].y = points[i][1];
        }
        // The arguments after the coordinates set meta and button state to 0, x and y precision to
        // 1, and device, edge flags, source and flags to 0.
        MotionEvent event = MotionEvent.obtain(0, 0, action, points.length, ids, coords, 0, 0, 1, 1, 0, 0, 0, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /**
     * Pointer-down with index 1 shifted into the index bits, that is, the second finger going down
     * while the first stays.
     */
    private static final int SECOND_FINGER_DOWN =
            MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;

    /** The centre of a child, in its parent's coordinates shifted by (x, y). */
    private static float[] centre(View child, float x, float y) {
        // For example, a child spanning left 10 to right 50 gives x + 30.
        return new float[]{x + (child.getLeft() + child.getRight()) / 2f, y + (child.getTop() + child.getBottom()) / 2f};
    }

    /** Code, v1 and v2 of a 13-byte frame. */
    private static int[] decode(byte[] frame) {
        ByteBuffer buffer = ByteBuffer.wrap(frame);
        // ByteBuffer reads big-endian by default: one signed code byte, then two 4-byte ints, 1 +
        // 4 + 4 + 4 = 13 bytes.
        return new int[]{buffer.get(), buffer.getInt(), buffer.getInt()};
    }

    /** Code and v1 of a TCP frame (v2 of these frames is the connection layer's concern). */
    private int[] tcpFrame() throws IOException {
        byte[] frame = new byte[13];
        // readFully blocks until all 13 bytes arrive or the 5 s socket timeout ends the read.
        new DataInputStream(peer.getInputStream()).readFully(frame);
        return Arrays.copyOf(decode(frame), 2);
    }

    private int[] udpFrame() throws IOException {
        // Each UDP frame is one datagram of 13 bytes; receive blocks for at most 5 s.
        DatagramPacket packet = new DatagramPacket(new byte[13], 13);
        udp.receive(packet);
        return decode(packet.getData());
    }

    /** Touches and lifts a button; returns its id after checking press, then release. */
    private int pressAndRelease(View view, float x, float y) throws IOException {
        touch(view, MotionEvent.ACTION_DOWN, x, y);
        touch(view, MotionEvent.ACTION_UP, x, y);
        int[] press = tcpFrame();
        // The press frame must carry code 'b'; its id is taken as found, and the next frame must
        // be the 'f' release with the same id.
        assertArrayEquals(new int[]{'b', press[1]}, press);
        assertArrayEquals(new int[]{'f', press[1]}, tcpFrame());
        return press[1];
    }

    /**
     * The request must target the chooser with the CHOOSE_PROFILE request code; the lite profile
     * then gives one stick and one action-button group.
     */
    @Test
    public void gamepadAsksForAProfileAndLoadsALiteProfile() {
        IntentForResult request = openGamepad();
        assertEquals(ChooseProfileActivity.class.getName(), request.intent.getComponent().getClassName());
        assertEquals(ActivityResult.CHOOSE_PROFILE.ordinal(), request.requestCode);

        ChooseProfileActivity chooser = openChooser(request.intent);
        pick(chooser, app.getString(R.string.liteProfile1));
        assertEquals(Activity.RESULT_OK, shadowOf(chooser).getResultCode());
        shadowOf(gamepad).receiveResult(request.intent, Activity.RESULT_OK,
                shadowOf(chooser).getResultIntent());
        idle();

        assertEquals(1, controls(gamepad.rootLayout, JoystickView.class).size());
        assertEquals(1, controls(gamepad.rootLayout, ActionButtonView.class).size());
        assertFalse(gamepad.isFinishing());
    }

    @Test
    public void cancellingTheChooserLeavesTheGamepad() {
        IntentForResult request = openGamepad();
        ChooseProfileActivity chooser = openChooser(request.intent);
        // Back on the chooser sets RESULT_CANCELED, and delivering that closes the gamepad.
        chooser.onBackPressed();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(chooser).getResultCode());

        shadowOf(gamepad).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
        assertTrue(gamepad.isFinishing());
    }

    /**
     * Without ownership, picking a saved profile shows a dialog whose positive button opens the
     * shop and leaves the chooser open; once ownership is set, the same pick returns the profile
     * name.
     */
    @Test
    public void savedProfileLeadsToTheShopUntilCustomLayoutsAreOwned() {
        PreferenceManager preferences = PreferenceManager.getInstance(app);
        preferences.createProfile("Mine");
        preferences.saveProfilePreferences("Mine", Collections.singletonList(
                new ComponentLayout(300, 20, 100, 100, 100, 100, GamepadComponentType.POV)));
        IntentForResult request = openGamepad();
        ChooseProfileActivity chooser = openChooser(request.intent);
        shadowOf(chooser).clearNextStartedActivities(); // drops the gamepad's own request

        pick(chooser, "Mine");
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(ShopActivity.class.getName(),
                shadowOf(chooser).getNextStartedActivity().getComponent().getClassName());
        assertFalse(chooser.isFinishing());

        ServerStore.getInstance(app).setAppInfo(CUSTOM_LAYOUTS, true);
        pick(chooser, "Mine");
        assertEquals("Mine", shadowOf(chooser).getResultIntent()
                .getStringExtra(IntentMsg.SELECTED_PROFILE.toString()));
        shadowOf(gamepad).receiveResult(request.intent, Activity.RESULT_OK,
                shadowOf(chooser).getResultIntent());
        idle();
        DirectionalPad pad = controls(gamepad.rootLayout, DirectionalPad.class).get(0);
        // The stored layout's left margin of 300 and width of 100 come back as the pad's position
        // and size.
        assertEquals(300, pad.getLeft());
        assertEquals(100, pad.getWidth());
    }

    /**
     * The standard template first offers a rewarded video; in this run the positive button leads
     * to the template being returned, and it brings two sticks.
     */
    @Test
    public void fullTemplateOffersTheRewardedVideoWhoseRewardPlaysIt() {
        IntentForResult request = openGamepad();
        ChooseProfileActivity chooser = openChooser(request.intent);
        String standard = app.getString(R.string.standardTemplate);
        pick(chooser, standard);

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.watchVideo),
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        assertFalse(chooser.isFinishing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(standard, shadowOf(chooser).getResultIntent()
                .getStringExtra(IntentMsg.SELECTED_PROFILE.toString()));
        shadowOf(gamepad).receiveResult(request.intent, Activity.RESULT_OK,
                shadowOf(chooser).getResultIntent());
        idle();
        assertEquals(2, controls(gamepad.rootLayout, JoystickView.class).size());
    }

    @Test
    public void draggingAStickSendsPositionsAndTheCentreOnRelease() throws IOException {
        play(R.string.liteProfile1);
        JoystickView stick = controls(gamepad.rootLayout, JoystickView.class).get(0);
        float size = stick.getWidth();

        // Down at the stick's centre and a move to its right edge give x 32768 and y 16384, the
        // middle of that range.
        touch(stick, MotionEvent.ACTION_DOWN, size / 2, size / 2);
        touch(stick, MotionEvent.ACTION_MOVE, size, size / 2);
        assertArrayEquals(new int[]{'l', 32768, 16384}, udpFrame());
        // Release sends the centre position first and then a 'g' frame with zero values.
        touch(stick, MotionEvent.ACTION_UP, size, size / 2);
        assertArrayEquals(new int[]{'l', 16384, 16384}, udpFrame());
        assertArrayEquals(new int[]{'g', 0, 0}, udpFrame());
    }

    @Test
    public void padAndButtonsSendTheirFrames() throws IOException {
        // Ownership is set so the standard template plays directly, without the video dialog.
        ServerStore.getInstance(app).setAppInfo(CUSTOM_LAYOUTS, true);
        play(R.string.standardTemplate);

        DirectionalPad pad = controls(gamepad.rootLayout, DirectionalPad.class).get(0);
        // Touching the top centre of the pad sends 'p' with UP's ordinal; lifting sends 'o' with
        // value 0.
        touch(pad, MotionEvent.ACTION_DOWN, pad.getWidth() / 2f, 0);
        assertArrayEquals(new int[]{'p', PovDirection.UP.ordinal()}, tcpFrame());
        touch(pad, MotionEvent.ACTION_UP, pad.getWidth() / 2f, 0);
        assertArrayEquals(new int[]{'o', 0}, tcpFrame());

        List<Integer> ids = new ArrayList<>();
        ActionButtonView actions = controls(gamepad.rootLayout, ActionButtonView.class).get(0);
        for (int i = 0; i < actions.getChildCount(); i++) {
            View button = actions.getChildAt(i);
            // Each action button is pressed at its own centre in the group's coordinates, and the
            // ids are collected in child order.
            ids.add(pressAndRelease(actions, (button.getLeft() + button.getRight()) / 2f,
                    (button.getTop() + button.getBottom()) / 2f));
        }
        // Menu, start, triggers and shoulders, in the template's order.
        for (GamepadButtonView button : controls(gamepad.rootLayout, GamepadButtonView.class)) {
            ids.add(pressAndRelease(button, 1, 1));
        }
        // The action buttons report 1 to 4, the other buttons follow in the template's order.
        assertEquals(Arrays.asList(1, 2, 3, 4, 7, 8, 9, 10, 5, 6), ids);
    }

    @Test
    public void aCancelReleasesTheButtonsOfEveryFinger() throws IOException {
        play(R.string.liteProfile1);
        ActionButtonView actions = controls(gamepad.rootLayout, ActionButtonView.class).get(0);
        float[] first = centre(actions.getChildAt(0), 0, 0);
        float[] second = centre(actions.getChildAt(1), 0, 0);

        // The first finger's down and the second finger's pointer-down each send one press frame,
        // read in that order.
        fingers(actions, MotionEvent.ACTION_DOWN, first);
        fingers(actions, SECOND_FINGER_DOWN, first, second);
        int firstId = tcpFrame()[1];
        int secondId = tcpFrame()[1];
        // One cancel ends both fingers, and the releases arrive in finger order.
        fingers(actions, MotionEvent.ACTION_CANCEL, first, second);
        assertArrayEquals(new int[]{'f', firstId}, tcpFrame());
        assertArrayEquals(new int[]{'f', secondId}, tcpFrame());
    }

    @Test
    public void aCancelOnTheTouchOverlayReleasesEveryFinger() throws IOException {
        // Drag mode wraps the controls in a touch overlay that receives the touches itself.
        PreferenceManager.getInstance(app).touchModel.setDragTouchMode(true);
        play(R.string.liteProfile1);
        TouchInput overlay = controls(gamepad.rootLayout, TouchInput.class).get(0);
        ActionButtonView actions = controls(overlay, ActionButtonView.class).get(0);
        float[] stick = centre(controls(overlay, JoystickView.class).get(0), 0, 0);
        // The button's centre is shifted by the group's position because the overlay dispatches in
        // its own coordinates.
        float[] button = centre(actions.getChildAt(0), actions.getLeft(), actions.getTop());

        // The stick finger sends no TCP frame, so the only press frame read belongs to the button,
        // and the cancel must release it.
        fingers(overlay, MotionEvent.ACTION_DOWN, stick);
        fingers(overlay, SECOND_FINGER_DOWN, stick, button);
        int id = tcpFrame()[1];
        fingers(overlay, MotionEvent.ACTION_CANCEL, stick, button);
        assertArrayEquals(new int[]{'f', id}, tcpFrame());
    }

    @Test
    public void volumeKeysAndOnScreenVolumeButtonsShareTheirIds() throws IOException {
        PreferenceManager preferences = PreferenceManager.getInstance(app);
        preferences.createProfile("Volume");
        // Two on-screen volume buttons are stored in a custom profile, so ownership has to be set
        // before it plays.
        preferences.saveProfilePreferences("Volume", Arrays.asList(
                new ComponentLayout(20, 20, 100, 50, 100, 50, GamepadComponentType.SOFTWARE_VOLUME_BUTTON_LEFT),
                new ComponentLayout(200, 20, 100, 50, 100, 50, GamepadComponentType.SOFTWARE_VOLUME_BUTTON_RIGHT)));
        ServerStore.getInstance(app).setAppInfo(CUSTOM_LAYOUTS, true);
        play("Volume");
        for (int key : new int[]{KeyEvent.KEYCODE_VOLUME_UP, KeyEvent.KEYCODE_VOLUME_DOWN}) {
            // Both the down and the up event of each key must be consumed by the gamepad.
            assertTrue(gamepad.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key)));
            assertTrue(gamepad.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, key)));
        }
        // Volume up sends id 11 and volume down id 12, each as a press followed by a release.
        assertArrayEquals(new int[]{'b', 11}, tcpFrame());
        assertArrayEquals(new int[]{'f', 11}, tcpFrame());
        assertArrayEquals(new int[]{'b', 12}, tcpFrame());
        assertArrayEquals(new int[]{'f', 12}, tcpFrame());
        // The on-screen left button is the volume-down key, the right one the volume-up key.
        List<GamepadButtonView> buttons = controls(gamepad.rootLayout, GamepadButtonView.class);
        // The left on-screen button shares id 12 with volume down, and the right one shares id 11
        // with volume up.
        assertEquals(12, pressAndRelease(buttons.get(0), 1, 1));
        assertEquals(11, pressAndRelease(buttons.get(1), 1, 1));
    }

    @Test
    public void tiltMovesAnAccelerometerStickAlongItsInvertedYAxis() throws IOException {
        // The main stick reads the accelerometer with its Y axis inverted, and the device reports
        // that feature and sensor.
        AnalogStickPreferenceModel mainStick = PreferenceManager.getInstance(app).mainAnalogStickModel;
        mainStick.setInputMode(InputMode.ACCELEROMETER);
        mainStick.setYAxisInverted(true);
        shadowOf(app.getPackageManager()).setSystemFeature(
                PackageManager.FEATURE_SENSOR_ACCELEROMETER, true);
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).addSensor(accelerometer);
        // The rotation is fixed at 0, so the sensor axes reach the stick unrotated.
        shadowOf(ShadowDisplay.getDefaultDisplay()).setRotation(Surface.ROTATION_0);
        play(R.string.liteProfile1);

        // Full tilt on y only, which uninverted gives 1; the inverted Y axis is sent mirrored.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(accelerometer).setValues(new float[]{0, -5, 9.8f}).build());
        // x stays centred at 16384 while y is sent at 32768, the mirror of the uninverted value.
        assertArrayEquals(new int[]{'l', 16384, 32768}, udpFrame());
    }

    @Test
    public void dragTouchModeRoutesAStickThroughTheTouchOverlay() throws IOException {
        PreferenceManager.getInstance(app).touchModel.setDragTouchMode(true);
        play(R.string.liteProfile1);
        TouchInput overlay = controls(gamepad.rootLayout, TouchInput.class).get(0);
        JoystickView stick = controls(overlay, JoystickView.class).get(0);
        int y = (stick.getTop() + stick.getBottom()) / 2;

        // The stick's centre in the overlay's coordinates, used as the first finger's position.
        touch(overlay, MotionEvent.ACTION_DOWN, (stick.getLeft() + stick.getRight()) / 2, y);
        // One pixel inside the right edge still gives full right, 32768, while y stays centred.
        touch(overlay, MotionEvent.ACTION_MOVE, stick.getRight() - 1, y);
        assertArrayEquals(new int[]{'l', 32768, 16384}, udpFrame());
        touch(overlay, MotionEvent.ACTION_UP, stick.getRight() - 1, y);
        assertArrayEquals(new int[]{'l', 16384, 16384}, udpFrame());
        assertArrayEquals(new int[]{'g', 0, 0}, udpFrame());
    }

    @Test
    public void backTwiceWithinTwoSecondsLeaves() {
        // The first back press only shows the press-again toast.
        openGamepad();
        gamepad.onBackPressed();
        assertEquals(app.getString(R.string.pressAgain), ShadowToast.getTextOfLatestToast());
        // Once the window has passed, the next press only warns again.
        ShadowLooper.idleMainLooper(2000, TimeUnit.MILLISECONDS);
        gamepad.onBackPressed();
        assertFalse(gamepad.isFinishing());

        // A press right after a warning finishes the gamepad with RESULT_CANCELED.
        gamepad.onBackPressed();
        assertTrue(gamepad.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(gamepad).getResultCode());
    }

    @Test
    public void lostConnectionClosesTheGamepadWithResultOk() throws Exception {
        openGamepad();
        // Closing the peer's socket ends the connection from the far side.
        peer.close();
        long end = System.currentTimeMillis() + 5000;
        // The loss is reported through the main looper, so the loop sleeps and idles for up to 5 s
        // until the gamepad finishes.
        while (!gamepad.isFinishing() && System.currentTimeMillis() < end) {
            Thread.sleep(10);
            idle();
        }
        assertTrue(gamepad.isFinishing());
        // A lost connection closes the gamepad with RESULT_OK, not with the RESULT_CANCELED of a
        // back press.
        assertEquals(Activity.RESULT_OK, shadowOf(gamepad).getResultCode());
    }
}
