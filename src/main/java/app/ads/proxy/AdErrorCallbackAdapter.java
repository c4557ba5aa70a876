/*
 * Adapts the binder error callback to an optional ErrorCallback. Each incoming zzu becomes an
 * AdErrorInfo; when no listener was given, errors are dropped without any call.
 */
package app.ads.proxy;

import com.google.android.gms.ads.internal.client.zzu;

import ads.AdErrorInfo;
import ads.ErrorCallback;

public final class AdErrorCallbackAdapter extends ErrorCallbackBase {
    @androidx.annotation.Nullable
    public final ErrorCallback listener;

    public AdErrorCallbackAdapter(@androidx.annotation.Nullable ErrorCallback errorCallback) {
        this.listener = errorCallback;
    }

    @Override 
    public final void onAdError(zzu error) {
        // The field is read once into a local, so the null check and the call use the same
        // reference.
        ErrorCallback errorCallback = this.listener;
        if (errorCallback != null) {
            // Fields e, v and w of the zzu are passed to the AdErrorInfo constructor in that
            // order.
            errorCallback.onError(new AdErrorInfo(error.e, error.v, error.w));
        }
    }

    @Override 
    public final boolean isListenerNull() {
        // Lets callers tell an adapter with no listener apart from one that forwards errors.
        return this.listener == null;
    }
}
