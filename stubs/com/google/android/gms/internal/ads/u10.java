// Stand-in for play-services-ads' binder interface IOnCustomTemplateAdLoadedListener (a custom
// template ad loaded listener); the app/ads/proxy classes only pass it through.
package com.google.android.gms.internal.ads;

import android.os.IInterface;

public interface u10 extends IInterface {
}
