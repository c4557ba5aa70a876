/* Stand-in for the Remote Config settings (FirebaseRemoteConfigSettings); b_2 is its builder. */
package wh;

public class v_2 {

  public final long minimumFetchIntervalSeconds;

  v_2(b_2 builder) {
    minimumFetchIntervalSeconds = builder.minimumFetchIntervalSeconds;
  }

  /** Builder: g = set minimum fetch interval (seconds), c = build. */
  public static class b_2 {
    private long minimumFetchIntervalSeconds = 12 * 60 * 60;

    public b_2 g(long seconds) {
      minimumFetchIntervalSeconds = seconds;
      return this;
    }

    public v_2 c() {
      return new v_2(this);
    }
  }
}
