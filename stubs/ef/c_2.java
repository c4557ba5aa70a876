// Stand-in for the consent SDK's ConsentInformation (e = can request ads, c = privacy options
// requirement, d = update); offline consent is not required and the update succeeds.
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
        // Calls back before d returns, unlike UMP's requestConsentInfoUpdate, which answers
        // asynchronously.
        success.onConsentInfoUpdateSuccess();
    }
}
