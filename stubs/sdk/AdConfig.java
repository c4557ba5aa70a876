// Stand-in for play-services-ads' RequestConfiguration, with the values app/ads/proxy reads when it
// builds a request: test device ids, child-directed and under-age tags, max ad content rating and
// personalization state. The default configuration sets none of them.
package sdk;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ads.AdConfig.ConfigKind;

public final class AdConfig {
    private final int childDirected;
    private final int underAgeOfConsent;
    private final String maxAdContentRating;
    private final List<String> testDeviceIds;
    private final ConfigKind personalization;

    public AdConfig(int childDirected, int underAgeOfConsent, String maxAdContentRating, List<String> testDeviceIds,
            ConfigKind personalization) {
        this.childDirected = childDirected;
        this.underAgeOfConsent = underAgeOfConsent;
        this.maxAdContentRating = maxAdContentRating;
        this.testDeviceIds = Collections.unmodifiableList(new ArrayList<>(testDeviceIds));
        this.personalization = personalization;
    }

    public static AdConfig defaults() {
        return new AdConfig(-1, -1, null, Collections.emptyList(), ConfigKind.DEFAULT);
    }

    public List<String> getTestDeviceIds() {
        return testDeviceIds;
    }

    public int getAllowedList() {
        return childDirected;
    }

    public int getDefaultRequestedSize() {
        return underAgeOfConsent;
    }

    public String getDefaultAppId() {
        return maxAdContentRating;
    }

    public ConfigKind getSettings() {
        return personalization;
    }
}
