/*
 * Parcelable holder of one item's filter settings: a filter config string, its intensity, a filter
 * position index, and six float adjustments. getCollageItemDefault builds an item from the static
 * DEFAULT_* values. The item crosses process boundaries through writeToParcel and the Parcel
 * constructor, and these two must keep the same field order.
 */
package com.zenbetix.photocollagemaker.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class CollageItem implements Parcelable {
    public static final Creator<CollageItem> CREATOR = new Creator<CollageItem>() {
        public CollageItem createFromParcel(Parcel parcel) {
            return new CollageItem(parcel);
        }

        public CollageItem[] newArray(int i) {
            return new CollageItem[i];
        }
    };
    /**
     * These defaults are public and not final, so any code can change them. getCollageItemDefault
     * reads whatever values they hold at the moment it is called.
     */
    public static float DEFAULT_BRIGHTNESS = 0.0f;
    public static float DEFAULT_CONTRAST = 1.0f;
    public static float DEFAULT_SATURATION = 1.0f;
    public static float DEFAULT_SHARPEN = 0.0f;
    public static float DEFAULT_TEMP = 0.0f;
    public static float DEFAULT_VIGNETTE = 0.6f;
    private float curBrightness;
    private float curContrast;
    private float curSaturation;
    private float curSharpen;
    private float curTemp;
    private float curVignette;
    private float filterIntensity;
    private String filterConfig;
    private int posFilter;

    /**
     * Every default assigned first is overwritten by the reads below. The reads must follow
     * writeToParcel exactly: config, intensity, position, brightness, contrast, saturation,
     * vignette, sharpen, temperature. That order differs from the field declaration order.
     */
    public CollageItem(Parcel parcel) {
        this.filterIntensity = 1.0f;
        this.curBrightness = 0.0f;
        this.curContrast = 1.0f;
        this.curSaturation = 1.0f;
        this.curVignette = 0.6f;
        this.curSharpen = 0.0f;
        this.curTemp = 0.0f;
        this.filterConfig = parcel.readString();
        this.filterIntensity = parcel.readFloat();
        this.posFilter = parcel.readInt();
        this.curBrightness = parcel.readFloat();
        this.curContrast = parcel.readFloat();
        this.curSaturation = parcel.readFloat();
        this.curVignette = parcel.readFloat();
        this.curSharpen = parcel.readFloat();
        this.curTemp = parcel.readFloat();
    }

    /**
     * The parameter order matches the parcel order, not the field declaration order. Vignette
     * comes before sharpen and temperature.
     */
    public CollageItem(String filterConfig, float filterIntensity, int posFilter, float curBrightness, float curContrast, float curSaturation, float curVignette, float curSharpen, float curTemp) {
        this.filterConfig = filterConfig;
        this.filterIntensity = filterIntensity;
        this.posFilter = posFilter;
        this.curBrightness = curBrightness;
        this.curContrast = curContrast;
        this.curSaturation = curSaturation;
        this.curVignette = curVignette;
        this.curSharpen = curSharpen;
        this.curTemp = curTemp;
    }

    /**
     * With the statics untouched, this gives an empty config, intensity 1.0, position 0,
     * brightness 0.0, contrast 1.0, saturation 1.0, vignette 0.6, sharpen 0.0 and temperature 0.0.
     */
    public static CollageItem getCollageItemDefault() {
        return new CollageItem("", 1.0f, 0, DEFAULT_BRIGHTNESS, DEFAULT_CONTRAST, DEFAULT_SATURATION, DEFAULT_VIGNETTE, DEFAULT_SHARPEN, DEFAULT_TEMP);
    }

    public int describeContents() {
        return 0;
    }

    public float getCurBrightness() {
        return this.curBrightness;
    }

    public float getCurContrast() {
        return this.curContrast;
    }

    public float getCurSaturation() {
        return this.curSaturation;
    }

    public float getCurSharpen() {
        return this.curSharpen;
    }

    public float getCurTemp() {
        return this.curTemp;
    }

    public float getCurVignette() {
        return this.curVignette;
    }

    public String getFilterConfig() {
        return this.filterConfig;
    }

    public float getFilterIntensity() {
        return this.filterIntensity;
    }

    public int getPosFilter() {
        return this.posFilter;
    }

    public void setCurBrightness(float curBrightness) {
        this.curBrightness = curBrightness;
    }

    public void setCurContrast(float curContrast) {
        this.curContrast = curContrast;
    }

    public void setCurSaturation(float curSaturation) {
        this.curSaturation = curSaturation;
    }

    public void setCurSharpen(float curSharpen) {
        this.curSharpen = curSharpen;
    }

    public void setCurTemp(float curTemp) {
        this.curTemp = curTemp;
    }

    public void setCurVignette(float curVignette) {
        this.curVignette = curVignette;
    }

    public void setFilterConfig(String filterConfig) {
        this.filterConfig = filterConfig;
    }

    public void setFilterIntensity(float filterIntensity) {
        this.filterIntensity = filterIntensity;
    }

    public void setPosFilter(int posFilter) {
        this.posFilter = posFilter;
    }

    /**
     * Any field added, removed or reordered here needs the same change in the Parcel constructor.
     * Otherwise every later value is read into the wrong field.
     */
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.filterConfig);
        parcel.writeFloat(this.filterIntensity);
        parcel.writeInt(this.posFilter);
        parcel.writeFloat(this.curBrightness);
        parcel.writeFloat(this.curContrast);
        parcel.writeFloat(this.curSaturation);
        parcel.writeFloat(this.curVignette);
        parcel.writeFloat(this.curSharpen);
        parcel.writeFloat(this.curTemp);
    }
}
