/*
 * Robolectric tests for the help section: the hub's six cards and the screen each opens, the page
 * order of each paged guide and its Up navigation, and the two plain-text screens. The UpShadow
 * class replaces Activity.navigateUpTo for every activity in this class and writes the Up intent
 * into the static upTarget. checkGuide clears that field before pressing Up and reads it
 * afterwards, so the one field serves each guide check in turn. Every screen is built with
 * setup().visible() so its views are attached and laid out before the tests query them.
 */
package com.bellarex.droidjoy_demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bellarex.droidjoy_demo.guide.connection.*;
import com.bellarex.droidjoy_demo.guide.customize.*;
import com.bellarex.droidjoy_demo.guide.installation.*;
import com.bellarex.droidjoy_demo.guide.introduction.*;
import com.markrein.tools.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * Registering UpShadow here applies it to every Activity these tests build, so each guide's
 * navigateUpTo call lands in the shadow instead of the framework.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = HelpActivityTest.UpShadow.class)
public class HelpActivityTest {

    /**
     * Intent from the most recent navigateUpTo call; it stays null until Up is pressed.
     */
    static Intent upTarget;

    /** Robolectric has no activity stack: this records where Up navigates to. */
    @Implements(Activity.class)
    public static class UpShadow extends ShadowActivity {
        @Implementation
        protected boolean navigateUpTo(Intent upIntent) {
            // Records the intent without resolving any target activity, so the test can check
            // where Up was meant to go.
            upTarget = upIntent;
            // Returning true reports the navigation as handled, so the activity carries on as if
            // it had gone up.
            return true;
        }
    }

    @Test
    public void hubShowsSixCardsEachOpeningItsScreen() {
        // headings and targets are parallel arrays indexed by card position, so the hub must list
        // its cards in exactly this order.
        int[] headings = {R.string.help_introduction_heading, R.string.connection_guide_heading,
                R.string.installation_guide_heading, R.string.customize_guide_heading,
                R.string.faq_guide_heading, R.string.troubleshooting_guide_heading};
        Class<?>[] targets = {IntroductionGuideActivity.class, ConnectionGuideActivity.class,
                InstallationGuideActivity.class, CustomizeGuideActivity.class, FaqActivity.class,
                TroubleshootingActivity.class};
        HelpActivity activity = Robolectric.buildActivity(HelpActivity.class).setup().visible().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // Tall enough for all six cards at once.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.EXACTLY));
        // At 10000 px tall the list binds every item at once, so getChildCount can reach 6; at a
        // normal screen height the lower cards might never be bound and the count would fail.
        list.layout(0, 0, 1080, 10000);

        assertEquals(6, list.getChildCount());
        for (int i = 0; i < 6; i++) {
            View card = list.getChildAt(i);
            assertEquals(activity.getString(headings[i]),
                    ((TextView) card.findViewById(R.id.helpHeader)).getText().toString());
            assertNotNull(((ImageView) card.findViewById(R.id.helpImage)).getDrawable());
            // The click is sent to the card's container view, which must carry the listener.
            // getNextStartedActivity then removes that intent, so each loop pass sees only its own
            // card's target.
            card.findViewById(R.id.helpCardViewContainer).performClick();
            Intent started = shadowOf(activity).getNextStartedActivity();
            assertEquals(targets[i].getName(), started.getComponent().getClassName());
        }

        // Up closes the hub.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        // Finishing, rather than a recorded navigateUpTo, shows that the hub handles Up by closing
        // itself.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void everyGuidePagesThroughItsPagesInOrderAndUpLeavesIt() {
        checkGuide(IntroductionGuideActivity.class, IntroductionGuideFrag1.class,
                IntroductionGuideFrag2.class, IntroductionGuideFrag3.class, IntroductionGuideFrag4.class);
        checkGuide(ConnectionGuideActivity.class, ConnectionGuideFrag1.class, ConnectionGuideFrag2.class,
                ConnectionGuideFrag3.class, ConnectionGuideFrag4.class, ConnectionGuideFrag5.class,
                ConnectionGuideFrag6.class, ConnectionGuideFrag7.class);
        checkGuide(InstallationGuideActivity.class, InstallationGuideFrag1.class,
                InstallationGuideFrag2.class, InstallationGuideFrag3.class, InstallationGuideFrag4.class,
                InstallationGuideFrag5.class, InstallationGuideFrag6.class);
        checkGuide(CustomizeGuideActivity.class, CustomizeGuideFrag1.class, CustomizeGuideFrag2.class,
                CustomizeGuideFrag3.class, CustomizeGuideFrag4.class, CustomizeGuideFrag5.class,
                CustomizeGuideFrag6.class, CustomizeGuideFrag7.class, CustomizeGuideFrag8.class);
    }

    /**
     * pages lists the expected fragment classes in page order, and its length must equal the
     * adapter's count.
     */
    private void checkGuide(Class<? extends Activity> guide, Class<?>... pages) {
        Activity activity = Robolectric.buildActivity(guide).setup().visible().get();
        ViewPager pager = activity.findViewById(R.id.viewpager);
        FragmentPagerAdapter adapter = (FragmentPagerAdapter) pager.getAdapter();
        assertEquals(pages.length, adapter.getCount());
        ArrayList<String> headings = new ArrayList<>();
        for (int i = 0; i < pages.length; i++) {
            // Passing false switches pages without a scroll animation, and idling runs the queued
            // fragment work so the page's view exists before it is checked.
            pager.setCurrentItem(i, false);
            shadowOf(Looper.getMainLooper()).idle();
            // getItem must return the instance the pager is showing; a fresh fragment would have
            // no view, and the isShown check would throw.
            Fragment page = adapter.getItem(i);
            assertEquals(pages[i], page.getClass());
            assertTrue(page.getView().isShown());
            // Every page shows a heading of its own first.
            headings.add(((TextView) ((ViewGroup) page.getView()).getChildAt(0)).getText().toString());
        }
        // The set is only as large as the page count when no two pages share a heading. For
        // example, four pages with two identical headings give a set of size 3 and fail.
        assertEquals(pages.length, new HashSet<>(headings).size());

        // Up asks the system to go up to the hub (UpShadow stands in for the system part).
        upTarget = null;
        // This must run after upTarget is cleared, so a value left by the previous guide cannot
        // satisfy the check.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertEquals(HelpActivity.class.getName(), upTarget.getComponent().getClassName());
    }

    @Test
    public void faqAndTroubleshootingShowTheirText() {
        assertShowsText(FaqActivity.class, R.string.faq_content);
        assertShowsText(TroubleshootingActivity.class, R.string.troubleshooting_content);
    }

    /**
     * Searches the whole window for views whose text matches the given string resource. Exactly
     * one visible match is required, so the content is neither missing nor repeated.
     */
    private void assertShowsText(Class<? extends Activity> screen, int text) {
        Activity activity = Robolectric.buildActivity(screen).setup().visible().get();
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, activity.getString(text),
                View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, found.size());
        assertTrue(found.get(0).isShown());
    }
}
