/*
 * Parcelable record of one media entry: a title, a data string, a Uri, an int size, a long date
 * and a selection flag. It is rebuilt from a Parcel in the same order writeToParcel uses.
 */
package com.zenbetix.photocollagemaker.bean;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

public class ItemData implements Parcelable {
    public static final Creator<ItemData> CREATOR = new Creator<ItemData>() {
        public ItemData createFromParcel(Parcel parcel) {
            return new ItemData(parcel);
        }

        public ItemData[] newArray(int i) {
            return new ItemData[i];
        }
    };
    private String data;
    private long date;
    private String title;
    private Uri uri;
    private int size;
    private boolean isSelected;

    public ItemData(String title, String data, Uri uri, int size, long date, boolean isSelected) {
        this.title = title;
        this.data = data;
        this.uri = uri;
        this.size = size;
        this.date = date;
        this.isSelected = isSelected;
    }

    /**
     * The null and zero assignments are replaced by the reads that follow. The reads must match
     * writeToParcel: title, data, uri, size, date, then one selection byte.
     */
    public ItemData(Parcel parcel) {
        this.title = null;
        this.data = null;
        this.size = 0;
        this.date = 0;
        this.title = parcel.readString();
        this.data = parcel.readString();
        // Rebuilds the Uri with Uri's class loader, or gives null if null was written.
        this.uri = (Uri) parcel.readParcelable(Uri.class.getClassLoader());
        this.size = parcel.readInt();
        this.date = parcel.readLong();
        // Any nonzero byte counts as selected. writeToParcel only ever writes 1 or 0.
        this.isSelected = parcel.readByte() != 0;
    }

    public int describeContents() {
        return 0;
    }

    public String getData() {
        return this.data;
    }

    public long getDate() {
        return this.date;
    }

    public int getSize() {
        return this.size;
    }

    public String getTitle() {
        return this.title;
    }

    public Uri getUri() {
        return this.uri;
    }

    public boolean isSelected() {
        return this.isSelected;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUri(Uri uri) {
        this.uri = uri;
    }

    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.title);
        parcel.writeString(this.data);
        parcel.writeParcelable(this.uri, i);
        parcel.writeInt(this.size);
        parcel.writeLong(this.date);
        // A boolean is stored as one byte because it must come back as the last item read by the
        // Parcel constructor.
        parcel.writeByte((byte) (this.isSelected ? 1 : 0));
    }
}
