/*
 * Caches one string preference under a non-empty key. getValue reads it from the store's
 * SharedPreferences on the first call, and setValue writes through to both the preferences and the
 * cache.
 */
package app.measurement;

import android.content.SharedPreferences;

import com.google.android.gms.common.internal.Preconditions;

import androidx.annotation.WorkerThread;

public final class PersistedString {
    public final String key;
    public final AppPreferences store;
    public String value;

    public PersistedString(AppPreferences preferences, String key, String str2) {
        this.store = preferences;
        Preconditions.checkNotEmpty(key);
        this.key = key;
    }

    /**
     * Set on the first read, so a missing key is cached as null rather than read again on every
     * call.
     */
    public boolean loaded;

    // Reads the stored value once and caches it.
    @WorkerThread
    public final String getValue() {
        if (!this.loaded) {
            this.loaded = true;
            this.value = store.getPreferences().getString(this.key, null);
        }
        return this.value;
    }

    @WorkerThread
    public final void setValue(String str) {
        SharedPreferences.Editor edit = this.store.getPreferences().edit();
        edit.putString(this.key, str);
        edit.apply();
        this.value = str;
    }
}
