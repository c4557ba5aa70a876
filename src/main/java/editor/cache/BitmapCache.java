/*
 * Keeps decoded bitmaps in memory, keyed by string, under a byte budget of half the app's memory
 * class, and records keys whose bitmap came back null. Resource bitmaps use keys built from a
 * prefix plus the resource id, and loadResource ties lookup, decoding and storing together.
 * Lookups drop recycled bitmaps so callers never get one back.
 */
package editor.cache;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;
import android.view.View;

import java.util.HashSet;
import java.util.Set;

public class BitmapCache {
    private static final String RES_KEY = "res:";
    public static volatile BitmapCache instance;
    public final LruCache<String, Bitmap> bitmapCache;
    public final Set<String> missingKeys;

    public BitmapCache(Context context) {
        // The memory class is in megabytes, so a class of 256 gives 268435456 bytes and a budget
        // of 134217728.
        final int maxMemory = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass() * 1024 * 1024;
        final int cacheSize = maxMemory / 2;
        bitmapCache = new LruCache<String, Bitmap>(cacheSize) {
            @Override
            public int sizeOf(String key, Bitmap bitmap) {
                // Sizes are in bytes to match the byte budget set above.
                return bitmap.getRowBytes() * bitmap.getHeight();
            }
        };
        missingKeys = new HashSet<>();
    }

    public final void putResource(int resId, Bitmap bitmap) {
        // Resource id 42 is stored under "res:42".
        put(RES_KEY + resId, bitmap);
    }

    public void put(String key, Bitmap bitmap) {
        if (bitmapCache == null) return;
        // An existing live entry is kept, not replaced; a null bitmap records its key as missing
        // instead, even when the key is null.
        if (key != null && bitmap != null && get(key) == null) bitmapCache.put(key, bitmap);
        else if (bitmap == null) missingKeys.add(key);
    }

    public void clear() {
        // Only the LRU is emptied; keys recorded as missing stay recorded.
        if (bitmapCache != null) bitmapCache.evictAll();
    }

    public final Bitmap getResource(int resId) {
        return get(RES_KEY + resId);
    }

    public Bitmap get(String key) {
        if (bitmapCache == null) return null;
        Bitmap cachedBitmap = bitmapCache.get(key);
        // A recycled bitmap is removed here, so the next put for this key can store a fresh one.
        if (cachedBitmap != null && cachedBitmap.isRecycled()) {
            bitmapCache.remove(key);
            return null;
        }
        return cachedBitmap;
    }

    public Bitmap loadResource(View view, int resId) {
        Bitmap bitmap = getResource(resId);
        if (bitmap == null) {
            // The decoded result goes to putResource even when null, which then marks the key as
            // missing.
            bitmap = BitmapFactory.decodeResource(view.getResources(), resId);
            putResource(resId, bitmap);
        }
        return bitmap;
    }

    public boolean isMissing(String key) {
        return missingKeys.contains(key);
    }
}
