/*
 * Parcelable wrapper that carries one ParcelFileDescriptor. writeToParcel writes it as a nested
 * parcelable. The Parcel constructor and readFromParcel both read it back the same way, using the
 * class loader of ParcelFileDescriptor. CREATOR rebuilds instances from a parcel, which is how the
 * binder stub decodes incoming payloads.
 */
package com.hihonor.mcs.system.diagnosis.core;

import android.os.Parcel;
import android.os.ParcelFileDescriptor;
import android.os.Parcelable;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class CallbackPayload implements Parcelable {
    public static final Parcelable.Creator<CallbackPayload> CREATOR;
    public ParcelFileDescriptor parcelFileDescriptor;

    public CallbackPayload(Parcel parcel) {
        // Must read exactly what writeToParcel writes, in the same order, or the fields that
        // follow in the parcel are misread.
        this.parcelFileDescriptor = (ParcelFileDescriptor)parcel.readParcelable(ParcelFileDescriptor.class.getClassLoader());
    }

    public CallbackPayload(ParcelFileDescriptor parcelFileDescriptor) {
        this.parcelFileDescriptor = parcelFileDescriptor;
    }

    public int describeContents() {
        return 0;
    }

    public ParcelFileDescriptor getParcelFileDescriptor() {
        return this.parcelFileDescriptor;
    }

    public void readFromParcel(Parcel parcel) {
        this.parcelFileDescriptor = (ParcelFileDescriptor)parcel.readParcelable(ParcelFileDescriptor.class.getClassLoader());
    }

    public void setParcelFileDescriptor(ParcelFileDescriptor parcelFileDescriptor) {
        this.parcelFileDescriptor = parcelFileDescriptor;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        // A null descriptor is written as a null marker and read back as null.
        parcel.writeParcelable(this.parcelFileDescriptor, flags);
    }

    static {
        ReportUtil.addClassCallTime(1854718111);
        CREATOR = new Parcelable.Creator<CallbackPayload>() {
            @Override
            public CallbackPayload createFromParcel(Parcel parcel) {
                return new CallbackPayload(parcel);
            }

            @Override
            public CallbackPayload[] newArray(int size) {
                // The array is created empty, with every element null, for the caller to fill.
                return new CallbackPayload[size];
            }
        };
    }
}
