/*
 * Robolectric tests of the launcher activity: the first-run privacy screen with its checkbox gate,
 * its connectivity check and its EULA link; the later-run splash that hands over to Home after
 * splashDelay; and the start-up billing check. launch() and preferences() are package-level static
 * helpers, so HomeActivityTest reaches Home through the same path. Acceptance is stored in the
 * PreferenceManager singleton, and one test clears that singleton's static instance to simulate a
 * new process reading the stored choice.
 */
package com.bellarex.droidjoy_demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.text.Spanned;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.bellarex.droidjoy_demo.database.ServerStore;
import com.bellarex.droidjoy_demo.preference.PreferenceManager;
import com.bellarex.droidjoy_demo.util.AppUtils;
import com.markrein.tools.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** Starts the launcher activity and lets its first layout run. */
    static MainActivity launch() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    static PreferenceManager preferences() {
        // The singleton is bound to the test application, so tests and activities share the same
        // preference state.
        return PreferenceManager.getInstance(RuntimeEnvironment.getApplication());
    }

    private static void accept(MainActivity activity) {
        // The checkbox is ticked before the button is pressed. Pressing the button without the
        // tick takes the highlight path tested below.
        activity.findViewById(R.id.understandCheckBox).performClick();
        activity.findViewById(R.id.getStartedButton).performClick();
    }

    @Test
    public void firstRunShowsThePrivacyScreenOnly() {
        MainActivity activity = launch();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.privacyView).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.standardView).getVisibility());
        // The privacy screen locks the orientation to portrait.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        // No timer runs before acceptance.
        ShadowLooper.idleMainLooper(MainActivity.splashDelay, TimeUnit.MILLISECONDS);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void getStartedWithoutTheTickHighlightsTheBox() {
        MainActivity activity = launch();
        activity.findViewById(R.id.getStartedButton).performClick();
        assertEquals(activity.getString(R.string.acceptRequirement), ShadowToast.getTextOfLatestToast());
        // The wrapper is only given a background to highlight the box, so a non-null background is
        // the sign that the highlight was applied.
        assertTrue(activity.findViewById(R.id.understandCheckBoxWrapper).getBackground() != null);
        assertNull(shadowOf(activity).getNextStartedActivity());
        // Nothing is stored while the box is unticked.
        assertFalse(preferences().applicationInfoModel.getAcceptedPrivacyPolicy());
    }

    @Test
    public void tickedAndOnlineOpensHomeAndIsRemembered() throws Exception {
        MainActivity activity = launch();
        accept(activity);
        assertEquals(HomeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());

        // A new process reads the stored choice and shows the splash instead.
        Field instance = PreferenceManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // Setting the private static field to null makes the next getInstance rebuild it from
        // storage. The visible splash then shows the acceptance was saved, not just held in
        // memory.
        instance.set(null, null);
        assertEquals(View.VISIBLE, launch().findViewById(R.id.standardView).getVisibility());
    }

    @Test
    public void tickedButOfflineShowsTheNoInternetDialog() {
        Context context = RuntimeEnvironment.getApplication();
        // A null active network makes the app see the device as offline.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        MainActivity activity = launch();
        accept(activity);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(R.string.noInternetConnectionText),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertNull(shadowOf(activity).getNextStartedActivity());
        // Acceptance is not stored while offline, so the next launch shows the privacy screen
        // again.
        assertFalse(preferences().applicationInfoModel.getAcceptedPrivacyPolicy());
    }

    @Test
    public void eulaLinkOpensTheEulaDialog() throws Exception {
        MainActivity activity = launch();
        TextView licences = activity.findViewById(R.id.licencesTextView);
        Spanned text = (Spanned) licences.getText();
        // Takes the first EulaSpan in the licence text; the span must cover exactly the eula
        // string.
        EulaSpan span = text.getSpans(0, text.length(), EulaSpan.class)[0];
        assertEquals(activity.getString(R.string.eula), text.subSequence(text.getSpanStart(span), text.getSpanEnd(span)).toString());
        // Calling onClick directly triggers the link without working out where the span sits on
        // screen.
        span.onClick(licences);

        InputStream eula = activity.getResources().openRawResource(R.raw.eula);
        // The dialog must show the raw eula resource exactly as stored, read here with the
        // platform's default charset.
        String expected = new String(eula.readAllBytes());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(expected, ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void laterRunSplashHandsOverToHomeAfterItsDelay() {
        preferences().acceptPrivacyPolicy();
        MainActivity activity = launch();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.standardView).getVisibility());
        // A touch on the splash only shows the wait snackbar; it does not skip the delay.
        activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.waitWhileLoading),
                ((TextView) activity.findViewById(R.id.snackbar_text)).getText().toString());
        // The logo fade has run by now, the delay has not.
        assertNull(shadowOf(activity).getNextStartedActivity());

        ShadowLooper.idleMainLooper(MainActivity.splashDelay, TimeUnit.MILLISECONDS);
        assertEquals(HomeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // A second null read shows that the touch did not queue an extra start.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void startUpBillingCheckStoresBothProductsAsUnpaid() throws Exception {
        ServerStore store = ServerStore.getInstance(RuntimeEnvironment.getApplication());
        // Every product is marked owned first, so the test can tell when the billing check writes
        // them back as unpaid.
        for (String id : AppUtils.getAppPackageNames()) {
            store.setAppInfo(id, true);
        }
        launch();
        // Billing answers from its own thread: bounded wait for the inventory callback.
        for (int i = 0; i < 200 && (AppUtils.ownsAdFree(store) || AppUtils.ownsCustomLayouts(store)); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse(AppUtils.ownsAdFree(store));
        assertFalse(AppUtils.ownsCustomLayouts(store));
    }
}
