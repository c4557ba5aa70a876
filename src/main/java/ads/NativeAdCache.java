/*
 * Process-wide holder for loaded native ads: one field per native key plus defaultAd, and a
 * separate list. putAd stores an ad in the field chosen by its key, and getAdForKey reads it back
 * through the same mapping; both fall back to defaultAd for an empty or unknown key. A single
 * loadTime is shared by all slots, so isExpired judges the whole cache rather than one ad.
 * getBestAvailableAd scans a subset of slots in a fixed priority.
 */
package ads;

import android.text.TextUtils;

import com.google.android.gms.ads.nativead.NativeAd;

import java.util.ArrayList;
import java.util.List;

public class NativeAdCache {
    /**
     * Volatile, and set by double-checked locking in getInstance, so the object is created on
     * first use and other threads see it fully built.
     */
    public static volatile NativeAdCache instance;
    /**
     * Filled only through addAd and addAdWithTime, and kept apart from the keyed slots;
     * getAdForKey and getBestAvailableAd never read it.
     */
    public final List<NativeAd> ads = new ArrayList<>();
    /**
     * Zero means nothing has been stored yet, and it counts as not expired.
     */
    public long loadTime = 0;
    public NativeAd languageAd = null;
    public NativeAd homeAd = null;
    public NativeAd collageAd = null;
    public NativeAd templateAd = null;
    public NativeAd editorAd = null;
    public NativeAd galleryAd = null;
    public NativeAd saveAd = null;
    public NativeAd defaultAd = null;
    public NativeAd spiralAd = null;
    public NativeAd cutoutAd = null;
    public NativeAd portraitAd = null;
    public NativeAd squareAd = null;
    public NativeAd exitAd = null;
    public NativeAd introAd = null;

    public static NativeAdCache getInstance() {
        if (instance == null) {
            synchronized (NativeAdCache.class) {
                if (instance == null) {
                    instance = new NativeAdCache();
                }
            }
        }
        return instance;
    }

    public void addAd(NativeAd ad) {
        ads.add(ad);
    }

    public void addAdWithTime(NativeAd ad, long time) {
        ads.add(ad);
        setLoadTime(time);
    }

    /**
     * Example: loadTime 1,000 ms and now 11,500 ms gives 10,500 > 10,000, so the cache is expired.
     * At 11,000 ms the difference is exactly 10,000, which is not yet expired.
     */
    public boolean isExpired() {
        return loadTime != 0 && (System.currentTimeMillis() - loadTime) > 10000L;
    }

    public void clearAds() {
        ads.clear();
    }

    public void clearLanguageAd() {
        languageAd = null;
    }

    /**
     * Calls b() on each list ad, then empties the list and nulls the keyed slots named below.
     * exitAd is not among them and keeps its value, the slot ads get no b() call, and loadTime is
     * left unchanged.
     */
    public void destroy() {
        for (NativeAd ad : ads) {
            ad.b();
        }
        ads.clear();
        languageAd = null;
        homeAd = null;
        collageAd = null;
        templateAd = null;
        editorAd = null;
        galleryAd = null;
        saveAd = null;
        defaultAd = null;
        spiralAd = null;
        cutoutAd = null;
        portraitAd = null;
        squareAd = null;
        introAd = null;
    }

    /**
     * Throws IndexOutOfBoundsException for an index outside the list. getAds returns the live
     * list, so a caller's changes to it change the cache.
     */
    public NativeAd getAd(int index) {
        return ads.get(index);
    }

    public List<NativeAd> getAds() {
        return ads;
    }

    public long getLoadTime() {
        return loadTime;
    }

    /**
     * Mirrors putAd's mapping, so an ad stored under a key is read back from the same field.
     */
    public NativeAd getAdForKey(String key) {
        if (TextUtils.isEmpty(key)) return defaultAd;
        switch (key) {
            case AdUnitIds.NATIVE_LANGUAGE_KEY:
                return languageAd;
            case AdUnitIds.NATIVE_EXIT_KEY:
                return exitAd;
            case AdUnitIds.NATIVE_CUTOUT_KEY:
                return cutoutAd;
            case AdUnitIds.NATIVE_HOME_KEY:
                return homeAd;
            case AdUnitIds.NATIVE_GALLERY_KEY:
                return galleryAd;
            case AdUnitIds.NATIVE_SPIRAL_KEY:
                return spiralAd;
            case AdUnitIds.NATIVE_EDITOR_KEY:
                return editorAd;
            case AdUnitIds.NATIVE_PORTRAIT_KEY:
                return portraitAd;
            case AdUnitIds.NATIVE_SQUARE_KEY:
                return squareAd;
            case AdUnitIds.NATIVE_TEMPLATE_KEY:
                return templateAd;
            case AdUnitIds.NATIVE_COLLAGE_KEY:
                return collageAd;
            case AdUnitIds.NATIVE_SAVE_KEY:
                return saveAd;
            case AdUnitIds.NATIVE_INTRO_KEY:
                return introAd;
            case AdUnitIds.NATIVE_ALL_KEY:
            default:
                return defaultAd;
        }
    }

    /**
     * Fixed priority: exit, gallery, home, language, collage, template, editor, intro; the first
     * non-null wins. Spiral, cutout, portrait, square, save and default are never considered, and
     * expiry is not checked. Example: with only homeAd and editorAd set, it returns homeAd.
     */
    public NativeAd getBestAvailableAd() {
        if (exitAd != null) return exitAd;
        if (galleryAd != null) return galleryAd;
        if (homeAd != null) return homeAd;
        if (languageAd != null) return languageAd;
        if (collageAd != null) return collageAd;
        if (templateAd != null) return templateAd;
        if (editorAd != null) return editorAd;
        if (introAd != null) return introAd;
        return null;
    }

    public void setLoadTime(long time) {
        this.loadTime = time;
    }

    /**
     * Overwrites the slot without calling anything on the ad it replaces. An empty key becomes
     * NATIVE_ALL and so goes to defaultAd.
     */
    public void putAd(NativeAd ad, long time, String key) {
        if (TextUtils.isEmpty(key)) key = AdUnitIds.NATIVE_ALL_KEY;
        switch (key) {
            case AdUnitIds.NATIVE_LANGUAGE_KEY:
                languageAd = ad;
                break;
            case AdUnitIds.NATIVE_EXIT_KEY:
                exitAd = ad;
                break;
            case AdUnitIds.NATIVE_CUTOUT_KEY:
                cutoutAd = ad;
                break;
            case AdUnitIds.NATIVE_HOME_KEY:
                homeAd = ad;
                break;
            case AdUnitIds.NATIVE_GALLERY_KEY:
                galleryAd = ad;
                break;
            case AdUnitIds.NATIVE_SPIRAL_KEY:
                spiralAd = ad;
                break;
            case AdUnitIds.NATIVE_EDITOR_KEY:
                editorAd = ad;
                break;
            case AdUnitIds.NATIVE_PORTRAIT_KEY:
                portraitAd = ad;
                break;
            case AdUnitIds.NATIVE_SQUARE_KEY:
                squareAd = ad;
                break;
            case AdUnitIds.NATIVE_TEMPLATE_KEY:
                templateAd = ad;
                break;
            case AdUnitIds.NATIVE_COLLAGE_KEY:
                collageAd = ad;
                break;
            case AdUnitIds.NATIVE_INTRO_KEY:
                introAd = ad;
                break;
            case AdUnitIds.NATIVE_SAVE_KEY:
                saveAd = ad;
                break;
            case AdUnitIds.NATIVE_ALL_KEY:
            default:
                defaultAd = ad;
                break;
        }
        // Any store into any slot resets the expiry clock for every slot.
        setLoadTime(time);
    }
}
