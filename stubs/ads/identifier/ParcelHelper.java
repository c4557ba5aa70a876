// Stand-in for the GMS parcel codec helpers (a boolean travels as an int), as
// ads/identifier/AdvertisingIdProxy calls them.
package ads.identifier;

import android.os.Parcel;

public final class ParcelHelper {
    private ParcelHelper() {
    }

    public static void writeBoolean(Parcel parcel, boolean value) {
        parcel.writeInt(value ? 1 : 0);
    }

    public static boolean readBoolean(Parcel parcel) {
        return parcel.readInt() != 0;
    }
}
