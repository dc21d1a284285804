/*
 * Card click handler for the help list that builds an explicit Intent from the clicked view's
 * context to the card's target activity class and starts it through HelpActivity.
 */
package com.bellarex.droidjoy_demo;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.bellarex.droidjoy_demo.gui.HelpCardAdapter;

class HelpLauncher implements HelpCardAdapter.OnCardClickListener {

    final HelpActivity activity;

    HelpLauncher(HelpActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCardClick(View v, int position, Class<? extends Activity> targetClass) {
        Intent intent = new Intent(v.getContext(), targetClass);
        activity.startActivity(intent);
    }
}
