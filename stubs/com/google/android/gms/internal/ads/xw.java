// Stand-in for play-services-ads' flag registry: a(Context) loads the stored flags; Ba (make the
// native ad view delegate in the dynamite module) reads its stored value or default.
package com.google.android.gms.internal.ads;

import android.content.Context;
import android.content.SharedPreferences;

public final class xw {
    public static final Flag Ba = new Flag("gads:native_ad_view_delegate:dynamite:enabled", false);

    private static volatile SharedPreferences stored;

    private xw() {
    }

    public static void a(Context context) {
        if (stored == null) {
            stored = context.getApplicationContext().getSharedPreferences("google_ads_flags", Context.MODE_PRIVATE);
        }
    }

    public static final class Flag {
        public final String key;
        public final boolean defaultValue;

        public Flag(String key, boolean defaultValue) {
            this.key = key;
            this.defaultValue = defaultValue;
        }
    }

    public static final class Flags {
        public Object a(Flag flag) {
            SharedPreferences prefs = stored;
            return prefs == null ? flag.defaultValue : prefs.getBoolean(flag.key, flag.defaultValue);
        }
    }
}
