/*
 * SafeParcelable creator that rebuilds a zzft from tagged fields (a string, two ints and an
 * optional zzm) and also allocates zzft arrays.
 */
package app.ads.proxy;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.ads.internal.client.zzft;
import com.google.android.gms.ads.internal.client.zzm;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class ResponseParcelCreator implements Parcelable.Creator {
    @Override 
    public final Object createFromParcel(Parcel parcel) {
        // validateObjectHeader returns the end position of this object's data, and that position
        // bounds the field loop.
        int end = SafeParcelReader.validateObjectHeader(parcel);
        String str = null;
        zzm details = null;
        int i = 0;
        int i2 = 0;
        // Fields may arrive in any order. Ids 1 to 4 are read by id and any other id is skipped,
        // so missing fields keep null or 0. For example, a parcel with only ids 1 and 4 gives
        // zzft(str, 0, null, i2).
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            int fieldId = SafeParcelReader.getFieldId(header);
            if (fieldId == 1) {
                str = SafeParcelReader.createString(parcel, header);
            } else if (fieldId == 2) {
                i = SafeParcelReader.readInt(parcel, header);
            } else if (fieldId == 3) {
                details = SafeParcelReader.createParcelable(parcel, header, zzm.CREATOR);
            } else if (fieldId != 4) {
                SafeParcelReader.skipUnknownField(parcel, header);
            } else {
                i2 = SafeParcelReader.readInt(parcel, header);
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, end);
        // The constructor arguments follow the field ids: 1, 2, 3, then 4.
        return new zzft(str, i, details, i2);
    }

    @Override 
    public final Object[] newArray(int i) {
        return new zzft[i];
    }
}
