// Stand-in for play-services-ads' RequestConfiguration, with the values app/ads/proxy reads to
// build a request; the default sets none (-1, null, no test devices, DEFAULT).
package sdk;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ads.AdConfig.ConfigKind;

public final class AdConfig {
    private final int allowedList;
    private final int defaultRequestedSize;
    private final String defaultAppId;
    private final List<String> testDeviceIds;
    private final ConfigKind settings;

    public AdConfig(int allowedList, int defaultRequestedSize, String defaultAppId, List<String> testDeviceIds,
            ConfigKind settings) {
        this.allowedList = allowedList;
        this.defaultRequestedSize = defaultRequestedSize;
        this.defaultAppId = defaultAppId;
        this.testDeviceIds = Collections.unmodifiableList(new ArrayList<>(testDeviceIds));
        this.settings = settings;
    }

    public static AdConfig defaults() {
        return new AdConfig(-1, -1, null, Collections.emptyList(), ConfigKind.DEFAULT);
    }

    public List<String> getTestDeviceIds() {
        return testDeviceIds;
    }

    public int getAllowedList() {
        return allowedList;
    }

    public int getDefaultRequestedSize() {
        return defaultRequestedSize;
    }

    public String getDefaultAppId() {
        return defaultAppId;
    }

    public ConfigKind getSettings() {
        return settings;
    }
}
