/*
 * Carries one event across an Android Parcel: timestamp, optional payload bytes, name, parameter
 * Bundle, origin code, event time and app id. CREATOR is built from ParcelCreator with selector 0,
 * and writeToParcel emits the fields in id order between an opening call and a closing call.
 */
package app.flags;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import app.parcel.ParcelableBase;

import com.google.android.gms.internal.measurement.C1_2;

public final class EventParcel extends ParcelableBase {
    public static final Parcelable.Creator<EventParcel> CREATOR = new ParcelCreator(0);
    public final long timestamp;
    /**
     * Unlike the other fields, payload and appId are not final and can be replaced before the
     * event is written.
     */
    public byte[] payload;
    public final String name;
    public final Bundle params;
    public final int origin;
    public final long eventTime;
    public String appId;

    public EventParcel(long timestamp, byte[] payload, String name, Bundle params, int origin, long eventTime,
            String appId) {
        super();
        this.timestamp = timestamp;
        this.payload = payload;
        this.name = name;
        this.params = params;
        this.origin = origin;
        this.eventTime = eventTime;
        this.appId = appId;
    }

    // Writes the fields under ids 1 to 7 inside one enclosing header.
    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        int header = C1_2.C(parcel, 20293);
        C1_2.F(parcel, 1, 8);
        parcel.writeLong(this.timestamp);
        byte[] payload = this.payload;
        // A null payload skips id 2 entirely; name and appId get no such check here.
        if (payload != null) {
            int start = C1_2.C(parcel, 2);
            parcel.writeByteArray(payload);
            C1_2.E(parcel, start);
        }

        C1_2.z(parcel, 3, this.name);
        C1_2.w(4, this.params, parcel);
        C1_2.F(parcel, 5, 4);
        parcel.writeInt(this.origin);
        C1_2.F(parcel, 6, 8);
        parcel.writeLong(this.eventTime);
        C1_2.z(parcel, 7, this.appId);
        // Takes the value saved at the start, so it must stay after the last field for every field
        // to fall inside that header.
        C1_2.E(parcel, header);
    }
}
