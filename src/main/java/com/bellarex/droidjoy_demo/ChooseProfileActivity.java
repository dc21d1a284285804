/*
 * onCreate builds the row list, sends item taps to ChooseProfileItemClickListener and gets the
 * shared AdManager. The availability checks and the two dialogs are package-visible for the
 * listeners, which receive this activity. A special template goes through
 * showSpecialProfileDialog, which records pendingProfile; the ad SDK's onRewarded later returns
 * that name through chooseProfile. chooseProfile is the only path that sets RESULT_OK. The other
 * ad callbacks do nothing, so a closed or failed video leaves the chooser open.
 */
package com.bellarex.droidjoy_demo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.bellarex.droidjoy_demo.ads.AdManager;
import com.bellarex.droidjoy_demo.database.ServerStore;
import com.bellarex.droidjoy_demo.enumeration.IntentMsg;
import com.bellarex.droidjoy_demo.gui.ProfileAdapter;
import com.bellarex.droidjoy_demo.preference.PreferenceManager;
import com.bellarex.droidjoy_demo.util.AppUtils;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.markrein.tools.R;

import java.util.ArrayList;

/**
 * Dialog-styled chooser the gamepad opens for CHOOSE_PROFILE. It lists the built-in templates and
 * then the saved profiles. The lite profiles are free, the other templates can be played after a
 * rewarded video, and saved profiles need the custom layouts purchase. The choice goes back as
 * SELECTED_PROFILE with RESULT_OK; back leaves with RESULT_CANCELED.
 */
public class ChooseProfileActivity extends TemplateActivity implements RewardedVideoAdListener {
    /**
     * Filled once in onCreate: the seven built-in names first, then the saved profile names.
     */
    ProfileAdapter<String> profileAdapter;
    /**
     * Root of the layout; onCreate attaches ChooseProfileLayoutListener to its view tree.
     */
    View rootView;
    AdManager adManager;
    /**
     * Read by ChooseProfileVideoListener, which checks it for null and isLoaded before showing it.
     */
    RewardedVideoAd ad;
    /**
     * The special profile whose dialog was opened last; a reward chooses it.
     */
    private String pendingProfile;

    /**
     * Compares against the three lite names read from resources, so the match follows the current
     * locale's strings; a null name throws.
     */
    private boolean isLiteProfile(String name) {
        return name.equals(getString(R.string.liteProfile1))
                || name.equals(getString(R.string.liteProfile2))
                || name.equals(getString(R.string.liteProfile3));
    }

    /**
     * The lite profiles are always available, everything else only with custom layouts owned.
     */
    final boolean isProfileAvailable(String name) {
        // Lite names short-circuit, so the store is queried only for other names. For example, a
        // saved profile is available only when ownsCustomLayouts returns true.
        return isLiteProfile(name) || AppUtils.ownsCustomLayouts(ServerStore.getInstance(this));
    }

    /**
     * The full templates, which a rewarded video unlocks for one game.
     */
    final boolean isSpecialProfile(String name) {
        // Exact, case-sensitive match on the four full template names; lite names are not special.
        return name.equals(getString(R.string.standardTemplate))
                || name.equals(getString(R.string.shooterTemplate))
                || name.equals(getString(R.string.jumpTemplate))
                || name.equals(getString(R.string.racingTemplate));
    }

    final void chooseProfile(String name) {
        // The name goes under SELECTED_PROFILE's toString() key and the activity finishes, so
        // nothing after this call should touch the UI.
        Intent intent = new Intent();
        intent.putExtra(IntentMsg.SELECTED_PROFILE.toString(), name);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /**
     * Offers the rewarded video for the template, the shop, or cancel.
     */
    final void showSpecialProfileDialog(String name) {
        // Set before the dialog shows because onRewarded reads it later; opening another dialog
        // overwrites it.
        pendingProfile = name;
        new AlertDialog.Builder(this)
                .setTitle(name)
                .setMessage(R.string.specialProfileText)
                .setPositiveButton(R.string.watchVideo, new ChooseProfileVideoListener(this))
                .setNeutralButton(R.string.openShop, new ChooseProfileShopListener(this))
                .setNegativeButton(android.R.string.cancel, new ChooseProfileDismissListener(this))
                .show();
    }

    final void showShopDialog(String name) {
        // Title and text are fixed resources, the same for every locked profile.
        new AlertDialog.Builder(this)
                .setTitle(R.string.lockedProfileHeading)
                .setMessage(R.string.lockedProfileText)
                .setPositiveButton(R.string.openShop, new ChooseProfileShopDialogListener(this))
                .setNegativeButton(android.R.string.cancel, new ChooseProfileCancelListener(this))
                .show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_profile);
        // The gamepad looks templates up by name, and CreateProfileActivity may not have run in
        // this process.
        initTemplates();
        rootView = findViewById(R.id.chooseProfileRootView);
        ListView profileListView = findViewById(R.id.chooseProfileListView);
        // Starts with an empty list; rows are added below.
        profileAdapter = new ProfileAdapter<>(this, R.layout.profile_row, new ArrayList<String>());
        profileListView.setAdapter(profileAdapter);
        // Same order as CreateProfileActivity: templates, lite profiles, then saved profiles.
        int[] templateNames = {R.string.standardTemplate, R.string.shooterTemplate,
                R.string.jumpTemplate, R.string.racingTemplate, R.string.liteProfile1,
                R.string.liteProfile2, R.string.liteProfile3};
        // Positions 0 to 3 hold the full templates, 4 to 6 the lite profiles, and saved profiles
        // start at 7.
        for (int templateName : templateNames) {
            profileAdapter.add(getString(templateName));
        }
        // Saved names come from the profile name model of the application-context preferences.
        profileAdapter.addAll(PreferenceManager.getInstance(getApplicationContext())
                .profileNameModel.getProfileNameList());
        profileListView.setOnItemClickListener(new ChooseProfileItemClickListener(this));
        adManager = AdManager.getInstance(this);
        // A global layout listener fires on every layout pass of the root view, not just once.
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ChooseProfileLayoutListener(this));
    }

    @Override
    public void onRewarded(RewardItem reward) {
        chooseProfile(pendingProfile);
    }

    /**
     * Loading, opening, starting, closing, leaving and failing need no action; only the reward
     * ends the chooser.
     */
    @Override
    public void onRewardedVideoAdLoaded() {
    }

    @Override
    public void onRewardedVideoAdOpened() {
    }

    @Override
    public void onRewardedVideoStarted() {
    }

    @Override
    public void onRewardedVideoAdClosed() {
    }

    @Override
    public void onRewardedVideoAdLeftApplication() {
    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int errorCode) {
    }

    @Override
    public void onRewardedVideoCompleted() {
    }
}
