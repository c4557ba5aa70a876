/*
 * Keeps one app-wide purchase flag and drives billing through a single BillingClient. getInstance
 * builds the singleton on the application context and seeds the flag from PrefUtils. init must run
 * before purchase can succeed, because it creates the client whose setup callback fills the two
 * product lists and restores owned items. purchase hands a product to launchBillingFlow, and the
 * outcome comes back through onPurchasesUpdated to whichever PurchaseListener was set last.
 * isPremium, isPurchased and isAdFree all read the same flag.
 */
package ads;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.z_2;
import com.zenbetix.photocollagemaker.admob.base.PurchaseListener;
import com.zenbetix.photocollagemaker.util.PrefUtils;
import com.hstech.photocollagemaker.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Purchase state and billing. The user is premium only when a purchase was stored
 * (PrefUtils.getIsPurchased, written after a purchase) or billing reports an owned product.
 * Products are queried once billing is connected; while it is not, the lists stay empty and a
 * purchase reports an error to the PurchaseListener.
 */
public class ActivityUtils implements BillingClient.PurchasesUpdatedListener {

    /**
     * Both lists are queried in init, each under its own product type, so an id must sit in the
     * list that matches its type.
     */
    public static final List<String> IN_APP_PRODUCT_IDS = Arrays.asList("premium_lifetime");
    public static final List<String> SUBSCRIPTION_PRODUCT_IDS = Arrays.asList("premium_yearly");

    /**
     * Created on first getInstance and kept for the life of the process.
     */
    private static ActivityUtils instance;

    private final Context context;
    private BillingClient billingClient;
    private PurchaseListener purchaseListener;
    /**
     * Set from PrefUtils in the constructor, by restorePurchases or by setPurchased; the three
     * getters below return it unchanged.
     */
    private boolean purchased;

    /**
     * Public and refilled in place by queryProducts, so a caller holding this reference sees new
     * contents. Both lists stay empty until the first successful query.
     */
    public List<z_2> inAppProducts = new ArrayList<>();
    public List<z_2> subscriptionProducts = new ArrayList<>();

    /**
     * Synchronized so concurrent first calls build one instance; the context passed on later calls
     * is ignored.
     */
    public static synchronized ActivityUtils getInstance(Context context) {
        if (instance == null) {
            // Only the application context is kept, so the singleton holds no Activity.
            instance = new ActivityUtils(context.getApplicationContext());
        }
        return instance;
    }

    private ActivityUtils(Context context) {
        this.context = context;
        purchased = PrefUtils.getIsPurchased(context);
    }

    /** Connects to billing once; when connected, loads the products and restores owned ones. */
    public void init(Application application) {
        // A second init keeps the existing client and does not connect again.
        if (billingClient != null) {
            return;
        }
        // This object becomes the purchases-updated listener, so the result of every purchase flow
        // arrives in onPurchasesUpdated.
        billingClient = new BillingClient(application, this);
        billingClient.startConnection(new BillingClient.BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(int responseCode) {
                // On a failed setup nothing is queried, and this code makes no retry.
                if (responseCode != BillingClient.BillingResponseCode.OK) {
                    return;
                }
                queryProducts(BillingClient.ProductType.INAPP, IN_APP_PRODUCT_IDS, inAppProducts);
                queryProducts(BillingClient.ProductType.SUBS, SUBSCRIPTION_PRODUCT_IDS, subscriptionProducts);
                restorePurchases(BillingClient.ProductType.INAPP);
                restorePurchases(BillingClient.ProductType.SUBS);
            }

            @Override
            public void onBillingServiceDisconnected() {
            }
        });
    }

    private void queryProducts(String productType, List<String> productIds, List<z_2> target) {
        billingClient.queryProductDetails(productType, productIds, (responseCode, productDetails) -> {
            if (responseCode == BillingClient.BillingResponseCode.OK) {
                // Clearing before adding makes a repeated query replace the entries instead of
                // duplicating them. On a non-OK response the old contents are kept.
                target.clear();
                target.addAll(productDetails);
            }
        });
    }

    /** An owned product found by billing makes the user premium and is stored. */
    private void restorePurchases(String productType) {
        billingClient.queryPurchases(productType, (responseCode, purchases) -> {
            // This path only ever sets the flag to true. If no purchase is owned, a flag already
            // stored in PrefUtils is left as it is.
            if (responseCode == BillingClient.BillingResponseCode.OK && !purchases.isEmpty()) {
                setPurchased(true);
                // Stored so the constructor reads true on the next launch, even before billing
                // connects.
                PrefUtils.putIsPurchased(context, true);
            }
        });
    }

    public boolean isPremium() {
        return purchased;
    }

    public boolean isPurchased() {
        return purchased;
    }

    public boolean isAdFree() {
        return purchased;
    }

    public void setPurchased(boolean purchased) {
        this.purchased = purchased;
    }

    public void setPurchaseListener(PurchaseListener purchaseListener) {
        this.purchaseListener = purchaseListener;
    }

    /** Starts the purchase flow; the result arrives in the PurchaseListener. */
    public void purchase(Activity activity, z_2 product) {
        // Without a ready client, BILLING_UNAVAILABLE stands in, so the listener gets the same
        // error message as a launch that failed.
        int responseCode = billingClient == null || !billingClient.isReady()
                ? BillingClient.BillingResponseCode.BILLING_UNAVAILABLE
                : billingClient.launchBillingFlow(activity, product);
        // An OK launch reports nothing here; the result comes later through onPurchasesUpdated.
        if (responseCode != BillingClient.BillingResponseCode.OK && purchaseListener != null) {
            purchaseListener.displayErrorMessage(context.getString(R.string.error));
        }
    }

    @Override
    public void onPurchasesUpdated(int responseCode, List<Purchase> purchases) {
        // Without a listener the update is dropped. This method never sets purchased or the stored
        // flag itself.
        if (purchaseListener == null) {
            return;
        }
        if (responseCode == BillingClient.BillingResponseCode.OK && purchases != null && !purchases.isEmpty()) {
            // Only the first purchase and its first product id are reported, even if several
            // arrive together.
            Purchase purchase = purchases.get(0);
            purchaseListener.onProductPurchased(purchase.getProducts().get(0), purchase.getOriginalJson());
        } else if (responseCode == BillingClient.BillingResponseCode.USER_CANCELED) {
            purchaseListener.onUserCancelBilling();
        } else {
            purchaseListener.displayErrorMessage(context.getString(R.string.error));
        }
    }

    public static String getPrice(z_2 product) {
        return product.getFormattedPrice();
    }
}
