// Stand-in for the consent SDK's UserMessagingPlatform (a = consent information, b and d = show a
// form if required); consent is not required offline, so the listener is told at once.
package ef;

import android.app.Activity;
import android.content.Context;

public class f_2 {
    private static c_2 consentInformation;

    public static synchronized c_2 a(Context context) {
        if (consentInformation == null) consentInformation = new c_2();
        return consentInformation;
    }

    public static void b(Activity activity, b_2.a_2 listener) {
        // Answers at once without a form, unlike UMP.
        listener.a(null);
    }

    public static void d(Activity activity, b_2.a_2 listener) {
        listener.a(null);
    }
}
