/*
 * Rebuilds a zze object from a Parcel in SafeParcelable format: it reads the object header to
 * learn where the object ends, then loops over tagged fields, storing field ids 1 to 5 in local
 * variables and skipping any other id, and finally builds the zze from those locals. A field
 * missing from the parcel keeps its default of 0 or null.
 */
package app.ads.proxy;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.ads.internal.client.zze;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class AdInfoParcelCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int i = 0;
        int end = SafeParcelReader.validateObjectHeader(parcel);
        String str = null;
        String str2 = null;
        zze cause = null;
        IBinder iBinder = null;
        // The loop is bounded by the end offset from the header, and each field header carries its
        // own id and size, so an unknown id can be skipped without losing the position.
        while (parcel.dataPosition() < end) {
            int readHeader = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(readHeader)) {
                case 1:
                    i = SafeParcelReader.readInt(parcel, readHeader);
                    break;
                case 2:
                    str = SafeParcelReader.createString(parcel, readHeader);
                    break;
                case 3:
                    str2 = SafeParcelReader.createString(parcel, readHeader);
                    break;
                case 4:
                    // Field 4 is itself a zze, decoded recursively through zze.CREATOR.
                    cause = SafeParcelReader.createParcelable(parcel, readHeader, zze.CREATOR);
                    break;
                case 5:
                    iBinder = SafeParcelReader.readIBinder(parcel, readHeader);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(parcel, readHeader);
                    break;
            }
        }
        // Throws if the position is not exactly at the declared end, which rejects a parcel whose
        // sizes disagree.
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new zze(i, str, str2, cause, iBinder);
    }

    @Override
    public final Object[] newArray(int i) {
        return new zze[i];
    }
}
