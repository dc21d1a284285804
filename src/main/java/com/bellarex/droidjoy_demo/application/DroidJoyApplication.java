package com.bellarex.droidjoy_demo.application;

import android.app.Activity;
import android.app.Application;

import inapp.billing.checkout.core.n;

public class DroidJoyApplication extends Application {

    /**
     * One n per application, built with this app's key provider.
     */
    private final n helper = new n(this, new PublicKeyProvider(this));

    /**
     * The cast assumes the manifest declares this class as the application.
     */
    public static DroidJoyApplication getApp(Activity activity) {
        return (DroidJoyApplication) activity.getApplication();
    }

    public n getHelper() {
        return helper;
    }

}
