/*
 * Tests ShopActivity's product list, purchase flow and full-version button under Robolectric. The
 * in-app billing service is supplied through a shadow bindService answer, so the Checkout library
 * inside the activity can bind to it. Because Checkout answers from its own thread, waitFor
 * alternates short main-looper runs with sleeps until a condition holds, and fails after five
 * seconds. Rows are found by their shown title, ownership is read through AppUtils from the
 * ServerStore instance, and tapToBuy clicks the no-ads row and waits for an intent sender to
 * start. Tests that skip installBillingService have no service to bind at all.
 */
package com.bellarex.droidjoy_demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.vending.billing.IInAppBillingService;
import com.android.vending.billing.InAppBillingService;
import com.bellarex.droidjoy_demo.database.ServerStore;
import com.bellarex.droidjoy_demo.util.AppUtils;
import com.markrein.tools.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class ShopActivityTest {

    /**
     * Product id written into the purchase JSON that is handed to onActivityResult.
     */
    private static final String AD_FREE = "com.bellarex.droidjoy.ad.free";
    private static final int PURCHASE_REQUEST = 51966; // Checkout's UiCheckout.DEFAULT_REQUEST_CODE
    /**
     * The two URIs the full-version button can open. registerActivityFor makes each one resolvable
     * in turn.
     */
    private static final String MARKET = "market://details?id=com.bellarex.droidjoy";
    private static final String WEB = "http://play.google.com/store/apps/details?id=com.bellarex.droidjoy";

    /**
     * The billing stand-in, but with Play's purchase screen opening for a buy request instead of
     * the stand-in's cancel, so that a purchase can be pending or answered.
     */
    static class BillingWithPurchaseScreen extends InAppBillingService {
        /**
         * Counts buy requests, so a test can show that a second tap made no new request.
         */
        int buyIntents;

        @Override
        public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String payload) {
            buyIntents++;
            Bundle result = new Bundle();
            // The bundle carries only BUY_INTENT, with no response code. The activity therefore
            // starts this sender, which a test reads back through getLastIntentSenderRequest.
            result.putParcelable("BUY_INTENT", PendingIntent.getActivity(RuntimeEnvironment.getApplication(), 0,
                    new Intent("buy"), PendingIntent.FLAG_IMMUTABLE));
            return result;
        }
    }

    /**
     * Answers Checkout's bind intent with the given service, as an installed store app would.
     */
    private static void installBillingService(IInAppBillingService.Stub service) {
        // The action and package match the intent Checkout binds with, and the shadow answers only
        // that intent with the given service.
        Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                bind, new ComponentName("com.android.vending", "BillingService"), service);
    }

    private static ShopActivity openShop() {
        return Robolectric.buildActivity(ShopActivity.class).setup().get();
    }

    /**
     * Runs the main looper until the condition holds; Checkout answers from its own thread.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Five-second deadline, so the loop fails by assertion instead of hanging.
        long end = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Runs main-looper tasks due within 20 ms, so callbacks posted from Checkout's thread
            // are delivered. The short sleep then lets that thread move on.
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            Thread.sleep(5);
        }
        // One more looper run after the condition holds, so that work posted along with it, such
        // as row binding, also finishes.
        ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
    }

    private static ShopActivity openShopWithProducts() throws InterruptedException {
        ShopActivity shop = openShop();
        // Two rows mean both products were loaded and bound.
        waitFor(() -> shop.skuList.getChildCount() == 2);
        return shop;
    }

    private static View row(ShopActivity shop, String title) {
        for (int i = 0; i < shop.skuList.getChildCount(); i++) {
            View row = shop.skuList.getChildAt(i);
            if (title.equals(((TextView) row.findViewById(R.id.sku_title)).getText().toString())) {
                return row;
            }
        }
        throw new AssertionError("no row " + title);
    }

    private static boolean ownsAnything() {
        ServerStore store = ServerStore.getInstance(RuntimeEnvironment.getApplication());
        // True if either product is recorded as owned. Every failed or cancelled purchase must
        // leave both false.
        return AppUtils.ownsAdFree(store) || AppUtils.ownsCustomLayouts(store);
    }

    private static ShadowActivity.IntentSenderRequest tapToBuy(ShopActivity shop) throws InterruptedException {
        row(shop, "No ads ").performClick();
        // The purchase screen is opened through an intent sender, which the activity shadow
        // records.
        waitFor(() -> shadowOf(shop).getLastIntentSenderRequest() != null);
        return shadowOf(shop).getLastIntentSenderRequest();
    }

    private static void registerActivityFor(String uri) {
        // Builds a resolve entry for ACTION_VIEW on the given URI, so that with checkActivities
        // on, a start for that URI succeeds and is recorded.
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "viewer";
        info.activityInfo.name = "Viewer";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)), info);
    }

    @Test
    public void withoutBillingServiceTheListIsEmptyAndNothingIsOwned() {
        ShopActivity shop = openShop();
        // With no bound service Checkout gets no answer. The 100 ms of looper time lets any
        // failure callback run before the empty list is checked.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);

        assertEquals(0, shop.skuList.getAdapter().getItemCount());
        assertFalse(ownsAnything());
    }

    @Test
    public void offeredProductsAreListedWithCutTitleDescriptionPriceAndIcon() throws Exception {
        installBillingService(new InAppBillingService());
        ShopActivity shop = openShopWithProducts();

        // The title is cut before "(", trailing space kept.
        View layouts = row(shop, "Custom layouts ");
        assertEquals("Build and play your own gamepad layouts", ((TextView) layouts.findViewById(R.id.sku_description)).getText().toString());
        assertEquals("€1.99", ((TextView) layouts.findViewById(R.id.sku_price)).getText().toString());
        // Each product gets its own icon: customize_unlock for the layouts item and no_ads for the
        // ad-free item.
        assertEquals(R.drawable.customize_unlock, shadowOf(((ImageView) layouts.findViewById(R.id.sku_icon)).getDrawable()).getCreatedFromResId());
        View noAds = row(shop, "No ads ");
        assertEquals("Removes all ads", ((TextView) noAds.findViewById(R.id.sku_description)).getText().toString());
        assertEquals("€0.99", ((TextView) noAds.findViewById(R.id.sku_price)).getText().toString());
        assertEquals(R.drawable.no_ads, shadowOf(((ImageView) noAds.findViewById(R.id.sku_icon)).getDrawable()).getCreatedFromResId());
        assertFalse(ownsAnything());
    }

    @Test
    public void tappingAProductEndsInTheToastWithNothingOwned() throws Exception {
        installBillingService(new InAppBillingService());
        ShopActivity shop = openShopWithProducts();

        // The store answers the buy request as cancelled by the user.
        row(shop, "No ads ").performClick();
        // The toast is the only sign that the cancel reached the activity. No intent sender is
        // started.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals(shop.getString(R.string.somethingWentWrong), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(shop).getLastIntentSenderRequest());
        assertFalse(ownsAnything());
    }

    @Test
    public void fullVersionButtonOpensTheStorePageOrTheWebPage() {
        ShopActivity shop = openShop();
        // With checkActivities on, starting an activity that matches no resolve entry fails
        // instead of being recorded.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        registerActivityFor(WEB);

        // Only the web URI resolves, so the button falls back to it.
        shop.findViewById(R.id.purchaseProButton).performClick();
        assertEquals(Uri.parse(WEB), shadowOf(shop).getNextStartedActivity().getData());

        registerActivityFor(MARKET);
        // Once the market URI resolves too, the button opens it in preference to the web page.
        shop.findViewById(R.id.purchaseProButton).performClick();
        assertEquals(Uri.parse(MARKET), shadowOf(shop).getNextStartedActivity().getData());
    }

    // Fault-catching tests: the rules and error paths the jobs rest on.

    @Test
    public void aPurchaseReportedDoneButUnverifiableRecordsNothing() throws Exception {
        BillingWithPurchaseScreen service = new BillingWithPurchaseScreen();
        installBillingService(service);
        ShopActivity shop = openShopWithProducts();
        tapToBuy(shop);

        // The hidden key is never decoded, so Checkout cannot verify any signature.
        Intent data = new Intent().putExtra("RESPONSE_CODE", 0)
                .putExtra("INAPP_PURCHASE_DATA", "{\"productId\":\"" + AD_FREE + "\",\"purchaseTime\":1,\"purchaseState\":0,\"purchaseToken\":\"t\"}")
                .putExtra("INAPP_DATA_SIGNATURE", "c2lnbmF0dXJl");
        // Delivers the result for PURCHASE_REQUEST with RESULT_OK and response code 0, as the
        // store would. The test expects the failure toast and no owned product.
        shop.onActivityResult(PURCHASE_REQUEST, Activity.RESULT_OK, data);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals(shop.getString(R.string.somethingWentWrong), ShadowToast.getTextOfLatestToast());
        assertFalse(ownsAnything());
    }

    @Test
    public void aSecondTapWhileAPurchaseIsPendingShowsTheToastAndStartsNothing() throws Exception {
        BillingWithPurchaseScreen service = new BillingWithPurchaseScreen();
        installBillingService(service);
        ShopActivity shop = openShopWithProducts();
        // The first purchase stays pending, because no result is ever delivered for its intent
        // sender.
        tapToBuy(shop);

        row(shop, "Custom layouts ").performClick();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);

        assertEquals(shop.getString(R.string.somethingWentWrong), ShadowToast.getTextOfLatestToast());
        // buyIntents is still 1, so the second tap never reached the billing service.
        assertEquals(1, service.buyIntents);
    }

    @Test
    public void fullVersionButtonWithNoStoreAndNoBrowserShowsTheToast() {
        ShopActivity shop = openShop();
        // No resolve entries exist, so neither the market intent nor the web intent can start. The
        // activity shows unexpectedErrorOccurred instead.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);

        shop.findViewById(R.id.purchaseProButton).performClick();

        assertNull(shadowOf(shop).getNextStartedActivity());
        assertEquals(shop.getString(R.string.unexpectedErrorOccurred), ShadowToast.getTextOfLatestToast());
    }
}
