/*
 * Clickable text span that, when tapped, shows the activity's EULA text in a cancelable,
 * custom-styled dialog with an OK button.
 */
package com.bellarex.droidjoy_demo;

import android.text.style.ClickableSpan;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.markrein.tools.R;

class EulaSpan extends ClickableSpan {
    final MainActivity activity;

    EulaSpan(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View widget) {
        // The text is read again on every click, so the dialog shows whatever readEulaText returns
        // at that moment.
        String textString = activity.readEulaText();

        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.AlertDialogCustom);
        builder.setTitle(activity.getString(R.string.eula));
        builder.setMessage(textString);
        builder.setCancelable(true);
        // The OK handler is given this span; what it does is defined in
        // ServerAlertDismissListener.
        builder.setPositiveButton(activity.getString(R.string.ok), new ServerAlertDismissListener(this));

        builder.create().show();
    }
}
