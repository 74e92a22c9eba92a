/*
 * Base Binder that registers itself under a given interface descriptor and sends incoming
 * transactions to dispatchTransact, which subclasses override. The default dispatchTransact
 * returns false, so a code that no subclass handles reports failure to the caller.
 */
package com.google.android.binder;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class BinderWrapper extends Binder implements IInterface {
    private static a_2 empty;

    protected BinderWrapper(String descriptor){
        // After this call, queryLocalInterface with the same descriptor returns this object to
        // callers in the same process.
        attachInterface(this, descriptor);
    }

    @Override
    protected boolean onTransact(int code, @NonNull Parcel data, @Nullable Parcel reply, int flags) throws RemoteException{
        // Codes above the user range go to the framework first; user codes must carry the interface token.
        if (code > 16777215) {
            // If the framework handles the code, it returns true at once. Otherwise the code still
            // reaches dispatchTransact, without an interface check.
            if (super.onTransact(code, data, reply, flags)) {
                return true;
            }
        }else{
            data.enforceInterface(this.getInterfaceDescriptor());
        }
        // The reply parcel is not passed on, so dispatchTransact can report only whether it
        // handled the code.
        return dispatchTransact(code, data);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    protected boolean dispatchTransact(int code, Parcel data) {
        return false;
    }
}
