// Stand-in for play-services-ads' AdManagerAdViewOptions parcelable (ad manager view options); the
// app/ads/proxy classes only pass it through binder calls.
package com.google.android.gms.ads.formats;

import android.os.Parcel;
import android.os.Parcelable;

public class AdManagerAdViewOptions implements Parcelable {
    public static final Creator<AdManagerAdViewOptions> CREATOR = new Creator<AdManagerAdViewOptions>() {
        @Override
        public AdManagerAdViewOptions createFromParcel(Parcel source) {
            return new AdManagerAdViewOptions();
        }

        @Override
        public AdManagerAdViewOptions[] newArray(int size) {
            return new AdManagerAdViewOptions[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes nothing, and CREATOR reads nothing back, while the real options parcel their fields.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
