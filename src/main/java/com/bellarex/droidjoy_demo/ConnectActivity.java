/*
 * Lets the user find or pick a server over Bluetooth or WiFi, and hands the connected server's
 * address back to the caller. onCreate reads the connection type from the launching intent, gets
 * the matching Connection from getInstance with MessageHandler as its callback, and fills the list
 * from ServerStore. A search starts in requestPermissionsOrStart, which holds Bluetooth back until
 * the coarse location permission is granted. Results come back as Handler messages that toggle the
 * loading headings, show dialogs or open ServerInfoActivity; a chosen server returns through
 * onActivityResult and is saved and listed. Banner and interstitial ads are used only while
 * AppUtils.ownsAdFree reports false.
 */
package com.bellarex.droidjoy_demo;

import android.Manifest;
import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.bellarex.droidjoy_demo.ads.AdManager;
import com.bellarex.droidjoy_demo.connection.BluetoothConnection;
import com.bellarex.droidjoy_demo.connection.Connection;
import com.bellarex.droidjoy_demo.connection.WiFiConnection;
import com.bellarex.droidjoy_demo.enumeration.ActivityResult;
import com.bellarex.droidjoy_demo.enumeration.ConnectionState;
import com.bellarex.droidjoy_demo.enumeration.ConnectionType;
import com.bellarex.droidjoy_demo.enumeration.HandlerMsg;
import com.bellarex.droidjoy_demo.enumeration.IntentMsg;
import com.bellarex.droidjoy_demo.enumeration.PermissionRequest;
import com.bellarex.droidjoy_demo.gui.FoundServerAdapter;
import com.bellarex.droidjoy_demo.model.ServerEntry;
import com.bellarex.droidjoy_demo.database.ServerStore;
import com.bellarex.droidjoy_demo.util.AppUtils;
import com.markrein.tools.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Connect Activity
 */
public class ConnectActivity extends AppCompatActivity {

  //connection related
  ConnectionType          connectionType;
  /**
   * Obtained in onCreate from the connection type. Every search and state check goes through it,
   * and its state decides whether back navigation is allowed.
   */
  Connection              connection;
  /**
   * Holds the saved servers per connection type, and is also consulted for the ad-free check.
   */
  ServerStore             serverRepository;
  //gui
  private AnimatorSet             openAnimator;
  /**
   * Both sets are built in initAnimators. Each of openFabMenu and closeFabMenu cancels the other
   * set before starting its own, so only one runs at a time.
   */
  private AnimatorSet             closeAnimator;
  private ListView                serverListView;
  /**
   * Holds the saved servers and any server added after a search; its count drives
   * updateEmptyState.
   */
  FoundServerAdapter serverAdapter;
  private ImageView               noServersImage;
  /**
   * Stays null for ad-free users, so the pause, resume, destroy and recreate paths skip the ad.
   */
  private AdView bannerAd;
  private TextView searchingHeading;
  private TextView                connectingHeading;
  private FloatingActionButton    fabMain;
  private FloatingActionButton    fabSearch;
  private FloatingActionButton    fabManually;
  private ViewGroup               adsContainer;
  //others
  private boolean isFabOpen               = false;
  /**
   * Filled with ActivityResult.values() in onCreate, so an incoming requestCode, which is an
   * ordinal, maps back to its enum constant.
   */
  private ActivityResult[] activityResults;
  //listener
  private View.OnClickListener    mainFabListener;
  private View.OnClickListener    searchFabListener;
  private View.OnClickListener    manualFabListener;
  private AdapterView.OnItemClickListener        serverItemClickListener;
  private AdapterView.OnItemLongClickListener    serverItemLongClickListener;
  //fab containers
  LinearLayout          fabSearchContainer;
  LinearLayout          fabManuallyContainer;
  //handler
  private final MessageHandler messageHandler;

  /**
   * The listeners and the handler are created here, before onCreate, and each holds this activity.
   * The no-argument Handler binds to the Looper of the thread that instantiates the activity.
   */
  public ConnectActivity() {
    //handler
    messageHandler              = new MessageHandler(this);
    //click-listener
    this.mainFabListener        = new ConnectRetryClickListener(this);
    this.searchFabListener      = new ConnectOptionsClickListener(this);
    this.manualFabListener      = new ConnectServerInfoClickListener(this);
    this.serverItemClickListener        = new ConnectServerItemClickListener(this);
    this.serverItemLongClickListener  = new ServerLongClickListener(this);
  }

  /**
   * The isFabOpen guard makes a second open a no-op. Cancelling closeAnimator first stops a
   * half-played close from fighting the open animation.
   */
  private void openFabMenu(){
    if(!isFabOpen){
      isFabOpen = true;
      closeAnimator.cancel();
      openAnimator.start();
    }
  }

  /**
   * Shows the searching heading. Unless the user is ad-free, it then either shows a loaded
   * interstitial with ConnectAdListener or attaches ConnectInterstitialListener to the ad that is
   * still loading. The server search starts in either case and does not wait for the ad.
   */
  private void startConnection() {
    showSearchingHeading();
    if(!AppUtils.ownsAdFree(ServerStore.getInstance(getApplication()))) {
      AdManager adManager = AdManager.getInstance(this);
      InterstitialAd interstitialAd = adManager.getInterstitialAd();
      if(interstitialAd != null) {
        AdListener adListener;
        if(interstitialAd.isLoaded()) {
          interstitialAd.show();
          adListener = new ConnectAdListener(this, adManager);
        } else
          adListener = new ConnectInterstitialListener(this, interstitialAd, adManager);
        interstitialAd.setAdListener(adListener);
      }
    }
    connection.searchServers();
  }

  final void toggleFabMenu(){
    if(isFabOpen)
      closeFabMenu();
    else
      openFabMenu();
  }

  /**
   * Shares loadingPanel with the searching heading, so showing either heading also shows the
   * panel.
   */
  final void showConnectingHeading(){
    connectingHeading.setVisibility(View.VISIBLE);
    findViewById(R.id.loadingPanel).setVisibility(View.VISIBLE);
  }

  private void showSearchingHeading(){
    searchingHeading.setVisibility(View.VISIBLE);
    findViewById(R.id.loadingPanel).setVisibility(View.VISIBLE);
  }

  private void loadServers(){
    for(ServerEntry server : serverRepository.getServers(connectionType))
      serverAdapter.add(server);
  }

  /**
   * Back is refused while the connection is between idle and connected. DISCOVERING shows the
   * wait-while-searching hint, and any other in-between state shows the wait-while-connecting
   * hint. Only STATE_NONE or STATE_CONNECTED run the normal back behaviour.
   */
  private void handleBack(){
    if(connection.getState() != ConnectionState.STATE_NONE && connection.getState() != ConnectionState.STATE_CONNECTED) {
      int messageId;
      if (connection.getState() == ConnectionState.STATE_DISCOVERING)
        messageId = R.string.waitWhileSearching;
      else
        messageId = R.string.waitWhileConnecting;
      AppUtils.showSnackbar(this, getString(messageId), ContextCompat.getColor(this, R.color.colorHint));
    } else
      super.onBackPressed();
  }

  /**
   * Exactly one of the list and the placeholder image is visible, since count > 0 and count >= 1
   * are the same test. With 0 servers only the image shows; with 1 or more only the list shows.
   */
  final void updateEmptyState(){
    //set visibility of empty list view
    serverListView.setVisibility((serverAdapter.getCount() > 0 ? View.VISIBLE : View.GONE));
    //set visibility of no-servers image
    noServersImage.setVisibility((serverAdapter.getCount() >= 1 ? View.GONE: View.VISIBLE));
  }

  /**
   * Also hides the shared loadingPanel, even if the searching heading is still visible.
   */
  private void hideConnectingHeading(){
    connectingHeading.setVisibility(View.GONE);
    findViewById(R.id.loadingPanel).setVisibility(View.GONE);
  }

  private void closeFabMenu(){
    if(isFabOpen){
      isFabOpen = false;
      openAnimator.cancel();
      closeAnimator.start();
    }
  }

  /**
   * Like hideConnectingHeading, this hides loadingPanel whatever the state of the other heading.
   */
  private void hideSearchingHeading(){
    searchingHeading.setVisibility(View.GONE);
    findViewById(R.id.loadingPanel).setVisibility(View.GONE);
  }

  /**
   * Replaces the banner with a new SMART_BANNER AdView. The new view reuses the old one's layout
   * params, id and RelativeLayout parent, so it lands in the same spot; the old view is destroyed
   * and a new request is loaded. Nothing happens when bannerAd is null, and any exception along
   * the way is swallowed.
   */
  private void recreateBannerAd() {
    try {
      // recreate the banner ad
      if (bannerAd != null) {
        AdView oldAd = findViewById(R.id.bannerAd);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) oldAd.getLayoutParams();
        RelativeLayout layout = (RelativeLayout) oldAd.getParent();
        //remove old ad and free ressources
        layout.removeView(oldAd);
        bannerAd.destroy();
        //add new ad
        bannerAd = new AdView(this);
        bannerAd.setAdSize(AdSize.SMART_BANNER);
        bannerAd.setAdUnitId(getString(R.string.footer_banner_ad));
        bannerAd.setId(R.id.bannerAd);
        bannerAd.setLayoutParams(params);
        layout.addView(bannerAd);
        //load new ad
        bannerAd.loadAd(AdManager.getInstance(this).createAdRequest());
      }
    }catch (Exception ignored){}
  }

  /**
   * BLUETOOTH gets the Bluetooth connection, and every other type, WiFi included, gets the WiFi
   * one. Both receive messageHandler for callbacks and the application context rather than the
   * activity.
   */
  private Connection createConnection(){
    switch(connectionType){
      case BLUETOOTH:
        return BluetoothConnection.getInstance(messageHandler, getApplicationContext());
      case WiFi:
        return WiFiConnection.getInstance(messageHandler, getApplicationContext());
      default:
        return WiFiConnection.getInstance(messageHandler, getApplicationContext());
    }
  }

  /**
   * Only Bluetooth needs ACCESS_COARSE_LOCATION here. If the system says a rationale is due, a
   * dialog explains it first. Otherwise a missing permission is requested and the answer arrives
   * in onRequestPermissionsResult, while a granted permission, or WiFi, starts the search at once.
   */
  final void requestPermissionsOrStart(){
    //check if using bluetooth, which needs the location permission
    if(this.connectionType == ConnectionType.BLUETOOTH){
      //check if permission was denied already
      if(ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_COARSE_LOCATION)) {
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setTitle(getString(R.string.newBluetoothPermissionHeading));
        alert.setMessage(getString(R.string.newBluetoothPermission)).setCancelable(true)
                .setPositiveButton(getString(R.string.ok), new RetryConnectListener(this))
                .setNegativeButton(getString(R.string.cancel), new ConnectPermissionCancelListener(this));
        alert.create().show();
      } else {
        if(ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)
          // Show popup to request the permission
          AppUtils.requestLocationPermission(this);
        else
          startConnection();
      }
    } else
      startConnection();
  }

  /**
   * Must run after the fab views are looked up, because each inflated set is bound to one of them
   * as its target. Opening rotates fabMain left while showing both containers; closing plays the
   * mirrored sets.
   */
  private void initAnimators(){
    AnimatorSet rotate_left     = (AnimatorSet)AnimatorInflater.loadAnimator(this, R.animator.fab_rotation_left);
    rotate_left.setTarget(fabMain);

    AnimatorSet rotate_right    = (AnimatorSet)AnimatorInflater.loadAnimator(this, R.animator.fab_rotation_right);
    rotate_right.setTarget(fabMain);

    AnimatorSet show_fab_1      = (AnimatorSet)AnimatorInflater.loadAnimator(this,R.animator.fab1_show);
    show_fab_1.setTarget(fabManuallyContainer);

    AnimatorSet hide_fab_1      = (AnimatorSet)AnimatorInflater.loadAnimator(this,R.animator.fab1_hide);
    hide_fab_1.setTarget(fabManuallyContainer);

    AnimatorSet show_fab_2      = (AnimatorSet)AnimatorInflater.loadAnimator(this,R.animator.fab2_show);
    show_fab_2.setTarget(fabSearchContainer);

    AnimatorSet hide_fab_2      = (AnimatorSet)AnimatorInflater.loadAnimator(this,R.animator.fab2_hide);
    hide_fab_2.setTarget(fabSearchContainer);

    openAnimator=new AnimatorSet();
    openAnimator.playTogether(rotate_left,show_fab_1,show_fab_2);

    closeAnimator=new AnimatorSet();
    closeAnimator.playTogether(rotate_right,hide_fab_1,hide_fab_2);

    openAnimator.addListener(new OpenAnimatorListener(this));
    closeAnimator.addListener(new HideViewsAnimatorListener(this));
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    //handle returning activity
    switch(this.activityResults[requestCode]){
      case CHOOSE_SERVER:
        if(resultCode == Activity.RESULT_OK) {
          // Only RESULT_OK carries a new server; any other result code changes nothing.
          final ServerEntry srv = data.getParcelableExtra(IntentMsg.NEW_SERVER_OBJECT.toString());
          //save new server to database
          serverRepository.insertServer(srv);
          // add server to list view
          serverAdapter.add(srv);
          //update empty state
          updateEmptyState();
          //close fab menu
          closeFabMenu();
          //show success message
          Toast.makeText(this, getString(R.string.serverSavedSuccessfully), Toast.LENGTH_SHORT).show();
        }
        break;
    }
  }

  /**
   * Go back unless a search or connection is in progress
   */
  @Override
  public void onBackPressed(){
    this.handleBack();
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    // Ad-free users have no banner and no interstitial to rebuild.
    if(AppUtils.ownsAdFree(this.serverRepository)) return;
    // After a configuration change the banner view is rebuilt, and the interstitial is initialised
    // again on the next line.
    recreateBannerAd();
    AdManager.getInstance(this).initInterstitialAd(this);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_connect);
    //init activity result array
    this.activityResults = ActivityResult.values();
    //init field variables
    this.connectionType         = ConnectionType.valueOf(getIntent().getStringExtra(IntentMsg.CONNECTION_TYPE.toString()));
    // createConnection switches on connectionType, so the type must be read first. valueOf throws
    // if the intent lacks the CONNECTION_TYPE extra or holds an unknown name.
    this.connection             = createConnection();
    //get the store of saved servers
    this.serverRepository           = ServerStore.getInstance(getApplicationContext());
    //load Toolbar
    Toolbar toolbar             = findViewById(R.id.toolbar);
    super.setSupportActionBar(toolbar);
    //show back button
    if (getSupportActionBar() != null) {
      getSupportActionBar().setDisplayHomeAsUpEnabled(true);
      getSupportActionBar().setDisplayShowHomeEnabled(true);
    }
    //get reference to ads layout
    this.adsContainer           = findViewById(R.id.connectAdsContainer);
    //init heading loading texts
    this.searchingHeading       = findViewById(R.id.searchingHeading);
    this.connectingHeading      = findViewById(R.id.connectingHeading);
    //init fabs
    this.fabMain                = findViewById(R.id.fabMain);
    this.fabMain.setOnClickListener(mainFabListener);
    this.fabSearch              = findViewById(R.id.fabSearch);
    this.fabSearch.setOnClickListener(searchFabListener);
    this.fabManually            = findViewById(R.id.fabManually);
    this.fabManually.setOnClickListener(manualFabListener);
    this.fabSearchContainer     = findViewById(R.id.fabSearchContainer);
    this.fabManuallyContainer   = findViewById(R.id.fabManuallyContainer);
    //initialize no servers image
    this.noServersImage                 = findViewById(R.id.imageNoServers);
    this.noServersImage.setOnClickListener(searchFabListener);
    //initialize list view
    this.serverListView                 = findViewById(R.id.serverListView);
    this.serverAdapter                  = new FoundServerAdapter(this, R.layout.found_server_row, new ArrayList<ServerEntry>());
    this.serverListView.setAdapter(serverAdapter);
    this.serverListView.setOnItemClickListener(serverItemClickListener);
    this.serverListView.setOnItemLongClickListener(serverItemLongClickListener);
    //remove or load banner ad
    if(AppUtils.ownsAdFree(this.serverRepository))
      this.adsContainer.removeView(findViewById(R.id.bannerAd));
    else {
      // For ad-free users the banner view is removed from adsContainer and bannerAd stays null.
      // Otherwise the layout's banner is kept and its first ad is requested.
      this.bannerAd = findViewById(R.id.bannerAd);
      this.bannerAd.loadAd(AdManager.getInstance(this).createAdRequest());
    }
    //init animators
    initAnimators();
    //load servers from database into list view
    loadServers();
    //update empty state
    updateEmptyState();
  }

  @Override
  protected void onDestroy() {
    //free ressources used by ad
    if(this.bannerAd != null) this.bannerAd.destroy();
    super.onDestroy();
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    //handle the home button like back
    if(item.getItemId() == android.R.id.home)
      this.handleBack();
    return super.onOptionsItemSelected(item);
  }

  @Override
  public void onPause() {
    // Pauses the banner before the activity pauses; onResume resumes it only after the activity
    // has resumed.
    if(this.bannerAd != null) this.bannerAd.pause();
    super.onPause();
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults){
    // Starts the search only when this is the location request and its first result is a grant. A
    // denial, or an empty result from an interrupted request, leaves the activity idle.
    if(requestCode == PermissionRequest.ACCESS_COARSE_LOCATION_REQUEST.ordinal())
      if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
          startConnection();
  }

  @Override
  public void onResume() {
    super.onResume();
    if(this.bannerAd != null) this.bannerAd.resume();
  }

  /**
   * Receives Connection callbacks on the looper it was created on and dispatches on msg.what,
   * compared against HandlerMsg ordinals. Values that match no branch are ignored.
   */
  static class MessageHandler extends Handler {

    /**
     * Weak, so a queued message does not keep a finished activity alive; messages that arrive
     * after it is collected are dropped.
     */
    private final WeakReference<ConnectActivity> activityRef;

    MessageHandler(ConnectActivity activity){
      this.activityRef = new WeakReference<>(activity);
    }

    @Override
    public void handleMessage(Message msg){
      ConnectActivity activity = activityRef.get();
      if(activity == null)return;
      //server was found
      if(msg.what == HandlerMsg.SERVER_FOUND.ordinal()) {
        activity.hideSearchingHeading();
        // For SERVER_FOUND, msg.obj must be an ArrayList of ServerEntry. It is passed on so that
        // ServerInfoActivity shows the found servers with the save dialog enabled.
        ArrayList<ServerEntry> servers = (ArrayList<ServerEntry>) msg.obj;
        Intent intent = new Intent(activity, ServerInfoActivity.class);
        intent.putParcelableArrayListExtra(IntentMsg.FOUND_SERVERS.toString(), servers);
        intent.putExtra(IntentMsg.SHOW_SAVE_DIALOG.toString(), true);
        intent.putExtra(IntentMsg.CONNECTION_TYPE.toString(), activity.connectionType.toString());
        // The request code is the CHOOSE_SERVER ordinal, which onActivityResult maps back through
        // activityResults.
        activity.startActivityForResult(intent, ActivityResult.CHOOSE_SERVER.ordinal());
        //server was not found
      } else if(msg.what == HandlerMsg.SERVER_NOT_FOUND.ordinal()) {
        activity.hideSearchingHeading();
        AlertDialog.Builder alert = new AlertDialog.Builder(activity);
        alert.setTitle(activity.getString(R.string.serverNotFoundHeading));
        alert.setMessage(activity.getString(R.string.serverNotFound)).setCancelable(true)
                .setPositiveButton(activity.getString(R.string.searchServer), new ReconnectListener(this, activity))
                .setNegativeButton(activity.getString(R.string.help), new HelpDialogListener(this, activity));
        alert.create().show();
        //device is already connected
      } else if(msg.what == HandlerMsg.ALREADY_CONNECTED.ordinal()) {
        // Either heading may be showing when this message arrives, so both are hidden.
        activity.hideConnectingHeading();
        activity.hideSearchingHeading();
        AlertDialog.Builder alert = new AlertDialog.Builder(activity);
        alert.setTitle(activity.getString(R.string.alreadyConnectedHeading));
        alert.setMessage(activity.getString(R.string.alreadyConnected)).setCancelable(true)
                .setPositiveButton(activity.getString(R.string.disconnect), new StartListener(this, activity))
                .setNegativeButton(activity.getString(R.string.cancel), new ConnectMessageCancelListener(this));
        alert.create().show();
        //unexpected error occurred while searching
      } else if(msg.what == HandlerMsg.SEARCHING_ERROR.ordinal()){
        activity.hideSearchingHeading();
        Toast.makeText(activity,
                activity.getString(R.string.unexpectedErrorOccurred),
                Toast.LENGTH_SHORT).show();
        //failed to connect
      } else if(msg.what == HandlerMsg.FAILED_TO_CONNECT.ordinal()){
        // Any exception from hiding the heading or showing the dialog is ignored.
        try {
          activity.hideConnectingHeading();
          AlertDialog.Builder alert = new AlertDialog.Builder(activity);
          alert.setTitle(activity.getString(R.string.couldNotConnectHeading));
          alert.setMessage(activity.getString(R.string.couldNotConnectText)).setCancelable(true)
                  .setPositiveButton(activity.getString(R.string.ok), new ConnectMessageCancelListener(this));
          alert.create().show();
        } catch (Exception ignored){}
        //connection successful
      } else if(msg.what == HandlerMsg.SUCCESSFUL_CONNECTED.ordinal()) {
          activity.hideConnectingHeading();
          // For SUCCESSFUL_CONNECTED, msg.obj is the server address as a String. It is handed back
          // to the caller under SERVER_ADDRESS before the activity finishes.
          String server_address = (String) msg.obj;
          //set result and close connection activity
          Intent return_intent = new Intent();
          return_intent.putExtra(IntentMsg.SERVER_ADDRESS.toString(), server_address);
          activity.setResult(Activity.RESULT_OK, return_intent);
          activity.finish();
          //connection lost
      } else if(msg.what == HandlerMsg.CONNECTION_LOST.ordinal()){
        Toast.makeText(activity,
                activity.getString(R.string.successfullyDisconnected),
                Toast.LENGTH_SHORT).show();
        //WiFi not activated
      } else if(msg.what == HandlerMsg.WIFI_NOT_ACTIVATED.ordinal()){
        //hide loading text
        activity.hideConnectingHeading();
        activity.hideSearchingHeading();
        Toast.makeText(activity,
                activity.getString(R.string.noInternetAccess),
                Toast.LENGTH_SHORT).show();
        //Bluetooth not activated
      } else if(msg.what == HandlerMsg.BLUETOOTH_NOT_ACTIVATED.ordinal()) {
          //hide loading text
          activity.hideConnectingHeading();
          activity.hideSearchingHeading();
          Toast.makeText(activity, activity.getString(R.string.bluetoothNotEnabled), Toast.LENGTH_SHORT).show();
        }
    }
  }
}
