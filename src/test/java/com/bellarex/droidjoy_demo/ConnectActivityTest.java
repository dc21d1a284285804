/*
 * Drives the connect screen through Robolectric. Tests save servers in the real ServerStore, point
 * the search and connection ports at loopback peers each test opens, and then check the list,
 * dialogs, toasts, started activities and results. Network work happens on other threads, so tests
 * poll with waitFor while idling the main looper. Every opened activity is tracked so that
 * tearDown can destroy its connection. The shared PreferenceManager instance is changed in memory,
 * and the screen under test reads its ports and address from that same instance.
 */
package com.bellarex.droidjoy_demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.bellarex.droidjoy_demo.database.ServerStore;
import com.bellarex.droidjoy_demo.enumeration.ConnectionState;
import com.bellarex.droidjoy_demo.enumeration.ConnectionType;
import com.bellarex.droidjoy_demo.enumeration.IntentMsg;
import com.bellarex.droidjoy_demo.model.ServerEntry;
import com.bellarex.droidjoy_demo.preference.ConnectionPreferenceModel;
import com.bellarex.droidjoy_demo.preference.PreferenceManager;
import com.markrein.tools.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.function.BooleanSupplier;

/**
 * The connect screen as Home starts it, against peers on 127.0.0.1 (WiFi) and Robolectric's
 * Bluetooth adapter.
 */
@RunWith(RobolectricTestRunner.class)
public class ConnectActivityTest {

    /**
     * The Robolectric application, also the context for the store and manager singletons.
     */
    private Application app;
    /**
     * The same store instance the screen reads, so servers inserted here appear in its list.
     */
    private ServerStore store;
    /**
     * Every activity built by open, including second screens, so that tearDown reaches all of
     * their connections.
     */
    private final List<ConnectActivity> opened = new ArrayList<>();

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        store = ServerStore.getInstance(app);
        // Searches go to 127.0.0.1 only, never to a broadcast address.
        PreferenceManager.getInstance(app).connectModel.setBroadcastAddress("127.0.0.1");
    }

    /**
     * Runs even when a test fails, so a live connection does not carry over into the next test.
     */
    @After
    public void tearDown() {
        // The connections are singletons: drop them so the next test starts afresh.
        for (ConnectActivity activity : opened)
            activity.connection.destroy();
    }

    @Test
    public void opensWithTheSavedServersOfItsTypeOrTheEmptyImage() {
        // Only a WiFi server is saved, so the Bluetooth screen must fall back to the empty image.
        store.insertServer(server("PC", "127.0.0.1", ConnectionType.WiFi));

        ConnectActivity wifi = open(ConnectionType.WiFi);
        assertEquals(1, list(wifi).getAdapter().getCount());
        assertEquals(View.VISIBLE, list(wifi).getVisibility());
        assertEquals(View.GONE, wifi.findViewById(R.id.imageNoServers).getVisibility());

        ConnectActivity bluetooth = open(ConnectionType.BLUETOOTH);
        assertEquals(0, list(bluetooth).getAdapter().getCount());
        assertEquals(View.VISIBLE, bluetooth.findViewById(R.id.imageNoServers).getVisibility());

        // The saved row and the menu button are on screen, the banner below them, either way round.
        assertOnScreen(list(wifi).getChildAt(0));
        assertOnScreen(wifi.findViewById(R.id.fabMain));
        // Adds landscape to the qualifiers; only activities built after this use it, so a third
        // screen is opened.
        RuntimeEnvironment.setQualifiers("+land");
        ConnectActivity landscape = open(ConnectionType.WiFi);
        assertOnScreen(list(landscape).getChildAt(0));
        assertOnScreen(landscape.findViewById(R.id.fabMain));
    }

    @Test
    public void foundServerOpensServerInfoAndSavingAddsItToListAndStore() throws Exception {
        // Plays the PC server: a loopback UDP socket on a free port, set below as the broadcast
        // port the screen probes.
        try (DatagramSocket peer = new DatagramSocket(0, InetAddress.getByName("127.0.0.1"))) {
            // Answers arrive on this port, which comes from a socket just closed, so it is free.
            int connectionPort = freePort();
            setPorts(connectionPort, peer.getLocalPort());
            // The peer answers the probe on the connection port, as the PC server does.
            Thread answer = new Thread(() -> {
                try {
                    // The probe's content is never checked; only its sender address is used.
                    DatagramPacket probe = new DatagramPacket(new byte[64], 64);
                    peer.receive(probe);
                    // The reply goes to the prober's address but on the connection port, not the
                    // probe's source port; a single zero byte is enough.
                    peer.send(new DatagramPacket(new byte[1], 1, probe.getAddress(), connectionPort));
                } catch (IOException ignored) {
                }
            });
            // The socket is already bound, so a probe sent before receive runs is still queued;
            // closing the socket at the end ends a blocked receive with an exception, which
            // quietly ends the thread.
            answer.start();
            ConnectActivity activity = open(ConnectionType.WiFi);
            activity.findViewById(R.id.fabSearch).performClick();
            assertEquals(View.VISIBLE, activity.findViewById(R.id.searchingHeading).getVisibility());

            // The answer is handled on another thread, so the test polls until the screen has
            // started ServerInfoActivity for a result.
            waitFor(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
            ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
            assertEquals(ServerInfoActivity.class.getName(), started.intent.getComponent().getClassName());
            // Built from the very intent the connect screen sent, so the prefilled address shows
            // that the found address was passed on.
            ServerInfoActivity info = Robolectric.buildActivity(ServerInfoActivity.class, started.intent).setup().get();
            assertEquals("127.0.0.1", ((TextView) info.findViewById(R.id.editTextAddress)).getText().toString());
            ((TextView) info.findViewById(R.id.editTextServerName)).setText("Desk");
            info.findViewById(R.id.btnSave).performClick();
            assertEquals(Activity.RESULT_OK, shadowOf(info).getResultCode());

            // receiveResult hands the info screen's result back to the connect screen, the step
            // the system would perform between real activities.
            shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(info).getResultIntent());
            // The list was empty before, so the newly saved server must be item 0.
            assertEquals("Desk", ((ServerEntry) list(activity).getAdapter().getItem(0)).getName());
            assertEquals("127.0.0.1", store.getServers(ConnectionType.WiFi).get(0).getAddress());
            assertEquals(app.getString(R.string.serverSavedSuccessfully), ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void nothingFoundOffersSearchAgainAndHelp() throws Exception {
        // Both ports are free and nothing answers, so the search ends with nothing found.
        setPorts(freePort(), freePort());
        ConnectActivity activity = open(ConnectionType.WiFi);
        // The empty-list image starts a search too.
        activity.findViewById(R.id.imageNoServers).performClick();

        // Waits out the search's silence period, which must stay below waitFor's 15 s limit.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(View.GONE, activity.findViewById(R.id.searchingHeading).getVisibility());
        assertEquals(app.getString(R.string.searchServer), dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        // The negative button is the help choice and starts HelpActivity.
        press(dialog, DialogInterface.BUTTON_NEGATIVE);
        assertEquals(HelpActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void addByHandSavesAValidIpAndRefusesAnInvalidOne() {
        ConnectActivity activity = open(ConnectionType.WiFi);
        // The manual button starts ServerInfoActivity for a result, with its edit fields shown.
        activity.findViewById(R.id.fabManually).performClick();
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        ServerInfoActivity info = Robolectric.buildActivity(ServerInfoActivity.class, started.intent).setup().get();
        assertEquals(View.VISIBLE, info.findViewById(R.id.editLayout).getVisibility());

        ((TextView) info.findViewById(R.id.editTextAddress)).setText("300.1.2.3");
        // A first octet above 255 fails validation: the screen stays open and shows the error
        // text.
        info.findViewById(R.id.btnSave).performClick();
        // Idles so that any error display posted by the click has run before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(info.isFinishing());
        assertTrue(shows(info.getWindow().getDecorView(), app.getString(R.string.enterValidAddress)));

        ((TextView) info.findViewById(R.id.editTextAddress)).setText("192.168.0.10");
        info.findViewById(R.id.btnSave).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(info).getResultCode());
        // The result carries the new ServerEntry as a parcelable extra; its connection type comes
        // from the screen's WiFi mode.
        ServerEntry saved = shadowOf(info).getResultIntent().getParcelableExtra(IntentMsg.NEW_SERVER_OBJECT.toString());
        assertEquals("192.168.0.10", saved.getAddress());
        assertEquals(ConnectionType.WiFi, saved.getConnectionType());
    }

    @Test
    public void tappedServerConnectsAndReturnsItsAddressThenOffersDisconnect() throws Exception {
        // A loopback TCP listener with a backlog of 1 takes the single connection the screen
        // makes.
        try (ServerSocket peer = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            // The search port is unused in this test; only the connection port matters.
            setPorts(peer.getLocalPort(), freePort());
            store.insertServer(server("Desk", "127.0.0.1", ConnectionType.WiFi));
            ConnectActivity activity = open(ConnectionType.WiFi);
            tapFirstServer(activity);
            // accept gives up after 5 s instead of hanging if the screen never connects.
            peer.setSoTimeout(5000);
            // Kept open so the link stays up until the disconnect below.
            Socket accepted = peer.accept();

            // Once connected, the screen finishes and returns the server address.
            waitFor(activity::isFinishing);
            assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
            assertEquals("127.0.0.1", shadowOf(activity).getResultIntent().getStringExtra(IntentMsg.SERVER_ADDRESS.toString()));

            // Connected already: a second screen offers to disconnect, which closes the link.
            ConnectActivity again = open(ConnectionType.WiFi);
            // The connection from the first screen is still up, so this tap offers to disconnect
            // instead of connecting.
            tapFirstServer(again);
            shadowOf(Looper.getMainLooper()).idle();
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals(app.getString(R.string.disconnect), dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
            press(dialog, DialogInterface.BUTTON_POSITIVE);
            assertEquals(ConnectionState.STATE_NONE, again.connection.getState());
            accepted.setSoTimeout(5000);
            // -1 is end of stream: the peer sees its socket closed by the disconnect, and the 5 s
            // timeout keeps a stalled read from hanging the test.
            assertEquals(-1, accepted.getInputStream().read());
            accepted.close();
        }
    }

    @Test
    public void refusedConnectionShowsCouldNotConnect() throws Exception {
        // Nothing listens on the connection port, so the connect attempt is refused.
        setPorts(freePort(), freePort());
        store.insertServer(server("Desk", "127.0.0.1", ConnectionType.WiFi));
        ConnectActivity activity = open(ConnectionType.WiFi);
        tapFirstServer(activity);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.connectingHeading).getVisibility());

        // The failure is reported from another thread, hence the poll.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals(app.getString(R.string.couldNotConnectHeading), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.connectingHeading).getVisibility());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void longPressDeletesOnYesAndKeepsOnNo() {
        // The checks below expect First, inserted first, at row 0.
        ServerEntry first = server("First", "10.0.0.1", ConnectionType.WiFi);
        store.insertServer(first);
        store.insertServer(server("Second", "10.0.0.2", ConnectionType.WiFi));
        ConnectActivity activity = open(ConnectionType.WiFi);

        AlertDialog dialog = longPressFirstServer(activity);
        assertEquals(app.getString(R.string.deleteServer, "First"), shadowOf(dialog).getMessage().toString());
        press(dialog, DialogInterface.BUTTON_NEGATIVE);
        assertEquals(2, list(activity).getAdapter().getCount());
        assertEquals(2, store.getServers(ConnectionType.WiFi).size());

        // Yes removes row 0 from both the adapter and the store and shows a toast.
        press(longPressFirstServer(activity), DialogInterface.BUTTON_POSITIVE);
        assertEquals(1, list(activity).getAdapter().getCount());
        assertEquals("Second", store.getServers(ConnectionType.WiFi).get(0).getName());
        assertEquals(app.getString(R.string.deletedSuccessfully), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void bluetoothSearchAsksForLocationFirstAndBackWaitsForTheSearch() {
        // Enabled first, so the test reaches the location permission step.
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        ConnectActivity activity = open(ConnectionType.BLUETOOTH);
        activity.findViewById(R.id.fabSearch).performClick();

        // The search asks for coarse location with request code 0 and does not start discovery
        // before the answer.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(0, request.requestCode);
        assertEquals(Manifest.permission.ACCESS_COARSE_LOCATION, request.requestedPermissions[0]);
        assertFalse(adapter.isDiscovering());

        // Granted in the shadow application as well, so the screen's own permission check passes
        // when the result arrives.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        // Delivered by hand, since no real permission dialog runs in the test.
        activity.onRequestPermissionsResult(0, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(adapter.isDiscovering());
        assertEquals(ConnectionState.STATE_DISCOVERING, activity.connection.getState());

        // Back during discovery keeps the screen open and shows a wait message; idling lets that
        // message appear before the check.
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.isFinishing());
        assertTrue(shows(activity.getWindow().getDecorView(), app.getString(R.string.waitWhileSearching)));
    }

    @Test
    public void deniedBeforeShowsTheRationaleWhoseOkAsksAgain() {
        // Makes the screen behave as if the permission was denied before, so it shows its
        // explanation first.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.ACCESS_COARSE_LOCATION, true);
        ConnectActivity activity = open(ConnectionType.BLUETOOTH);
        activity.findViewById(R.id.fabSearch).performClick();

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.newBluetoothPermissionHeading), shadowOf(dialog).getTitle().toString());
        // No request yet: the rationale dialog comes before any permission request.
        assertEquals(null, shadowOf(activity).getLastRequestedPermission());
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        assertNotNull(shadowOf(activity).getLastRequestedPermission());
    }

    @Test
    public void fabMenuShowsItsButtonsAndHidesThemAgain() {
        ConnectActivity activity = open(ConnectionType.WiFi);
        View main = activity.findViewById(R.id.fabMain);
        // The first click opens the menu and makes both containers visible.
        main.performClick();
        assertEquals(View.VISIBLE, activity.fabSearchContainer.getVisibility());
        assertEquals(View.VISIBLE, activity.fabManuallyContainer.getVisibility());

        main.performClick();
        // Advances the looper clock by a second so that delayed hiding steps finish before the
        // checks.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertEquals(View.INVISIBLE, activity.fabSearchContainer.getVisibility());
        assertEquals(View.INVISIBLE, activity.fabManuallyContainer.getVisibility());
    }

    // --- helpers ---

    private ConnectActivity open(ConnectionType type) {
        // The type travels as its toString text under CONNECTION_TYPE, the form the screen reads.
        Intent intent = new Intent(app, ConnectActivity.class)
                .putExtra(IntentMsg.CONNECTION_TYPE.toString(), type.toString());
        // setup takes the activity through create, start, resume and visible, so list rows exist
        // for the helpers below.
        ConnectActivity activity = Robolectric.buildActivity(ConnectActivity.class, intent).setup().get();
        opened.add(activity);
        return activity;
    }

    /**
     * Changes the shared manager's model in memory only; nothing is saved, which is enough because
     * the screen reads the same instance.
     */
    private void setPorts(int connectionPort, int broadcastPort) {
        ConnectionPreferenceModel model = PreferenceManager.getInstance(app).connectModel;
        model.setConnectionPort(connectionPort);
        model.setBroadcastPort(broadcastPort);
    }

    /**
     * Binding to port 0 lets the system pick a free UDP port; the socket closes before returning,
     * leaving the port unused.
     */
    private static int freePort() throws IOException {
        try (DatagramSocket socket = new DatagramSocket(0)) {
            return socket.getLocalPort();
        }
    }

    /**
     * A random UUID id keeps servers with equal names or addresses distinct.
     */
    private static ServerEntry server(String name, String address, ConnectionType type) {
        return new ServerEntry(UUID.randomUUID().toString(), name, address, type);
    }

    private static ListView list(Activity activity) {
        return activity.findViewById(R.id.serverListView);
    }

    /**
     * Passes when the view has height and lies wholly between the window's top and its root view's
     * bottom; horizontal position is not checked.
     */
    private static void assertOnScreen(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        assertTrue(at[1] >= 0 && view.getHeight() > 0 && at[1] + view.getHeight() <= view.getRootView().getHeight());
    }

    private static void tapFirstServer(ConnectActivity activity) {
        ListView list = list(activity);
        // Passes position 0 and id 0 with the laid-out first row view, so the list must already
        // have children.
        list.performItemClick(list.getChildAt(0), 0, 0);
    }

    private static AlertDialog longPressFirstServer(ConnectActivity activity) {
        ListView list = list(activity);
        // Calls the long-click listener directly with row 0, then returns the dialog that call
        // opened.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Dialog buttons post their click, so the looper runs after it. */
    private static void press(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds; the search itself waits 10 s of silence. */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // The deadline is 15 s ahead, leaving a margin over the 10 s search.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Short sleeps give background threads time to progress between looper runs.
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Depth-first search of the view tree for a TextView whose text equals the string exactly;
     * package-private so other tests in this package can use it.
     */
    static boolean shows(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString()))
            return true;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                if (shows(((ViewGroup) view).getChildAt(i), text))
                    return true;
        return false;
    }
}
