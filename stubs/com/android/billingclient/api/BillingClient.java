// Stand-in for Play Billing's BillingClient: offline billing is unavailable, with no products and
// nothing owned, unless a test sets testStore; answers come on the next main-loop turn.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import standin.StandIn;

public class BillingClient {
    public static final class BillingResponseCode {
        public static final int SERVICE_DISCONNECTED = -1;
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int BILLING_UNAVAILABLE = 3;
    }

    public static final class ProductType {
        public static final String INAPP = "inapp";
        public static final String SUBS = "subs";
    }

    public interface BillingClientStateListener {
        void onBillingSetupFinished(int responseCode);

        void onBillingServiceDisconnected();
    }

    public interface ProductDetailsResponseListener {
        void onProductDetailsResponse(int responseCode, List<z_2> productDetails);
    }

    public interface PurchasesResponseListener {
        void onQueryPurchasesResponse(int responseCode, List<Purchase> purchases);
    }

    public interface PurchasesUpdatedListener {
        void onPurchasesUpdated(int responseCode, List<Purchase> purchases);
    }

    /** Test-only store; null in the app, which keeps billing unavailable. */
    public static TestStore testStore;

    /** What a test's store serves: its products, what is owned, and the result of a purchase flow. */
    public static class TestStore {
        public final List<z_2> products = new ArrayList<>();
        public final List<Purchase> owned = new ArrayList<>();
        /** Reported by launchBillingFlow through the purchases-updated listener; null = user canceled. */
        public Purchase nextPurchase;
    }

    private final PurchasesUpdatedListener purchasesUpdatedListener;
    private boolean ready;

    /**
     * The context is ignored, while the real client uses it to bind to the Play Store billing
     * service.
     */
    public BillingClient(Context context, PurchasesUpdatedListener purchasesUpdatedListener) {
        this.purchasesUpdatedListener = purchasesUpdatedListener;
    }

    public void startConnection(BillingClientStateListener listener) {
        TestStore store = testStore;
        StandIn.post(() -> {
            ready = store != null;
            // With no test store, the answer is always BILLING_UNAVAILABLE, while the real client
            // answers by what the device's Play Store supports.
            listener.onBillingSetupFinished(ready ? BillingResponseCode.OK : BillingResponseCode.BILLING_UNAVAILABLE);
        });
    }

    public boolean isReady() {
        return ready;
    }

    /** Details of the given products of one type ("inapp" or "subs"). */
    public void queryProductDetails(String productType, List<String> productIds,
            ProductDetailsResponseListener listener) {
        TestStore store = testStore;
        StandIn.post(() -> {
            if (!ready || store == null) {
                listener.onProductDetailsResponse(BillingResponseCode.SERVICE_DISCONNECTED, Collections.emptyList());
                return;
            }
            List<z_2> found = new ArrayList<>();
            for (z_2 product : store.products) {
                if (product.d.equals(productType) && productIds.contains(product.productId)) found.add(product);
            }
            listener.onProductDetailsResponse(BillingResponseCode.OK, found);
        });
    }

    /** The owned purchases of one product type. */
    public void queryPurchases(String productType, PurchasesResponseListener listener) {
        TestStore store = testStore;
        StandIn.post(() -> {
            if (!ready || store == null) {
                listener.onQueryPurchasesResponse(BillingResponseCode.SERVICE_DISCONNECTED, Collections.emptyList());
                return;
            }
            List<Purchase> found = new ArrayList<>();
            for (Purchase purchase : store.owned) {
                for (z_2 product : store.products) {
                    if (product.d.equals(productType) && purchase.getProducts().contains(product.productId)) {
                        found.add(purchase);
                        break;
                    }
                }
            }
            listener.onQueryPurchasesResponse(BillingResponseCode.OK, found);
        });
    }

    /** Starts the purchase of a product; returns the response code of the launch. */
    public int launchBillingFlow(Activity activity, z_2 product) {
        TestStore store = testStore;
        // The activity is ignored and no purchase screen ever appears, while the real client opens
        // the Play purchase flow over that activity.
        if (!ready || store == null) return BillingResponseCode.SERVICE_DISCONNECTED;
        Purchase purchase = store.nextPurchase;
        StandIn.post(() -> {
            if (purchase == null) {
                purchasesUpdatedListener.onPurchasesUpdated(BillingResponseCode.USER_CANCELED, null);
            } else {
                store.owned.add(purchase);
                purchasesUpdatedListener.onPurchasesUpdated(BillingResponseCode.OK, Collections.singletonList(purchase));
            }
        });
        return BillingResponseCode.OK;
    }
}
