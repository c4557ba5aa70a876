// Stand-in for the Google Mobile Ads error (AdError) of app-open ads.
package ads;

public class AdError {
    /**
     * Only a code is kept here, while the Mobile Ads AdError also carries a message and domain.
     */
    public final int code;

    public AdError(int code) {
        this.code = code;
    }
}
