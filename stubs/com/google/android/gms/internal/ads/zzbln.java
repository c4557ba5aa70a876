// Stand-in for play-services-ads' zzbln parcelable (an ad source entry); the app/ads/proxy classes
// only pass it through binder calls.
package com.google.android.gms.internal.ads;

import android.os.Parcel;
import android.os.Parcelable;

public class zzbln implements Parcelable {
    public static final Creator<zzbln> CREATOR = new Creator<zzbln>() {
        @Override
        public zzbln createFromParcel(Parcel source) {
            return new zzbln();
        }

        @Override
        public zzbln[] newArray(int size) {
            return new zzbln[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes no fields, unlike the library class it mirrors.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
