/* Stand-in for the consent SDK's request parameters (ConsentRequestParameters); a_2 builds it. */
package ef;

public class d_2 {

  public final boolean underAgeOfConsent;
  public final ef.a_2 debugSettings;

  d_2(a_2 builder) {
    underAgeOfConsent = builder.a;
    debugSettings = builder.c;
  }

  /** Builder: a = tag for under age of consent, c = debug settings, a() = build. */
  public static class a_2 {
    public boolean a;
    public ef.a_2 c;

    public d_2 a() {
      return new d_2(this);
    }
  }
}
