/*
 * Binder interface, in the shape of AIDL-generated code, for delivering a CallbackPayload together
 * with a completion callback. Stub is the receiving side. Its asInterface returns the local object
 * when one is attached under the same descriptor, and otherwise wraps the binder in a Proxy. Proxy
 * writes the interface token, a presence flag, the payload and the completion binder, and
 * onTransact reads them back in that order. When the remote transact returns false and a default
 * implementation was registered through setDefaultImpl, Proxy calls that implementation instead.
 */
package com.hihonor.mcs.system.diagnosis.core;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.taobao.codetrack.sdk.util.ReportUtil;

public interface ICallbackPayload extends IInterface {
    /**
     * The same string is repeated as a literal below, and the copies must match: Proxy writes it
     * as the token and onTransact enforces it.
     */
    String DESCRIPTOR = "com.hihonor.mcs.system.diagnosis.core.ICallbackPayload";

    void receivePayloadData(CallbackPayload payload, IDoPlayloadComplete complete) throws RemoteException;

    public abstract static class Stub extends Binder implements ICallbackPayload {
        /**
         * Code 1 is the only user transaction. onTransact and Proxy both use the literal 1.
         */
        public static final int TRANSACTION_receivePayloadData = 1;

        public Stub() {
            this.attachInterface(this, "com.hihonor.mcs.system.diagnosis.core.ICallbackPayload");
        }

        public static ICallbackPayload asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            } else {
                IInterface localInterface = binder.queryLocalInterface("com.hihonor.mcs.system.diagnosis.core.ICallbackPayload");
                // The instanceof check keeps an unrelated local object attached under the same
                // descriptor from being cast. Such an object gets a Proxy instead.
                return (ICallbackPayload)(localInterface != null && localInterface instanceof ICallbackPayload ? (ICallbackPayload)localInterface : new ICallbackPayload.Stub.Proxy(binder));
            }
        }

        public static ICallbackPayload getDefaultImpl() {
            return ICallbackPayload.Stub.Proxy.sDefaultImpl;
        }

        public static boolean setDefaultImpl(ICallbackPayload impl) {
            // Registration happens once. A second call throws even if its argument is null, while
            // a null argument before any registration returns false and leaves nothing set.
            if (ICallbackPayload.Stub.Proxy.sDefaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            } else if (impl != null) {
                ICallbackPayload.Stub.Proxy.sDefaultImpl = impl;
                return true;
            } else {
                return false;
            }
        }

        public IBinder asBinder() {
            return this;
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // This code is answered by writing the descriptor into reply, without enforcing the
            // interface token.
            if (code != 1598968902) {
                if (code != 1) {
                    // Every other code except 1 goes to the default Binder handling.
                    return super.onTransact(code, data, reply, flags);
                } else {
                    data.enforceInterface("com.hihonor.mcs.system.diagnosis.core.ICallbackPayload");
                    CallbackPayload payload;
                    // A presence flag of 0 means the sender passed a null payload, matching what
                    // Proxy writes.
                    if (data.readInt() != 0) {
                        payload = (CallbackPayload)CallbackPayload.CREATOR.createFromParcel(data);
                    } else {
                        payload = null;
                    }

                    // If the completion binder is null, asInterface returns null, so the
                    // implementation may receive a null completion.
                    this.receivePayloadData(payload, IDoPlayloadComplete.Stub.asInterface(data.readStrongBinder()));
                    // Writes the status that Proxy's readException reads back.
                    reply.writeNoException();
                    return true;
                }
            } else {
                reply.writeString("com.hihonor.mcs.system.diagnosis.core.ICallbackPayload");
                return true;
            }
        }

        static {
            ReportUtil.addClassCallTime(69005672);
            ReportUtil.addClassCallTime(1096693833);
        }

        public static class Proxy implements ICallbackPayload {
            public static ICallbackPayload sDefaultImpl;
            private IBinder mRemote;

            public Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return "com.hihonor.mcs.system.diagnosis.core.ICallbackPayload";
            }

            public void receivePayloadData(CallbackPayload payload, IDoPlayloadComplete complete) throws RemoteException {
                // Both parcels come from the pool and are recycled in finally, even when transact
                // or readException throws.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.hihonor.mcs.system.diagnosis.core.ICallbackPayload");
                    if (payload != null) {
                        data.writeInt(1);
                        payload.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    data.writeStrongBinder(complete != null ? complete.asBinder() : null);
                    // Flags 0 make this a two-way call that waits for the reply. The default
                    // implementation is used only when transact reports failure.
                    if (!this.mRemote.transact(1, data, reply, 0) && ICallbackPayload.Stub.getDefaultImpl() != null) {
                        ICallbackPayload.Stub.getDefaultImpl().receivePayloadData(payload, complete);
                    } else {
                        // Rethrows any exception the remote side wrote into the reply.
                        reply.readException();
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            static {
                ReportUtil.addClassCallTime(1647008873);
                ReportUtil.addClassCallTime(1096693833);
            }
        }
    }

   /**
    * No-op implementation: asBinder returns null and receivePayloadData ignores both arguments.
    */
   class Default implements ICallbackPayload {
        static {
            ReportUtil.addClassCallTime(632997786);
            ReportUtil.addClassCallTime(1096693833);
        }

        public IBinder asBinder() {
            return null;
        }

        public void receivePayloadData(CallbackPayload payload, IDoPlayloadComplete complete) {
        }
    }
}
