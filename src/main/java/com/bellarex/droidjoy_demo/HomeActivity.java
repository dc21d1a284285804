/*
 * Home screen that owns the connection to a server and opens the gamepad, settings, customize,
 * help and shop screens. onCreate builds the views and loads a banner unless the ad-free item is
 * owned. It also takes a Bluetooth or WiFi connection singleton, chosen from preferences, and
 * gives it a MessageHandler. A search starts in connectToServer, which checks location permission
 * for Bluetooth, and goes on to startConnection; the controller answers through MessageHandler,
 * which updates headings and buttons or opens a server chooser. Other screens report back through
 * onActivityResult, keyed by ActivityResult ordinals, where a settings change may force a
 * disconnect and a new controller.
 */
package com.bellarex.droidjoy_demo;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.bellarex.droidjoy_demo.ads.AdManager;
import com.bellarex.droidjoy_demo.connection.BluetoothConnection;
import com.bellarex.droidjoy_demo.connection.Connection;
import com.bellarex.droidjoy_demo.connection.WiFiConnection;
import com.bellarex.droidjoy_demo.enumeration.ActivityResult;
import com.bellarex.droidjoy_demo.enumeration.ConnectionState;
import com.bellarex.droidjoy_demo.enumeration.ConnectionType;
import com.bellarex.droidjoy_demo.enumeration.HandlerMsg;
import com.bellarex.droidjoy_demo.enumeration.IntentMsg;
import com.bellarex.droidjoy_demo.gui.CircleButton;
import com.bellarex.droidjoy_demo.model.ServerEntry;
import com.bellarex.droidjoy_demo.preference.PreferenceManager;
import com.bellarex.droidjoy_demo.database.ServerStore;
import com.bellarex.droidjoy_demo.util.AppUtils;
import com.markrein.tools.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class HomeActivity extends AppCompatActivity {

	/**
	 * Singleton for the selected connection type; it is replaced after settings return, and its
	 * handler is pointed back here after the gamepad or connect screens return.
	 */
	Connection connectionController;
	PreferenceManager preferenceManager;

	CoordinatorLayout rootView;
	private ViewGroup adsContainer;
	private AdView adView;
	private CircleButton
			gamepadButton,
			gamepadButtonDisabled,
			connectButton,
			settingsButton,
			customizeButton;
	private TextView searchingHeadingView, connectingHeadingView;
	/**
	 * Cached enum values; request codes passed to startActivityForResult are their ordinals, so
	 * onActivityResult maps a code back by index.
	 */
	private ActivityResult[] activityResults;
	/**
	 * Ports seen at the last saveConnectionPorts; hasPortChanged compares the preferences against
	 * them to detect edits made in settings.
	 */
	private int connectionPort = 0, broadcastPort = 0;
	/**
	 * Static so the static MessageHandler can read it. Because it is shared, the latest onCreate
	 * or onDestroy of any instance decides its value, and while it is true handler messages and
	 * connectToServer are ignored.
	 */
	private static volatile boolean isDestroyed = false;
	/**
	 * Stops repeated taps from stacking the screens that Home opens. Cleared when one opens and
	 * set again in onResume.
	 */
	volatile boolean canOpenScreen = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);

		Toolbar toolbar = findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);

		// Reset here because the static flag keeps its value from an earlier destroyed instance.
		isDestroyed = false;
		activityResults = ActivityResult.values();
		rootView = findViewById(R.id.rootView);
		adsContainer = findViewById(R.id.homeAdsContainer);
		gamepadButton = findViewById(R.id.gamepadButton);
		gamepadButton.setOnClickListener(gamepadClickListener);
		gamepadButtonDisabled = findViewById(R.id.gamepadButtonDisabled);
		gamepadButtonDisabled.setOnClickListener(gamepadDisabledClickListener);
		connectButton = findViewById(R.id.connectButton);
		connectButton.setOnClickListener(connectClickListener);
		settingsButton = findViewById(R.id.settingsButton);
		settingsButton.setOnClickListener(settingsClickListener);
		customizeButton = findViewById(R.id.customizeButton);
		customizeButton.setOnClickListener(customizeClickListener);
		searchingHeadingView = findViewById(R.id.searchingHeading);
		connectingHeadingView = findViewById(R.id.connectingHeading);

		// With the ad-free item the banner view is removed and adView stays null; the later ad
		// calls check for null before touching it.
		if (AppUtils.ownsAdFree(ServerStore.getInstance(getApplication())))
			adsContainer.removeView(findViewById(R.id.bannerAd));
		else {
			adView = findViewById(R.id.bannerAd);
			adView.loadAd(AdManager.getInstance(this).createAdRequest());
		}

		// Preferences must be loaded before createConnectionController, which reads the connection
		// type from them.
		preferenceManager = PreferenceManager.getInstance(getApplicationContext());
		connectionController = createConnectionController();

		// Sets the port baseline that handleConnectionChange compares against after settings
		// return.
		saveConnectionPorts();
		updateConnectionButtons();
		rootView.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);

		// The gamepad button starts in whatever state the controller reports now.
		if (connectionController.getState() == ConnectionState.STATE_CONNECTED)
			showConnectedButton();
		else
			showDisconnectedButton();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_home, menu);
		return true;
	}

	@Override
	protected void onDestroy() {
		isDestroyed = true;
		try {
			// Only a finishing activity tears down the connection and banner; a destroy that is
			// not finishing keeps them. Teardown errors are swallowed so super.onDestroy still
			// runs.
			if (isFinishing()) {
				connectionController.destroy();
				if (adView != null) adView.destroy();
			}
		}
		catch (Exception e) {}
		super.onDestroy();
	}

	@Override
	public void onPause() {
		if (adView != null) adView.pause();
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		canOpenScreen = true;
		if (adView != null) adView.resume();
	}

	@Override
	public void onBackPressed() {
		handleBackPress();
	}

	@Override
	public void onConfigurationChanged(Configuration config) {
		super.onConfigurationChanged(config);
		if (!AppUtils.ownsAdFree(ServerStore.getInstance(getApplication()))) {
			// The banner is rebuilt so a smart banner can size itself to the new configuration.
			reloadBannerAd();
			AdManager.getInstance(this).updateAds(this);
		}
	}

	/**
	 * Field initializers run at construction, before onCreate, so these listeners already exist
	 * when onCreate attaches them.
	 */
	private View.OnClickListener connectClickListener = new HomeConnectClickListener(this);

	private View.OnClickListener settingsClickListener = new HomeSettingsClickListener(this);

	private View.OnClickListener customizeClickListener = new HomeCustomizeClickListener(this);

	private View.OnClickListener gamepadClickListener = new HomeGamepadClickListener(this);

	private View.OnClickListener gamepadDisabledClickListener = new HomeNotConnectedClickListener(this);

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int menuID = item.getItemId();
		if (menuID == R.id.action_help) {
			openHelp();
		}
		else if (menuID == R.id.action_shop) {
			openShop();
		}
		// The superclass is still called for every item, including help and shop.
		return super.onOptionsItemSelected(item);
	}

	/** Listens for changes of the global layout **/
	private ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener = new HomeLayoutListener(this);


	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cases that return leave the banner alone; the two that break fall through to the banner
		// removal below.
		switch (activityResults[requestCode]) {
			case GAMEPAD_RESULT:
				// RESULT_OK from the gamepad screen means the connection was lost there.
				if (resultCode == RESULT_OK) {
					showDisconnectedButton();
					Toast.makeText(this, getString(R.string.lostConnection), Toast.LENGTH_SHORT).show();
				}
				// Re-attaches this activity's handler so controller messages reach Home again.
				connectionController.setHandler(messageHandler);
				// Not ad-free: return and keep the banner; ad-free: break and remove it.
				if (!AppUtils.ownsAdFree(ServerStore.getInstance(getApplication())))
					return;
				break;
			case SETTINGS_RESULT:
				// Must run before saveConnectionPorts, because hasPortChanged compares the new
				// port preferences with the old baseline.
				handleConnectionChange();
				// Ports changed while not connected, or with the type, are the new baseline too.
				saveConnectionPorts();
				updateConnectionButtons();
				// Fetched last, because hasConnectionTypeChanged has to see the old controller's
				// type.
				connectionController = createConnectionController();
				return;
			case CHOOSE_SERVER:
				if (resultCode == RESULT_OK) {
					// The chooser returns the picked server as a parcelable extra; the connecting
					// heading stays until the handler reports success, failure or a disabled
					// radio.
					ServerEntry selectedServer = data.getParcelableExtra(IntentMsg.NEW_SERVER_OBJECT.toString());
					showConnectingHeading();
					connectionController.connect(selectedServer);
				}
				return;
			case CONNECT_TO_SERVER:
				// The button follows the controller's state, not the result code; the code only
				// decides whether the address toast is shown.
				if (connectionController.getState() == ConnectionState.STATE_CONNECTED) {
					showConnectedButton();
					if (resultCode == RESULT_OK) {
						String serverAddress = data.getStringExtra(IntentMsg.SERVER_ADDRESS.toString());
						Toast.makeText(this, getString(R.string.connectedWith) + " " + serverAddress, Toast.LENGTH_LONG).show();
					}
				}
				else
					showDisconnectedButton();
				connectionController.setHandler(messageHandler);
				return;
			case SHOP_RESULT:
				if (!AppUtils.ownsAdFree(ServerStore.getInstance(getApplication())))
					return;
				break;
			default:
				return;
		}
		// Reached only when the gamepad or shop screen returns and the ad-free item is owned, so
		// the banner disappears once it is owned.
		adsContainer.removeView(findViewById(R.id.bannerAd));
		adView = null;
	}

	private Connection createConnectionController() {
		ConnectionType type = preferenceManager.connectModel.getConnectionType();
		// Any type other than BLUETOOTH falls back to WiFi.
		switch (type) {
			case BLUETOOTH:
				return BluetoothConnection.getInstance(messageHandler, getApplicationContext());
			case WiFi:
				return WiFiConnection.getInstance(messageHandler, getApplicationContext());
			default:
				return WiFiConnection.getInstance(messageHandler, getApplicationContext());
		}
	}

	/** Searches servers, i.e. via Broadcast or Bluetooth Discover **/
	final void connectToServer() {
		// Returns without effect when any instance was destroyed or before onCreate has loaded
		// preferences.
		if (isDestroyed || preferenceManager == null) return;
		if (preferenceManager.connectModel.getConnectionType() == ConnectionType.BLUETOOTH) {
			// When the system says a rationale is due, an explanation dialog is shown instead of
			// searching; its buttons go to HomeActionListener and HomeCancelListener.
			if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_COARSE_LOCATION)) {
				AlertDialog.Builder builder = new AlertDialog.Builder(HomeActivity.this);
				builder.setTitle(getString(R.string.newBluetoothPermissionHeading));
				builder.setMessage(getString(R.string.newBluetoothPermission)).setCancelable(true)
						.setPositiveButton(getString(R.string.ok), new HomeActionListener(this))
						.setNegativeButton(getString(R.string.cancel), new HomeCancelListener(this));

				// create alert dialog
				builder.create().show();
				return;
			}
			// Without the location permission, a request is made and this call does not start the
			// search.
			if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
				AppUtils.requestLocationPermission(this);
				return;
			}
		}
		// WiFi skips both permission checks.
		startConnection();
	}

	/** Remembers the current ports to detect later changes **/
	private void saveConnectionPorts() {
		connectionPort = preferenceManager.connectModel.getConnectionPort();
		broadcastPort = preferenceManager.connectModel.getBroadcastPort();
	}

	/** Checks whether there was a change of the connection type **/
	private boolean hasConnectionTypeChanged() {
		ConnectionType type = preferenceManager.connectModel.getConnectionType();
		// Compares against the live controller's type, so this stays true until a new controller
		// is created.
		return AppUtils.getConnectionType(connectionController) != type;
	}

	/** Checks whether ports were changed, if so they get updated **/
	private boolean hasPortChanged() {
		int connectionPortPref = preferenceManager.connectModel.getConnectionPort();
		int broadcastPortPref = preferenceManager.connectModel.getBroadcastPort();
		// On a difference the baseline is updated, so a second call returns false. Example:
		// baseline 5000 and preference 5001 returns true and stores 5001; the next call sees 5001
		// on both sides.
		if (connectionPortPref != connectionPort || broadcastPortPref != broadcastPort) {
			saveConnectionPorts();
			return true;
		}
		return false;
	}

	/** Whether the current selected connection is a WiFi connection **/
	private boolean isWifiConnection() {
		return preferenceManager.connectModel.getConnectionType() == ConnectionType.WiFi;
	}

	/** Closes an existing connections and asks the user to connect again on home **/
	private void handleConnectionChange() {
		// The check runs only while connected. && binds tighter than ||, so a port change counts
		// only for WiFi. If the type changed, the short-circuit skips hasPortChanged; the caller
		// saves the baseline afterwards.
		if (!isDestroyed && connectionController.getState() == ConnectionState.STATE_CONNECTED) {
			if (hasConnectionTypeChanged() || hasPortChanged() && isWifiConnection()) {
				// The old controller is disconnected before onActivityResult replaces it; the
				// dialog is not cancelable, so the user has to press OK.
				connectionController.disconnect();
				showDisconnectedButton();
				AlertDialog.Builder builder = new AlertDialog.Builder(HomeActivity.this);
				builder.setTitle(getString(R.string.connectionClosed));
				builder.setMessage(getResources().getString(R.string.portChangeReconnect)).setCancelable(false)
						.setPositiveButton("OK", new HomeDialogDismissListener(this));

				// create alert dialog
				builder.create().show();
			}
		}
	}

	/// Opens the shop
	private void openShop() {
		// Opens only when idle or connected; while discovering or connecting, a wait message is
		// shown instead.
		if (connectionController.getState() == ConnectionState.STATE_NONE || connectionController.getState() == ConnectionState.STATE_CONNECTED) {
			Intent i = new Intent(this, ShopActivity.class);
			startActivityForResult(i, ActivityResult.SHOP_RESULT.ordinal());
		}
		else
			showWaitingMessage();
	}

	/// Opens the help
	private void openHelp() {
		if (connectionController.getState() == ConnectionState.STATE_NONE || connectionController.getState() == ConnectionState.STATE_CONNECTED) {
			// Cleared so further taps are ignored until onResume sets it again.
			if (canOpenScreen) {
				canOpenScreen = false;
				Intent i = new Intent(HomeActivity.this, HelpActivity.class);
				startActivity(i);
			}
		}
		else
			showWaitingMessage();
	}

	private boolean shouldAutoConnect() {
		// False on the first start and while the server-update notice is pending; otherwise it
		// follows the user's auto-connect setting.
		return preferenceManager.applicationInfoModel.getWasOpenedForTheFirstTime() == false
				&& preferenceManager.applicationInfoModel.getShowServerUpdateNotification() == false
				&& preferenceManager.connectModel.getAutoConnect() == true;
	}

	final void autoConnectIfNeeded() {
		if (shouldAutoConnect()) {
			connectToServer();
		}
	}

	final void showServerUpdateDialog() {
		if (preferenceManager.applicationInfoModel.getShowServerUpdateNotification() == true)
		{
			// The flag is cleared before the dialog is shown, so the notice appears only once.
			preferenceManager.disableShowServerUpdateNotification();
			AlertDialog.Builder builder = new AlertDialog.Builder(HomeActivity.this);
			builder.setTitle(this.getString(R.string.newServerVersionAvailable));
			builder.setMessage(getResources().getString(R.string.newServerInfo)).setCancelable(false)
					.setPositiveButton("OK", new HomeExitListener(this));

			// create alert dialog
			AlertDialog alertDialog = builder.create();
			alertDialog.show();
		}
	}

	/** Shows the introduction guide on the first start and the rate dialog on the second start **/
	final void showStartupDialogs()
	{
		if (preferenceManager.applicationInfoModel.getWasOpenedForTheFirstTime() == true)
		{
			// The first start clears the flag and opens the guide without touching the counter.
			preferenceManager.disableOpenedForTheFirstTime();
			Intent i = new Intent(this, IntroductionGuideActivity.class);
			startActivity(i);
		}
		else {
			int openCounter = preferenceManager.applicationInfoModel.getOpenedCounter();
			// The counter stops at 2. Example: a stored 1 becomes 2 and shows the rate dialog; a
			// stored 2 fails this test, so nothing is stored or shown again.
			if (openCounter < 2) {
				preferenceManager.setOpeningCounter(++openCounter);
				// Rate counter
				if (openCounter == 2) {
					AlertDialog.Builder builder = new AlertDialog.Builder(HomeActivity.this);
					builder.setTitle(this.getString(R.string.rateMyAppTitle));
					builder.setMessage(getResources().getString(R.string.rateMyApp)).setCancelable(false)
							.setPositiveButton(getString(R.string.rateDroidJoy), new RateAppClickListener(this))
							.setNegativeButton(getString(R.string.maybeLater), new HomeCancelDialogListener(this));
					// create alert dialog
					AlertDialog alertDialog = builder.create();
					alertDialog.show();
				}
			}
		}
	}

	private void showDisconnectedButton() {
		// INVISIBLE keeps the hidden button's layout space, so the visible one does not shift.
		gamepadButton.setVisibility(View.INVISIBLE);
		gamepadButtonDisabled.setVisibility(View.VISIBLE);
	}

	private void showConnectingHeading() {
		connectingHeadingView.setVisibility(View.VISIBLE);
		// The loading panel is shared with the searching heading; hiding either heading also hides
		// the panel.
		findViewById(R.id.loadingPanel).setVisibility(View.VISIBLE);
	}

	private void hideConnectingHeading() {
		connectingHeadingView.setVisibility(View.GONE);
		findViewById(R.id.loadingPanel).setVisibility(View.GONE);
	}

	private void showSearchingHeading() {
		searchingHeadingView.setVisibility(View.VISIBLE);
		findViewById(R.id.loadingPanel).setVisibility(View.VISIBLE);
	}

	private void hideSearchingHeading() {
		searchingHeadingView.setVisibility(View.GONE);
		findViewById(R.id.loadingPanel).setVisibility(View.GONE);
	}

	private void reloadBannerAd() {
		try {
			// Builds a fresh AdView in place of the old one. It takes the old layout params and
			// id, so the layout and later findViewById calls still find it, then loads a new
			// request.
			if (adView != null) {
				// Get old banner parameters
				AdView oldBanner = findViewById(R.id.bannerAd);
				// Assumes the banner sits in a RelativeLayout; any other parent throws, and the
				// exception is swallowed below.
				RelativeLayout.LayoutParams oldParams = (RelativeLayout.LayoutParams)oldBanner.getLayoutParams();
				RelativeLayout parentLayout = (RelativeLayout)oldBanner.getParent();
				parentLayout.removeView(oldBanner);
				adView.destroy();
				adView = new AdView(this);
				adView.setAdSize(AdSize.SMART_BANNER);
				adView.setAdUnitId(getString(R.string.footer_banner_ad));
				adView.setId(R.id.bannerAd);
				adView.setLayoutParams(oldParams);
				parentLayout.addView(adView);
				adView.loadAd(AdManager.getInstance(this).createAdRequest());
			}
		}
		catch (Exception e) {}
	}

	private void showConnectedButton() {
		gamepadButtonDisabled.setVisibility(View.INVISIBLE);
		gamepadButton.setVisibility(View.VISIBLE);
	}

	private void startConnection() {
		// The searching heading shows first, and searchServers runs whether or not an interstitial
		// is shown.
		showSearchingHeading();
		if (!AppUtils.ownsAdFree(ServerStore.getInstance(getApplication()))) {
			AdManager adManager = AdManager.getInstance(this);
			InterstitialAd ad = adManager.getInterstitialAd();
			if (ad != null) {
				AdListener listener;
				// A loaded interstitial is shown now with HomeAdListener; otherwise
				// HomeInterstitialListener is attached with the ad and the manager.
				if (ad.isLoaded()) {
					ad.show();
					listener = new HomeAdListener(this, adManager);
				}
				else
					listener = new HomeInterstitialListener(this, ad, adManager);
				ad.setAdListener(listener);
			}
		}
		connectionController.searchServers();
	}

	private void showWaitingMessage() {
		// Every busy state other than discovering is reported as connecting.
		String waitText = getString(connectionController.getState() == ConnectionState.STATE_DISCOVERING
				? R.string.waitWhileSearching : R.string.waitWhileConnecting);
		AppUtils.showSnackbar(this, waitText, ContextCompat.getColor(this, R.color.colorHint));
	}

	private void updateConnectionButtons()
	{
		ConnectionType type = preferenceManager.connectModel.getConnectionType();
		// Any type other than WiFi gets the Bluetooth icons.
		int unpressedSrc = type == ConnectionType.WiFi ? R.drawable.ic_wifi_standard : R.drawable.ic_bluetooth_standard;
		int pressedSrc = type == ConnectionType.WiFi ? R.drawable.ic_wifi_pressed : R.drawable.ic_bluetooth_pressed;

		connectButton.setButtonResources(unpressedSrc, pressedSrc);
	}

	private void handleBackPress()
	{
		// Back leaves only when idle or connected; during a search or connect it shows the wait
		// message instead.
		if (connectionController.getState() == ConnectionState.STATE_NONE || connectionController.getState() == ConnectionState.STATE_CONNECTED)
			super.onBackPressed();
		else
			showWaitingMessage();
	}

	/** Handles the messages of the connection controller **/
	private final MessageHandler messageHandler = new MessageHandler(this);

	/**
	 * Holds the activity weakly so a queued message does not keep a destroyed activity in memory.
	 * Built during activity construction on the main thread, so its messages run on that thread's
	 * looper.
	 */
	static class MessageHandler extends Handler {
		private final WeakReference<HomeActivity> activityRef;

		MessageHandler(HomeActivity activity) {
			activityRef = new WeakReference<HomeActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {

			HomeActivity activity = activityRef.get();
			// Every message is dropped once the activity has been collected or the static
			// destroyed flag is set.
			if (activity == null || isDestroyed) return;

			// SERVERS FOUND =======//
			if (msg.what == HandlerMsg.SERVER_FOUND.ordinal()) {
				activity.hideSearchingHeading();

				// SERVER_FOUND carries a list: one entry connects at once, several open
				// ServerInfoActivity, which answers as CHOOSE_SERVER, and an empty list only hides
				// the heading.
				ArrayList<ServerEntry> parsedServers = (ArrayList<ServerEntry>) msg.obj;
				if (parsedServers.size() == 1) {
					activity.showConnectingHeading();
					activity.connectionController.connect(parsedServers.get(0));
				} else if (parsedServers.size() > 1) {
					Intent i = new Intent(activity, ServerInfoActivity.class);
					i.putParcelableArrayListExtra(IntentMsg.FOUND_SERVERS.toString(), parsedServers);
					i.putExtra(IntentMsg.SHOW_SAVE_DIALOG.toString(), false);
					i.putExtra(IntentMsg.CONNECTION_TYPE.toString(), activity.preferenceManager.connectModel.getConnectionType().toString());
					activity.startActivityForResult(i, ActivityResult.CHOOSE_SERVER.ordinal());
				}
			}
			// Successfully connected to server =======//
			else if (msg.what == HandlerMsg.SUCCESSFUL_CONNECTED.ordinal()) {
				activity.hideConnectingHeading();
				activity.showConnectedButton();
				String serverAddress = (String) msg.obj;
				Toast.makeText(activity, activity.getString(R.string.connectedWith) + " " + serverAddress, Toast.LENGTH_LONG).show();
			}
			// Failed to connect to server =======//
			else if (msg.what == HandlerMsg.FAILED_TO_CONNECT.ordinal()) {
				if (isDestroyed) return;
				// Errors while showing the dialog are swallowed so the handler does not crash.
				try {
					activity.hideConnectingHeading();
					AlertDialog.Builder builder = new AlertDialog.Builder(activity);
					builder.setTitle(activity.getString(R.string.couldNotConnectHeading));
					builder.setMessage(activity.getString(R.string.couldNotConnectText)).setCancelable(true)
							.setPositiveButton(activity.getString(R.string.ok), new HomeSubDialogDismissListener(this));

					// create alert dialog
					builder.create().show();
				} catch (Exception e) {}
			}
			// No server found =======//
			else if (msg.what == HandlerMsg.SERVER_NOT_FOUND.ordinal()) {
				if (isDestroyed) return;
				try {
					activity.hideSearchingHeading();
					AlertDialog.Builder builder = new AlertDialog.Builder(activity);
					builder.setTitle(activity.getString(R.string.serverNotFoundHeading));
					// Both buttons get this handler and the activity.
					builder.setMessage(activity.getString(R.string.serverNotFound)).setCancelable(true)
							.setPositiveButton(activity.getString(R.string.searchServer), new HomeRetryDialogListener(this, activity))
							.setNegativeButton(activity.getString(R.string.help), new HomeHelpDialogListener(this, activity));

					// create alert dialog
					builder.create().show();
				} catch (Exception e) {}
			}
			// WiFi is not available =======//
			else if (msg.what == HandlerMsg.WIFI_NOT_ACTIVATED.ordinal()) {
				// Both headings are hidden because this message can arrive during a search or a
				// connect.
				activity.hideConnectingHeading();
				activity.hideSearchingHeading();
				Toast.makeText(activity, activity.getString(R.string.noInternetAccess), Toast.LENGTH_SHORT).show();
			}
			// Bluetooth is not activated =======//
			else if (msg.what == HandlerMsg.BLUETOOTH_NOT_ACTIVATED.ordinal()) {
				activity.hideConnectingHeading();
				activity.hideSearchingHeading();
				Toast.makeText(activity, activity.getString(R.string.bluetoothNotEnabled), Toast.LENGTH_SHORT).show();
			}
			// Connection lost =======//
			else if (msg.what == HandlerMsg.CONNECTION_LOST.ordinal()) {
				Toast.makeText(activity, activity.getString(R.string.lostConnection), Toast.LENGTH_SHORT).show();
				activity.showDisconnectedButton();
			}
			// Unexpected error =======//
			else if (msg.what == HandlerMsg.SEARCHING_ERROR.ordinal()) {
				activity.hideSearchingHeading();
				Toast.makeText(activity, activity.getString(R.string.unexpectedErrorOccurred), Toast.LENGTH_SHORT).show();
			}
		}
	}
}
