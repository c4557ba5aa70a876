// Stand-in for the consent SDK's debug settings (ConsentDebugSettings); a_3 is its builder. Consent
// is not required offline, so the stand-in keeps no settings.
package ef;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class a_2 {
    /** Builder: a = test device ids, c = debug geography, b = build. */
    public static class a_3 {
        public final List<String> a = new ArrayList<>();
        public int c;

        public a_3(Context context) {}

        public a_2 b() {
            // Drops the test device ids and geography, unlike the real builder.
            return new a_2();
        }
    }
}
