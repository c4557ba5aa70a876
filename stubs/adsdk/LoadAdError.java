/* Stand-in for the Google Mobile Ads load error (LoadAdError) of banners and native ads. */
package adsdk;

public class LoadAdError {

  public final int code;
  public final String message;

  public LoadAdError(int code, String message) {
    this.code = code;
    this.message = message;
  }
}
