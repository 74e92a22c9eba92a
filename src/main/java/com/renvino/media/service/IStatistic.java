/*
 * Sends a Map of statistics from a client to a service over Binder and gets the map back in the
 * reply. Proxy.uploadStatistic writes the interface token and the map, makes a blocking transact,
 * checks for a remote exception, and then reads the returned map into the caller's own Map object.
 * In the receiving process, Stub.onTransact reads the map into a new HashMap, hands it to the
 * subclass's uploadStatistic, and writes that same map into the reply after the call. asInterface
 * returns the Stub itself when the binder lives in this process, so calls there pass the caller's
 * map with no parceling.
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

import java.util.Map;

public interface IStatistic extends IInterface {

    void uploadStatistic(Map params) throws RemoteException;

    // Local-side IPC implementation stub class
    abstract class Stub extends Binder implements IStatistic {

        private static transient /* synthetic */ ISurgeon $surgeonFlag;

        /**
         * Interface token checked on every uploadStatistic call, and the key under which the
         * constructor registers the Stub.
         */
        private static final String DESCRIPTOR = "com.renvino.media.service.IStatistic";
        static final int TRANSACTION_uploadStatistic = IBinder.FIRST_CALL_TRANSACTION;

        static {
            ReportUtil.addClassCallTime(1233929552);
            ReportUtil.addClassCallTime(1885342969);
        }

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IStatistic asInterface(IBinder obj) {
            final ISurgeon surgeon = $surgeonFlag;
            // If InstrumentAPI.support accepts the key "1", surgeon$dispatch handles the call and
            // its result is returned in place of the code below.
            if (InstrumentAPI.support(surgeon, "1")) {
                return (IStatistic) surgeon.surgeon$dispatch("1", new Object[]{obj});
            }
            // Null gives null; a same-process binder gives the Stub itself; any other binder gets
            // a Proxy.
            if (obj == null) return null;
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof IStatistic) {
                return (IStatistic) iin;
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
                case TRANSACTION_uploadStatistic:
                    data.enforceInterface(DESCRIPTOR);
                    { // Begin extract parameters
                        // Values are unparcelled with the class loader of the concrete Stub
                        // subclass, which decides which custom value classes can be rebuilt.
                        Map params = data.readHashMap(getClass().getClassLoader());
                        uploadStatistic(params);
                        // The exception header goes before the map, matching the proxy, which
                        // calls readException before readMap.
                        reply.writeNoException();
                        // The map is written after uploadStatistic has run, so changes the
                        // implementation made to it travel back to the caller.
                        reply.writeMap(params);
                    } // End extract parameters
                    return true;
            }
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
        public static class Proxy implements IStatistic {

            private static transient /* synthetic */ ISurgeon $surgeonFlag;

            /**
             * Binder of the remote service; every uploadStatistic call is sent through it.
             */
            private IBinder mRemote;

            static {
                ReportUtil.addClassCallTime(908568334);
                ReportUtil.addClassCallTime(1885342969);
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
            public void uploadStatistic(Map params) throws RemoteException {
                final ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "3")) {
                    surgeon.surgeon$dispatch("3", new Object[]{this, params});
                    return;
                }
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // The map is flattened with Parcel.writeMap, so its keys and values must be
                    // types that Parcel can write.
                    data.writeMap(params);
                    // A two-way call: it blocks until the remote side has filled reply.
                    mRemote.transact(IStatistic.Stub.TRANSACTION_uploadStatistic, data, reply, 0);
                    reply.readException();
                    // Reads the returned entries into the caller's params object itself, so
                    // results appear in the map that was passed in.
                    reply.readMap(params, getClass().getClassLoader());
                } finally {
                    // Recycled in finally so the pooled parcels are returned even if transact or a
                    // read throws.
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
