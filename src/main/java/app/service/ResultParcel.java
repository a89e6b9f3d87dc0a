/*
 * Parcelable holding extras, result entries, an integer code and a detail result; writeToParcel
 * writes them in that order through C1_2 calls, each tagged with numbers 1 to 4.
 */
package app.service;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.internal.measurement.C1_2;

import common.ResultEntry;
import creator.ParcelCreator;
import parcel.BaseParcelable;

public final class ResultParcel extends BaseParcelable {
    public Bundle extras;
    public ResultEntry[] results;
    public int code;
    public ResultDetail result;

    public static final Parcelable.Creator<ResultParcel> CREATOR = new ParcelCreator(19);

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // The value returned by this first call is passed to the final call, so that call must
        // stay last, after every field is written.
        int start = C1_2.C(out, 20293);
        C1_2.w(1, extras, out);
        C1_2.A(out, 2, results, flags);
        C1_2.F(out, 3, 4);
        out.writeInt(code);
        C1_2.y(out, 4, result, flags);
        C1_2.E(out, start);
    }
}
