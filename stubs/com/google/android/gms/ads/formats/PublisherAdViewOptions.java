// Stand-in for play-services-ads' PublisherAdViewOptions parcelable (publisher view options); the
// app/ads/proxy classes only pass it through binder calls.
package com.google.android.gms.ads.formats;

import android.os.Parcel;
import android.os.Parcelable;

public class PublisherAdViewOptions implements Parcelable {
    public static final Creator<PublisherAdViewOptions> CREATOR = new Creator<PublisherAdViewOptions>() {
        @Override
        public PublisherAdViewOptions createFromParcel(Parcel source) {
            return new PublisherAdViewOptions();
        }

        @Override
        public PublisherAdViewOptions[] newArray(int size) {
            return new PublisherAdViewOptions[size];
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
