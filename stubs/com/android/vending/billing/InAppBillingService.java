// Stand-in for Google Play's in-app billing service, which is not rebuilt here: the store app that
// answers Checkout's bind intent (com.android.vending.billing.InAppBillingService.BIND) on a phone.
// Billing is supported, the app's products are listed from a small table of this file, nothing is
// owned, and every buy request is answered as cancelled by the user. Nothing here marks a product
// paid. The start command installs it into the host; the shop's tests use it too.
package com.android.vending.billing;

import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class InAppBillingService extends IInAppBillingService.Stub {

    private static final int RESULT_OK = 0;
    private static final int RESULT_USER_CANCELED = 1;
    private static final int RESULT_ITEM_NOT_OWNED = 8;

    /** Product id, title, description, price. */
    private static final String[][] PRODUCTS = {
            {"com.bellarex.droidjoy.custom.layouts", "Custom layouts (Demo)",
                    "Build and play your own gamepad layouts", "€1.99"},
            {"com.bellarex.droidjoy.ad.free", "No ads (Demo)", "Removes all ads", "€0.99"},
    };

    @Override
    public int isBillingSupported(int apiVersion, String packageName, String type) {
        // Returns OK for any API version and type, whereas Google Play answers with an error code
        // when the version or type is not supported.
        return RESULT_OK;
    }

    @Override
    public int isBillingSupportedExtraParams(int apiVersion, String packageName, String type, Bundle extras) {
        return RESULT_OK;
    }

    /**
     * Answers each asked-for product id that the table holds.
     */
    @Override
    public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skus) {
        ArrayList<String> details = new ArrayList<>();
        for (String id : skus.getStringArrayList("ITEM_ID_LIST")) {
            for (String[] product : PRODUCTS) {
                if (product[0].equals(id)) {
                    try {
                        details.add(new JSONObject().put("productId", id).put("type", type)
                                .put("title", product[1]).put("description", product[2])
                                .put("price", product[3]).toString());
                    } catch (JSONException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
        }
        Bundle result = new Bundle();
        result.putInt("RESPONSE_CODE", RESULT_OK);
        result.putStringArrayList("DETAILS_LIST", details);
        return result;
    }

    @Override
    public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String payload) {
        // No BUY_INTENT is ever returned; Google Play answers OK with a pending intent to its
        // purchase screen.
        return response(RESULT_USER_CANCELED);
    }

    @Override
    public Bundle getBuyIntentExtraParams(int apiVersion, String packageName, String sku, String type, String payload, Bundle extras) {
        return getBuyIntent(apiVersion, packageName, sku, type, payload);
    }

    @Override
    public Bundle getBuyIntentToReplaceSkus(int apiVersion, String packageName, List<String> oldSkus, String newSku, String type, String payload) {
        return response(RESULT_USER_CANCELED);
    }

    /**
     * No purchases: every product reads unpaid.
     */
    @Override
    public Bundle getPurchases(int apiVersion, String packageName, String type, String token) {
        // Only RESPONSE_CODE is set; Google Play also returns the item, data and signature lists,
        // empty when nothing is owned.
        return response(RESULT_OK);
    }

    @Override
    public Bundle getPurchaseHistory(int apiVersion, String packageName, String type, String token, Bundle extras) {
        return response(RESULT_OK);
    }

    @Override
    public int consumePurchase(int apiVersion, String packageName, String token) {
        return RESULT_ITEM_NOT_OWNED;
    }

    @Override
    public int stub(int apiVersion, String packageName, String type) {
        return RESULT_OK;
    }

    private static Bundle response(int code) {
        Bundle result = new Bundle();
        result.putInt("RESPONSE_CODE", code);
        return result;
    }
}
