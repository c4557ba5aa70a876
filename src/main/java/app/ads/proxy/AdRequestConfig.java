/*
 * Snapshot of an ad request built from an AdRequestConfigBuilder, in which every field except
 * requestTimeMillis is final. The constructor copies scalar values and wraps the builder's
 * keyword, test id, content URL and targeting collections in unmodifiable views, so they cannot be
 * changed through this object but still reflect the builder's collections. Getters expose the
 * values, two helpers pull per-adapter bundles out of networkExtras, and isTestDevice checks both
 * this request's test ids and the global configuration's.
 */
package app.ads.proxy;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.Nullable;
import holder.ContextHolder;
import mediation.MediationConfig;
import sdk.AdConfig;
import util.ClientUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.checkerframework.checker.initialization.qual.NotOnlyInitialized;

public final class AdRequestConfig {
    public final String appId;
    public final String adUnitId;
    public final String publisherId;
    @NotOnlyInitialized
    @Nullable
    public final ContextHolder contextHolder;
    public final int requestedSize;
    public final Set testDeviceIds;
    public final List testDevices;
    public final Set keywords;
    public final Bundle customEventExtras;
    public final Bundle networkExtras;
    public final Set neighboringContentUrls;
    public final Map customTargeting;
    public final boolean designedForFamilies;
    public final String searchQuery;
    public final int requestedAdCount;
    /**
     * Starts at 0 and changes only through setRequestTimeMillis; AdRequestFactory copies it into
     * the outgoing request.
     */
    public long requestTimeMillis;

    public AdRequestConfig(AdRequestConfigBuilder builder, @Nullable ContextHolder contextHolder) {
        this.requestTimeMillis = 0L;
        appId = builder.appId;
        testDevices = builder.testDevices;
        keywords = Collections.unmodifiableSet(builder.keywords);
        networkExtras = builder.networkExtras;
        customTargeting = Collections.unmodifiableMap(builder.customTargeting);
        adUnitId = builder.adUnitId;
        publisherId = builder.publisherId;
        this.contextHolder = contextHolder;
        requestedSize = builder.requestedSize;
        testDeviceIds = Collections.unmodifiableSet(builder.testDeviceIds);
        customEventExtras = builder.customEventExtras;
        neighboringContentUrls = Collections.unmodifiableSet(builder.neighboringContentUrls);
        designedForFamilies = builder.designedForFamilies;
        searchQuery = builder.searchQuery;
        requestedAdCount = builder.requestedAdCount;
    }

    public final int getRequestedAdCount() {
        return this.requestedAdCount;
    }

    public final int getRequestedSize() {
        return this.requestedSize;
    }

    public final long getRequestTimeMillis() {
        return this.requestTimeMillis;
    }

    @Nullable
    public final Bundle getCustomEventExtrasBundle(Class adapterClass) {
        // Two-level lookup: the custom-event bundle is taken from networkExtras first, then the
        // entry keyed by adapterClass.getName() is read from it. The result is null if either
        // level is missing.
        Bundle bundle = this.networkExtras.getBundle("com.google.android.gms.ads.mediation.customevent.CustomEventAdapter");
        if (bundle != null) {
            return bundle.getBundle(adapterClass.getName());
        } else {
            return null;
        }
    }

    public final Bundle getCustomEventExtras() {
        return this.customEventExtras;
    }

    @Nullable
    public final Bundle getNetworkExtrasBundle(Class adapterClass) {
        // Single-level lookup by the adapter's fully qualified class name; AdRequestFactory uses
        // it with AdMobAdapter.
        return networkExtras.getBundle(adapterClass.getName());
    }

    public final Bundle getNetworkExtras() {
        return this.networkExtras;
    }

    @Deprecated
    @Nullable
    public final MediationConfig getAdapterExtrasFor(Class adapterClass) {
        // customTargeting is looked up by Class here. The result is null when no entry exists, and
        // the cast throws ClassCastException if the stored value is not a MediationConfig.
        return (MediationConfig) customTargeting.get(adapterClass);
    }

    @Nullable
    public final ContextHolder getContextHolder() {
        return contextHolder;
    }

    @Nullable
    public final String getSearchQuery() {
        return this.searchQuery;
    }

    public final String getAppId() {
        return appId;
    }

    public final String getAdUnitId() {
        return adUnitId;
    }

    public final String getPublisherId() {
        return publisherId;
    }

    public final List getTestDevices() {
        // Returns a fresh copy on each call, so callers may change it without affecting this
        // config.
        return new ArrayList(testDevices);
    }

    public final Set getNeighboringContentUrls() {
        return neighboringContentUrls;
    }

    public final Set getKeywords() {
        return keywords;
    }

    public final void setRequestTimeMillis(long x) {
        this.requestTimeMillis = x;
    }

    @Deprecated
    public final boolean isDesignedForFamilies() {
        return this.designedForFamilies;
    }

    public final boolean isTestDevice(Context context) {
        AdConfig adConfig = MobileAdsManager.getInstance().adConfig;
        AdsGlobals.getTracker();
        String deviceId = ClientUtils.getDeviceId(context);
        // True if the device id is listed either on this request or in the global AdConfig; the
        // local set is checked first.
        return testDeviceIds.contains(deviceId) || adConfig.getTestDeviceIds().contains(deviceId);
    }

}
