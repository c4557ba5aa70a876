// Stand-in for play-services-ads' AdRequest builder whose values app/ads/proxy/AdRequestConfig
// copies.
package app.ads.proxy;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;


public final class AdRequestConfigBuilder {
    public String appId;
    public final List<String> testDevices = new ArrayList<>();
    public final Set<String> keywords = new HashSet<>();
    public final Bundle networkExtras = new Bundle();
    public final Map<Class<?>, Object> customTargeting = new HashMap<>();
    public String adUnitId;
    public String publisherId;
    public int requestedSize = -1;
    public final Set<String> testDeviceIds = new HashSet<>();
    public final Bundle customEventExtras = new Bundle();
    public final Set<String> neighboringContentUrls = new HashSet<>();
    public boolean designedForFamilies;
    public String searchQuery;
    // Request timeout in milliseconds.
    public int requestedAdCount = 60000;
}
