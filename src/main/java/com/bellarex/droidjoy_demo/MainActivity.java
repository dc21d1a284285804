/*
 * Splash and first-run screen. onCreate reads whether the privacy policy was accepted, builds a
 * fade animation, wires the get-started button to the checkbox, and fills a text view with
 * clickable EULA and privacy policy links. It also starts a billing query whose result, in
 * onLoaded, stores each app package's purchased state in ServerStore. A Handler holds
 * homeLaunchTask; openHome removes it and starts HomeActivity at most once, guarded by the
 * finished flag, and onDestroy removes it as well and stops billing.
 */
package com.bellarex.droidjoy_demo;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.bellarex.droidjoy_demo.application.DroidJoyApplication;
import com.bellarex.droidjoy_demo.database.ServerStore;
import com.bellarex.droidjoy_demo.preference.PreferenceManager;
import com.bellarex.droidjoy_demo.util.AppUtils;
import com.markrein.tools.R;

import org.solovyev.android.checkout.ActivityCheckout;
import org.solovyev.android.checkout.Checkout;
import org.solovyev.android.checkout.Inventory;

import java.io.IOException;
import java.io.InputStream;

/**
 * Activity which displays a splash screen, and decides on further action (i.e.
 * jumps to internal home activity)
 * 
 */
public class MainActivity extends Activity implements Inventory.Callback {

	/**
	 * Splash wait, 5000 ms; static and not final, so it can be changed from outside this class.
	 */
	static int splashDelay = 5000;

    /**
     * Set by openHome on its first call so that repeated calls start HomeActivity and finish only
     * once.
     */
    private boolean finished = false;
    /**
     * Defaults to true, but onCreate overwrites it from the stored preference before anything
     * reads it.
     */
    boolean privacyAccepted = true;

    Handler handler;
    Runnable homeLaunchTask;
    AlphaAnimation fadeAnimation;
    Toast toast;
    ImageView logo;
    private ActivityCheckout billingHelper;
    private ServerStore serverStore;
    RelativeLayout privacyWrapper;
    FrameLayout understandWrapper;
    CheckBox understandCheckBox;

    private ViewTreeObserver.OnGlobalLayoutListener layoutListener = new PrivacyViewLayoutListener(this);

    private View.OnClickListener clickListener = new PrivacyAcceptClickListener(this);

    /**
     * Falls back to the eula string resource and replaces it with the raw eula file only when
     * available() reports fewer than 10000 bytes and a single read does not return -1; an
     * IOException also keeps the fallback. The bytes are decoded with the platform default
     * charset.
     */
    final String readEulaText() {
		String text = getString(R.string.eula);
		try (InputStream is = this.getResources().openRawResource(R.raw.eula)) {
			int size = is.available();
			// Read the entire asset into a local byte buffer.
			if (size < 10000) {
				byte[] buffer = new byte[size];
				int read = is.read(buffer);
				if (read != -1)
					text = new String(buffer);
			}
		} catch (IOException e) {	}

		return text;
	}

    /**
     * Queries purchase state for every name in AppUtils.getAppPackageNames(). This activity is the
     * listener, so the result arrives in onLoaded(...) below.
     */
    private void setupBilling() {
        // Setup billing listener and connection
        billingHelper = Checkout.forActivity(this, DroidJoyApplication.getApp(this).getHelper());
        billingHelper.start();

        Inventory.Request query = Inventory.Request.create();
        query.loadAllPurchases();
        query.loadSkus("inapp", AppUtils.getAppPackageNames());

        billingHelper.loadInventory(query, this);
    }

	/**
	 * Removing homeLaunchTask here stops the delayed task from starting HomeActivity a second time
	 * after this call.
	 */
	final void openHome() {
		if (!finished) {
			finished = true;
			handler.removeCallbacks(homeLaunchTask);
			startActivity(new Intent(this, HomeActivity.class));
			finish();
		}
	}

    @Override
    public void onLoaded(Inventory.Products result) {
        // Each name from AppUtils.getAppPackageNames is used as an in-app SKU id, and its
        // purchased flag is stored per package in ServerStore.
        Inventory.Product inv = result.get("inapp");

        for (String packageName : AppUtils.getAppPackageNames()) {
            boolean isPro = inv.isPurchased(packageName);
            serverStore.setAppInfo(packageName, isPro);
        }
    }

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// billingHelper is only created at the end of onCreate, so it is null-checked here;
		// forwarding the result lets Checkout finish a purchase flow that was started from this
		// activity.
		if (billingHelper != null) {
			billingHelper.onActivityResult(requestCode, resultCode, data);
		}
		
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_main);

        serverStore = ServerStore.getInstance(getApplicationContext());

        // Find views
        logo = findViewById(R.id.mainLogo);

		// Without an accepted policy the screen is locked to portrait, the fade lasts 800 ms
		// instead of 2000, and taps show no wait message.
		privacyAccepted = PreferenceManager.getInstance(getApplicationContext()).applicationInfoModel
				.getAcceptedPrivacyPolicy();
		if (!privacyAccepted) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}

		handler = new Handler();
		homeLaunchTask = new MainStartRunnable(this);

		// Simple animation initialization
		fadeAnimation = new AlphaAnimation(0.0f, 1.0f);
		fadeAnimation.setDuration(privacyAccepted ? 2000 : 800);
		fadeAnimation.setFillAfter(true);

		// Get started button handler
		final Button button = findViewById(R.id.getStartedButton);
		button.setOnClickListener(clickListener);
        // Set initial color
        button.getBackground().setColorFilter(ContextCompat.getColor(this, R.color.colorGrey), PorterDuff.Mode.SRC_IN);
        button.setTextColor(ContextCompat.getColor(this, R.color.colorBrightGrey));

		// Handle result of license acceptance
		privacyWrapper = findViewById(R.id.privacyWrapper);
		understandWrapper = findViewById(R.id.understandCheckBoxWrapper);
		understandCheckBox = findViewById(R.id.understandCheckBox);
		understandCheckBox.setOnCheckedChangeListener(new MainButtonTintListener(this, button));

		// Get privacy policy/EULA references
        TextView textView = findViewById(R.id.licencesTextView);
		SpannableStringBuilder licenseBuilder = new SpannableStringBuilder(getString(R.string.licences1));
		licenseBuilder.append(" ");
		licenseBuilder.append(getString(R.string.eula));
        // The span start is computed back from the current end, so it covers only the EULA words
        // just appended; for example, if licences1 has 10 characters, the space brings the length
        // to 11 and the span runs from 11 to 11 plus the EULA text length.
        licenseBuilder.setSpan(new EulaSpan(this), licenseBuilder.length() - getString(R.string.eula).length(), licenseBuilder.length(), 0);
		licenseBuilder.append(getString(R.string.licences2));
		licenseBuilder.append(" ");
		licenseBuilder.append(getString(R.string.privacyPolicy));
        // Same back-computation as above, so PrivacyPolicySpan covers only the privacy policy text
        // at the end of the builder.
        licenseBuilder.setSpan(new PrivacyPolicySpan(this), licenseBuilder.length() - getString(R.string.privacyPolicy).length(), licenseBuilder.length(), 0);
		// LinkMovementMethod is what routes taps inside the text to clickable spans.
		textView.setMovementMethod(LinkMovementMethod.getInstance());
		textView.setText(licenseBuilder, TextView.BufferType.SPANNABLE);

		// Wait for the logo to be laid out
		logo.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);

        // Billing starts last, after all views and listeners are set up.
        setupBilling();

	}


	@Override
	protected void onDestroy() {
		// prevent loading the home screen after onCreate finished after
		// splashDelay ms.
		// remove the callback on handler which started the application
		handler.removeCallbacks(homeLaunchTask);

        // Cancelling the fade stops an animation that may still be running when the activity is
        // torn down.
        fadeAnimation.cancel();

        if (billingHelper != null) {
            billingHelper.stop();
        }

        super.onDestroy();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Shown only on ACTION_DOWN, so one touch gesture produces one message rather than one per
		// move event.
		if (event.getAction() == MotionEvent.ACTION_DOWN && privacyAccepted) {
			AppUtils.showSnackbar(this, getString(R.string.waitWhileLoading), ContextCompat.getColor(this, R.color.colorHint));
		}
		return super.onTouchEvent(event);
	}

}
