/*
 * Robolectric tests that open the about screen, tap each list row, and check the dialog text it
 * shows and whether the tap also launches a browser view intent.
 */
package com.bellarex.droidjoy_demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.markrein.tools.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

    /**
     * Taps the row and returns the message of the dialog it opened.
     */
    private static String clickRow(AboutActivity activity, int position) {
        // performItemClick is given a freshly built row view from the adapter, so the tap does not
        // depend on laid-out list children.
        ListView list = (ListView) activity.findViewById(R.id.aboutListView);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        // The latest dialog is the one this tap opened; the cast expects an AppCompat AlertDialog.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // android.R.id.message is the dialog's standard message view.
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void theEulaRowShowsTheEulaAndOpensThePrivacyPolicy() {
        // Each test builds its own fully set-up activity.
        AboutActivity activity = Robolectric.setupActivity(AboutActivity.class);

        // The raw resource, not the short fallback string.
        assertTrue(clickRow(activity, 0).startsWith("END USER LICENCE AGREEMENT"));
        // Besides the dialog, the EULA row starts an ACTION_VIEW intent for the privacy policy
        // page.
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://privacy.example/privacy/policy.txt", browser.getDataString());
    }

    @Test
    public void theLicencesRowShowsTheLicences() {
        AboutActivity activity = Robolectric.setupActivity(AboutActivity.class);

        assertEquals(activity.getString(R.string.openSourceLicences), clickRow(activity, 1));
        // Null shows that the licences row only opens the dialog and starts nothing.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
