// Stand-in for the Play services marker of APIs served by an optional module (OptionalModuleApi);
// the app calls none of its members.
package com.google.android.gms.common.api;

public interface OptionalModuleApi {
}
