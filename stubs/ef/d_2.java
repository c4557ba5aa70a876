// Stand-in for the consent SDK's request parameters (ConsentRequestParameters); a_2 builds it.
// Consent is not required offline, so the stand-in keeps no parameters.
package ef;

public class d_2 {
    /** Builder: a = tag for under age of consent, c = debug settings, a() = build. */
    public static class a_2 {
        public boolean a;
        public ef.a_2 c;

        /**
         * Drops both fields, unlike the real builder.
         */
        public d_2 a() {
            return new d_2();
        }
    }
}
