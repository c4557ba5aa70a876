// Stand-in for play-services-ads' RequestConfiguration as app/ads/proxy names it "ads.AdConfig":
// the personalization state values (ConfigKind) and the order of the max ad content ratings.
package ads;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class AdConfig {
    // From least to most mature.
    public static final List<String> order = Collections.unmodifiableList(Arrays.asList("G", "PG", "T", "MA"));

    public enum ConfigKind {
        DEFAULT(0), ENABLED(1), DISABLED(2);

        public final int value;

        ConfigKind(int value) {
            this.value = value;
        }
    }
}
