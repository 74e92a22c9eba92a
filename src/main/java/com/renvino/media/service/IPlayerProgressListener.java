/*
 * Defines a one-method Binder callback that carries an int progress and a long current value from
 * one process to another. A caller holding a Proxy calls onProgress. The Proxy writes the
 * interface token, then the int, then the long, and sends them with a blocking transact. In the
 * receiving process, Stub.onTransact checks the token, reads the two values in the same order and
 * calls the onProgress that a subclass of Stub supplies. Stub.asInterface decides which side a
 * caller gets: the Stub itself in the same process, otherwise a Proxy around the IBinder.
 */
package com.renvino.media.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;

public interface IPlayerProgressListener extends IInterface {

    void onProgress(int progress, long current) throws RemoteException;

    // Local-side IPC implementation stub class
    abstract class Stub extends Binder implements IPlayerProgressListener {

        private static transient /* synthetic */ ISurgeon $surgeonFlag;

        /**
         * Token that Proxy writes before each call and onTransact checks; the constructor also
         * registers the Stub under it, so both sides must use the same string.
         */
        private static final String DESCRIPTOR = "com.renvino.media.service.IPlayerProgressListener";
        /**
         * There is only one method, so it takes the first user transaction code; Proxy sends this
         * same constant.
         */
        static final int TRANSACTION_onProgress = IBinder.FIRST_CALL_TRANSACTION;

        static {
            ReportUtil.addClassCallTime(671941288);
            ReportUtil.addClassCallTime(1655246044);
        }

        public Stub() {
            // Registers this object under DESCRIPTOR so that queryLocalInterface in asInterface
            // can return it directly to a caller in the same process.
            attachInterface(this, DESCRIPTOR);
        }

        public static IPlayerProgressListener asInterface(IBinder obj) {
            final ISurgeon surgeon = $surgeonFlag;
            // When InstrumentAPI.support accepts the key "1", surgeon$dispatch handles the call
            // and its result is returned in place of the code below; the other methods use the
            // same pattern with their own keys.
            if (InstrumentAPI.support(surgeon, "1")) {
                return (IPlayerProgressListener) surgeon.surgeon$dispatch("1", new Object[]{obj});
            }
            // A null binder yields a null listener. A binder in this process yields the Stub
            // itself, so onProgress runs with no parceling. Any other binder is wrapped in a
            // Proxy.
            if (obj == null) return null;
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof IPlayerProgressListener) {
                return (IPlayerProgressListener) iin;
            }
            return new Proxy(obj);
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {
            final ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "3")) {
                return (Boolean) surgeon.surgeon$dispatch("3", new Object[]{this, Integer.valueOf(code), data, reply, Integer.valueOf(flags)});
            }
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_onProgress:
                    // Throws if the caller wrote a different interface token, so onProgress is not
                    // reached.
                    data.enforceInterface(DESCRIPTOR);
                    { // Begin extract parameters
                        // Reads must follow the write order in Proxy.onProgress, int before long;
                        // if either side swaps them, the bytes are misread.
                        int progress = data.readInt();
                        long current = data.readLong();
                        onProgress(progress, current);
                    } // End extract parameters
                    {
                        // Written after onProgress returns, so the proxy's readException sees
                        // success.
                        reply.writeNoException();
                    }
                    return true;
            }
            // Codes this interface does not define go to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        @Override
        public IBinder asBinder() {
            final ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "2")) {
                return (IBinder) surgeon.surgeon$dispatch("2", new Object[]{this});
            }
            return this;
        }

        // Remote-side proxy object
        public static class Proxy implements IPlayerProgressListener {

            private static transient /* synthetic */ ISurgeon $surgeonFlag;

            private IBinder mRemote;

            static {
                ReportUtil.addClassCallTime(375160494);
                ReportUtil.addClassCallTime(1655246044);
            }

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                final ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1")) {
                    return (IBinder) surgeon.surgeon$dispatch("1", new Object[]{this});
                }
                return mRemote;
            }

            public String getInterfaceDescriptor() {
                final ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "2")) {
                    return (String) surgeon.surgeon$dispatch("2", new Object[]{this});
                }
                return DESCRIPTOR;
            }

            @Override
            public void onProgress(int progress, long current) throws RemoteException {
                final ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "3")) {
                    surgeon.surgeon$dispatch("3", new Object[]{this, Integer.valueOf(progress), Long.valueOf(current)});
                    return;
                }
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(progress);
                    data.writeLong(current);
                    // Flags 0 make this a two-way call, so it blocks until the remote onTransact
                    // has finished and filled reply.
                    mRemote.transact(IPlayerProgressListener.Stub.TRANSACTION_onProgress, data, reply, 0);
                    // Rethrows on this side an exception that the remote side recorded in the
                    // reply.
                    reply.readException();
                } finally {
                    // Both parcels go back to the pool even when transact or readException throws.
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
