/*
 * Carries one event across a binder: a playback event of a player, as the player's id and the two
 * codes what and extra. The sender's Proxy, obtained from asInterface, writes the descriptor token
 * and the ints id, what, extra into a parcel and blocks in transact. On the receiving side,
 * Stub.onTransact checks the token, reads the three ints back in the same order, calls onInfo and
 * writes a success reply, which the proxy reads before it returns. For an in-process binder,
 * asInterface hands back the implementation itself, so no parcel is involved.
 */
package com.renvino.media.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder contract that tells a player's client of a playback event (what, extra).
 */
public interface IPlayerInfoListener extends IInterface {
    void onInfo(int playerID, int what, int extra) throws RemoteException;

    /** The receiving side: a binder that hands each call to the implementation. */
    abstract class Stub extends Binder implements IPlayerInfoListener {
        private static final String DESCRIPTOR = "com.renvino.media.service.IPlayerInfoListener";
        /**
         * The only call code; the proxy and onTransact must agree on it.
         */
        static final int TRANSACTION_onInfo = IBinder.FIRST_CALL_TRANSACTION + 0;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /** The implementation itself for a binder of this process, else a proxy that sends each call to it. */
        public static IPlayerInfoListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IPlayerInfoListener) {
                return (IPlayerInfoListener) local;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_onInfo: {
                    data.enforceInterface(DESCRIPTOR);
                    // Reads in the order the proxy wrote: id, what, extra. Changing the order on
                    // one side only would silently mix up the codes.
                    int playerID = data.readInt();
                    int what = data.readInt();
                    int extra = data.readInt();
                    onInfo(playerID, what, extra);
                    reply.writeNoException();
                    return true;
                }
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /** The sending side, for a binder of another process. */
        private static class Proxy implements IPlayerInfoListener {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void onInfo(int playerID, int what, int extra) throws RemoteException {
                // Both parcels are taken from the pool and returned in finally, even when the call
                // throws.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(playerID);
                    data.writeInt(what);
                    data.writeInt(extra);
                    // With flags 0 the sender blocks until onInfo has run on the other side.
                    mRemote.transact(TRANSACTION_onInfo, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
