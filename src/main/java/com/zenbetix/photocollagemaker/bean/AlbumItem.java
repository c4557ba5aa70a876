/*
 * Parcelable bucket that holds a name and a list of PhotoItem objects. It is written as a string
 * followed by a typed list, which is rebuilt through PhotoItem.CREATOR.
 */
package com.zenbetix.photocollagemaker.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class AlbumItem implements Comparable<AlbumItem>, Parcelable {
  public static final Creator<AlbumItem> CREATOR = new Creator<AlbumItem>() {
    public AlbumItem createFromParcel(Parcel parcel) {
      return new AlbumItem(parcel);
    }

    public AlbumItem[] newArray(int i) {
      return new AlbumItem[i];
    }
  };
  private String bucket_name;
  private List<PhotoItem> list_photo;

  public AlbumItem(Parcel parcel) {
    this.bucket_name = parcel.readString();
    // If a null list was written, createTypedArrayList gives null, so list_photo can be null after
    // unparcelling.
    this.list_photo = parcel.createTypedArrayList(PhotoItem.CREATOR);
  }

  public AlbumItem(String bucketName, List<PhotoItem> listPhoto) {
    this.bucket_name = bucketName;
    this.list_photo = listPhoto;
  }

  /**
   * Always returns 0, so every pair of albums compares equal and a stable sort keeps their
   * existing order.
   */
  public int compareTo(AlbumItem imageFolder) {
    return 0;
  }

  public int describeContents() {
    return 0;
  }

  public String getBucket_name() {
    return this.bucket_name;
  }

  public List<PhotoItem> getList_photo() {
    return this.list_photo;
  }

  public void setBucket_name(String bucketName) {
    this.bucket_name = bucketName;
  }

  public void setList_photo(List<PhotoItem> listPhoto) {
    this.list_photo = listPhoto;
  }

  public void writeToParcel(Parcel parcel, int i) {
    parcel.writeString(this.bucket_name);
    parcel.writeTypedList(this.list_photo);
  }
}
