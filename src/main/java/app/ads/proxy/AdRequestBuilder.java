/*
 * Mutable builder that collects request settings in public fields and turns them into a zzm
 * through build. Each setter assigns one field and returns the builder, so calls can be chained.
 * Fields without setters keep their initial values unless assigned directly. build fills the
 * remaining zzm slots with fixed values: version code 8, timestamp -1, legacy gender -1, and null
 * or false elsewhere.
 */
package app.ads.proxy;

import android.os.Bundle;

import ads.AdConfig;

import com.google.android.gms.ads.internal.client.zzm;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
public final class AdRequestBuilder {
    public Bundle extras = new Bundle();
    public List testDevices = new ArrayList(); 
    public boolean forceTest = false;
    /**
     * -1 is the value build passes when setGender is never called; childDirected uses the same -1
     * default.
     */
    public int gender = -1;
    public final Bundle networkExtras = new Bundle();
    public final Bundle pluginExtras = new Bundle();
    public final List keywords = new ArrayList();
    public int childDirected = -1;
    public String contentUrl = null;
    public final List categoryExclusions = new ArrayList();
    /**
     * 60000 is passed unchanged in the timeoutMillis slot unless setTimeoutMillis replaces it.
     */
    public int timeoutMillis = 60000;
    /**
     * Final, so every built request carries AdConfig.ConfigKind.DEFAULT.value in the sizeMode
     * slot.
     */
    public final int sizeMode = AdConfig.ConfigKind.DEFAULT.value;
    public long startDelay = 0L;

    public final zzm build() {
        // Arguments follow the field-id order used by AdRequestParcelCreator. contentUrl goes to
        // the later url slot (field 21), and the earlier url slot (field 12) gets null.
        return new zzm(8, -1L, this.extras, -1, this.testDevices, this.forceTest, this.gender, false, null, null, null, null, this.networkExtras, this.pluginExtras, this.keywords, null, null, false, null, this.childDirected, this.contentUrl, this.categoryExclusions, this.timeoutMillis, null, this.sizeMode, this.startDelay);
    }

    public final AdRequestBuilder setExtras(Bundle extras) {
        // The Bundle reference itself is stored, so later changes to the caller's Bundle appear in
        // the next build.
        this.extras = extras;
        return this;
    }

    public final AdRequestBuilder setTimeoutMillis(int timeoutMillis) {
        this.timeoutMillis = timeoutMillis;
        return this;
    }

    public final AdRequestBuilder setForceTest(boolean forceTest) {
        this.forceTest = forceTest;
        return this;
    }

    public final AdRequestBuilder setTestDevices(List testDevices) {
        // Stores the caller's list reference, replacing the list created at construction.
        this.testDevices = testDevices;
        return this;
    }

    public final AdRequestBuilder setContentUrl(String contentUrl) {
        this.contentUrl = contentUrl;
        return this;
    }

    public final AdRequestBuilder setStartDelay(long startDelay) {
        this.startDelay = startDelay;
        return this;
    }

    public final AdRequestBuilder setGender(int gender) {
        this.gender = gender;
        return this;
    }

    public final AdRequestBuilder setChildDirected(int childDirected) {
        this.childDirected = childDirected;
        return this;
    }
}
