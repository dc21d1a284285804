/*
 * Drives the app's settings screens the way a user would and reads the results back from
 * PreferenceManager. Each test opens one PreferenceFragment inside SettingsActivity with open,
 * acts on it through tap and the dialog helpers, and then checks the live manager and often a
 * manager rebuilt by freshManager, so a change kept only in memory fails. Every helper idles the
 * main looper after acting, so anything the click or dialog posted there has run before the next
 * assertion.
 */
package com.bellarex.droidjoy_demo.fragments.preference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceFragment;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.SeekBar;

import com.bellarex.droidjoy_demo.SettingsActivity;
import com.bellarex.droidjoy_demo.enumeration.ConnectionType;
import com.bellarex.droidjoy_demo.enumeration.InputMode;
import com.bellarex.droidjoy_demo.enumeration.OrientationType;
import com.bellarex.droidjoy_demo.patch.NumberPickerPreference;
import com.bellarex.droidjoy_demo.preference.PreferenceManager;
import com.markrein.tools.R;
import com.pavelsikun.seekbarpreference.SeekBarPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class PreferenceScreensTest {

    /**
     * Returns the process-wide instance that the screens change, so an assertion right after a UI
     * action sees their update.
     */
    private static PreferenceManager manager() {
        return PreferenceManager.getInstance(RuntimeEnvironment.getApplication());
    }

    /**
     * Drops the singleton, as a new app process would, so the next manager loads from its file.
     */
    private static PreferenceManager freshManager() throws Exception {
        // Clearing the private static field by reflection is what forces a reload from storage. A
        // rename of the field breaks these tests with NoSuchFieldException.
        Field instance = PreferenceManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        return manager();
    }

    /**
     * Starts Settings on one screen, as a header tap in a new task would.
     */
    private static PreferenceFragment open(Class<? extends PreferenceFragment> fragment) {
        // EXTRA_SHOW_FRAGMENT makes PreferenceActivity show that screen directly instead of its
        // header list.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SettingsActivity.class)
                .putExtra(PreferenceActivity.EXTRA_SHOW_FRAGMENT, fragment.getName());
        // setup runs create, start, post-create, resume and visible, so the fragment's view exists
        // once the looper is idled.
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Takes the first added fragment, which is expected to be the one screen just opened.
        return (PreferenceFragment) activity.getFragmentManager().getFragments().get(0);
    }

    /**
     * Taps the preference's row in the screen's list.
     */
    private static void tap(PreferenceFragment fragment, String key) {
        // Matches rows by identity against findPreference, because a row's position depends on the
        // categories and rows before it. performItemClick needs a real row view, which getView
        // builds here with nothing to recycle.
        ListView list = (ListView) fragment.getView().findViewById(android.R.id.list);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i) == fragment.findPreference(key)) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        // The key has no row in the adapter, for example because its group was removed from the
        // screen.
        throw new AssertionError(key + " is not shown");
    }

    private static void chooseInList(PreferenceFragment fragment, String key, int index) {
        tap(fragment, key);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(index);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void answerReset(PreferenceFragment fragment, String key, int button) {
        tap(fragment, key);
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Picks a port in the picker dialog and confirms it.
     */
    private static void pickPort(PreferenceFragment fragment, String key, int port) {
        tap(fragment, key);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((NumberPicker) ((ViewGroup) dialog.findViewById(android.R.id.custom)).getChildAt(0)).setValue(port);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aCheckboxChangeIsSavedInItsOwnModel() throws Exception {
        PreferenceFragment fragment = open(ActionButtonFragment.class);
        // Both values are read before the tap, so the test holds whatever the stored defaults are.
        boolean before = manager().actionButtonModel.getVibrateOnDown();
        boolean menuBefore = manager().menuButtonModel.getVibrateOnDown();

        tap(fragment, "vibrate_on_down_preference");

        assertEquals(!before, manager().actionButtonModel.getVibrateOnDown());
        assertEquals(!before, freshManager().actionButtonModel.getVibrateOnDown());
        // The screens share the key name; only the action buttons' model changes.
        assertEquals(menuBefore, manager().menuButtonModel.getVibrateOnDown());
    }

    @Test
    public void stickInputModeAndSeekBarAreSavedForThatStickOnly() throws Exception {
        PreferenceFragment fragment = open(MainAnalogStickFragment.class);

        // Index 2 of the input mode list is MIXED, as asserted below.
        chooseInList(fragment, "input_mode_preference", 2);
        SeekBarPreference sensitivity = (SeekBarPreference) fragment.findPreference("accel_sensitivity");
        SeekBar seekBar = (SeekBar) sensitivity.getView(null, null).findViewWithTag("seekBar");
        seekBar.setProgress(8);
        // setProgress alone is not a finished drag; onStopTrackingTouch is called as the end of
        // one would be.
        sensitivity.onStopTrackingTouch(seekBar);

        PreferenceManager fresh = freshManager();
        assertEquals(InputMode.MIXED, fresh.mainAnalogStickModel.getInputMode());
        // Progress 8 reads back as 9, so the stored value is one more than the bar's progress.
        assertEquals(9, fresh.mainAnalogStickModel.getAccelSensitivity());
        assertEquals(InputMode.TOUCH, fresh.secondAnalogStickModel.getInputMode());
    }

    @Test
    public void theOrientationListIsSaved() throws Exception {
        // Index 1 of the orientation list is REVERSE_LANDSCAPE.
        chooseInList(open(OrientationFragment.class), "orientation_type_preference", 1);

        assertEquals(OrientationType.REVERSE_LANDSCAPE, manager().orientationModel.getOrientationType());
        assertEquals(OrientationType.REVERSE_LANDSCAPE, freshManager().orientationModel.getOrientationType());
    }

    @Test
    public void confirmingAResetRestoresTheDefaults() {
        // Set before the screen opens, so the reset has a non-default value to undo.
        manager().touchModel.setDragTouchMode(true);
        PreferenceFragment fragment = open(TouchFragment.class);

        answerReset(fragment, "touch_preferences_reset", DialogInterface.BUTTON_POSITIVE);

        assertFalse(manager().touchModel.getDragTouchMode());
        // The reset must also update the checkbox already on screen, not only the model.
        assertFalse(((CheckBoxPreference) fragment.findPreference("touch_behaviour_preference")).isChecked());
        assertEquals(fragment.getString(R.string.successfullyReset), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cancellingAResetKeepsTheValues() {
        manager().touchModel.setDragTouchMode(true);
        PreferenceFragment fragment = open(TouchFragment.class);

        answerReset(fragment, "touch_preferences_reset", DialogInterface.BUTTON_NEGATIVE);

        assertTrue(manager().touchModel.getDragTouchMode());
        // No toast was shown in this test, so the cancel gave no success message.
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void choosingBluetoothHidesTheWifiGroup() {
        PreferenceFragment fragment = open(ConnectionFragment.class);

        // Index 1 is BLUETOOTH. The WiFi group is removed from the screen, so findPreference gives
        // null.
        chooseInList(fragment, "connection_type_preference", 1);

        assertNull(fragment.findPreference("wifi_preferences"));
        assertEquals(ConnectionType.BLUETOOTH, manager().connectModel.getConnectionType());
    }

    @Test
    public void equalPortsAreRefusedAndTheLastGoodPortComesBack() {
        PreferenceFragment fragment = open(ConnectionFragment.class);
        // Read first, so the second pick collides with it whatever the stored default is.
        int broadcastPort = manager().connectModel.getBroadcastPort();
        NumberPickerPreference connectionPort = (NumberPickerPreference) fragment.findPreference("connection_port");

        pickPort(fragment, "connection_port", 50000);
        assertEquals(50000, manager().connectModel.getConnectionPort());

        pickPort(fragment, "connection_port", broadcastPort);
        // Picking the broadcast port is refused with a toast, and the picker, the model and the
        // summary all stay at 50000, the last accepted port.
        assertEquals(fragment.getString(R.string.portsMustBeDifferent), ShadowToast.getTextOfLatestToast());
        assertEquals(50000, connectionPort.getValue());
        assertEquals(50000, manager().connectModel.getConnectionPort());
        assertEquals("Port 50000", connectionPort.getSummary().toString());
    }

    @Test
    public void aStoredBluetoothTypeHidesWifiUntilAResetBringsItBack() {
        // Stored before the screen opens, so the WiFi group must be hidden from the saved type
        // alone, with no list choice.
        manager().connectModel.setConnectionType(ConnectionType.BLUETOOTH);
        PreferenceFragment fragment = open(ConnectionFragment.class);
        assertNull(fragment.findPreference("wifi_preferences"));

        answerReset(fragment, "connection_preferences_reset", DialogInterface.BUTTON_POSITIVE);

        // The group comes back on the same fragment instance, so the reset updates the open screen
        // without reopening it.
        assertNotNull(fragment.findPreference("wifi_preferences"));
        assertEquals(ConnectionType.WiFi, manager().connectModel.getConnectionType());
    }
}
