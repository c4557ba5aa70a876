/*
 * Parcelable snapshot of one image under edit. It holds three bitmaps (original, source and
 * current), the filter config, intensity and position, six float adjustments, a crop rectangle and
 * a transform matrix. Items are built directly, from the static defaults through
 * getDefaultEditorItem, cloned with copyEditorItem, or rebuilt from a Parcel in writeToParcel's
 * order. free() recycles the bitmaps, and isRecycled() and sizeOf() report on all three together.
 * The DEFAULT_* values are shared mutable statics with static getters and setters.
 */
package com.zenbetix.photocollagemaker.bean;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Parcel;
import android.os.Parcelable;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;

public class EditorItem implements Parcelable {
  public static final Creator<EditorItem> CREATOR = new Creator<EditorItem>() {
    public EditorItem createFromParcel(Parcel parcel) {
      return new EditorItem(parcel);
    }

    public EditorItem[] newArray(int i) {
      return new EditorItem[i];
    }
  };
  public static float DEFAULT_BRIGHTNESS = 0.0f;
  public static float DEFAULT_CONTRAST = 1.0f;
  public static float DEFAULT_SATURATION = 1.0f;
  public static float DEFAULT_SHARPEN = 0.0f;
  public static float DEFAULT_TEMP = 0.0f;
  public static float DEFAULT_VIGNETTE = 0.6f;
  private float curBrightness;
  private Bitmap curBitmap;
  private float curContrast;
  private String filterConfig;
  private float filterIntensity;
  private float curSaturation;
  private float curSharpen;
  private float curTemp;
  private float curVignette;
  private int posFilter;
  private Bitmap originalBitmap;
  private Bitmap srcBitmap;
  /**
   * Starts as null from the field constructor. copyEditorItem gives the copy its own RectF, so
   * changing one crop leaves the other unchanged.
   */
  public RectF cropFrameRect;
  /**
   * The field constructor sets this to an identity matrix. It is never written to or read from a
   * Parcel, so it is null on an item rebuilt from one.
   */
  public Matrix matrix;

  /**
   * Starts each adjustment at a literal default, then overwrites every one from the parcel. The
   * reads must follow writeToParcel: three bitmaps, config, intensity, position, brightness,
   * contrast, saturation, vignette, sharpen, temperature, then the crop rect.
   */
  public EditorItem(Parcel parcel) {
    filterIntensity = 1.0f;
    curBrightness = 0.0f;
    curContrast = 1.0f;
    curSaturation = 1.0f;
    curVignette = 0.6f;
    curSharpen = 0.0f;
    curTemp = 0.0f;
    originalBitmap = parcel.readParcelable(Bitmap.class.getClassLoader());
    srcBitmap = parcel.readParcelable(Bitmap.class.getClassLoader());
    curBitmap = parcel.readParcelable(Bitmap.class.getClassLoader());
    filterConfig = parcel.readString();
    filterIntensity = parcel.readFloat();
    posFilter = parcel.readInt();
    curBrightness = parcel.readFloat();
    curContrast = parcel.readFloat();
    curSaturation = parcel.readFloat();
    curVignette = parcel.readFloat();
    curSharpen = parcel.readFloat();
    curTemp = parcel.readFloat();
    this.cropFrameRect = parcel.readParcelable(RectF.class.getClassLoader());
  }

  /**
   * Treats null as recycled, so a missing bitmap and a freed one pass the same check.
   */
  private static boolean isRecycled(Bitmap bitmap) {
    if (bitmap == null) {
      return true;
    }
    return bitmap.isRecycled();
  }

  /**
   * Bytes held by a live bitmap, calculated as row stride times height. For example, 4,000-byte
   * rows and 3,000 rows give 12,000,000. A null or recycled bitmap gives 0.
   */
  private static int sizeOf(Bitmap bitmap) {
    if (isRecycled(bitmap)) {
      return 0;
    }
    return bitmap.getRowBytes() * bitmap.getHeight();
  }

  /**
   * True if any of the three bitmaps is null or recycled. An item from getDefaultEditorItem has
   * all three bitmaps null, so it reports true.
   */
  public boolean isRecycled() {
    return isRecycled(originalBitmap) || isRecycled(srcBitmap) || isRecycled(curBitmap);
  }

  /**
   * Sum of the three bitmap sizes. One bitmap referenced in two slots is counted twice.
   */
  public int sizeOf() {
    return sizeOf(originalBitmap) + sizeOf(srcBitmap) + sizeOf(curBitmap);
  }

  /**
   * Measures an object by writing it into memory with Java serialization and counting the bytes,
   * which include the stream header. Returns -1 for null and throws if the object cannot be
   * serialized.
   */
  public static int sizeOf(Object obj) throws IOException {
    if (obj == null) {
      return -1;
    }
    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
    ObjectOutputStream objectOutputStream = new ObjectOutputStream(byteArrayOutputStream);
    objectOutputStream.writeObject(obj);
    objectOutputStream.flush();
    objectOutputStream.close();
    return byteArrayOutputStream.toByteArray().length;
  }

  /**
   * Stores the bitmap references as given and starts with an identity matrix and no crop
   * rectangle.
   */
  public EditorItem(Bitmap originalBitmap, Bitmap srcBitmap, Bitmap curBitmap, String filterConfig, float filterIntensity, int posFilter, float curBrightness, float curContrast, float curSaturation, float curVignette, float curSharpen, float curTemp) {
    this.originalBitmap = originalBitmap;
    this.srcBitmap = srcBitmap;
    this.curBitmap = curBitmap;
    this.filterConfig = filterConfig;
    this.filterIntensity = filterIntensity;
    this.posFilter = posFilter;
    this.curBrightness = curBrightness;
    this.curContrast = curContrast;
    this.curSaturation = curSaturation;
    this.curVignette = curVignette;
    this.curSharpen = curSharpen;
    this.curTemp = curTemp;
    this.matrix = new Matrix();
    this.cropFrameRect = null;
  }

  /**
   * Builds a new item around the given bitmaps with editorItem's filter and adjustment values. The
   * matrix and crop rect are fresh copies, so later geometry edits on either item leave the other
   * alone. A null source matrix leaves the copy with an identity matrix.
   */
  public static EditorItem copyEditorItem(Bitmap originalBitmap, Bitmap srcBitmap, Bitmap curBitmap, EditorItem editorItem) {
    EditorItem copiedItem = new EditorItem(originalBitmap, srcBitmap, curBitmap, editorItem.filterConfig, editorItem.filterIntensity, editorItem.getPosFilter(), editorItem.getCurBrightness(), editorItem.getCurContrast(), editorItem.getCurSaturation(), editorItem.getCurVignette(), editorItem.getCurSharpen(), editorItem.getCurTemp());
    copiedItem.matrix = new Matrix();
    if (editorItem.matrix != null) {
      copiedItem.matrix.set(editorItem.matrix);
    }
    if (editorItem.cropFrameRect == null) {
      copiedItem.cropFrameRect = null;
    } else {
      copiedItem.cropFrameRect = new RectF(editorItem.cropFrameRect);
    }
    return copiedItem;
  }

  /**
   * Because this skips null or already recycled bitmaps, free() can run more than once without
   * recycling a bitmap twice.
   */
  private static void freeBitmap(Bitmap bitmap) {
    if (!isRecycled(bitmap)) {
      bitmap.recycle();
    }
  }

  public static float getDefaultBrightness() {
    return DEFAULT_BRIGHTNESS;
  }

  public static float getDefaultContrast() {
    return DEFAULT_CONTRAST;
  }

  /**
   * Reads the current DEFAULT_* statics, so any earlier static setter call changes what new
   * default items get. All three bitmaps are null.
   */
  public static EditorItem getDefaultEditorItem() {
    return new EditorItem(null, null, null, "", 1.0f, 0, DEFAULT_BRIGHTNESS, DEFAULT_CONTRAST, DEFAULT_SATURATION, DEFAULT_VIGNETTE, DEFAULT_SHARPEN, DEFAULT_TEMP);
  }

  public static float getDefaultSaturation() {
    return DEFAULT_SATURATION;
  }

  public static float getDefaultSharpen() {
    return DEFAULT_SHARPEN;
  }

  public static float getDefaultTemp() {
    return DEFAULT_TEMP;
  }

  public static float getDefaultVignette() {
    return DEFAULT_VIGNETTE;
  }

  /**
   * Changes the shared default for all later getDefaultEditorItem calls.
   */
  public static void setDefaultBrightness(float f) {
    EditorItem.DEFAULT_BRIGHTNESS = f;
  }

  public static void setDefaultContrast(float f) {
    EditorItem.DEFAULT_CONTRAST = f;
  }

  public static void setDefaultSaturation(float f) {
    EditorItem.DEFAULT_SATURATION = f;
  }

  public static void setDefaultSharpen(float f) {
    EditorItem.DEFAULT_SHARPEN = f;
  }

  public static void setDefaultTemp(float f) {
    EditorItem.DEFAULT_TEMP = f;
  }

  public static void setDefaultVignette(float f) {
    EditorItem.DEFAULT_VIGNETTE = f;
  }

  public int describeContents() {
    return 0;
  }

  /**
   * Recycles each bitmap that is still live. The references stay in place, so afterwards
   * isRecycled() returns true and sizeOf() returns 0.
   */
  public void free() {
    freeBitmap(originalBitmap);
    freeBitmap(srcBitmap);
    freeBitmap(curBitmap);
  }

  public Bitmap getCurBitmap() {
    return curBitmap;
  }

  public float getCurBrightness() {
    return curBrightness;
  }

  public float getCurContrast() {
    return curContrast;
  }

  public float getCurSaturation() {
    return curSaturation;
  }

  public float getCurSharpen() {
    return curSharpen;
  }

  public float getCurTemp() {
    return curTemp;
  }

  public float getCurVignette() {
    return curVignette;
  }

  public String getFilterConfig() {
    return filterConfig;
  }

  public float getFilterIntensity() {
    return filterIntensity;
  }

  public Bitmap getOriginalBitmap() {
    return originalBitmap;
  }

  public int getPosFilter() {
    return posFilter;
  }

  public Bitmap getSrcBitmap() {
    return srcBitmap;
  }

  public void setCurBitmap(Bitmap bitmap) {
    curBitmap = bitmap;
  }

  public void setCurBrightness(float brightness) {
    curBrightness = brightness;
  }

  public void setCurContrast(float contrast) {
    curContrast = contrast;
  }

  public void setCurSaturation(float saturation) {
    curSaturation = saturation;
  }

  public void setCurSharpen(float sharpen) {
    curSharpen = sharpen;
  }

  public void setCurTemp(float temp) {
    curTemp = temp;
  }

  public void setCurVignette(float vignette) {
    curVignette = vignette;
  }

  public void setFilterConfig(String config) {
    filterConfig = config;
  }

  public void setFilterIntensity(float intensity) {
    filterIntensity = intensity;
  }

  public void setOriginalBitmap(Bitmap bitmap) {
    originalBitmap = bitmap;
  }

  public void setPosFilter(int position) {
    posFilter = position;
  }

  public void setSrcBitmap(Bitmap bitmap) {
    srcBitmap = bitmap;
  }

  /**
   * Bitmaps are written first and the crop rect last, and the matrix is not written. Any change
   * here needs the same change in the Parcel constructor.
   */
  public void writeToParcel(Parcel parcel, int i) {
    parcel.writeParcelable(originalBitmap, i);
    parcel.writeParcelable(srcBitmap, i);
    parcel.writeParcelable(curBitmap, i);
    parcel.writeString(filterConfig);
    parcel.writeFloat(filterIntensity);
    parcel.writeInt(posFilter);
    parcel.writeFloat(curBrightness);
    parcel.writeFloat(curContrast);
    parcel.writeFloat(curSaturation);
    parcel.writeFloat(curVignette);
    parcel.writeFloat(curSharpen);
    parcel.writeFloat(curTemp);
    parcel.writeParcelable(this.cropFrameRect, i);
  }
}
