/*
 * Holds one help card's header, text, image resource id and the activity class to open;
 * HelpCardAdapter shows the first three, and HelpCardClickListener passes the class on.
 */
package com.bellarex.droidjoy_demo.model;

import android.app.Activity;

public class HelpItem {

    private String header;
    private String text;
    private int imageResId;
    private Class<? extends Activity> activity;

    public HelpItem(String header, String text, int imageResId, Class<? extends Activity> activity) {
        this.header = header;
        this.text = text;
        this.imageResId = imageResId;
        this.activity = activity;
    }

    public Class<? extends Activity> getActivity() {
        return activity;
    }

    public String getHeader() {
        return header;
    }

    public String getText() {
        return text;
    }

    public int getImageResId() {
        return imageResId;
    }
}
