/*
 * Application subclass that owns the app's single Billing instance, reached from an activity
 * through getApp(activity).getHelper().
 */
package com.bellarex.droidjoy_demo.application;

import android.app.Activity;
import android.app.Application;

import org.solovyev.android.checkout.Billing;

public class DroidJoyApplication extends Application {

    /**
     * One Billing per application, built with this app's key provider.
     */
    private final Billing helper = new Billing(this, new PublicKeyProvider(this));

    public static DroidJoyApplication getApp(Activity activity) {
        // The cast succeeds only when the manifest declares this class as the application.
        return (DroidJoyApplication) activity.getApplication();
    }

    public Billing getHelper() {
        return helper;
    }

}
