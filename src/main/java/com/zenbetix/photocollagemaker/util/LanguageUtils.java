/*
 * Switches the app to the saved language by setting the JVM default locale and rewriting the
 * resources' configuration in place, so strings and layouts resolved afterwards follow it.
 */
package com.zenbetix.photocollagemaker.util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

public class LanguageUtils {
    /**
     * Applies the saved language code (PrefUtils, "en" by default) to the context's resources, so
     * views inflated afterwards use it.
     */
    public static void setLanguage(Context context) {
        Locale locale = new Locale(PrefUtils.getPrefLanguage(context));
        Locale.setDefault(locale);
        Resources resources = context.getResources();
        // The current configuration is copied and changed, so only the locale differs from what
        // the resources already hold.
        Configuration configuration = new Configuration(resources.getConfiguration());
        configuration.setLocale(locale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }
}
