/*
 * Parcelable frame entry holding a name, a sort priority, an ad flag and nine image paths
 * (thumbnail, four corners, four sides). Fields default to 1, false or empty strings.
 */
package com.zenbetix.photocollagemaker.bean.frame;

import android.os.Parcel;
import android.os.Parcelable;

public class ListFrame implements Comparable<ListFrame>, Parcelable {

    /**
     * Sorts by descending priority. With this.priority 5 and o.priority 1, Integer.compare(1, 5)
     * is negative, so the priority-5 frame comes first. Equal priorities compare as 0.
     */
    @Override
    public int compareTo(ListFrame o) {
        return Integer.compare(o.priority, this.priority);
    }

    public int priority = 1;
    public boolean watch_ad = false;


    public String name = "";
    public String thumb_path = "";
    public String tl_path = "";
    public String tr_path = "";
    public String bl_path = "";
    public String br_path = "";
    public String t_path = "";
    public String b_path = "";
    public String l_path = "";
    public String r_path = "";

    /**
     * Reads in the exact order writeToParcel writes: name, priority, ad byte, thumbnail, then tl,
     * tr, bl, br, t, b, l and r. Swapping two lines on one side without the other mixes up the
     * corner and side paths.
     */
    public ListFrame(Parcel in) {
        name = in.readString();
        priority = in.readInt();
        watch_ad = in.readByte() != 0;
        thumb_path = in.readString();
        tl_path = in.readString();
        tr_path = in.readString();
        bl_path = in.readString();
        br_path = in.readString();
        t_path = in.readString();
        b_path = in.readString();
        l_path = in.readString();
        r_path = in.readString();
    }

    public static final Creator<ListFrame> CREATOR = new Creator<ListFrame>() {
        @Override
        public ListFrame createFromParcel(Parcel in) {
            return new ListFrame(in);
        }

        @Override
        public ListFrame[] newArray(int size) {
            return new ListFrame[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeInt(priority);
        dest.writeByte((byte) (watch_ad ? 1 : 0));
        dest.writeString(thumb_path);
        dest.writeString(tl_path);
        dest.writeString(tr_path);
        dest.writeString(bl_path);
        dest.writeString(br_path);
        dest.writeString(t_path);
        dest.writeString(b_path);
        dest.writeString(l_path);
        dest.writeString(r_path);
    }
}
