/*
 * Converts an AdRequestConfig and the calling context into a zzm request parcel. It merges
 * per-request values with global AdConfig defaults from MobileAdsManager and decides whether the
 * device is a test device. When an application context exists it also resolves a caller name from
 * the current stack trace, then passes everything positionally to the zzm constructor.
 */
package app.ads.proxy;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.VisibleForTesting;
import holder.ContextHolder;
import sdk.AdConfig;
import util.ClientUtils;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.internal.client.zzfx;
import com.google.android.gms.ads.internal.client.zzm;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;

public final class AdRequestFactory {
    public static final AdRequestFactory INSTANCE = new AdRequestFactory();

    @VisibleForTesting
    public AdRequestFactory() {
    }

    public final zzm createAdRequest(Context context, AdRequestConfig adRequestConfig) {
        String appId = adRequestConfig.appId;
        Set keywords = adRequestConfig.keywords;
        // An empty keyword set becomes null rather than an empty list; a non-empty set is copied
        // into a new list and wrapped as unmodifiable, which detaches it from the config.
        List unmodifiableList = !keywords.isEmpty() ? Collections.unmodifiableList(new ArrayList(keywords)) : null;
        boolean isTestDevice = adRequestConfig.isTestDevice(context);
        Bundle bundle = adRequestConfig.getNetworkExtrasBundle(AdMobAdapter.class);
        String adUnitId = adRequestConfig.adUnitId;
        ContextHolder contextHolder = adRequestConfig.contextHolder;
        zzfx zzfx = contextHolder != null ? new zzfx(contextHolder) : null;
        Context applicationContext = context.getApplicationContext();
        String callerName;
        if (applicationContext != null) {
            String packageName = applicationContext.getPackageName();
            AdsGlobals.getTracker();
            // The stack is captured at this point, so callerName depends on the frames that lead
            // into createAdRequest.
            callerName = ClientUtils.getCallerNameFromStack(Thread.currentThread().getStackTrace(), packageName);
        } else {
            callerName = null;
        }
        boolean isDesignedForFamilies = adRequestConfig.designedForFamilies;
        AdConfig adConfig = MobileAdsManager.getInstance().adConfig;
        // Takes the larger of the request value and the global default; for example, a request
        // value of 0 and a default of 2 gives 2.
        int requestedSize = Math.max(adRequestConfig.requestedSize, adConfig.getDefaultRequestedSize());
        String str2 = Collections.max(Arrays.asList(new String[]{null, adConfig.getDefaultAppId()}), new OrderComparator());
        List testDevices = adRequestConfig.getTestDevices();
        // Arguments are positional and must match the zzm constructor order exactly; the content
        // URLs are copied into a new unmodifiable list.
        return new zzm(8, -1L, bundle, -1, unmodifiableList, isTestDevice, requestedSize, false, adUnitId, zzfx, null, appId, adRequestConfig.networkExtras, adRequestConfig.customEventExtras, Collections.unmodifiableList(new ArrayList(adRequestConfig.neighboringContentUrls)), adRequestConfig.publisherId, callerName, isDesignedForFamilies, null, adConfig.getAllowedList(), str2, testDevices, adRequestConfig.requestedAdCount, adRequestConfig.searchQuery, adConfig.getSettings().value, adRequestConfig.requestTimeMillis);
    }
}
