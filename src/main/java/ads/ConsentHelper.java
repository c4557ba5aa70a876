/*
 * Drives a consent flow through the ef types. The constructor stores the object returned by
 * f_2.a(context). requestConsentInfo builds request parameters and passes them to that object's d
 * method together with two callbacks. On success it continues with f_2.b. Both the failure path
 * and the result of f_2.b reach the same ConsentCallback with an e_2 argument, so callers must
 * tell the outcomes apart from that argument.
 */
package ads;

import android.app.Activity;
import android.content.Context;

import ef.a_2;
import ef.b_2;
import ef.c_2;
import ef.d_2;
import ef.e_2;
import ef.f_2;

import java.security.MessageDigest;

public class ConsentHelper {

    public interface ConsentCallback {
        void onConsentResult(e_2 formError);
    }

    public final c_2 consentInformation;
    public static ConsentHelper instance;

    public ConsentHelper(Context context) {
        this.consentInformation = f_2.a(context);
    }

    /**
     * Created on first use, and the context passed on any later call is ignored.
     */
    public static ConsentHelper getInstance(Context context) {
        if (instance == null) instance = new ConsentHelper(context);
        return instance;
    }

    /**
     * Kiểm tra có thể request ads hay không
     */
    public boolean canRequestAds() {
        return consentInformation.e();
    }

    /**
     * Gọi để trigger logic consent (update thông tin + load + show if required)
     * Hàm sẽ gọi callback khi có lỗi hoặc sau khi xử lý xong (form shown nếu cần).
     */
    public void requestConsentInfo(Activity activity, ConsentCallback callback) {
        // debug settings
        a_2.a_3 builder = new a_2.a_3(activity);
        builder.c = 1;
        builder.a.add("");
        a_2 debug = builder.b();
        d_2.a_2 paramsBuilder = new d_2.a_2();
        paramsBuilder.a = false;
        paramsBuilder.c = debug;
        d_2 params = paramsBuilder.a();

        // The first lambda runs f_2.b only after d reports completion. The last argument hands
        // failures straight to the callback, so the flow goes on to f_2.b only on the success
        // path.
        consentInformation.d(activity, params, () -> {
            // consent info updated -> load & show form if required
            f_2.b(activity, callback::onConsentResult);
        }, callback::onConsentResult);
    }

    /**
     * Shows the privacy options form
     */
    public void showPrivacyForm(Activity activity, b_2.a_2 dismissCallback) {
        f_2.d(activity, dismissCallback);
    }

    public void resetConsent() {
    }

    public boolean isPrivacyOptionsRequired() {
        return consentInformation.c()
                == c_2.d_2.REQUIRED;
    }

    /**
     * Each of the four notify methods forwards formError unchanged; they differ only in name.
     */
    public static void notifyResult(ConsentCallback callback, e_2 formError) {
        callback.onConsentResult(formError);
    }

    public static void notifyFormShown(ConsentCallback callback, e_2 formError) {
        callback.onConsentResult(formError);
    }

    public static void notifyFormError(ConsentCallback callback, e_2 formError) {
        callback.onConsentResult(formError);
    }

    public static void notifyFormLoaded(ConsentCallback callback, e_2 formError) {
        callback.onConsentResult(formError);
    }

    /**
     * Runs the same step as the success lambda in requestConsentInfo, but needs no ConsentHelper
     * instance.
     */
    public static void onConsentInfoUpdated(Activity activity, ConsentCallback callback) {
        loadAndShowForm(activity, callback);
    }

    public static void loadAndShowForm(Activity activity, ConsentCallback callback) {
        f_2.b(activity, (formError) -> {
            callback.onConsentResult(formError);
        });
    }

    // Utility: compute md5 hex string
    public static String md5(String s) {
        // Example: a digest byte of -1 becomes 255 after masking and prints as "ff". The MD5
        // digest is 16 bytes, so the result is always 32 lowercase hex characters.
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(s.getBytes());
            byte[] digest = md.digest();
            StringBuilder hexString = new StringBuilder();
            for (byte aDigest : digest) {
                // Masking with 0xFF turns the signed byte into 0..255, which avoids "ffffffff" for
                // negative bytes. A value such as 0x0a gives "a", and the loop pads it to "0a".
                String h = Integer.toHexString(0xFF & aDigest);
                while (h.length() < 2) h = "0" + h;
                hexString.append(h);
            }
            return hexString.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only when hashing throws, which includes a null s failing at getBytes.
        return "";
    }


}
