/*
 * Defines the three callbacks a transcoder reports through across processes: progress as a
 * percent, completion with a success flag, and an error code. Each Proxy method writes the
 * interface token and one int, sending a boolean as 1 or 0. It then makes a blocking transact
 * under its own code and rethrows any exception found in the reply. Stub.onTransact picks the
 * method by that code, checks the token, reads the int and calls the matching abstract method on
 * the subclass. asInterface hands back the Stub itself within one process and a Proxy elsewhere,
 * and both sides rely on the transaction constants being the same numbers.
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

/**
 * Interface to track the status of transcoder.
 */
public interface ITranscoderListener extends IInterface {

    void onProgress(int percent) throws RemoteException;

    void onCompleted(boolean successful) throws RemoteException;

    void onError(int error) throws RemoteException;

    abstract class Stub extends Binder implements ITranscoderListener {

        private static transient /* synthetic */ ISurgeon $surgeonFlag;

        static {
            ReportUtil.addClassCallTime(1452299538);
            ReportUtil.addClassCallTime(1213011031);
        }

        public Stub() {
            // Registers this object under DESCRIPTOR so that asInterface can return it directly to
            // a caller in the same process.
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Codes follow the order completed, progress, error, not the order in which the methods
         * are declared. Proxy sends these same constants, so renumbering one changes which method
         * the Stub runs. For example, onProgress goes out as FIRST_CALL_TRANSACTION + 1 and is
         * matched by the second case of onTransact.
         */
        static final int TRANSACTION_onCompleted = FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_onProgress = FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_onError = FIRST_CALL_TRANSACTION + 2;
        /**
         * Token that each Proxy call writes and that enforceInterface checks before any parameter
         * is read.
         */
        private static final String DESCRIPTOR = "com.renvino.media.service.ITranscoderListener";

        public static ITranscoderListener asInterface(IBinder obj) {
            final ISurgeon surgeon = $surgeonFlag;
            // When InstrumentAPI.support accepts the key "1", surgeon$dispatch handles the call
            // and its result is returned in place of the lookup below.
            if (InstrumentAPI.support(surgeon, "1")) {
                return (ITranscoderListener) surgeon.surgeon$dispatch("1", new Object[]{obj});
            }
            // A null binder gives a null listener.
            if (obj == null) {
                return null;
            }
            // A binder from this process returns the Stub itself, so callbacks run with no
            // parceling; any other binder is wrapped in a Proxy.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof ITranscoderListener) {
                return (ITranscoderListener) iin;
            }
            return new Proxy(obj);
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            final ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "3")) {
                return (Boolean) surgeon.surgeon$dispatch("3", new Object[]{this, Integer.valueOf(code), data, reply, Integer.valueOf(flags)});
            }
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_onCompleted:
                    data.enforceInterface(DESCRIPTOR);
                    // Any nonzero int counts as success; Proxy writes 1 for true and 0 for false.
                    boolean successful = data.readInt() != 0;
                    onCompleted(successful);
                    // Written only after onCompleted returns, so the caller's readException
                    // reports success.
                    reply.writeNoException();
                    return true;
                case TRANSACTION_onProgress:
                    data.enforceInterface(DESCRIPTOR);
                    int percent = data.readInt();
                    onProgress(percent);
                    reply.writeNoException();
                    return true;
                case TRANSACTION_onError:
                    data.enforceInterface(DESCRIPTOR);
                    // The error code is passed through as received; no range check is made here.
                    int error = data.readInt();
                    onError(error);
                    reply.writeNoException();
                    return true;
            }
            // Codes not listed above go to Binder's default handling.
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

        public static class Proxy implements ITranscoderListener {

            private static transient /* synthetic */ ISurgeon $surgeonFlag;

            /**
             * Binder of the remote listener that every callback is sent through.
             */
            private IBinder mRemote;

            static {
                ReportUtil.addClassCallTime(1326575739);
                ReportUtil.addClassCallTime(1213011031);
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
            public void onCompleted(boolean successful) throws RemoteException {
                final ISurgeon surgeon = $surgeonFlag;
                // Proxy keys run "1" for asBinder, "2" for getInterfaceDescriptor, then "3" to "5"
                // for the three callbacks. When support accepts a key, surgeon$dispatch receives
                // this proxy and the arguments, and the transact is skipped.
                if (InstrumentAPI.support(surgeon, "3")) {
                    surgeon.surgeon$dispatch("3", new Object[]{this, successful});
                    return;
                }
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Encodes the boolean as 1 or 0, matching the != 0 test in onTransact.
                    data.writeInt(successful ? 1 : 0);
                    // Flags 0 mean the call waits until the remote onCompleted returns.
                    mRemote.transact(Stub.TRANSACTION_onCompleted, data, reply, 0);
                    // Rethrows here an exception that the remote side wrote to the reply.
                    reply.readException();
                } finally {
                    // Parcels are recycled in finally, even when transact throws.
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onProgress(int percent) throws RemoteException {
                final ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "4")) {
                    surgeon.surgeon$dispatch("4", new Object[]{this, Integer.valueOf(percent)});
                    return;
                }
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(percent);
                    // Sent with the code that the second case of onTransact matches.
                    mRemote.transact(Stub.TRANSACTION_onProgress, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onError(int error) throws RemoteException {
                final ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "5")) {
                    surgeon.surgeon$dispatch("5", new Object[]{this, Integer.valueOf(error)});
                    return;
                }
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(error);
                    // The same blocking pattern as the other callbacks, under the third
                    // transaction code.
                    mRemote.transact(Stub.TRANSACTION_onError, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
