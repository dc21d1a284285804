/*
 * Shop screen that lists in-app products and lets the user buy them through the Checkout billing
 * library. onCreate builds the list adapter, starts billing and queries purchases and SKUs for
 * every app package name. InventoryListener passes each supported query result to SkuAdapter,
 * which draws one row per SKU and strikes through purchased ones. Tapping a row starts a purchase
 * flow only for SKUs not yet purchased, and results come back through onActivityResult into
 * Checkout and then PurchaseResultListener.
 */
package com.bellarex.droidjoy_demo;

import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bellarex.droidjoy_demo.application.DroidJoyApplication;
import com.bellarex.droidjoy_demo.util.AppUtils;
import com.markrein.tools.R;

import org.solovyev.android.checkout.ActivityCheckout;
import org.solovyev.android.checkout.Checkout;
import org.solovyev.android.checkout.Inventory;
import org.solovyev.android.checkout.Purchase;
import org.solovyev.android.checkout.RequestListener;
import org.solovyev.android.checkout.Sku;

public class ShopActivity extends AppCompatActivity {

    RecyclerView skuList;
    private ActivityCheckout billingHelper;
    private InventoryListener inventoryListener;
    private Button purchaseButton;

    /**
     * A failure while starting the purchase flow is shown as a short toast rather than ending the
     * activity.
     */
    private void purchaseSku(final Sku sku) {
        try {
            RequestListener<Purchase> callback = createPurchaseCallback();
            // Passes null as the developer payload; the callback receives the outcome of this
            // purchase.
            billingHelper.startPurchaseFlow(sku, null, callback);
        }
            catch (Exception ex) {
                Toast.makeText(this, getString(R.string.somethingWentWrong), Toast.LENGTH_SHORT).show();
            }
    }

    private RequestListener<Purchase> createPurchaseCallback() {
        return new PurchaseResultListener(this);
    }

    /**
     * Handles the separate purchase-pro button, not the SKU rows.
     */
    private View.OnClickListener purchaseClickListener = new StoreLinkListener(this);

    /**
     * Static, so it reaches the activity only through the adapter passed in; one holder per row
     * view, rebound as the list recycles rows.
     */
    static class SkuViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener
    {
        private final TextView titleView;
        private final TextView descriptionView;
        private final TextView priceView;
        private final ImageView iconView;
        private final SkuAdapter adapter;
        private Sku boundSku;
        private final View itemView;

        SkuViewHolder(View itemView, SkuAdapter adapter) {
            super(itemView);
            this.adapter = adapter;
            this.itemView = itemView;
            titleView = itemView.findViewById(R.id.sku_title);
            descriptionView = itemView.findViewById(R.id.sku_description);
            priceView = itemView.findViewById(R.id.sku_price);
            iconView = itemView.findViewById(R.id.sku_icon);
            itemView.setOnClickListener(this);
        }

        /**
         * A code containing "ad" is checked first and gets the no-ads icon, then "layouts" gets
         * the customize icon; any other code, or any load error, falls through to a ColorDrawable
         * whose color comes from the summed hash codes of title and description, so the same text
         * always gives the same color.
         */
        private Drawable loadIcon(Sku sku) {
            try {

                if (sku.id.code.contains("ad")) {
                    return ResourcesCompat.getDrawable(itemView.getResources(), R.drawable.no_ads, null);
                } else if (sku.id.code.contains("layouts")) {
                    return ResourcesCompat.getDrawable(itemView.getResources(), R.drawable.customize_unlock, null);
                }
            } catch (Exception ignored) {}

            // fallback if icon could not be loaded
            return new ColorDrawable(sku.title.hashCode() + sku.description.hashCode());
        }

        /**
         * OR sets the strike-through bit and AND with its complement clears it, leaving every
         * other paint flag as it was.
         */
        private static void setStrikeThrough(TextView view, boolean strikeThrough) {
            int paintFlags = view.getPaintFlags();
            if (strikeThrough) {
                paintFlags |= Paint.STRIKE_THRU_TEXT_FLAG;
            } else {
                paintFlags = paintFlags & (~ Paint.STRIKE_THRU_TEXT_FLAG);
            }
            view.setPaintFlags(paintFlags);
        }

        /**
         * Cuts the title before the first "(" when it is past position 0; for example "Layouts
         * (App)" becomes "Layouts " with the trailing space kept, while "(x)" or a title with no
         * bracket is returned whole.
         */
        private String getTitle(Sku sku) {
            int bracketIndex = sku.title.indexOf("(");

            if (bracketIndex > 0) {
                return sku.title.substring(0,bracketIndex);
            } else {
                return sku.title;
            }
        }

        /**
         * Remembers the SKU for onClick; strikeThrough is the purchased state supplied by the
         * adapter.
         */
        void bind(Sku sku, boolean strikeThrough) {
            boundSku = sku;
            titleView.setText(getTitle(sku));
            descriptionView.setText(sku.description);
            setStrikeThrough(titleView, strikeThrough);
            setStrikeThrough(descriptionView, strikeThrough);

            priceView.setText(sku.price);
            iconView.setImageDrawable(loadIcon(sku));
        }

        @Override
        public void onClick(View view) {
            // A row tapped before its first bind has no SKU and is ignored.
            if (boundSku == null) {
                return;
            }

            adapter.purchaseSku(boundSku);
        }
    }

    /**
     * Inner class, so it can call the activity's purchaseSku and use it for the LayoutInflater.
     */
    private class SkuAdapter extends RecyclerView.Adapter<SkuViewHolder> {

        private final LayoutInflater inflater;
        private Inventory.Product inventory;

        SkuAdapter() {
            inflater = LayoutInflater.from(ShopActivity.this);
            // Starts from an inventory taken from Products.empty(), so inventory is non-null and
            // getItemCount works before the first query result.
            inventory = Inventory.Products.empty().get("inapp");
        }

        /**
         * Swaps in a whole new inventory and redraws every row.
         */
        private void setInventory(Inventory.Product newInv) {
            inventory = newInv;
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            // Row count equals the number of SKUs in the current inventory.
            return inventory.getSkus().size();
        }

        @Override
        public void onBindViewHolder(final SkuViewHolder holder, final int position) {
            // Rows follow the order of the inventory's SKU list.
            final Sku sku = (Sku) inventory.getSkus().get(position);
            holder.bind(sku, inventory.isPurchased(sku));
        }

        public void purchaseSku(final Sku sku) {
            // Starts a purchase only when no purchase of this SKU is in the PURCHASED state, so
            // tapping an owned item does nothing.
            if (inventory.getPurchaseInState(sku, Purchase.State.PURCHASED) == null) {
                ShopActivity.this.purchaseSku(sku);
            }
        }

        @Override
        public SkuViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
            final View itemView = inflater.inflate(R.layout.sku, parent, false);
            return new SkuViewHolder(itemView, this);
        }
    }

    final void loadInventory() {
        Inventory.Request query = Inventory.Request.create();
        query.loadAllPurchases();
        // SKU ids are the app package names, queried as in-app products together with all
        // purchases.
        query.loadSkus("inapp", AppUtils.getAppPackageNames());

        billingHelper.loadInventory(query, inventoryListener);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // billingHelper is created in onCreate, so no null check is made here; forwarding lets
        // Checkout complete purchase flows.
        billingHelper.onActivityResult(requestCode, resultCode, data);

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop);

        Toolbar myToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(myToolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        purchaseButton = findViewById(R.id.purchaseProButton);
        purchaseButton.setOnClickListener(purchaseClickListener);

        final SkuAdapter adapter = new SkuAdapter();

        // The listener holds the adapter, so the adapter must exist before it.
        inventoryListener = new InventoryListener(adapter);

        skuList = findViewById(R.id.recyclerView);
        skuList.setLayoutManager(new LinearLayoutManager(this));
        skuList.setAdapter(adapter);

        // Setup billing listener and connection
        billingHelper = Checkout.forActivity(this, DroidJoyApplication.getApp(this).getHelper());
        // start runs before loadInventory, which queries through this helper.
        billingHelper.start();

        loadInventory();
    }

    @Override
    protected void onDestroy() {
        // Stops the billing helper started in onCreate.
        billingHelper.stop();

        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Respond to the action bar's Up/Home button
        switch (item.getItemId()) {

            case android.R.id.home:
                super.onBackPressed();
                // After going back, the switch falls through to the superclass result instead of
                // returning true.
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Static, holding only the adapter. When inventory.supported is false the result is ignored and the
     * current list stays.
     */
    private static class InventoryListener implements Inventory.Callback {

        private final SkuAdapter adapter;

        private InventoryListener(SkuAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public void onLoaded(Inventory.Products result) {

            Inventory.Product inventory = result.get("inapp");
            // inventory.supported tells whether in-app billing is available for this product type.
            if (!inventory.supported) {
                return;
            }
            adapter.setInventory(inventory);
        }
    }
}
