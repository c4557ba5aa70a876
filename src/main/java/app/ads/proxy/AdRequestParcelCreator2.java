/*
 * Parcelable creator that rebuilds a zzu from a safe-parcel encoded Parcel. It reads tagged fields
 * in any order up to the object's end position, then checks that reading stopped exactly at that
 * end.
 */
package app.ads.proxy;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.ads.internal.client.zzu;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class AdRequestParcelCreator2 implements Parcelable.Creator {
    public AdRequestParcelCreator2() {
    }

    @Override
    public final Object[] newArray(int i) {
        return new zzu[i];
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        long longValue = 0;
        String stringValue = null;
        int secondValue = 0;
        int firstValue = 0;
        // Fields 1 and 2 are ints, 3 is a string and 4 is a long; any other id is skipped. Absent
        // fields keep 0 or null, so a parcel holding only fields 1 and 3 yields zzu(f1, 0, s, 0).
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            int fieldId = SafeParcelReader.getFieldId(header);
            if (fieldId == 1) {
                firstValue = SafeParcelReader.readInt(parcel, header);
            } else if (fieldId == 2) {
                secondValue = SafeParcelReader.readInt(parcel, header);
            } else if (fieldId == 3) {
                stringValue = SafeParcelReader.createString(parcel, header);
            } else if (fieldId != 4) {
                SafeParcelReader.skipUnknownField(parcel, header);
            } else {
                longValue = SafeParcelReader.readLong(parcel, header);
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new zzu(firstValue, secondValue, stringValue, longValue);
    }
}
