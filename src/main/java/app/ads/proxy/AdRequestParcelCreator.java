/*
 * Rebuilds a zzm from a safe-parcel. validateObjectHeader returns the end position, and the loop
 * then reads one field header at a time, using its field id to choose which local to fill. Fields
 * absent from the parcel keep their zero, false or null defaults. Unknown ids are skipped, and a
 * repeated id overwrites the earlier value. ensureAtEnd then checks that reading stopped exactly
 * at the end position, after which the 26 values are passed to zzm in field-id order.
 */
package app.ads.proxy;

import android.location.Location;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.ads.internal.client.zzc;
import com.google.android.gms.ads.internal.client.zzfx;
import com.google.android.gms.ads.internal.client.zzm;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

import java.util.ArrayList;

public final class AdRequestParcelCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        // end marks the position just past this object's data; the loop must not read beyond it.
        int end = SafeParcelReader.validateObjectHeader(parcel);
        // These defaults differ from AdRequestBuilder's. A parcel without fields 7, 20 and 23
        // yields gender 0, childDirected 0 and timeoutMillis 0, not -1, -1 and 60000.
        long timestamp = 0;
        long startDelay = 0;
        int versionCode = 0;
        int legacyGender = 0;
        boolean forceTest = false;
        int gender = 0;
        boolean manualFlag = false;
        boolean familyFlag = false;
        int childDirected = 0;
        int timeoutMillis = 0;
        int sizeMode = 0;
        Bundle extras = null;
        ArrayList<String> testDevices = null;
        String requestId = null;
        zzfx fxParcel = null;
        Location location = null;
        String legacyContentUrl = null;
        Bundle networkExtras = null;
        Bundle pluginExtras = null;
        ArrayList<String> keywords = null;
        String agent = null;
        String packageName = null;
        zzc cParcel = null;
        String contentUrl = null;
        ArrayList<String> categoryExclusions = null;
        String payload = null;
        while (parcel.dataPosition() < end) {
            // The header is handed to each typed read so that read can locate the field's data and
            // consume it.
            int header = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(header)) {
                case 1:
                    versionCode = SafeParcelReader.readInt(parcel, header);
                    break;
                case 2:
                    timestamp = SafeParcelReader.readLong(parcel, header);
                    break;
                case 3:
                    extras = SafeParcelReader.createBundle(parcel, header);
                    break;
                case 4:
                    legacyGender = SafeParcelReader.readInt(parcel, header);
                    break;
                case 5:
                    testDevices = SafeParcelReader.createStringList(parcel, header);
                    break;
                case 6:
                    forceTest = SafeParcelReader.readBoolean(parcel, header);
                    break;
                case 7:
                    gender = SafeParcelReader.readInt(parcel, header);
                    break;
                case 8:
                    manualFlag = SafeParcelReader.readBoolean(parcel, header);
                    break;
                case 9:
                    requestId = SafeParcelReader.createString(parcel, header);
                    break;
                case 10:
                    fxParcel = SafeParcelReader.createParcelable(parcel, header, zzfx.CREATOR);
                    break;
                case 11:
                    location = SafeParcelReader.createParcelable(parcel, header, Location.CREATOR);
                    break;
                case 12:
                    // Field 12 is the earlier url slot, which AdRequestBuilder always leaves null;
                    // field 21 carries its contentUrl.
                    legacyContentUrl = SafeParcelReader.createString(parcel, header);
                    break;
                case 13:
                    networkExtras = SafeParcelReader.createBundle(parcel, header);
                    break;
                case 14:
                    pluginExtras = SafeParcelReader.createBundle(parcel, header);
                    break;
                case 15:
                    keywords = SafeParcelReader.createStringList(parcel, header);
                    break;
                case 16:
                    agent = SafeParcelReader.createString(parcel, header);
                    break;
                case 17:
                    packageName = SafeParcelReader.createString(parcel, header);
                    break;
                case 18:
                    familyFlag = SafeParcelReader.readBoolean(parcel, header);
                    break;
                case 19:
                    cParcel = SafeParcelReader.createParcelable(parcel, header, zzc.CREATOR);
                    break;
                case 20:
                    childDirected = SafeParcelReader.readInt(parcel, header);
                    break;
                case 21:
                    contentUrl = SafeParcelReader.createString(parcel, header);
                    break;
                case 22:
                    categoryExclusions = SafeParcelReader.createStringList(parcel, header);
                    break;
                case 23:
                    timeoutMillis = SafeParcelReader.readInt(parcel, header);
                    break;
                case 24:
                    payload = SafeParcelReader.createString(parcel, header);
                    break;
                case 25:
                    sizeMode = SafeParcelReader.readInt(parcel, header);
                    break;
                case 26:
                    startDelay = SafeParcelReader.readLong(parcel, header);
                    break;
                default:
                    // Skipping unknown ids lets parcels carrying extra fields still parse, with
                    // those fields ignored.
                    SafeParcelReader.skipUnknownField(parcel, header);
                    break;
            }
        }
        // Throws if the position is not exactly at end, so a malformed length is not silently
        // accepted.
        SafeParcelReader.ensureAtEnd(parcel, end);
        // Argument order must match the field ids 1 to 26; swapping two same-typed arguments would
        // compile but misplace values.
        return new zzm(versionCode, timestamp, extras, legacyGender, testDevices, forceTest, gender, manualFlag, requestId, fxParcel, location, legacyContentUrl, networkExtras, pluginExtras, keywords, agent, packageName, familyFlag, cParcel, childDirected, contentUrl, categoryExclusions, timeoutMillis, payload, sizeMode, startDelay);
    }

    @Override
    public final Object[] newArray(int size) {
        // The array holds null entries until the caller fills it.
        return new zzm[size];
    }
}
