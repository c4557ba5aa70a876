// Stand-in for the Remote Config settings (FirebaseRemoteConfigSettings); b_2 is its builder.
// Offline nothing is fetched, so the minimum fetch interval is not kept.
package wh;

public class v_2 {
    /** Builder: g = set minimum fetch interval (seconds), c = build. */
    public static class b_2 {
        /**
         * Drops the interval and accepts a negative one, while setMinimumFetchIntervalInSeconds
         * throws IllegalArgumentException for a negative interval.
         */
        public b_2 g(long seconds) {
            return this;
        }

        public v_2 c() {
            return new v_2();
        }
    }
}
