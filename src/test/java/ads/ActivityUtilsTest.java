package ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.android.billingclient.api.z_2;
import com.zenbetix.photocollagemaker.admob.base.PurchaseListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Offline billing is unavailable: nobody is premium, no product is offered, buying fails. */
@RunWith(RobolectricTestRunner.class)
public class ActivityUtilsTest {

    /**
     * Creates the billing singleton, initialises it, and drains the main looper before asserting.
     * It then registers a listener that fails on any successful purchase, buys through a real
     * Robolectric activity, and requires the failure to arrive as exactly one error message.
     */
    @Test
    public void unpaidUserIsNotPremiumAndAPurchaseReportsAnError() {
        Application app = RuntimeEnvironment.getApplication();
        ActivityUtils billing = ActivityUtils.getInstance(app);
        billing.init(app);
        // Runs whatever init queued on the main looper, so the assertions see the state after
        // setup rather than before it.
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(billing.isPremium());
        assertFalse(billing.isPurchased());
        assertFalse(billing.isAdFree());
        assertTrue(billing.inAppProducts.isEmpty());
        assertTrue(billing.subscriptionProducts.isEmpty());

        List<String> errors = new ArrayList<>();
        billing.setPurchaseListener(new PurchaseListener() {
            @Override
            public void onProductPurchased(String productId, String transactionDetails) {
                // Throwing here fails the test from inside the billing callback.
                throw new AssertionError("nothing can be bought offline");
            }

            @Override
            public void displayErrorMessage(String message) {
                errors.add(message);
            }

            @Override
            public void onUserCancelBilling() {
            }
        });
        // purchase needs a live activity, so one is built and taken through setup.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        billing.purchase(activity, new z_2("premium_lifetime", "inapp", "Lifetime", "$9.99"));
        // Drained again so an error posted by purchase has arrived before counting.
        shadowOf(Looper.getMainLooper()).idle();
        // Exactly one: a count of zero means no report, and two means the failure was reported
        // twice.
        assertEquals(1, errors.size());
        assertFalse(billing.isPremium());
    }
}
