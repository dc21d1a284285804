/*
 * Checks SettingsActivity's header list and Up navigation under Robolectric. headersShown treats
 * the visibility of the list's parent as the visibility of the headers panel. clickHeader clicks a
 * header and then idles the main looper, so the fragment transaction or activity start it causes
 * is done before the test asserts anything.
 */
package com.bellarex.droidjoy_demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.bellarex.droidjoy_demo.fragments.preference.ConnectionFragment;
import com.google.android.material.appbar.AppBarLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    private static boolean headersShown(SettingsActivity activity) {
        return ((View) activity.getListView().getParent()).getVisibility() == View.VISIBLE;
    }

    private static void clickHeader(SettingsActivity activity, int position) {
        ListView list = activity.getListView();
        // The adapter builds the row view itself, so the click works even when that row is not
        // laid out as a child of the list.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void headersShowUnderTheToolbarAndAHeaderOpensItsScreen() {
        SettingsActivity activity = Robolectric.setupActivity(SettingsActivity.class);

        ListView list = activity.getListView();
        // Three parents up from the list is the layout whose first child must be the AppBarLayout,
        // which places the toolbar above the headers.
        ViewGroup root = (ViewGroup) list.getParent().getParent().getParent();
        assertTrue(root.getChildAt(0) instanceof AppBarLayout);
        assertNotNull(activity.getSupportActionBar());
        // There are thirteen headers. Positions 11 and 12 are used below for the connection screen
        // and the About entry.
        assertEquals(13, list.getAdapter().getCount());

        clickHeader(activity, 11);
        assertTrue(activity.getFragmentManager().getFragments().get(0) instanceof ConnectionFragment);
    }

    @Test
    public void upGoesFromAScreenToTheHeadersAndThenLeaves() {
        SettingsActivity activity = Robolectric.setupActivity(SettingsActivity.class);
        clickHeader(activity, 0);
        assertFalse(headersShown(activity));

        // PreferenceActivity keeps the fragment and shows the headers panel again.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(headersShown(activity));
        assertFalse(activity.isFinishing());

        // A second Up, with only the headers left, finishes the activity.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theAboutHeaderOpensAbout() {
        SettingsActivity activity = Robolectric.setupActivity(SettingsActivity.class);
        clickHeader(activity, 12);

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(AboutActivity.class.getName(), started.getComponent().getClassName());
    }
}
