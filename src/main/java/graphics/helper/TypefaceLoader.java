/*
 * Builds a styled Typeface from an asset path or a file path. With no context or an empty path it
 * returns the default typeface with textStyle applied. A font that fails to load is caught and
 * replaced by plain Typeface.DEFAULT, so callers always get a non-null typeface.
 */
package graphics.helper;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;

public class TypefaceLoader {

    public static Typeface createTypeface(Context context, boolean is_asset, String src, int textStyle) {
        Typeface resultTypeface;
        if (context != null && !TextUtils.isEmpty(src)) {
            try {
                // is_asset selects the source: true resolves src inside the app's assets through
                // the AssetManager, and false treats src as a filesystem path.
                if (is_asset) {
                    resultTypeface = Typeface.create(Typeface.createFromAsset(context.getAssets(), src), textStyle);
                } else {
                    resultTypeface = Typeface.create(Typeface.createFromFile(src), textStyle);
                }
            } catch (Exception e) {
                e.printStackTrace();
                resultTypeface = Typeface.DEFAULT;
            }
        } else {
            resultTypeface = Typeface.create(Typeface.DEFAULT, textStyle);
        }
        return resultTypeface;
    }
}
