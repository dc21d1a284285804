/*
 * Robolectric tests of the home screen: the button routes and their request codes, the
 * connect-before-gamepad flow against a real PcServer on this host, the dialogs on first, second
 * and later starts, the menu, and the banner ad. home() runs MainActivity's splash through its
 * delay and builds HomeActivity from the intent the splash started. It stores the controller in a
 * field that assertOpens, the rotation test and finishHome rely on, so a test must call home() or
 * knownUsersHome() first. Preference flags are written through MainActivityTest.preferences()
 * before home() runs. The network tests use free ports on the loopback address and poll with
 * waitFor, because server discovery finishes on another thread.
 */
package com.bellarex.droidjoy_demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.bellarex.droidjoy_demo.database.ServerStore;
import com.bellarex.droidjoy_demo.enumeration.ActivityResult;
import com.bellarex.droidjoy_demo.preference.PreferenceManager;
import com.markrein.tools.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.net.ServerSocket;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import pcserver.PcServer;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    /**
     * Set by home(). It stays null in any test that never builds Home, and finishHome checks for
     * that.
     */
    private ActivityController<HomeActivity> controller;

    /** A later start from the launcher: the splash hands over to Home, started as Android would. */
    private HomeActivity home() {
        // With the policy accepted, the launcher shows the splash rather than the privacy screen,
        // so the splash timer starts.
        MainActivityTest.preferences().acceptPrivacyPolicy();
        MainActivity splash = MainActivityTest.launch();
        // Advancing the main looper by splashDelay fires the splash handover to Home.
        ShadowLooper.idleMainLooper(MainActivity.splashDelay, TimeUnit.MILLISECONDS);
        // Building Home from the splash's intent gives it the same extras a real start would
        // deliver.
        controller = Robolectric.buildActivity(HomeActivity.class, shadowOf(splash).getNextStartedActivity()).setup().visible();
        // Runs work that Home posts after starting, such as the dialogs that some tests check
        // next.
        idle();
        return controller.get();
    }

    /** Home of a user past the first start who has seen the server notice. */
    private HomeActivity knownUsersHome() {
        // Both flags are cleared so this start shows neither the introduction guide nor the server
        // notice.
        MainActivityTest.preferences().disableOpenedForTheFirstTime();
        MainActivityTest.preferences().disableShowServerUpdateNotification();
        return home();
    }

    @After
    public void finishHome() {
        // Finishing destroys the connection controller, as leaving the app does.
        if (controller != null) {
            // finish() is called before the teardown, so the activity is already finishing when it
            // is destroyed.
            controller.get().finish();
            controller.pause().stop().destroy();
        }
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Main-looper idling with short sleeps until the condition holds, at most 20 s. */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // The loop allows at most 400 rounds of 50 ms, which is the 20 s limit. Each round idles
        // the looper so callbacks posted from background threads get to run.
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            idle();
        }
        // Checking once more after the loop turns a timeout into a test failure.
        assertTrue(condition.getAsBoolean());
    }

    private static int freePort() throws IOException {
        // Port 0 lets the system pick a free port. The socket closes when the try block ends, so
        // the number can be handed on for the app's own use.
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }

    /** Discovery on this host only, on free ports. */
    private static int[] localPorts() throws IOException {
        PreferenceManager preferences = MainActivityTest.preferences();
        preferences.connectModel.setConnectionPort(freePort());
        preferences.connectModel.setBroadcastPort(freePort());
        // The loopback broadcast address keeps discovery on this machine, so only a server started
        // by the test can answer.
        preferences.connectModel.setBroadcastAddress("127.0.0.1");
        // The values are saved so the connection code reads them when Home starts searching.
        preferences.saveConnectionPreferences();
        // Returned in the order PcServer's constructor takes: connection port first, then
        // broadcast port.
        return new int[]{preferences.connectModel.getConnectionPort(), preferences.connectModel.getBroadcastPort()};
    }

    private static String startedClass(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    private static AlertDialog dialog() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Taps a button of the latest dialog; the dialog hands the tap to its listener on the looper. */
    private static void tap(int button) {
        dialog().getButton(button).performClick();
        idle();
    }

    private static void assertDialog(Activity activity, int title, int positive) {
        assertTrue(dialog().isShowing());
        // getTitle is read from the dialog's shadow, because AlertDialog has no public way to read
        // its title.
        assertEquals(activity.getString(title), shadowOf(dialog()).getTitle().toString());
        assertEquals(activity.getString(positive), dialog().getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
    }

    private void assertOpens(int button, Class<? extends Activity> screen, ActivityResult request) {
        // Pausing and resuming before each click puts Home back in its resumed state, as when it
        // returns from the screen opened by the previous click.
        controller.pause().resume();
        controller.get().findViewById(button).performClick();
        ShadowActivity.IntentForResult started = shadowOf(controller.get()).getNextStartedActivityForResult();
        assertEquals(screen.getName(), started.intent.getComponent().getClassName());
        // Each screen's request code is the ordinal of its ActivityResult value, and Home's result
        // handling relies on that code.
        assertEquals(request.ordinal(), started.requestCode);
    }

    private static int visibility(Activity activity, int id) {
        return activity.findViewById(id).getVisibility();
    }

    @Test
    public void connectSettingsAndCustomizeOpenTheirScreens() {
        knownUsersHome();
        assertOpens(R.id.connectButton, ConnectActivity.class, ActivityResult.CONNECT_TO_SERVER);
        assertOpens(R.id.settingsButton, SettingsActivity.class, ActivityResult.SETTINGS_RESULT);
        assertOpens(R.id.customizeButton, CustomizeActivity.class, ActivityResult.CUSTOMIZE_JOYSTICK);
    }

    @Test
    public void gamepadNeedsAConnectionAndOffersASearch() {
        HomeActivity home = knownUsersHome();
        // While disconnected, the real gamepad button is INVISIBLE and its disabled twin receives
        // taps instead.
        assertEquals(View.INVISIBLE, visibility(home, R.id.gamepadButton));
        home.findViewById(R.id.gamepadButtonDisabled).performClick();
        assertDialog(home, R.string.currentlyNotConnectedHeading, R.string.searchServer);
        // Tapping the disabled button only shows a dialog; no screen starts.
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void wifiSearchConnectsToTheOneServerFoundAndEnablesTheGamepad() throws Exception {
        int[] ports = localPorts();
        // The server's log goes to a discarded buffer. try-with-resources closes the server even
        // when an assertion fails.
        try (PcServer server = new PcServer(ports[0], ports[1], new PrintStream(new ByteArrayOutputStream()))) {
            server.start();
            HomeActivity home = knownUsersHome();
            home.findViewById(R.id.gamepadButtonDisabled).performClick();
            // The positive button, labelled searchServer, starts the search and shows the
            // searching heading.
            tap(DialogInterface.BUTTON_POSITIVE);
            assertEquals(View.VISIBLE, visibility(home, R.id.searchingHeading));

            waitFor(() -> home.findViewById(R.id.gamepadButton).getVisibility() == View.VISIBLE);
            // The toast names the loopback address because discovery was limited to 127.0.0.1.
            assertEquals(home.getString(R.string.connectedWith) + " 127.0.0.1", ShadowToast.getTextOfLatestToast());
            assertOpens(R.id.gamepadButton, GamepadActivity.class, ActivityResult.GAMEPAD_RESULT);

            // The gamepad reports a lost connection with RESULT_OK.
            shadowOf(home).receiveResult(new Intent(home, GamepadActivity.class), Activity.RESULT_OK, null);
            assertEquals(View.VISIBLE, visibility(home, R.id.gamepadButtonDisabled));
            assertEquals(home.getString(R.string.lostConnection), ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void nothingFoundOffersSearchAgainAndHelp() throws Exception {
        // Ports are configured but no server is started, so the search can only time out.
        localPorts();
        HomeActivity home = knownUsersHome();
        home.findViewById(R.id.gamepadButtonDisabled).performClick();
        tap(DialogInterface.BUTTON_POSITIVE);

        // While searching, back only asks to wait.
        home.onBackPressed();
        // Idling lets the snackbar be shown before its text is read.
        idle();
        assertFalse(home.isFinishing());
        assertEquals(home.getString(R.string.waitWhileSearching),
                ((TextView) home.findViewById(R.id.snackbar_text)).getText().toString());

        // String.valueOf turns a missing title into text that never matches, so polling continues
        // instead of throwing.
        waitFor(() -> home.getString(R.string.serverNotFoundHeading).equals(String.valueOf(shadowOf(dialog()).getTitle())));
        assertDialog(home, R.string.serverNotFoundHeading, R.string.searchServer);
        // Once the search ends, the searching heading is removed from the layout, not just hidden.
        assertEquals(View.GONE, visibility(home, R.id.searchingHeading));
        // The negative button of the not-found dialog leads to help.
        tap(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(HelpActivity.class.getName(), startedClass(home));
    }

    @Test
    public void firstStartOpensTheIntroductionGuide() {
        // Fresh preferences make this a first start, so the guide and the server notice both come
        // up.
        HomeActivity home = home();
        assertEquals(IntroductionGuideActivity.class.getName(), startedClass(home));
        // The first-start flag is cleared, so the next start will not open the guide again.
        assertFalse(MainActivityTest.preferences().applicationInfoModel.getWasOpenedForTheFirstTime());
        // The server notice comes once, with the guide.
        assertDialog(home, R.string.newServerVersionAvailable, android.R.string.ok);
        // The notice flag is also cleared, so the notice shows only once.
        assertFalse(MainActivityTest.preferences().applicationInfoModel.getShowServerUpdateNotification());
    }

    @Test
    public void secondStartOffersTheRateDialogWhichOpensTheStorePage() {
        HomeActivity home = knownUsersHome();
        // With the opening counter left at its default, the rate dialog appears.
        // laterStartsAskForNoRating shows that a counter of 2 suppresses it.
        assertDialog(home, R.string.rateMyAppTitle, R.string.rateDroidJoy);
        tap(DialogInterface.BUTTON_POSITIVE);
        Intent store = shadowOf(home).getNextStartedActivity();
        // The positive button starts an ACTION_VIEW intent for the app's store page.
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.bellarex.droidjoy_demo", store.getDataString());
    }

    @Test
    public void laterStartsAskForNoRating() {
        MainActivityTest.preferences().setOpeningCounter(2);
        knownUsersHome();
        // A null latest dialog means no dialog of any kind was shown on this start.
        assertNull(dialog());
    }

    @Test
    public void menuOpensHelpAndShop() {
        HomeActivity home = knownUsersHome();
        shadowOf(home).clickMenuItem(R.id.action_help);
        assertEquals(HelpActivity.class.getName(), startedClass(home));
        shadowOf(home).clickMenuItem(R.id.action_shop);
        ShadowActivity.IntentForResult shop = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(ShopActivity.class.getName(), shop.intent.getComponent().getClassName());
        assertEquals(ActivityResult.SHOP_RESULT.ordinal(), shop.requestCode);
    }

    @Test
    public void bannerStaysWhileAdFreeIsUnpaidAndGoesOnceOwned() {
        HomeActivity home = knownUsersHome();
        Intent shop = new Intent(home, ShopActivity.class);
        shadowOf(home).clickMenuItem(R.id.action_shop);
        // A cancelled shop result leaves the banner in place.
        shadowOf(home).receiveResult(shop, Activity.RESULT_CANCELED, null);
        assertTrue(home.findViewById(R.id.bannerAd) != null);

        // Marks the ad-free product as owned in ServerStore. Only the RESULT_OK that follows makes
        // Home drop the banner.
        ServerStore.getInstance(home).setAppInfo("com.bellarex.droidjoy.ad.free", true);
        shadowOf(home).clickMenuItem(R.id.action_shop);
        shadowOf(home).receiveResult(shop, Activity.RESULT_OK, null);
        assertNull(home.findViewById(R.id.bannerAd));
    }

    @Test
    public void rotationReplacesTheBannerInItsContainer() {
        HomeActivity home = knownUsersHome();
        View banner = home.findViewById(R.id.bannerAd);
        Configuration landscape = new Configuration(home.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        // home still refers to the same activity afterwards, so the new banner must come from Home
        // handling the change itself.
        controller.configurationChange(landscape);
        View replaced = home.findViewById(R.id.bannerAd);
        assertNotSame(banner, replaced);
        // The replacement banner must sit in homeAdsContainer.
        assertEquals(R.id.homeAdsContainer, ((View) replaced.getParent()).getId());
    }
}
