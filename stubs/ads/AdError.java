/* Stand-in for the Google Mobile Ads error (AdError) of app-open ads. */
package ads;

public class AdError {

  public final int code;
  public final String message;

  public AdError(int code, String message) {
    this.code = code;
    this.message = message;
  }
}
