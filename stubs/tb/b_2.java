// Stand-in for the Google Mobile Ads error (AdError), named as the app calls it: d = message.
package tb;

/**
 * Keeps no domain or cause, unlike the SDK's AdError.
 */
public class b_2 {
    /** Error code. */
    public final int a;
    /** Error message. */
    public final String b;

    public b_2(int code, String message) {
        a = code;
        b = message;
    }

    public String d() {
        return b;
    }
}
