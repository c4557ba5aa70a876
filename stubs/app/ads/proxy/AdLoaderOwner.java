// Stand-in for the play-services-ads ad view that owns an ad loader, as app/ads/proxy/AdLoadTracker
// reads it: its current request and the tracker that records requests.
package app.ads.proxy;

import com.google.android.gms.ads.internal.client.zzm;

import java.util.ArrayList;
import java.util.List;

public class AdLoaderOwner {
    public final RequestTracker requestTracker = new RequestTracker();
    private final zzm request;

    public AdLoaderOwner(zzm request) {
        this.request = request;
    }

    public zzm getRequest() {
        return request;
    }

    public static final class RequestTracker {
        public final List<zzm> requests = new ArrayList<>();

        public void trackRequest(zzm request) {
            requests.add(request);
        }
    }
}
