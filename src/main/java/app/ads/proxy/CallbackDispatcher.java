/*
 * Relays results to a LoadCallback: onAdapterResult passes the value of error.W() to onFailure,
 * and dispatchPayload passes the stored payload to onSuccess. A null callback silences both
 * methods, and a null payload suppresses onSuccess.
 */
package app.ads.proxy;

import com.google.android.gms.ads.internal.client.zze;

import events.LoadCallback;

public final class CallbackDispatcher extends CallbackBase {
    public final LoadCallback callback;
    public final Object payload;

    public CallbackDispatcher(LoadCallback callback, Object payload) {
        this.callback = callback;
        this.payload = payload;
    }

    @Override
    public final void onAdapterResult(zze error) {
        if (this.callback != null) {
            this.callback.onFailure(error.W());
        }
    }

    @Override
    public final void dispatchPayload() {
        if (this.callback != null && this.payload != null) {
            this.callback.onSuccess(this.payload);
        }
    }
}
