/*
 * Checkout callback for purchase requests started in ShopActivity. Ownership is written to
 * ServerStore keyed by the SKU, where getAppInfo reads it later.
 */
package com.bellarex.droidjoy_demo;

import android.widget.Toast;

import com.bellarex.droidjoy_demo.database.ServerStore;
import com.markrein.tools.R;

import org.solovyev.android.checkout.Purchase;
import org.solovyev.android.checkout.RequestListener;

/**
 * Receives the outcome of a purchase flow started in the shop: a bought product is recorded as
 * owned and the list reloaded; any failure, a cancel included, shows a short toast.
 */
class PurchaseResultListener implements RequestListener<Purchase> {
    final ShopActivity shopActivity;

    PurchaseResultListener(ShopActivity shopActivity) {
        this.shopActivity = shopActivity;
    }

    @Override
    public void onSuccess(Purchase purchase) {
        // Checkout calls this only for a purchase whose signature it verified.
        ServerStore.getInstance(shopActivity).setAppInfo(purchase.sku, true);
        // The shop reloads only after the owned flag is written.
        shopActivity.loadInventory();
    }

    @Override
    public void onError(int response, Exception e) {
        // Neither the response code nor the exception is shown or logged, so every failure looks
        // the same to the user.
        Toast.makeText(shopActivity, shopActivity.getString(R.string.somethingWentWrong), Toast.LENGTH_SHORT).show();
    }
}
