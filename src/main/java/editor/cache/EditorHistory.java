/*
 * Holds the editor's undo steps: each pushed EditorItem gets a key "Step_n" from an ever-rising
 * counter, and the key is appended to an ordered list while the item goes into a size-bounded LRU.
 * Positions used by the getters are indices into that list, with 0 the oldest step. push keeps at
 * most 20 keys, freeing the oldest. The LRU may evict items on its own, so a key in the list can
 * outlive its item.
 */
package editor.cache;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.LruCache;

import com.zenbetix.photocollagemaker.bean.EditorItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

public class EditorHistory {
    public final AtomicInteger stepCounter;
    public final List<String> stepKeys = new ArrayList<>();
    public final LruCache<String, EditorItem> itemCache;

    public EditorHistory(Context context) {
        stepCounter = new AtomicInteger(0);
        // availMem is divided by an int, so whole megabytes only; the cast to int below caps large
        // budgets at Integer.MAX_VALUE.
        final double availableMemoryMb = availableMemoryMb(context);
        // Cache may use half of the currently available memory
        final int maxSize = (int) (availableMemoryMb * 1024 * 1024 * 0.5);
        itemCache = new LruCache<String, EditorItem>(maxSize) {
            @Override
            public int sizeOf(String key, EditorItem item) {
                // The limit above is in bytes, so items are weighed in whatever units sizeOf()
                // returns.
                return item.sizeOf();
            }
        };
    }

    public static double availableMemoryMb(Context context) {
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        activityManager.getMemoryInfo(memoryInfo);
        return memoryInfo.availMem / (1024 * 1024);
    }

    public static String stepKey(int index) {
        // Locale.US keeps the digits ASCII, e.g. index 3 gives "Step_3".
        return String.format(Locale.US, "Step_%d", index);
    }

    public void push(EditorItem item) {
        // The counter rises on every call, even when the item is null or not stored, and clear()
        // never resets it.
        final String key = stepKey(stepCounter.incrementAndGet());
        if (itemCache == null) return;
        if (item != null && getItem(key) == null) {
            stepKeys.add(key);
            itemCache.put(key, item);
        }

        // Keep at most 20 steps; drop the oldest one
        if (stepKeys.size() > 20) {
            // Each push adds at most one key, so dropping one keeps the list at 20.
            removeAt(0);
        }
    }

    public void clear() {
        if (itemCache != null) itemCache.evictAll();
        // Evicting this way does not call free() on the items.
        if (stepKeys != null) stepKeys.clear();
    }

    public EditorItem getItem(String key) {
        if (itemCache == null) return null;
        EditorItem item = itemCache.get(key);
        // Recycled items are removed so they are never returned.
        if (item != null && item.isRecycled()) {
            itemCache.remove(key);
            return null;
        }
        return item;
    }

    public RectF getCropFrameRect(int position) {
        EditorItem item = getItemAt(position);
        return (item != null) ? item.cropFrameRect : null;
    }

    public Bitmap getCurrentBitmap(int position) {
        EditorItem item = getItemAt(position);
        return (item != null) ? item.getCurBitmap() : null;
    }

    public EditorItem getItemAt(int position) {
        if (position >= 0 && position < getStepKeys().size()) {
            // Unlike getItem, this skips the recycled check, and returns null for an in-range
            // position whose item the LRU has already evicted.
            return itemCache.get(stepKeys.get(position));
        }
        return null;
    }

    public List<String> getStepKeys() {
        // Returns the live list, so changes by callers alter the history.
        return stepKeys;
    }

    public Matrix getMatrix(int position) {
        EditorItem item = getItemAt(position);
        return (item != null) ? item.matrix : null;
    }

    public Bitmap getOriginalBitmap(int position) {
        EditorItem item = getItemAt(position);
        return item != null ? item.getOriginalBitmap() : null;
    }

    public Bitmap getSrcBitmap(int position) {
        EditorItem item = getItemAt(position);
        return (item != null) ? item.getSrcBitmap() : null;
    }


    public void removeAt(int index) {
        if (index < 0 || index >= stepKeys.size()) return;
        final String key = stepKeys.get(index);
        stepKeys.remove(index);
        final EditorItem item = itemCache.get(key);
        if (item != null) {
            // The oldest step's item is freed as well as dropped, unlike in removeItem.
            itemCache.remove(key).free();
        }
    }

    public void removeItem(String key) {
        // Removes the first matching key only; the item is dropped from the cache without free().
        stepKeys.remove(key);
        final EditorItem item = itemCache.get(key);
        if (item != null) {
            itemCache.remove(key);
        }
    }
}
