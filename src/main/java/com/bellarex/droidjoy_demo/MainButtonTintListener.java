/*
 * Restyles one button to follow a checked state. When checked, it clears the background tint and
 * uses the dark primary text colour. When unchecked, it tints the background grey and uses bright
 * grey text.
 */
package com.bellarex.droidjoy_demo;

import android.graphics.PorterDuff;
import android.widget.Button;
import android.widget.CompoundButton;

import androidx.core.content.ContextCompat;

import com.markrein.tools.R;

class MainButtonTintListener implements CompoundButton.OnCheckedChangeListener {

    final MainActivity activity;
    final Button button;

    MainButtonTintListener(MainActivity activity, Button button) {
        this.activity = activity;
        this.button = button;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if(isChecked) {
            button.getBackground().setColorFilter(null);
            button.setTextColor(ContextCompat.getColor(activity,
                    R.color.colorPrimaryDark));
        } else {
            // SRC_IN keeps the background's shape but paints all of its visible pixels grey. The
            // null filter in the checked branch undoes this.
            button.getBackground().
                    setColorFilter(ContextCompat.getColor(activity,
                    R.color.colorGrey), PorterDuff.Mode.SRC_IN);
            button.setTextColor(ContextCompat.getColor(activity,
                    R.color.colorBrightGrey));
        }
    }
}
