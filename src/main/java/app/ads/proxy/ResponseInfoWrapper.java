/*
 * Adapts a ResponseInfo to ResponseDescriptor, fetching the response id once in the constructor
 * and returning it as both the description and the toString result.
 */
package app.ads.proxy;

import android.os.RemoteException;

import sdk.ResponseDescriptor;
import util.AdLogger;

public final class ResponseInfoWrapper implements ResponseDescriptor {
    public final ResponseInfo responseInfo;
    public final String description;

    public ResponseInfoWrapper(ResponseInfo responseInfo) {
        this.responseInfo = responseInfo;
        String str;
        try {
            str = this.responseInfo.getResponseId();
        } catch (RemoteException e) {
            AdLogger.error("", e);
            str = null;
        }
        this.description = str;
    }

    public final ResponseInfo getResponseInfo() {
        return this.responseInfo;
    }

    @Override
    public final String getDescription() {
        return this.description;
    }

    @Override
    public final String toString() {
        return this.description;
    }
}
