/*
 * Stand-in for the consent SDK's entry point (UserMessagingPlatform), named as the app calls it:
 * a = consent information, b = load and show the consent form if required, d = show the privacy
 * options form. Consent is not required offline, so no form shows and the listener is told at
 * once, with no error.
 */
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
    listener.a(null);
  }

  public static void d(Activity activity, b_2.a_2 listener) {
    listener.a(null);
  }
}
