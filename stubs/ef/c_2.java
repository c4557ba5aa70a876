/*
 * Stand-in for the consent SDK's consent information (ConsentInformation), named as the app calls
 * it: e = can request ads, c = privacy options requirement, d = request a consent info update.
 * Offline, consent is not required: ads may be requested and the update succeeds at once.
 */
package ef;

import android.app.Activity;

public class c_2 {

  /** Privacy options requirement status. */
  public enum d_2 {
    UNKNOWN,
    REQUIRED,
    NOT_REQUIRED
  }

  public interface OnConsentInfoUpdateSuccessListener {
    void onConsentInfoUpdateSuccess();
  }

  public interface OnConsentInfoUpdateFailureListener {
    void onConsentInfoUpdateFailure(e_2 formError);
  }

  public boolean e() {
    return true;
  }

  public d_2 c() {
    return d_2.NOT_REQUIRED;
  }

  public void d(Activity activity, ef.d_2 params, OnConsentInfoUpdateSuccessListener success,
      OnConsentInfoUpdateFailureListener failure) {
    success.onConsentInfoUpdateSuccess();
  }
}
