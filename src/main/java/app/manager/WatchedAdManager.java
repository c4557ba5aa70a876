/*
 * A process-wide store. Loaders fill it through the set methods, screens read it through the get
 * methods, and each pair shares one final list. The set methods replace contents in place instead
 * of swapping the list, so references handed out earlier see the new items; reset empties every
 * list. The lock check combines the premium flag from ActivityUtils with the stored key set, which
 * saveWatchedAd extends. Several getters, and unlock and markWatched, are plain aliases.
 */
package app.manager;

import android.content.Context;

import com.zenbetix.htextsticker.stickerview.model.CategoriesTextArt;
import com.zenbetix.htextsticker.stickerview.model.ColorItem;
import com.zenbetix.photocollagemaker.bean.AlbumItem;
import com.zenbetix.photocollagemaker.bean.collage.CategoryCollage;
import com.zenbetix.photocollagemaker.bean.collage.ListCollage;
import com.zenbetix.photocollagemaker.bean.filter.ListFilter;
import com.zenbetix.photocollagemaker.bean.pattern.BackgroundItem;
import com.zenbetix.photocollagemaker.bean.sticker.CategoriesSticker;
import com.zenbetix.photocollagemaker.bean.template.CategoryTemplate;
import com.zenbetix.photocollagemaker.util.PrefUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import ads.ActivityUtils;

/**
 * Holds the lists loaded at start (LoadListsJob, AlbumLoadTask) and the record of items unlocked
 * by a rewarded ad. An item is keyed by its thumb or file path; the keys live in PrefUtils'
 * watched-ad set. A premium user needs no ad for any item.
 */
public class WatchedAdManager {

    /**
     * Created on first getInstance and kept for the life of the process.
     */
    private static WatchedAdManager instance;

    /**
     * Getters return these live lists, not copies, so a caller that modifies one changes what
     * every screen sees.
     */
    private final List<AlbumItem> albums = new ArrayList<>();
    private final List<BackgroundItem> backgrounds = new ArrayList<>();
    private final List<ListFilter> filters = new ArrayList<>();
    private final List<ColorItem> gradients = new ArrayList<>();
    private final List<CategoriesTextArt> textArtCategories = new ArrayList<>();
    private final List<CategoriesSticker> stickerCategories = new ArrayList<>();
    private final List<CategoryCollage> collageCategories = new ArrayList<>();
    private final List<CategoryTemplate> templateCategories = new ArrayList<>();
    private final List<ListCollage> features = new ArrayList<>();

    public static synchronized WatchedAdManager getInstance() {
        if (instance == null) {
            instance = new WatchedAdManager();
        }
        return instance;
    }

    /**
     * Clears only the lists; the watched-ad keys stored in PrefUtils are left untouched.
     */
    public void reset() {
        albums.clear();
        backgrounds.clear();
        filters.clear();
        gradients.clear();
        textArtCategories.clear();
        stickerCategories.clear();
        collageCategories.clear();
        templateCategories.clear();
        features.clear();
    }

    /**
     * A null items argument leaves the target empty; for example, replace(filters, null) clears
     * the filter list.
     */
    private static <T> void replace(List<T> target, List<T> items) {
        target.clear();
        if (items != null) {
            target.addAll(items);
        }
    }

    public void setGalleryList(List<AlbumItem> list) {
        replace(albums, list);
    }

    /**
     * Returns the same list object as getAlbums.
     */
    public List<AlbumItem> getAlbumList() {
        return albums;
    }

    public List<AlbumItem> getAlbums() {
        return albums;
    }

    public void setBackgroundList(List<BackgroundItem> list) {
        replace(backgrounds, list);
    }

    public List<BackgroundItem> getBackgroundList() {
        return backgrounds;
    }

    public void setFilterList(List<ListFilter> list) {
        replace(filters, list);
    }

    public List<ListFilter> getFilters() {
        return filters;
    }

    public void setGradientList(List<ColorItem> list) {
        replace(gradients, list);
    }

    public List<ColorItem> getGradients() {
        return gradients;
    }

    /**
     * Returns the same list object as getGradients.
     */
    public List<ColorItem> getColorGradients() {
        return gradients;
    }

    public void setTextArtCategoryList(List<CategoriesTextArt> list) {
        replace(textArtCategories, list);
    }

    public List<CategoriesTextArt> getTextArtCategories() {
        return textArtCategories;
    }

    public void setStickerCategoryList(List<CategoriesSticker> list) {
        replace(stickerCategories, list);
    }

    public List<CategoriesSticker> getStickerCategories() {
        return stickerCategories;
    }

    public void setCollageList(List<CategoryCollage> list) {
        replace(collageCategories, list);
    }

    public List<CategoryCollage> getCollageCategories() {
        return collageCategories;
    }

    /**
     * Returns the same list object as getCollageCategories.
     */
    public List<CategoryCollage> getListCategoryCollage() {
        return collageCategories;
    }

    public void setTemplateList(List<CategoryTemplate> list) {
        replace(templateCategories, list);
    }

    public List<CategoryTemplate> getCategoryTemplates() {
        return templateCategories;
    }

    public void setFeatureList(List<ListCollage> list) {
        replace(features, list);
    }

    public List<ListCollage> getFeatureList() {
        return features;
    }

    /** True while the item still needs a rewarded ad: not premium and not unlocked before. */
    public boolean needWatchAd(Context context, String key) {
        // Premium is checked first, so a premium user never reaches the stored set. The call
        // creates the ActivityUtils singleton from this context if it does not exist yet.
        if (ActivityUtils.getInstance(context).isPremium()) {
            return false;
        }
        // For example, a key that was never saved gives true, and the same key after saveWatchedAd
        // gives false.
        return !PrefUtils.getPrefItemSetWatchedAd(context).contains(key);
    }

    public boolean isLocked(Context context, String key) {
        return needWatchAd(context, key);
    }

    /** Records the item as unlocked after its rewarded ad; the stored set is copied first. */
    public void saveWatchedAd(Context context, String key) {
        Set<String> watched = new HashSet<>(PrefUtils.getPrefItemSetWatchedAd(context));
        watched.add(key);
        // The whole set is written back, even when the key was already present and the set did not
        // change.
        PrefUtils.putPrefItemSetWatchedAd(context, watched);
    }

    /**
     * Same as saveWatchedAd, as is markWatched below.
     */
    public void unlock(Context context, String key) {
        saveWatchedAd(context, key);
    }

    public void markWatched(Context context, String key) {
        saveWatchedAd(context, key);
    }
}
