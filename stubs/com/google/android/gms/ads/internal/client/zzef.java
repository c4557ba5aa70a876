// Stand-in for play-services-ads' zzef parcelable (video options); the app/ads/proxy classes only
// pass it through binder calls.
package com.google.android.gms.ads.internal.client;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Declares no CREATOR, so it can't be read back from a parcel, unlike the real parcelable.
 */
public class zzef implements Parcelable {
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
