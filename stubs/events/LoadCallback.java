// Stand-in for play-services-ads' ad load callback, as app/ads/proxy/CallbackDispatcher calls it.
package events;

import sdk.LoadAdError;

public interface LoadCallback {
    void onFailure(LoadAdError error);

    void onSuccess(Object ad);
}
