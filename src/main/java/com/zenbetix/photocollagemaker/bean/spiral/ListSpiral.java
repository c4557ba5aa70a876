/*
 * Describes one spiral item, with a name, a watch_ad flag and three file fields named thumb, back
 * and front, and serialises it through a Parcel.
 */
package com.zenbetix.photocollagemaker.bean.spiral;

import android.os.Parcel;
import android.os.Parcelable;

public class ListSpiral implements Comparable<ListSpiral>, Parcelable {
    public String name;
    public boolean watch_ad;
    public String file_thumb;
    public String file_back;
    public String file_front;


    public ListSpiral() {
    }

    /**
     * The read order must match writeToParcel exactly: name, the flag byte, then file_thumb,
     * file_back and file_front. The byte sits between two strings, so moving it on one side
     * corrupts every field after it.
     */
    public ListSpiral(Parcel in) {
        name = in.readString();
        watch_ad = in.readByte() != 0;
        file_thumb = in.readString();
        file_back = in.readString();
        file_front = in.readString();
    }

    @Override
    public int compareTo(ListSpiral o) {
        return 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeByte((byte) (watch_ad ? 1 : 0));
        dest.writeString(file_thumb);
        dest.writeString(file_back);
        dest.writeString(file_front);
    }

    public static final Creator<ListSpiral> CREATOR = new Creator<ListSpiral>() {
        @Override
        public ListSpiral createFromParcel(Parcel in) {
            return new ListSpiral(in);
        }

        @Override
        public ListSpiral[] newArray(int size) {
            return new ListSpiral[size];
        }
    };
}
