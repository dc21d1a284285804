/*
 * Runs as a JUnit class under Robolectric. main invokes JUnitCore on this class, prints each
 * failure trace, and exits with 0 on success and 1 otherwise. run writes the preferences and the
 * billing binding before any activity starts, because the activities read them while starting. It
 * then starts the launcher activity, ticks the checkbox, taps the button and starts the activity
 * the privacy screen asked for. start turns an intent into a visible, fully set-up activity, and
 * print walks its view tree to standard output.
 */
package com.bellarex.droidjoy_demo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.android.vending.billing.InAppBillingService;
import com.bellarex.droidjoy_demo.gui.CircleButton;
import com.bellarex.droidjoy_demo.preference.PreferenceManager;
import com.google.android.gms.ads.AdView;
import com.markrein.tools.R;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The start command (README): runs the app in its host, Robolectric, like a fresh install. It
 * installs the billing stand-in, starts the manifest's launcher activity, accepts the privacy
 * screen as a user would and prints what the privacy screen and then the Home screen show. Not a
 * test: surefire does not pick it up.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(StartApp.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Discovery goes to this host only, never to a broadcast address.
        PreferenceManager preferences = PreferenceManager.getInstance(context);
        preferences.connectModel.setBroadcastAddress("127.0.0.1");
        // Persists the loopback broadcast address before any activity loads the connection
        // preferences.
        preferences.saveConnectionPreferences();
        // Play's billing service, as the store app would answer it on a phone (stubs/).
        Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                bind, new ComponentName("com.android.vending", "InAppBillingService"), new InAppBillingService());

        // Takes the launch intent from the package manager, so the manifest decides which activity
        // comes first.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity splash = start(launch);
        print("Privacy screen (" + splash.getClass().getSimpleName() + ")", splash.getWindow().getDecorView());

        splash.findViewById(R.id.understandCheckBox).performClick();
        splash.findViewById(R.id.getStartedButton).performClick();
        System.out.println("> ticked the box and tapped \"Get started\"");

        // The Get started tap only records a start request, so that activity is started here
        // explicitly.
        Activity home = start(shadowOf(splash).getNextStartedActivity());
        print("Home screen (" + home.getClass().getSimpleName() + ")", home.getWindow().getDecorView());
        Menu menu = ((Toolbar) home.findViewById(R.id.toolbar)).getMenu();
        for (int i = 0; i < menu.size(); i++) {
            System.out.println("  menu item: " + menu.getItem(i).getTitle());
        }
        // A dialog that the Home screen opened while starting is reported only if it is still
        // showing.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("  dialog: " + shadowOf(dialog).getTitle() + " - " + shadowOf(dialog).getMessage());
        }
        // Also reports an activity that Home started on its own while starting up.
        Intent opened = shadowOf(home).getNextStartedActivity();
        if (opened != null) {
            System.out.println("  opened on top: " + opened.getComponent().getShortClassName());
        }
    }

    private static Activity start(Intent intent) throws Exception {
        // Loads the activity class by name from the intent's component, so any activity the intent
        // names can be started.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // visible() attaches the window, so visibility and layout reflect the shown screen. Idling
        // the looper afterwards runs the work posted during start.
        Activity activity = Robolectric.buildActivity(type, intent).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Prints the shown views that carry text, one a line. */
    private static void print(String title, View root) {
        System.out.println("== " + title);
        printViews(root, "  ");
    }

    private static void printViews(View view, String indent) {
        // A hidden view is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof CircleButton) {
            // A CircleButton's label is the first child of its second child. The button is printed
            // with its resource entry name, and its subtree is not walked any further.
            TextView label = (TextView) ((ViewGroup) ((ViewGroup) view).getChildAt(1)).getChildAt(0);
            System.out.println(indent + "[button " + view.getResources().getResourceEntryName(view.getId()) + "] " + label.getText());
            return;
        }
        // An ad banner is marked, and its children are still walked because this branch does not
        // return.
        if (view instanceof AdView) {
            System.out.println(indent + "[banner ad space]");
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            // CheckBox is tested before Button because CheckBox extends Button. Checkboxes print
            // their ticked state, and other buttons get a plain marker.
            String kind = view instanceof CheckBox ? (((CheckBox) view).isChecked() ? "[x] " : "[ ] ")
                    : view instanceof android.widget.Button ? "[button] " : "";
            System.out.println(indent + kind + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            // Children keep the same indent, so the printed output stays flat.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printViews(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }
}
