/*
 * Holds two strings and exposes them through MuteThisAdReasonStub: getAdapterClassName returns key
 * and getResponseId returns value, unchanged.
 */
package app.ads.proxy;

import android.os.RemoteException;

public final class StringPair extends MuteThisAdReasonStub {
    public final String key;
    public final String value;

    public StringPair(String key, String value) {
        this.key = key;
        this.value = value;
    }

    @Override
    public final String getAdapterClassName() throws RemoteException {
        return this.key;
    }

    @Override
    public final String getResponseId() throws RemoteException {
        return this.value;
    }
}
