/*
 * Carries the media service's calls between processes over a Binder, with the Stub on the
 * receiving side and the Proxy on the sending side. A Proxy method writes an interface token and
 * then its arguments into a Parcel in declaration order, sends it under a fixed transaction code
 * and waits. The Stub's onTransact checks the token, reads the same fields in the same order,
 * calls the abstract method its subclass provides, and writes an exception header followed by any
 * result. The two sides share nothing but DESCRIPTOR, the TRANSACTION_ codes and that field order,
 * so a change to one side's reads or writes must be matched on the other. asInterface decides
 * between calling a Stub in this process directly and wrapping a binder from another process in a
 * Proxy.
 */
package com.renvino.media.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import android.view.Surface;
import com.renvino.media.codec.LLVOCompositionTranscoderBuilder;
import com.renvino.media.codec.LLVOTranscoderBuilder;
import com.renvino.media.codec.configure.LLVOMediaConfig;
import java.util.List;

/**
 * Binder contract of the media service (LLVOMediaServiceImpl): compositions, players and transcoders
 * made and driven by id, their events back through the listener binders. LLVOInternal binds it and
 * keeps the interface in MediaService.
 */
public interface IMediaService extends IInterface {
    /**
     * Sends three ints, four strings and two longs in this order. Any of the strings may be null,
     * because writeString and readString carry null through. The int the service returns is the
     * reply body, and the Proxy reads it after the exception header.
     */
    int addMergeSetting(int compId, int trackType, int type, String path, String bgColor, String blurType, String params, long begin, long end) throws RemoteException;

    /**
     * This is the only call that carries a List. The Proxy writes it with Parcel.writeList, so
     * every element must be a value Parcel can write. The Stub rebuilds it as a new ArrayList
     * through the Stub class's loader. Across processes the service works on that copy, so changes
     * it makes to the list do not reach the caller's list.
     */
    void applyImageAlbumEffect(int compId, String protocol, List effects) throws RemoteException;

    /**
     * begin is an int, while pathBegin, pathEnd and speed are longs, so the wire holds int, int,
     * int, string, then three longs. The Stub must read exactly that mix of types, or every later
     * field shifts.
     */
    int compAddSegment(int compId, int trackType, int begin, String path, long pathBegin, long pathEnd, long speed) throws RemoteException;

    int compAddTrack(int compId, int trackType) throws RemoteException;

    /**
     * Sends four ints, a string and two longs. compModifyTrackSetting adds the int num between
     * trackType and pivotType, so the two calls cannot share one argument layout.
     */
    int compAddTrackSetting(int compId, int trackType, int pivotType, int type, String path, long begin, long duration) throws RemoteException;

    /**
     * This is the one composition call whose reply body is a String. The Proxy reads it with
     * readString, so the caller may get null. callerInstance is sent after the protocol string, as
     * the last field.
     */
    String compApplyProtocol(int compId, String paramString, int callerInstance) throws RemoteException;

    /**
     * Sends four ints and then three longs, with offset before begin. compAddSegment instead sends
     * three ints, a path string and three longs, so no string crosses here.
     */
    int compModifySegment(int compId, int trackType, int offset, int begin, long pathBegin, long pathEnd, long speed) throws RemoteException;

    int compModifyTrackSetting(int compId, int trackType, int num, int pivotType, int type, String parmas, long begin, long end) throws RemoteException;

    /**
     * Has no reply body. The caller learns only whether the service threw, through readException.
     */
    void compRelease(int compId) throws RemoteException;

    /**
     * begin and end cross as ints here, unlike the long times that compAddSegment and
     * compModifySegment carry for the path.
     */
    int compRemoveSegment(int compId, int trackType, int begin, int end) throws RemoteException;

    /**
     * num is sent before trackType, the reverse of the order compAddTrack uses after compId. Both
     * are ints, so swapped arguments reach the service without any error from the Parcel.
     */
    int compRemoveTrack(int compId, int num, int trackType) throws RemoteException;

    /**
     * Five ints and no other type. The Stub reads them in declaration order and returns the
     * service's int.
     */
    int compRemoveTrackSetting(int compId, int trackType, int num, int pivotType, int settingIdx) throws RemoteException;

    /**
     * The boolean crosses as an int, 1 for true and 0 for false. The Stub treats any nonzero value
     * as true.
     */
    void compSetLowMemory(int compId, boolean enable) throws RemoteException;

    void compSetOutputSetting(int compId, int type, String params) throws RemoteException;

    void compSubmitInstructionModify(int compId) throws RemoteException;

    /**
     * The boolean result travels back as an int, and time is the only long argument.
     */
    boolean compSubmitSegmentModify(int compId, long time) throws RemoteException;

    /**
     * Sends nothing but the interface token. The returned int is the kind of value that the
     * composition calls, the merge-setting calls and playerSetDataSource take as compId.
     */
    int createComposition() throws RemoteException;

    /**
     * Sends only the token. The returned int is the kind of value every player call takes as
     * mediaId.
     */
    int createMediaPlayer() throws RemoteException;

    /**
     * The builder is Parcelable and may be null. The Proxy writes a 1 followed by its fields, or a
     * lone 0. The Stub builds a new object through LLVOTranscoderBuilder.CREATOR only after a
     * nonzero flag, so across processes the service gets a copy.
     */
    int createOldTranscoder(LLVOTranscoderBuilder builder) throws RemoteException;

    /**
     * Uses the same null flag and copy as createOldTranscoder, but with
     * LLVOCompositionTranscoderBuilder and its CREATOR.
     */
    int createTranscoder(LLVOCompositionTranscoderBuilder builder) throws RemoteException;

    /**
     * Sends nothing after the token and returns nothing. The caller still waits for the service's
     * method to return.
     */
    void finish() throws RemoteException;

    /**
     * Sends ten fields: four ints with offset after type, then four strings and two longs.
     * addMergeSetting sends the same fields without offset.
     */
    int modifyMergeSetting(int compId, int trackType, int type, int offset, String path, String bgColor, String blurType, String params, long begin, long end) throws RemoteException;

    /**
     * Returns a long, read with readLong. playerGetDuration is laid out the same way.
     */
    long playerGetCurrentPosition(int mediaId) throws RemoteException;

    long playerGetDuration(int mediaId) throws RemoteException;

    /**
     * The int array crosses with writeIntArray and createIntArray, which write its length first
     * and carry null as a length of -1. The caller may therefore get null, and nothing here fixes
     * the array's length.
     */
    int[] playerGetVideoDisplaySize(int mediaId) throws RemoteException;

    /**
     * Uses the same array encoding as playerGetVideoDisplaySize, so a null array from the service
     * also reaches the caller as null.
     */
    int[] playerGetVideoSize(int mediaId) throws RemoteException;

    /**
     * The five boolean-returning player calls are playerIsPlaying, playerPause, playerPrepare,
     * playerStart and playerStop. Each sends only mediaId and reads back an int that counts as
     * true when nonzero.
     */
    boolean playerIsPlaying(int mediaId) throws RemoteException;

    boolean playerPause(int mediaId) throws RemoteException;

    /**
     * playerPrepare returns a result in its reply, while playerPrepareAsync returns nothing.
     * Either way the Proxy waits for the service's reply before returning.
     */
    boolean playerPrepare(int mediaId) throws RemoteException;

    void playerPrepareAsync(int mediaId) throws RemoteException;

    /**
     * playerRelease and playerReset send only mediaId, and their reply holds nothing but the
     * exception header.
     */
    void playerRelease(int mediaId) throws RemoteException;

    void playerReset(int mediaId) throws RemoteException;

    /**
     * timeStamp is a long, and syncFlag crosses as an int, 1 or 0.
     */
    void playerSeekToSync(int mediaId, long timeStamp, boolean syncFlag) throws RemoteException;

    /**
     * Sends two ids: the player's first and the composition's second. Both are ints, so only their
     * position keeps them apart.
     */
    void playerSetDataSource(int mediaId, int compId) throws RemoteException;

    void playerSetLooping(int mediaId, boolean looping) throws RemoteException;

    /**
     * The six playerSetOn...Listener calls send their listener as a binder. The Proxy writes
     * listener.asBinder(), or null, with writeStrongBinder. The Stub turns the binder back into a
     * listener with that listener type's Stub.asInterface before handing it to the service.
     */
    void playerSetOnCompletionListener(int mediaId, IPlayerCompletionListener listener) throws RemoteException;

    void playerSetOnErrorListener(int mediaId, IPlayerErrorListener listener) throws RemoteException;

    void playerSetOnInfoListener(int mediaId, IPlayerInfoListener listener) throws RemoteException;

    void playerSetOnLoopListener(int mediaId, IPlayerLoopListener listener) throws RemoteException;

    void playerSetOnPreparedListener(int mediaId, IPlayerPreparedListener listener) throws RemoteException;

    void playerSetOnProgressListener(int mediaId, IPlayerProgressListener listener) throws RemoteException;

    /**
     * Key and value are both strings, and either may be null on the wire.
     */
    void playerSetOption(int mediaId, String key, String value) throws RemoteException;

    /**
     * start and end are sent as two longs, in that order.
     */
    void playerSetRange(int mediaId, long start, long end) throws RemoteException;

    /**
     * rate crosses as a float, through writeFloat and readFloat.
     */
    void playerSetRate(int mediaId, float rate) throws RemoteException;

    /**
     * Surface is Parcelable and goes with the same 1-or-0 flag as the builders, so null can be
     * passed. The Stub gets the surface through Surface.CREATOR.
     */
    void playerSetSurface(int mediaId, Surface surface) throws RemoteException;

    /**
     * Sends two floats, volume then rightVolume. The Stub reads them back in that order.
     */
    void playerSetVolume(int mediaId, float volume, float rightVolume) throws RemoteException;

    boolean playerStart(int mediaId) throws RemoteException;

    boolean playerStop(int mediaId) throws RemoteException;

    /**
     * Sends four ints in the order compId, num, type, offset. modifyMergeSetting also puts type
     * before offset, but sends trackType, not num, after compId.
     */
    int removeMergeSetting(int compId, int num, int type, int offset) throws RemoteException;

    /**
     * The listener crosses as a binder, like the player listeners. The Stub rebuilds it with
     * ITranscoderListener.Stub.asInterface.
     */
    void transSetOnTranscoderListener(int transcoderId, ITranscoderListener listener) throws RemoteException;

    /**
     * transStart and transStop send only the transcoder id and return nothing. Because flags are
     * 0, the caller waits until the service's method returns.
     */
    void transStart(int transcoderId) throws RemoteException;

    void transStop(int transcoderId) throws RemoteException;

    /**
     * transApplyProtocol and transSetOutputPath each send a transcoder id followed by one possibly
     * null string.
     */
    void transApplyProtocol(int transcoderId, String paramString) throws RemoteException;

    /**
     * Uses the same null flag and copy as the builders, this time through LLVOMediaConfig.CREATOR.
     */
    void transSetMediaConfig(int transcoderId, LLVOMediaConfig paramLLVOMediaConfig) throws RemoteException;

    void transSetOutputPath(int transcoderId, String paramString) throws RemoteException;

    /**
     * Sends no id, only the statistic's binder or null. The Stub rebuilds it with
     * IStatistic.Stub.asInterface.
     */
    void setIStatistic(IStatistic istatistic) throws RemoteException;

    /** The receiving side: a binder that hands each call to the implementation. */
    abstract class Stub extends Binder implements IMediaService {
        /**
         * Identifies this interface in every exchange. The Proxy writes it as the interface token,
         * each case checks it with enforceInterface, INTERFACE_TRANSACTION replies with it, and
         * attachInterface and queryLocalInterface use it as their key. Both sides must hold the
         * same string, or enforceInterface throws on every call.
         */
        private static final String DESCRIPTOR = "com.renvino.media.service.IMediaService";
        /**
         * Codes are positions counted from IBinder.FIRST_CALL_TRANSACTION, which is 1, so
         * addMergeSetting is code 1 and setIStatistic is code 56. The Stub dispatches and the
         * Proxy sends by these numbers, not by name, so both sides must agree on every one. Adding
         * a call at the end keeps the existing numbers; inserting one in the middle shifts all
         * that follow.
         */
        static final int TRANSACTION_addMergeSetting = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_applyImageAlbumEffect = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_compAddSegment = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_compAddTrack = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_compAddTrackSetting = IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_compApplyProtocol = IBinder.FIRST_CALL_TRANSACTION + 5;
        static final int TRANSACTION_compModifySegment = IBinder.FIRST_CALL_TRANSACTION + 6;
        static final int TRANSACTION_compModifyTrackSetting = IBinder.FIRST_CALL_TRANSACTION + 7;
        static final int TRANSACTION_compRelease = IBinder.FIRST_CALL_TRANSACTION + 8;
        static final int TRANSACTION_compRemoveSegment = IBinder.FIRST_CALL_TRANSACTION + 9;
        static final int TRANSACTION_compRemoveTrack = IBinder.FIRST_CALL_TRANSACTION + 10;
        static final int TRANSACTION_compRemoveTrackSetting = IBinder.FIRST_CALL_TRANSACTION + 11;
        static final int TRANSACTION_compSetLowMemory = IBinder.FIRST_CALL_TRANSACTION + 12;
        static final int TRANSACTION_compSetOutputSetting = IBinder.FIRST_CALL_TRANSACTION + 13;
        static final int TRANSACTION_compSubmitInstructionModify = IBinder.FIRST_CALL_TRANSACTION + 14;
        static final int TRANSACTION_compSubmitSegmentModify = IBinder.FIRST_CALL_TRANSACTION + 15;
        static final int TRANSACTION_createComposition = IBinder.FIRST_CALL_TRANSACTION + 16;
        static final int TRANSACTION_createMediaPlayer = IBinder.FIRST_CALL_TRANSACTION + 17;
        static final int TRANSACTION_createOldTranscoder = IBinder.FIRST_CALL_TRANSACTION + 18;
        static final int TRANSACTION_createTranscoder = IBinder.FIRST_CALL_TRANSACTION + 19;
        static final int TRANSACTION_finish = IBinder.FIRST_CALL_TRANSACTION + 20;
        static final int TRANSACTION_modifyMergeSetting = IBinder.FIRST_CALL_TRANSACTION + 21;
        static final int TRANSACTION_playerGetCurrentPosition = IBinder.FIRST_CALL_TRANSACTION + 22;
        static final int TRANSACTION_playerGetDuration = IBinder.FIRST_CALL_TRANSACTION + 23;
        static final int TRANSACTION_playerGetVideoDisplaySize = IBinder.FIRST_CALL_TRANSACTION + 24;
        static final int TRANSACTION_playerGetVideoSize = IBinder.FIRST_CALL_TRANSACTION + 25;
        static final int TRANSACTION_playerIsPlaying = IBinder.FIRST_CALL_TRANSACTION + 26;
        static final int TRANSACTION_playerPause = IBinder.FIRST_CALL_TRANSACTION + 27;
        static final int TRANSACTION_playerPrepare = IBinder.FIRST_CALL_TRANSACTION + 28;
        static final int TRANSACTION_playerPrepareAsync = IBinder.FIRST_CALL_TRANSACTION + 29;
        static final int TRANSACTION_playerRelease = IBinder.FIRST_CALL_TRANSACTION + 30;
        static final int TRANSACTION_playerReset = IBinder.FIRST_CALL_TRANSACTION + 31;
        static final int TRANSACTION_playerSeekToSync = IBinder.FIRST_CALL_TRANSACTION + 32;
        static final int TRANSACTION_playerSetDataSource = IBinder.FIRST_CALL_TRANSACTION + 33;
        static final int TRANSACTION_playerSetLooping = IBinder.FIRST_CALL_TRANSACTION + 34;
        static final int TRANSACTION_playerSetOnCompletionListener = IBinder.FIRST_CALL_TRANSACTION + 35;
        static final int TRANSACTION_playerSetOnErrorListener = IBinder.FIRST_CALL_TRANSACTION + 36;
        static final int TRANSACTION_playerSetOnInfoListener = IBinder.FIRST_CALL_TRANSACTION + 37;
        static final int TRANSACTION_playerSetOnLoopListener = IBinder.FIRST_CALL_TRANSACTION + 38;
        static final int TRANSACTION_playerSetOnPreparedListener = IBinder.FIRST_CALL_TRANSACTION + 39;
        static final int TRANSACTION_playerSetOnProgressListener = IBinder.FIRST_CALL_TRANSACTION + 40;
        static final int TRANSACTION_playerSetOption = IBinder.FIRST_CALL_TRANSACTION + 41;
        static final int TRANSACTION_playerSetRange = IBinder.FIRST_CALL_TRANSACTION + 42;
        static final int TRANSACTION_playerSetRate = IBinder.FIRST_CALL_TRANSACTION + 43;
        static final int TRANSACTION_playerSetSurface = IBinder.FIRST_CALL_TRANSACTION + 44;
        static final int TRANSACTION_playerSetVolume = IBinder.FIRST_CALL_TRANSACTION + 45;
        static final int TRANSACTION_playerStart = IBinder.FIRST_CALL_TRANSACTION + 46;
        static final int TRANSACTION_playerStop = IBinder.FIRST_CALL_TRANSACTION + 47;
        static final int TRANSACTION_removeMergeSetting = IBinder.FIRST_CALL_TRANSACTION + 48;
        static final int TRANSACTION_transSetOnTranscoderListener = IBinder.FIRST_CALL_TRANSACTION + 49;
        static final int TRANSACTION_transStart = IBinder.FIRST_CALL_TRANSACTION + 50;
        static final int TRANSACTION_transStop = IBinder.FIRST_CALL_TRANSACTION + 51;
        static final int TRANSACTION_transApplyProtocol = IBinder.FIRST_CALL_TRANSACTION + 52;
        static final int TRANSACTION_transSetMediaConfig = IBinder.FIRST_CALL_TRANSACTION + 53;
        static final int TRANSACTION_transSetOutputPath = IBinder.FIRST_CALL_TRANSACTION + 54;
        static final int TRANSACTION_setIStatistic = IBinder.FIRST_CALL_TRANSACTION + 55;

        /**
         * Registers this object under DESCRIPTOR. That registration is what lets
         * queryLocalInterface in asInterface find it, so callers in this process skip the Parcel
         * round trip.
         */
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /** The implementation itself for a binder of this process, else a proxy that sends each call to it. */
        public static IMediaService asInterface(IBinder obj) {
            // A null binder gives null rather than a Proxy around nothing.
            if (obj == null) {
                return null;
            }
            // queryLocalInterface returns the object attached under DESCRIPTOR when the binder
            // lives in this process. For a binder from another process it returns null.
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            // A local Stub is used as it is. Its methods then run directly on the calling thread,
            // and arguments are passed by reference rather than copied through a Parcel.
            if (local instanceof IMediaService) {
                return (IMediaService) local;
            }
            // Each call to asInterface for a remote binder makes a new Proxy, which holds nothing
            // but that binder.
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            // A Stub is itself the binder, so writing it into a Parcel passes this very object.
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Each case reads its arguments in exactly the order the matching Proxy method writes
            // them. A read out of order, or of the wrong type, shifts every field after it.
            switch (code) {
                // Answers a query for the interface name with DESCRIPTOR and reads nothing from
                // data.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_addMergeSetting: {
                    // enforceInterface reads the token the Proxy wrote first and throws if it is
                    // not DESCRIPTOR. Nothing is read or run for a sender of another interface,
                    // and every case below begins this way.
                    data.enforceInterface(DESCRIPTOR);
                    int compId = data.readInt();
                    int trackType = data.readInt();
                    int type = data.readInt();
                    String path = data.readString();
                    String bgColor = data.readString();
                    String blurType = data.readString();
                    String params = data.readString();
                    long begin = data.readLong();
                    long end = data.readLong();
                    int result = addMergeSetting(compId, trackType, type, path, bgColor, blurType, params, begin, end);
                    // The exception header goes before the result, because the Proxy calls
                    // readException before readInt. If addMergeSetting throws, neither this header
                    // nor the result is written here.
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_applyImageAlbumEffect: {
                    data.enforceInterface(DESCRIPTOR);
                    int compId = data.readInt();
                    String protocol = data.readString();
                    // readArrayList returns a new list and loads Parcelable elements with the Stub
                    // class's loader. The elements must have been written by the Proxy's
                    // writeList, with their type tags.
                    List effects = data.readArrayList(getClass().getClassLoader());
                    applyImageAlbumEffect(compId, protocol, effects);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_compAddSegment: {
                    data.enforceInterface(DESCRIPTOR);
                    int compId = data.readInt();
                    int trackType = data.readInt();
                    // begin is read as an int, between trackType and path, to match
                    // compAddSegment's parameter types.
                    int begin = data.readInt();
                    String path = data.readString();
                    long pathBegin = data.readLong();
                    long pathEnd = data.readLong();
                    long speed = data.readLong();
                    int result = compAddSegment(compId, trackType, begin, path, pathBegin, pathEnd, speed);
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_compAddTrack: {
                    data.enforceInterface(DESCRIPTOR);
                    int compId = data.readInt();
                    int trackType = data.readInt();
                    int result = compAddTrack(compId, trackType);
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_compAddTrackSetting: {
                    data.enforceInterface(DESCRIPTOR);
                    int compId = data.readInt();
                    int trackType = data.readInt();
                    int pivotType = data.readInt();
                    int type = data.readInt();
                    String path = data.readString();
                    long begin = data.readLong();
                    // duration is the second long, read after begin.
                    long duration = data.readLong();
                    int result = compAddTrackSetting(compId, trackType, pivotType, type, path, begin, duration);
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_compApplyProtocol: {
                    data.enforceInterface(DESCRIPTOR);
                    int compId = data.readInt();
                    String paramString = data.readString();
                    // callerInstance comes after the string, so it is read last.
                    int callerInstance = data.readInt();
                    String result = compApplyProtocol(compId, paramString, callerInstance);
                    reply.writeNoException();
                    // The result string may be null; writeString carries that through to the
                    // Proxy's readString.
                    reply.writeString(result);
                    return true;
                }
                case TRANSACTION_compModifySegment: {
                    data.enforceInterface(DESCRIPTOR);
                    int compId = data.readInt();
                    int trackType = data.readInt();
                    // offset is read before begin, both as ints, and then the three longs follow.
                    int offset = data.readInt();
                    int begin = data.readInt();
                    long pathBegin = data.readLong();
                    long pathEnd = data.readLong();
                    long speed = data.readLong();
                    int result = compModifySegment(compId, trackType, offset, begin, pathBegin, pathEnd, speed);
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_compModifyTrackSetting: {
                    data.enforceInterface(DESCRIPTOR);
                    int compId = data.readInt();
                    int trackType = data.readInt();
                    // num sits between trackType and pivotType; it is the one field that
                    // compAddTrackSetting does not send.
                    int num = data.readInt();
                    int pivotType = data.readInt();
                    int type = data.readInt();
                    String parmas = data.readString();
                    long begin = data.readLong();
                    long end = data.readLong();
                    int result = compModifyTrackSetting(compId, trackType, num, pivotType, type, parmas, begin, end);
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_compRelease: {
                    data.enforceInterface(DESCRIPTOR);
                    int compId = data.readInt();
                    // compRelease returns nothing, so the reply holds only the exception header.
                    compRelease(compId);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_compRemoveSegment: {
                    data.enforceInterface(DESCRIPTOR);
                    int compId = data.readInt();
                    int trackType = data.readInt();
                    int begin = data.readInt();
                    int end = data.readInt();
                    int result = compRemoveSegment(compId, trackType, begin, end);
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_compRemoveTrack: {
                    data.enforceInterface(DESCRIPTOR);
                    int compId = data.readInt();
                    // num is read before trackType, as compRemoveTrack declares them.
                    int num = data.readInt();
                    int trackType = data.readInt();
                    int result = compRemoveTrack(compId, num, trackType);
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_compRemoveTrackSetting: {
                    data.enforceInterface(DESCRIPTOR);
                    int compId = data.readInt();
                    int trackType = data.readInt();
                    int num = data.readInt();
                    int pivotType = data.readInt();
                    // settingIdx is the fifth and last int.
                    int settingIdx = data.readInt();
                    int result = compRemoveTrackSetting(compId, trackType, num, pivotType, settingIdx);
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_compSetLowMemory: {
                    data.enforceInterface(DESCRIPTOR);
                    int compId = data.readInt();
                    // Any nonzero int counts as true; the Proxy only writes 1 or 0.
                    boolean enable = data.readInt() != 0;
                    compSetLowMemory(compId, enable);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_compSetOutputSetting: {
                    data.enforceInterface(DESCRIPTOR);
                    int compId = data.readInt();
                    int type = data.readInt();
                    String params = data.readString();
                    compSetOutputSetting(compId, type, params);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_compSubmitInstructionModify: {
                    data.enforceInterface(DESCRIPTOR);
                    int compId = data.readInt();
                    compSubmitInstructionModify(compId);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_compSubmitSegmentModify: {
                    data.enforceInterface(DESCRIPTOR);
                    int compId = data.readInt();
                    long time = data.readLong();
                    boolean result = compSubmitSegmentModify(compId, time);
                    reply.writeNoException();
                    // The boolean result goes back as 1 or 0, and the Proxy tests it against zero.
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_createComposition: {
                    data.enforceInterface(DESCRIPTOR);
                    // There are no arguments to read after the token; the service's int is the
                    // whole reply body.
                    int result = createComposition();
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_createMediaPlayer: {
                    data.enforceInterface(DESCRIPTOR);
                    int result = createMediaPlayer();
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_createOldTranscoder: {
                    data.enforceInterface(DESCRIPTOR);
                    // A zero flag means the Proxy sent null, and no builder fields follow. A
                    // nonzero flag means CREATOR must read exactly the fields that writeToParcel
                    // wrote.
                    LLVOTranscoderBuilder builder = (data.readInt() != 0 ? com.renvino.media.codec.LLVOTranscoderBuilder.CREATOR.createFromParcel(data) : null);
                    int result = createOldTranscoder(builder);
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_createTranscoder: {
                    data.enforceInterface(DESCRIPTOR);
                    // Uses the same flag-then-fields layout as createOldTranscoder, with the
                    // composition builder's CREATOR.
                    LLVOCompositionTranscoderBuilder builder = (data.readInt() != 0 ? com.renvino.media.codec.LLVOCompositionTranscoderBuilder.CREATOR.createFromParcel(data) : null);
                    int result = createTranscoder(builder);
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_finish: {
                    data.enforceInterface(DESCRIPTOR);
                    // finish takes nothing and returns nothing, so only the header goes back.
                    finish();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_modifyMergeSetting: {
                    data.enforceInterface(DESCRIPTOR);
                    int compId = data.readInt();
                    int trackType = data.readInt();
                    int type = data.readInt();
                    // offset is the fourth int, read after type and before the four strings.
                    int offset = data.readInt();
                    String path = data.readString();
                    String bgColor = data.readString();
                    String blurType = data.readString();
                    String params = data.readString();
                    long begin = data.readLong();
                    long end = data.readLong();
                    int result = modifyMergeSetting(compId, trackType, type, offset, path, bgColor, blurType, params, begin, end);
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_playerGetCurrentPosition: {
                    data.enforceInterface(DESCRIPTOR);
                    int mediaId = data.readInt();
                    // The long result goes back with writeLong and is read with readLong.
                    long result = playerGetCurrentPosition(mediaId);
                    reply.writeNoException();
                    reply.writeLong(result);
                    return true;
                }
                case TRANSACTION_playerGetDuration: {
                    data.enforceInterface(DESCRIPTOR);
                    int mediaId = data.readInt();
                    long result = playerGetDuration(mediaId);
                    reply.writeNoException();
                    reply.writeLong(result);
                    return true;
                }
                case TRANSACTION_playerGetVideoDisplaySize: {
                    data.enforceInterface(DESCRIPTOR);
                    int mediaId = data.readInt();
                    int[] result = playerGetVideoDisplaySize(mediaId);
                    reply.writeNoException();
                    // writeIntArray writes the length first, -1 for a null array, and then the
                    // elements; the Proxy's createIntArray rebuilds the array from them.
                    reply.writeIntArray(result);
                    return true;
                }
                case TRANSACTION_playerGetVideoSize: {
                    data.enforceInterface(DESCRIPTOR);
                    int mediaId = data.readInt();
                    int[] result = playerGetVideoSize(mediaId);
                    reply.writeNoException();
                    reply.writeIntArray(result);
                    return true;
                }
                case TRANSACTION_playerIsPlaying: {
                    data.enforceInterface(DESCRIPTOR);
                    int mediaId = data.readInt();
                    boolean result = playerIsPlaying(mediaId);
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_playerPause: {
                    data.enforceInterface(DESCRIPTOR);
                    int mediaId = data.readInt();
                    boolean result = playerPause(mediaId);
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_playerPrepare: {
                    data.enforceInterface(DESCRIPTOR);
                    int mediaId = data.readInt();
                    boolean result = playerPrepare(mediaId);
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_playerPrepareAsync: {
                    data.enforceInterface(DESCRIPTOR);
                    int mediaId = data.readInt();
                    // No result is written here. The Proxy still blocks until this header arrives.
                    playerPrepareAsync(mediaId);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_playerRelease: {
                    data.enforceInterface(DESCRIPTOR);
                    int mediaId = data.readInt();
                    playerRelease(mediaId);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_playerReset: {
                    data.enforceInterface(DESCRIPTOR);
                    int mediaId = data.readInt();
                    playerReset(mediaId);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_playerSeekToSync: {
                    data.enforceInterface(DESCRIPTOR);
                    int mediaId = data.readInt();
                    long timeStamp = data.readLong();
                    // syncFlag follows the long timeStamp, as an int.
                    boolean syncFlag = data.readInt() != 0;
                    playerSeekToSync(mediaId, timeStamp, syncFlag);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_playerSetDataSource: {
                    data.enforceInterface(DESCRIPTOR);
                    int mediaId = data.readInt();
                    // The second int is the composition id, read after the player id.
                    int compId = data.readInt();
                    playerSetDataSource(mediaId, compId);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_playerSetLooping: {
                    data.enforceInterface(DESCRIPTOR);
                    int mediaId = data.readInt();
                    boolean looping = data.readInt() != 0;
                    playerSetLooping(mediaId, looping);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_playerSetOnCompletionListener: {
                    data.enforceInterface(DESCRIPTOR);
                    int mediaId = data.readInt();
                    // readStrongBinder yields the binder the Proxy wrote, or null.
                    // IPlayerCompletionListener.Stub.asInterface turns it into a listener the
                    // service can call back.
                    IPlayerCompletionListener listener = IPlayerCompletionListener.Stub.asInterface(data.readStrongBinder());
                    playerSetOnCompletionListener(mediaId, listener);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_playerSetOnErrorListener: {
                    data.enforceInterface(DESCRIPTOR);
                    int mediaId = data.readInt();
                    IPlayerErrorListener listener = IPlayerErrorListener.Stub.asInterface(data.readStrongBinder());
                    playerSetOnErrorListener(mediaId, listener);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_playerSetOnInfoListener: {
                    data.enforceInterface(DESCRIPTOR);
                    int mediaId = data.readInt();
                    IPlayerInfoListener listener = IPlayerInfoListener.Stub.asInterface(data.readStrongBinder());
                    playerSetOnInfoListener(mediaId, listener);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_playerSetOnLoopListener: {
                    data.enforceInterface(DESCRIPTOR);
                    int mediaId = data.readInt();
                    IPlayerLoopListener listener = IPlayerLoopListener.Stub.asInterface(data.readStrongBinder());
                    playerSetOnLoopListener(mediaId, listener);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_playerSetOnPreparedListener: {
                    data.enforceInterface(DESCRIPTOR);
                    int mediaId = data.readInt();
                    IPlayerPreparedListener listener = IPlayerPreparedListener.Stub.asInterface(data.readStrongBinder());
                    playerSetOnPreparedListener(mediaId, listener);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_playerSetOnProgressListener: {
                    data.enforceInterface(DESCRIPTOR);
                    int mediaId = data.readInt();
                    IPlayerProgressListener listener = IPlayerProgressListener.Stub.asInterface(data.readStrongBinder());
                    playerSetOnProgressListener(mediaId, listener);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_playerSetOption: {
                    data.enforceInterface(DESCRIPTOR);
                    int mediaId = data.readInt();
                    String key = data.readString();
                    String value = data.readString();
                    playerSetOption(mediaId, key, value);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_playerSetRange: {
                    data.enforceInterface(DESCRIPTOR);
                    int mediaId = data.readInt();
                    long start = data.readLong();
                    long end = data.readLong();
                    playerSetRange(mediaId, start, end);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_playerSetRate: {
                    data.enforceInterface(DESCRIPTOR);
                    int mediaId = data.readInt();
                    // rate is read as a float, to match writeFloat.
                    float rate = data.readFloat();
                    playerSetRate(mediaId, rate);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_playerSetSurface: {
                    data.enforceInterface(DESCRIPTOR);
                    int mediaId = data.readInt();
                    // As with the builders, a zero flag means null. A nonzero flag means
                    // Surface.CREATOR reads the surface that follows.
                    Surface surface = (data.readInt() != 0 ? android.view.Surface.CREATOR.createFromParcel(data) : null);
                    playerSetSurface(mediaId, surface);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_playerSetVolume: {
                    data.enforceInterface(DESCRIPTOR);
                    int mediaId = data.readInt();
                    float volume = data.readFloat();
                    // Two floats are read in the order they were written: volume, then
                    // rightVolume.
                    float rightVolume = data.readFloat();
                    playerSetVolume(mediaId, volume, rightVolume);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_playerStart: {
                    data.enforceInterface(DESCRIPTOR);
                    int mediaId = data.readInt();
                    boolean result = playerStart(mediaId);
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_playerStop: {
                    data.enforceInterface(DESCRIPTOR);
                    int mediaId = data.readInt();
                    boolean result = playerStop(mediaId);
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_removeMergeSetting: {
                    data.enforceInterface(DESCRIPTOR);
                    int compId = data.readInt();
                    // num, type and offset follow compId, in that order.
                    int num = data.readInt();
                    int type = data.readInt();
                    int offset = data.readInt();
                    int result = removeMergeSetting(compId, num, type, offset);
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_transSetOnTranscoderListener: {
                    data.enforceInterface(DESCRIPTOR);
                    int transcoderId = data.readInt();
                    // The binder is turned back into an ITranscoderListener that the service can
                    // call.
                    ITranscoderListener listener = ITranscoderListener.Stub.asInterface(data.readStrongBinder());
                    transSetOnTranscoderListener(transcoderId, listener);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_transStart: {
                    data.enforceInterface(DESCRIPTOR);
                    int transcoderId = data.readInt();
                    transStart(transcoderId);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_transStop: {
                    data.enforceInterface(DESCRIPTOR);
                    int transcoderId = data.readInt();
                    transStop(transcoderId);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_transApplyProtocol: {
                    data.enforceInterface(DESCRIPTOR);
                    int transcoderId = data.readInt();
                    String paramString = data.readString();
                    transApplyProtocol(transcoderId, paramString);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_transSetMediaConfig: {
                    data.enforceInterface(DESCRIPTOR);
                    int transcoderId = data.readInt();
                    // A nonzero flag means an LLVOMediaConfig follows, and its CREATOR builds a
                    // new one; zero means null.
                    LLVOMediaConfig paramLLVOMediaConfig = (data.readInt() != 0 ? com.renvino.media.codec.configure.LLVOMediaConfig.CREATOR.createFromParcel(data) : null);
                    transSetMediaConfig(transcoderId, paramLLVOMediaConfig);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_transSetOutputPath: {
                    data.enforceInterface(DESCRIPTOR);
                    int transcoderId = data.readInt();
                    String paramString = data.readString();
                    transSetOutputPath(transcoderId, paramString);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setIStatistic: {
                    data.enforceInterface(DESCRIPTOR);
                    // There is no id here; only the statistic binder, possibly null, follows the
                    // token.
                    IStatistic istatistic = IStatistic.Stub.asInterface(data.readStrongBinder());
                    setIStatistic(istatistic);
                    reply.writeNoException();
                    return true;
                }
                default:
                    // Codes not listed above go to Binder's own onTransact. It handles the
                    // framework's reserved codes and returns false for the rest, which tells the
                    // sender the call was not handled.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /** The sending side, for a binder of another process. */
        private static class Proxy implements IMediaService {
            /**
             * The remote binder that every call is sent to; the Proxy holds no other state.
             */
            private final IBinder mRemote;

            /**
             * Built only by asInterface, for binders whose queryLocalInterface gave nothing.
             */
            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                // Returns the remote binder rather than this, so writing a Proxy into a Parcel
                // passes the service's binder on.
                return mRemote;
            }

            @Override
            public int addMergeSetting(int compId, int trackType, int type, String path, String bgColor, String blurType, String params, long begin, long end) throws RemoteException {
                // Every Proxy method follows one pattern. It takes two Parcels from the pool and
                // writes the token and the arguments. It calls transact with flags 0, so the
                // thread waits for the reply, and calls readException to rethrow any exception the
                // service reported. It then reads the result and recycles both Parcels in finally,
                // so they go back to the pool even when a call throws.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    // The token must come first, because the Stub's enforceInterface reads it
                    // before any argument.
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(compId);
                    data.writeInt(trackType);
                    data.writeInt(type);
                    data.writeString(path);
                    data.writeString(bgColor);
                    data.writeString(blurType);
                    data.writeString(params);
                    data.writeLong(begin);
                    data.writeLong(end);
                    // If the binder's process has died, transact throws DeadObjectException, a
                    // RemoteException. It passes to the caller after the finally block has
                    // recycled both Parcels.
                    mRemote.transact(TRANSACTION_addMergeSetting, data, reply, 0);
                    // readException must come before readInt, because the Stub writes the
                    // exception header ahead of the result.
                    reply.readException();
                    return reply.readInt();
                } finally {
                    // The returned int was already read out of the reply, so both Parcels can go
                    // back to the pool.
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void applyImageAlbumEffect(int compId, String protocol, List effects) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(compId);
                    data.writeString(protocol);
                    // writeList writes each element with its type tag. An element that Parcel
                    // cannot write throws here, before anything is sent.
                    data.writeList(effects);
                    mRemote.transact(TRANSACTION_applyImageAlbumEffect, data, reply, 0);
                    // No result follows; readException alone tells whether the service threw.
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int compAddSegment(int compId, int trackType, int begin, String path, long pathBegin, long pathEnd, long speed) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(compId);
                    data.writeInt(trackType);
                    // begin goes as an int, before path, and the three longs follow the string.
                    data.writeInt(begin);
                    data.writeString(path);
                    data.writeLong(pathBegin);
                    data.writeLong(pathEnd);
                    data.writeLong(speed);
                    mRemote.transact(TRANSACTION_compAddSegment, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int compAddTrack(int compId, int trackType) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(compId);
                    data.writeInt(trackType);
                    mRemote.transact(TRANSACTION_compAddTrack, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int compAddTrackSetting(int compId, int trackType, int pivotType, int type, String path, long begin, long duration) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(compId);
                    data.writeInt(trackType);
                    data.writeInt(pivotType);
                    data.writeInt(type);
                    data.writeString(path);
                    data.writeLong(begin);
                    data.writeLong(duration);
                    mRemote.transact(TRANSACTION_compAddTrackSetting, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public String compApplyProtocol(int compId, String paramString, int callerInstance) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(compId);
                    data.writeString(paramString);
                    // callerInstance goes after the string, in the order the Stub reads.
                    data.writeInt(callerInstance);
                    mRemote.transact(TRANSACTION_compApplyProtocol, data, reply, 0);
                    reply.readException();
                    // The reply's string may be null.
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int compModifySegment(int compId, int trackType, int offset, int begin, long pathBegin, long pathEnd, long speed) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(compId);
                    data.writeInt(trackType);
                    // offset is written before begin, matching the Stub's reads.
                    data.writeInt(offset);
                    data.writeInt(begin);
                    data.writeLong(pathBegin);
                    data.writeLong(pathEnd);
                    data.writeLong(speed);
                    mRemote.transact(TRANSACTION_compModifySegment, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int compModifyTrackSetting(int compId, int trackType, int num, int pivotType, int type, String parmas, long begin, long end) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(compId);
                    data.writeInt(trackType);
                    // num goes between trackType and pivotType.
                    data.writeInt(num);
                    data.writeInt(pivotType);
                    data.writeInt(type);
                    data.writeString(parmas);
                    data.writeLong(begin);
                    data.writeLong(end);
                    mRemote.transact(TRANSACTION_compModifyTrackSetting, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void compRelease(int compId) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(compId);
                    mRemote.transact(TRANSACTION_compRelease, data, reply, 0);
                    // Returns only after the service's compRelease has returned, because flags 0
                    // make the call wait.
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int compRemoveSegment(int compId, int trackType, int begin, int end) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(compId);
                    data.writeInt(trackType);
                    data.writeInt(begin);
                    data.writeInt(end);
                    mRemote.transact(TRANSACTION_compRemoveSegment, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int compRemoveTrack(int compId, int num, int trackType) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(compId);
                    // num is written before trackType.
                    data.writeInt(num);
                    data.writeInt(trackType);
                    mRemote.transact(TRANSACTION_compRemoveTrack, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int compRemoveTrackSetting(int compId, int trackType, int num, int pivotType, int settingIdx) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(compId);
                    data.writeInt(trackType);
                    data.writeInt(num);
                    data.writeInt(pivotType);
                    data.writeInt(settingIdx);
                    mRemote.transact(TRANSACTION_compRemoveTrackSetting, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void compSetLowMemory(int compId, boolean enable) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(compId);
                    // The boolean is written as 1 or 0.
                    data.writeInt(enable ? 1 : 0);
                    mRemote.transact(TRANSACTION_compSetLowMemory, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void compSetOutputSetting(int compId, int type, String params) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(compId);
                    data.writeInt(type);
                    data.writeString(params);
                    mRemote.transact(TRANSACTION_compSetOutputSetting, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void compSubmitInstructionModify(int compId) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(compId);
                    mRemote.transact(TRANSACTION_compSubmitInstructionModify, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean compSubmitSegmentModify(int compId, long time) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(compId);
                    data.writeLong(time);
                    mRemote.transact(TRANSACTION_compSubmitSegmentModify, data, reply, 0);
                    reply.readException();
                    // Any nonzero reply counts as true.
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int createComposition() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Only the token is sent.
                    mRemote.transact(TRANSACTION_createComposition, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int createMediaPlayer() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_createMediaPlayer, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int createOldTranscoder(LLVOTranscoderBuilder builder) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // The flag lets null cross: a 1 followed by the builder's fields, or a lone 0,
                    // which the Stub reads as null.
                    if (builder != null) {
                        data.writeInt(1);
                        // writeToParcel with flags 0 writes the builder's fields, for
                        // LLVOTranscoderBuilder.CREATOR to read back on the other side.
                        builder.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    mRemote.transact(TRANSACTION_createOldTranscoder, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int createTranscoder(LLVOCompositionTranscoderBuilder builder) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Uses the same flag as createOldTranscoder, for the composition builder.
                    if (builder != null) {
                        data.writeInt(1);
                        builder.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    mRemote.transact(TRANSACTION_createTranscoder, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void finish() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // finish carries no arguments, yet the call still waits for the service's
                    // reply.
                    mRemote.transact(TRANSACTION_finish, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int modifyMergeSetting(int compId, int trackType, int type, int offset, String path, String bgColor, String blurType, String params, long begin, long end) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(compId);
                    data.writeInt(trackType);
                    data.writeInt(type);
                    // offset goes fourth, after type.
                    data.writeInt(offset);
                    data.writeString(path);
                    data.writeString(bgColor);
                    data.writeString(blurType);
                    data.writeString(params);
                    data.writeLong(begin);
                    data.writeLong(end);
                    mRemote.transact(TRANSACTION_modifyMergeSetting, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public long playerGetCurrentPosition(int mediaId) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(mediaId);
                    mRemote.transact(TRANSACTION_playerGetCurrentPosition, data, reply, 0);
                    reply.readException();
                    // The long position comes back through readLong.
                    return reply.readLong();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public long playerGetDuration(int mediaId) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(mediaId);
                    mRemote.transact(TRANSACTION_playerGetDuration, data, reply, 0);
                    reply.readException();
                    return reply.readLong();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int[] playerGetVideoDisplaySize(int mediaId) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(mediaId);
                    mRemote.transact(TRANSACTION_playerGetVideoDisplaySize, data, reply, 0);
                    reply.readException();
                    // createIntArray returns null when the Stub wrote a null array (length -1), so
                    // callers must allow for null.
                    return reply.createIntArray();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int[] playerGetVideoSize(int mediaId) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(mediaId);
                    mRemote.transact(TRANSACTION_playerGetVideoSize, data, reply, 0);
                    reply.readException();
                    return reply.createIntArray();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean playerIsPlaying(int mediaId) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(mediaId);
                    mRemote.transact(TRANSACTION_playerIsPlaying, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean playerPause(int mediaId) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(mediaId);
                    mRemote.transact(TRANSACTION_playerPause, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean playerPrepare(int mediaId) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(mediaId);
                    mRemote.transact(TRANSACTION_playerPrepare, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void playerPrepareAsync(int mediaId) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(mediaId);
                    // The transact itself waits for the service's playerPrepareAsync to return,
                    // because flags are 0.
                    mRemote.transact(TRANSACTION_playerPrepareAsync, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void playerRelease(int mediaId) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(mediaId);
                    mRemote.transact(TRANSACTION_playerRelease, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void playerReset(int mediaId) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(mediaId);
                    mRemote.transact(TRANSACTION_playerReset, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void playerSeekToSync(int mediaId, long timeStamp, boolean syncFlag) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(mediaId);
                    data.writeLong(timeStamp);
                    // syncFlag goes as 1 or 0, after the long timeStamp.
                    data.writeInt(syncFlag ? 1 : 0);
                    mRemote.transact(TRANSACTION_playerSeekToSync, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void playerSetDataSource(int mediaId, int compId) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(mediaId);
                    // The composition id is written second, after the player id.
                    data.writeInt(compId);
                    mRemote.transact(TRANSACTION_playerSetDataSource, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void playerSetLooping(int mediaId, boolean looping) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(mediaId);
                    data.writeInt(looping ? 1 : 0);
                    mRemote.transact(TRANSACTION_playerSetLooping, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void playerSetOnCompletionListener(int mediaId, IPlayerCompletionListener listener) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(mediaId);
                    // A listener is sent as its binder, or null, and the service reaches the
                    // listener through that binder.
                    data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    mRemote.transact(TRANSACTION_playerSetOnCompletionListener, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void playerSetOnErrorListener(int mediaId, IPlayerErrorListener listener) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(mediaId);
                    data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    mRemote.transact(TRANSACTION_playerSetOnErrorListener, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void playerSetOnInfoListener(int mediaId, IPlayerInfoListener listener) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(mediaId);
                    data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    mRemote.transact(TRANSACTION_playerSetOnInfoListener, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void playerSetOnLoopListener(int mediaId, IPlayerLoopListener listener) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(mediaId);
                    data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    mRemote.transact(TRANSACTION_playerSetOnLoopListener, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void playerSetOnPreparedListener(int mediaId, IPlayerPreparedListener listener) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(mediaId);
                    data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    mRemote.transact(TRANSACTION_playerSetOnPreparedListener, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void playerSetOnProgressListener(int mediaId, IPlayerProgressListener listener) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(mediaId);
                    data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    mRemote.transact(TRANSACTION_playerSetOnProgressListener, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void playerSetOption(int mediaId, String key, String value) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(mediaId);
                    data.writeString(key);
                    data.writeString(value);
                    mRemote.transact(TRANSACTION_playerSetOption, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void playerSetRange(int mediaId, long start, long end) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(mediaId);
                    data.writeLong(start);
                    data.writeLong(end);
                    mRemote.transact(TRANSACTION_playerSetRange, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void playerSetRate(int mediaId, float rate) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(mediaId);
                    // rate goes as a float.
                    data.writeFloat(rate);
                    mRemote.transact(TRANSACTION_playerSetRate, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void playerSetSurface(int mediaId, Surface surface) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(mediaId);
                    // A null surface is sent as a lone 0; otherwise a 1 is followed by the
                    // surface's own writeToParcel.
                    if (surface != null) {
                        data.writeInt(1);
                        surface.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    mRemote.transact(TRANSACTION_playerSetSurface, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void playerSetVolume(int mediaId, float volume, float rightVolume) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(mediaId);
                    // volume is written before rightVolume.
                    data.writeFloat(volume);
                    data.writeFloat(rightVolume);
                    mRemote.transact(TRANSACTION_playerSetVolume, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean playerStart(int mediaId) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(mediaId);
                    mRemote.transact(TRANSACTION_playerStart, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean playerStop(int mediaId) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(mediaId);
                    mRemote.transact(TRANSACTION_playerStop, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int removeMergeSetting(int compId, int num, int type, int offset) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(compId);
                    // num, type and offset follow compId, in the order the Stub reads them.
                    data.writeInt(num);
                    data.writeInt(type);
                    data.writeInt(offset);
                    mRemote.transact(TRANSACTION_removeMergeSetting, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void transSetOnTranscoderListener(int transcoderId, ITranscoderListener listener) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(transcoderId);
                    // The transcoder listener goes as its binder, or null.
                    data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    mRemote.transact(TRANSACTION_transSetOnTranscoderListener, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void transStart(int transcoderId) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(transcoderId);
                    // As with every call here, the Proxy waits until the service's transStart
                    // returns.
                    mRemote.transact(TRANSACTION_transStart, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void transStop(int transcoderId) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(transcoderId);
                    mRemote.transact(TRANSACTION_transStop, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void transApplyProtocol(int transcoderId, String paramString) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(transcoderId);
                    data.writeString(paramString);
                    mRemote.transact(TRANSACTION_transApplyProtocol, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void transSetMediaConfig(int transcoderId, LLVOMediaConfig paramLLVOMediaConfig) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(transcoderId);
                    // Writes a 1 followed by the config's fields, or a 0 for null.
                    if (paramLLVOMediaConfig != null) {
                        data.writeInt(1);
                        paramLLVOMediaConfig.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    mRemote.transact(TRANSACTION_transSetMediaConfig, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void transSetOutputPath(int transcoderId, String paramString) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(transcoderId);
                    data.writeString(paramString);
                    mRemote.transact(TRANSACTION_transSetOutputPath, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void setIStatistic(IStatistic istatistic) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // The statistic goes as its binder or null, with no id before it.
                    data.writeStrongBinder(istatistic != null ? istatistic.asBinder() : null);
                    mRemote.transact(TRANSACTION_setIStatistic, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
