/*
 * Reaches Home with first launch done, clicks the visible Pro button and examines the
 * PremiumActivity that opens. Its products list and the purchase list's adapter must both be
 * empty, and continue must show the error string as a toast. Afterwards the activity stays open,
 * nothing else is started, and neither PrefUtils nor ActivityUtils reports a purchase or premium.
 */
package com.zenbetix.photocollagemaker.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.hstech.photocollagemaker.R;
import com.zenbetix.photocollagemaker.util.PrefUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import ads.ActivityUtils;
import app.AppDriver;

/** Job 18: the paywall opened from Home, with billing unpaid, offers no product and unlocks nothing. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp-xxhdpi")
public class PremiumActivityTest {

    @Test
    public void unpaidContinueShowsAnErrorAndNothingIsUnlocked() {
        PrefUtils.putPrefIsFirstTimeLaunch(AppDriver.app(), false);
        MainActivity main = AppDriver.startToHome(null);
        View pro = main.findViewById(R.id.btn_pro);
        assertEquals(View.VISIBLE, pro.getVisibility());
        AppDriver.click(pro, "Pro");
        Activity premium = AppDriver.next("PremiumActivity");
        assertTrue(premium instanceof PremiumActivity);

        // products is read as a field, so it must stay visible to this package. The adapter count
        // must match it at zero.
        assertTrue(((PremiumActivity) premium).products.isEmpty());
        assertEquals(0, ((RecyclerView) premium.findViewById(R.id.rv_purchase)).getAdapter().getItemCount());
        AppDriver.click(premium.findViewById(R.id.tv_continue), "continue");
        // Continue with no product must only show the error toast. The checks below confirm that
        // it neither closed the paywall, nor started an activity, nor changed any purchase flag.
        assertEquals(premium.getString(R.string.error), ShadowToast.getTextOfLatestToast());

        assertFalse(premium.isFinishing());
        // getNextStartedActivity consumes the queued start intent, so null here means continue
        // started nothing.
        assertNull(shadowOf(AppDriver.app()).getNextStartedActivity());
        assertFalse(PrefUtils.getIsPurchased(AppDriver.app()));
        assertFalse(ActivityUtils.getInstance(premium).isPremium());
        assertFalse(ActivityUtils.getInstance(premium).isPurchased());
    }
}
