// Stand-in for play-services-ads' local native ad view delegate (does nothing), as
// app/ads/proxy/NativeAdViewDelegateImpl returns it when no real one can be created.
package app.ads.proxy;

import com.google.android.gms.internal.ads.o00;

public final class LocalNativeAdViewDelegate extends o00 {
}
