/*
 * Holds path strings, their Path objects, an image count and a viewport size, and passes them
 * through an Android Parcel. Only the count, the strings and the viewport size are parcelled, so
 * an item rebuilt from a Parcel starts with an empty pathDataList.
 */
package com.lib.collageview.helpers.svg;

import android.graphics.Path;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class SVGItem implements Parcelable {

  public int img_cnt = 0;
  public ArrayList<String> pathData = new ArrayList<String>();
  public ArrayList<Path> pathDataList = new ArrayList<Path>();
  public float viewportWidth, viewportHeight;

  public static final Creator<SVGItem> CREATOR = new Creator<SVGItem>() {
    @Override
    public SVGItem createFromParcel(Parcel in) {
      return new SVGItem(in);
    }

    @Override
    public SVGItem[] newArray(int size) {
      return new SVGItem[size];
    }
  };

  public SVGItem() {
  }

  /**
   * The reads must keep the write order of writeToParcel: int, string list, float, float.
   */
  public SVGItem(Parcel in) {
    img_cnt = in.readInt();
    pathData = in.createStringArrayList();
    viewportWidth = in.readFloat();
    viewportHeight = in.readFloat();
  }

  /**
   * Leaves both lists null, not empty, so any later use must assign new lists first.
   */
  public void clear() {
    if (pathDataList != null) {
      pathDataList.clear();
      pathDataList = null;
    }
    if (pathData != null) {
      pathData.clear();
      pathData = null;
    }
    img_cnt = 0;
    viewportWidth = viewportHeight = 0;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeInt(img_cnt);
    dest.writeStringList(pathData);
    dest.writeFloat(viewportWidth);
    dest.writeFloat(viewportHeight);
  }
}
