// Stand-in for play-services-ads' zzm parcelable (an ad request with its 26 fields), parcelled
// field by field as app/ads/proxy/AdRequestParcelCreator reads it.
package com.google.android.gms.ads.internal.client;

import android.location.Location;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

import java.util.List;

import app.ads.proxy.AdRequestParcelCreator;

public final class zzm implements Parcelable {
    @SuppressWarnings("unchecked")
    public static final Creator<zzm> CREATOR = new AdRequestParcelCreator();

    public final int versionCode;
    public final long timestamp;
    public final Bundle extras;
    public final int legacyGender;
    public final List<String> testDevices;
    public final boolean forceTest;
    public final int gender;
    public final boolean manualFlag;
    public final String requestId;
    public final zzfx fxParcel;
    public final Location location;
    public final String legacyContentUrl;
    public final Bundle networkExtras;
    public final Bundle pluginExtras;
    public final List<String> keywords;
    public final String agent;
    public final String packageName;
    public final boolean familyFlag;
    public final zzc cParcel;
    public final int childDirected;
    public final String contentUrl;
    public final List<String> categoryExclusions;
    public final int timeoutMillis;
    public final String payload;
    public final int sizeMode;
    public final long startDelay;

    public zzm(int versionCode, long timestamp, Bundle extras, int legacyGender, List<String> testDevices, boolean forceTest, int gender, boolean manualFlag, String requestId, zzfx fxParcel, Location location, String legacyContentUrl, Bundle networkExtras, Bundle pluginExtras, List<String> keywords, String agent, String packageName, boolean familyFlag, zzc cParcel, int childDirected, String contentUrl, List<String> categoryExclusions, int timeoutMillis, String payload, int sizeMode, long startDelay) {
        this.versionCode = versionCode;
        this.timestamp = timestamp;
        this.extras = extras;
        this.legacyGender = legacyGender;
        this.testDevices = testDevices;
        this.forceTest = forceTest;
        this.gender = gender;
        this.manualFlag = manualFlag;
        this.requestId = requestId;
        this.fxParcel = fxParcel;
        this.location = location;
        this.legacyContentUrl = legacyContentUrl;
        this.networkExtras = networkExtras;
        this.pluginExtras = pluginExtras;
        this.keywords = keywords;
        this.agent = agent;
        this.packageName = packageName;
        this.familyFlag = familyFlag;
        this.cParcel = cParcel;
        this.childDirected = childDirected;
        this.contentUrl = contentUrl;
        this.categoryExclusions = categoryExclusions;
        this.timeoutMillis = timeoutMillis;
        this.payload = payload;
        this.sizeMode = sizeMode;
        this.startDelay = startDelay;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(dest);
        SafeParcelWriter.writeInt(dest, 1, versionCode);
        SafeParcelWriter.writeLong(dest, 2, timestamp);
        SafeParcelWriter.writeBundle(dest, 3, extras, false);
        SafeParcelWriter.writeInt(dest, 4, legacyGender);
        SafeParcelWriter.writeStringList(dest, 5, testDevices, false);
        SafeParcelWriter.writeBoolean(dest, 6, forceTest);
        SafeParcelWriter.writeInt(dest, 7, gender);
        SafeParcelWriter.writeBoolean(dest, 8, manualFlag);
        SafeParcelWriter.writeString(dest, 9, requestId, false);
        SafeParcelWriter.writeParcelable(dest, 10, fxParcel, flags, false);
        SafeParcelWriter.writeParcelable(dest, 11, location, flags, false);
        SafeParcelWriter.writeString(dest, 12, legacyContentUrl, false);
        SafeParcelWriter.writeBundle(dest, 13, networkExtras, false);
        SafeParcelWriter.writeBundle(dest, 14, pluginExtras, false);
        SafeParcelWriter.writeStringList(dest, 15, keywords, false);
        SafeParcelWriter.writeString(dest, 16, agent, false);
        SafeParcelWriter.writeString(dest, 17, packageName, false);
        SafeParcelWriter.writeBoolean(dest, 18, familyFlag);
        SafeParcelWriter.writeParcelable(dest, 19, cParcel, flags, false);
        SafeParcelWriter.writeInt(dest, 20, childDirected);
        SafeParcelWriter.writeString(dest, 21, contentUrl, false);
        SafeParcelWriter.writeStringList(dest, 22, categoryExclusions, false);
        SafeParcelWriter.writeInt(dest, 23, timeoutMillis);
        SafeParcelWriter.writeString(dest, 24, payload, false);
        SafeParcelWriter.writeInt(dest, 25, sizeMode);
        SafeParcelWriter.writeLong(dest, 26, startDelay);
        SafeParcelWriter.finishObjectHeader(dest, start);
    }
}
