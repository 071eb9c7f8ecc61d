/*
 * Builds a Feature from a parcel laid out as a header with an end position followed by tagged
 * fields. The loop reads field headers until the end position. Field 1 is the name, 2 the int
 * version and 3 the long version, and any other id is skipped. Fields that are absent keep their
 * defaults of null, 0 and -1. ensureAtEnd checks that the reader stopped at the end position.
 */
package app.services;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.Feature;

import app.parcel.ParcelReader;

public final class FeatureCreator implements Parcelable.Creator {
    @Override
    public final java.lang.Object createFromParcel(Parcel parcel) {
        int end = ParcelReader.readHeaderEnd(parcel);
        String name = null;
        int version = 0;
        long longVersion = -1;
        while(parcel.dataPosition() < end) {
            int header = ParcelReader.readHeader(parcel);
            switch(ParcelReader.getFieldId(header)) {
                case 1: {
                    name = ParcelReader.readString(parcel, header);
                    break;
                }
                case 2: {
                    version = ParcelReader.readInt(parcel, header);
                    break;
                }
                case 3: {
                    longVersion = ParcelReader.readLong(parcel, header);
                    break;
                }
                default: {
                    ParcelReader.skipField(parcel, header);
                    break;
                }
            }
        }

        ParcelReader.ensureAtEnd(parcel, end);
        return new Feature(name, version, longVersion);
    }

    /**
     * Supplies a typed Feature array of the requested size for the parcel framework.
     */
    @Override
    public final java.lang.Object[] newArray(int size) {
        return new Feature[size];
    }
}
