/*
 * Holds one photo's content Uri, file path, creation timestamp, image count and error flag, and
 * carries them between Android components through a Parcel. writeToParcel emits uri, path,
 * created_time, img_count, then is_error as one byte. The Parcel constructor reads them back in
 * that same order, so the two must always change together. The setters let a caller adjust an item
 * after it is built.
 */
package com.zenbetix.photocollagemaker.bean;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

public class PhotoItem implements Comparable<PhotoItem>, Parcelable {

    private Uri uri;

    private String path;

    private long created_time;

    private int img_count;

    private boolean is_error;

    public PhotoItem(Uri uri, String path, long created_time, int img_count, boolean is_error) {
        this.uri = uri;
        this.path = path;
        this.created_time = created_time;
        this.img_count = img_count;
        this.is_error = is_error;
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; any mismatch would shift
     * every later field. The Uri is read with its own class loader.
     */
    public PhotoItem(Parcel in) {
        uri = in.readParcelable(Uri.class.getClassLoader());
        path = in.readString();
        created_time = in.readLong();
        img_count = in.readInt();
        // is_error travels as a byte, 1 for true and 0 for false, and any nonzero byte reads back
        // as true.
        is_error = in.readByte() != 0;
    }

    public Uri getUri() {
        return uri;
    }

    public long getCreated_time() {
        return created_time;
    }

    public int getImg_count() {
        return img_count;
    }

    public boolean isIs_error() {
        return is_error;
    }

    public String getPath() {
        return path;
    }

    /**
     * @comment 设置Uri
     */
    public void setUri(Uri uri) {
        this.uri = uri;
    }

    /**
     * @comment 设置文件地址
     */
    public void setPath(String path) {
        this.path = path;
    }

    /**
     * @comment 设置时间戳
     */
    public void setCreated_time(long created_time) {
        this.created_time = created_time;
    }

    /**
     * @comment 设置文件图片数量
     */
    public void setImg_count(int img_count) {
        this.img_count = img_count;
    }

    /**
     * @comment 设置文件异常
     */
    public void setIs_error(boolean is_error) {
        this.is_error = is_error;
    }

    @Override
    public int compareTo(PhotoItem photoItem) {
        return 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeParcelable(uri, i);
        parcel.writeString(path);
        parcel.writeLong(created_time);
        parcel.writeInt(img_count);
        parcel.writeByte((byte) (is_error ? 1 : 0));
    }

    /**
     * Android uses this to rebuild single items and arrays of items from a Parcel. The field must
     * stay public static and be named CREATOR.
     */
    public static final Creator<PhotoItem> CREATOR = new Creator<PhotoItem>() {
        @Override
        public PhotoItem createFromParcel(Parcel in) {
            return new PhotoItem(in);
        }

        @Override
        public PhotoItem[] newArray(int size) {
            return new PhotoItem[size];
        }
    };
}
