/*
 * Wraps one media player that runs either in this process through JNI native methods or in a
 * separate media service reached through a remote interface, chosen once by the constructor flag
 * stored in mIsMediaService. Most public methods first check isValid(), then branch: the local
 * path calls a _native* method with mNativeHandle, and the service path calls
 * LLVOInternal.MediaService with the player id mID and turns a RemoteException into a default
 * result. Events reach the listener fields on the main thread, either through nativeCallback
 * messages or through service stubs that post runnables. In local mode progress is polled every 30
 * ms on the main looper instead of being pushed. After release() the guarded methods only return
 * early or return defaults.
 */
package com.renvino.media.edit;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.view.Surface;

import com.renvino.media.LLVOInternal;
import com.renvino.media.SoLoader;
import com.renvino.media.service.IPlayerCompletionListener;
import com.renvino.media.service.IPlayerErrorListener;
import com.renvino.media.service.IPlayerInfoListener;
import com.renvino.media.service.IPlayerLoopListener;
import com.renvino.media.service.IPlayerPreparedListener;
import com.renvino.media.service.IPlayerProgressListener;

public class LLVOMediaPlayer {

    /**
     * callback of processed progress
     */
    public interface IOnProgressListener {
        /**
         * @param mp       player instance
         * @param position current position
         */
        void onProgress(LLVOMediaPlayer mp, long position);
    }

    /**
     * call back when player is prepared
     */
    public interface IOnPreparedListener {
        /**
         * @param mp player instance
         */
        void onPrepared(LLVOMediaPlayer mp);
    }

    /**
     * callback of completed
     */
    public interface IOnCompletionListener {
        /**
         * @param mp player instance
         */
        void onCompletion(LLVOMediaPlayer mp);
    }

    /**
     * Values of msg.what that nativeCallback passes through as its type argument and that
     * handleMessage dispatches on; any other value reaching the handler is ignored.
     */
    private static final int CALLBACK_PREPARED = 1;
    private static final int CALLBACK_COMPLETED = 2;
    private static final int CALLBACK_ERROR = 3;
    private static final int CALLBACK_LOOP = 4;
    private static final int CALLBACK_INFO = 5;

    public interface IOnErrorListener {
        /**
         * @param mp    player instance
         * @param error error code
         */
        void onError(LLVOMediaPlayer mp, int error, int extra);
    }

    public interface IOnInfoListener {
        void onInfo(LLVOMediaPlayer player, int what, int extra);
    }

    public interface IOnLoopListener {
        void onLoop(LLVOMediaPlayer player);
    }

    /**
     * construct custom media player
     */
    public LLVOMediaPlayer() {
        this(false);
    }


    /**
     * The returned value is kept in mNativeHandle, where 0 means no native player and makes
     * isValid() fail in local mode.
     */
    private native long _nativeCreateInstance();

    /**
     * The async flag separates prepare(), which passes false and returns the native result, from
     * prepareAsync(), which passes true and ignores the result.
     */
    private native boolean _nativePrepare(long handle, long composition, boolean async);

    private native void _nativeSetSurface(long handle, Surface surface);

    private native void _nativeSetOption(long handle, String key, String value);

    private native void _nativeSetVolume(long handle, float leftGain, float rightGain);

    private native void _nativeSetRate(long handle, float rate);

    private native boolean _nativeStart(long handle);

    private native boolean _nativePause(long handle);

    private native boolean _nativeStop(long handle);

    private native void _nativeReset(long handle);

    private native void _nativeRelease(long handle);

    private native boolean _nativeIsPlaying(long handle);

    private native void _nativeSetLooping(long handle, boolean looping);

    /**
     * Both bounds arrive already multiplied by 1000 from the millisecond values given to setRange,
     * as does the time given to _nativeSeekTo.
     */
    private native void _nativeSetRange(long handle, long lBound, long rBound);

    private native void _nativeSeekTo(long handle, long timeMS, boolean accurate);


    private native int[] _nativeGetVideoSize(long handle);

    private native int[] _nativeGetVideoDisplaySize(long handle);

    /**
     * Native position and duration come back in units 1000 times finer than milliseconds;
     * getCurrentPosition and getDuration divide by 1000 before returning.
     */
    private native long _nativeGetCurrentPosition(long handle);

    private native long _nativeGetDuration(long handle);


    /**
     * check whether this player can still be used
     *
     * @return true if not released and the native handle or the media service player is available
     */
    private boolean isValid() {
        // Checked first, so a released player is invalid in both modes, whatever state the handle
        // or id is in.
        if (mReleased) {
            return false;
        }

        // The true flag selects the in-process path, which needs the native library to be loaded
        // and a handle created in the constructor.
        if (mIsMediaService)
            return SoLoader.isValid() && mNativeHandle != 0;

        // mID stays -1 when the service was not available at construction or createMediaPlayer
        // threw, so such a player is never valid.
        return mID >= 0
                && LLVOInternal.MediaService != null;
    }

    /**
     * Set only by release() and never cleared, so a released instance cannot be reused.
     */
    private boolean mReleased;
    /**
     * Stays 0 in service mode and when the native library was not valid at construction.
     */
    private long mNativeHandle;
    private boolean mIsMediaService;
    private int mID = -1;

    /**
     * Kept in both modes; prepare() and prepareAsync() refuse to run while it is null, and the
     * local path passes its native handle to _nativePrepare.
     */
    private LLVOComposition mComposition;
    private IOnProgressListener mOnProgressListener;
    private IOnPreparedListener mOnPreparedListener;
    private IOnCompletionListener mOnCompletionListener;
    private IOnErrorListener mOnErrorListener;
    private IOnLoopListener mOnLoopListener;
    private IOnInfoListener mOnInfoListener;
    /**
     * Bound to the main looper so native events reach the listeners on the UI thread whatever
     * thread nativeCallback runs on; the listener field is read at dispatch time, so a listener
     * cleared after an event was queued is not called.
     */
    private Handler mMainHandler = new android.os.Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case CALLBACK_PREPARED: {
                    if (null != mOnPreparedListener) {
                        mOnPreparedListener.onPrepared(LLVOMediaPlayer.this);
                    }
                    break;
                }
                case CALLBACK_COMPLETED: {
                    if (null != mOnCompletionListener) {
                        mOnCompletionListener.onCompletion(LLVOMediaPlayer.this);
                    }
                    break;
                }
                case CALLBACK_ERROR: {
                    if (null != mOnErrorListener) {
                        // arg1 and arg2 carry the event and extra values that nativeCallback
                        // packed into the message.
                        mOnErrorListener.onError(LLVOMediaPlayer.this, msg.arg1, msg.arg2);
                    }
                    break;
                }
                case CALLBACK_LOOP: {
                    if (null != mOnLoopListener) {
                        mOnLoopListener.onLoop(LLVOMediaPlayer.this);
                    }
                    break;
                }
                case CALLBACK_INFO: {
                    if (null != mOnInfoListener) {
                        mOnInfoListener.onInfo(LLVOMediaPlayer.this, msg.arg1, msg.arg2);
                    }
                    break;
                }
            }
        }
    };

    /**
     * Created only by the local-mode constructor; it is used only from the local-mode branches of
     * start, pause, stop, reset, release and setOnProgressListener.
     */
    private Handler mMainProgessHandler;
    /**
     * Starts at -1 so that the first poll reports any real position.
     */
    private long mLastProgress = -1;

    /**
     * Polls the position and reports only changes; with positions 0, 0, 33 on three polls the
     * listener gets 0, then nothing, then 33.
     */
    private Runnable mProgressRunnable = new Runnable() {
        @Override
        public void run() {
            long currentPosition = getCurrentPosition();
            if (null != mOnProgressListener) {
                if (currentPosition != mLastProgress) {
                    mOnProgressListener.onProgress(LLVOMediaPlayer.this, currentPosition);
                }

                mLastProgress = currentPosition;

                if (mStartProgress) {
                    // Removing before posting keeps at most one pending copy of the poll queued.
                    mMainProgessHandler.removeCallbacks(mProgressRunnable);
                    mMainProgessHandler.postDelayed(mProgressRunnable, 30);
                }
            } else {
                // Clearing the listener ends polling from inside the poll itself by dropping the
                // flag and not reposting, so startProgressMonitor can later restart it.
                mStartProgress = false;
            }
        }
    };
    /**
     * True while a poll is queued or repeating; it keeps startProgressMonitor from posting a
     * second chain.
     */
    private boolean mStartProgress;

    // invoked from native code; forwards the event to the main thread
    private void nativeCallback(int type, int event, int extra) {
        // Message.obtain() takes a pooled message instead of allocating one for every native
        // event.
        Message msg = Message.obtain();
        msg.what = type;
        msg.arg1 = event;
        msg.arg2 = extra;
        mMainHandler.sendMessage(msg);
    }

    /**
     * Posts the first poll immediately rather than after 30 ms; calling it again while polling
     * runs does nothing.
     */
    private void startProgressMonitor() {
        if (!mStartProgress) {
            mMainProgessHandler.removeCallbacks(mProgressRunnable);
            mMainProgessHandler.post(mProgressRunnable);
            mStartProgress = true;
        }
    }

    /**
     * construct custom media player by player type
     *
     * @param isMediaServiceProcess true: construct a native media player in the local process;
     *                              false: construct the player through the media service
     */
    public LLVOMediaPlayer(boolean isMediaServiceProcess) {
        // The mode is fixed for the lifetime of the instance; no method changes it later.
        mIsMediaService = isMediaServiceProcess;

        if (!isMediaServiceProcess) {
            // When the service is not yet bound, or the remote call fails, mID keeps -1 and every
            // guarded call on this player does nothing.
            if (null != LLVOInternal.MediaService) {
                try {
                    mID = LLVOInternal.MediaService.createMediaPlayer();
                } catch (RemoteException ignored) {
                }
            }
        } else {
            mMainProgessHandler = new android.os.Handler(Looper.getMainLooper());
            // Loading is attempted first and the handle is created only if the library reports
            // valid; otherwise mNativeHandle stays 0.
            SoLoader.tryLoadResources();
            if (SoLoader.isValid()) {
                mNativeHandle = _nativeCreateInstance();
            }
        }
    }

    /**
     * set {@link IOnPreparedListener} callback
     *
     * @param listener Implementation of the interface object {@link IOnPreparedListener}
     */
    public void setOnPreparedListener(IOnPreparedListener listener) {
        // On an invalid player the listener is dropped, not stored, so setting it again after the
        // player becomes usable has no effect here because validity cannot be regained.
        if (!isValid()) {
            return;
        }

        mOnPreparedListener = listener;
        // In local mode storing the field is enough, since native events come through
        // nativeCallback and mMainHandler.
        if (!mIsMediaService) {
            try {
                // The stub is called by the service on a binder thread, so it posts to the main
                // handler and reads the field only when the runnable runs.
                IPlayerPreparedListener.Stub stub = new IPlayerPreparedListener.Stub() {
                    @Override
                    public void onPrepared(int playerID) throws RemoteException {
                        mMainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (null != mOnPreparedListener) {
                                    mOnPreparedListener.onPrepared(LLVOMediaPlayer.this);
                                }
                            }
                        });
                    }
                };
                // Each call registers a fresh stub for this mID, also when the listener is null;
                // that stub then finds no listener and does nothing.
                LLVOInternal.MediaService.playerSetOnPreparedListener(mID, stub);
            } catch (Exception ignored) {
            }
        }
    }


    /**
     * set {@link IOnCompletionListener} callback
     *
     * @param listener Implementation of the interface object {@link IOnCompletionListener}
     */
    public void setOnCompletionListener(IOnCompletionListener listener) {
        if (!isValid()) {
            return;
        }

        // Follows the same path as setOnPreparedListener: the field is stored first, then in
        // service mode a stub forwarding to it is registered.
        mOnCompletionListener = listener;
        if (!mIsMediaService) {
            try {
                IPlayerCompletionListener.Stub stub = new IPlayerCompletionListener.Stub() {
                    @Override
                    public void onCompletion(int playerID) throws RemoteException {
                        mMainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (null != mOnCompletionListener) {
                                    mOnCompletionListener.onCompletion(LLVOMediaPlayer.this);
                                }
                            }
                        });
                    }
                };
                LLVOInternal.MediaService.playerSetOnCompletionListener(mID, stub);
            } catch (Exception ignored) {
            }
        }
    }


    /**
     * set {@link IOnLoopListener} callback
     *
     * @param listener Implementation of the interface object {@link IOnLoopListener}
     */
    public void setOnLoopListener(IOnLoopListener listener) {
        if (!isValid()) {
            return;
        }

        // Same pattern as the other setters; in local mode loop events arrive as CALLBACK_LOOP
        // messages.
        mOnLoopListener = listener;
        if (!mIsMediaService) {
            try {
                IPlayerLoopListener.Stub stub = new IPlayerLoopListener.Stub() {
                    @Override
                    public void onLoop(int playerID) throws RemoteException {
                        mMainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (null != mOnLoopListener) {
                                    mOnLoopListener.onLoop(LLVOMediaPlayer.this);
                                }
                            }
                        });
                    }
                };
                LLVOInternal.MediaService.playerSetOnLoopListener(mID, stub);
            } catch (Exception ignored) {
            }
        }
    }


    /**
     * set {@link IOnErrorListener} callback
     *
     * @param listener Implementation of the interface object {@link IOnErrorListener}
     */
    public void setOnErrorListener(IOnErrorListener listener) {
        if (!isValid()) {
            return;
        }

        mOnErrorListener = listener;
        if (!mIsMediaService) {
            try {
                // The what and extra values are final so the posted runnable can pass them on
                // after onError returns.
                IPlayerErrorListener.Stub stub = new IPlayerErrorListener.Stub() {
                    @Override
                    public void onError(int playerID, final int what, final int extra) throws RemoteException {
                        mMainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (null != mOnErrorListener) {
                                    mOnErrorListener.onError(LLVOMediaPlayer.this, what, extra);
                                }
                            }
                        });
                    }
                };
                LLVOInternal.MediaService.playerSetOnErrorListener(mID, stub);
            } catch (Exception ignored) {
            }
        }
    }
    /**
     * set {@link IOnInfoListener} callback
     *
     * @param listener Implementation of the interface object {@link IOnInfoListener}
     */
    public void setOnInfoListener(IOnInfoListener listener) {
        if (!isValid()) {
            return;
        }

        // In local mode info events arrive as CALLBACK_INFO messages with what and extra in arg1
        // and arg2.
        mOnInfoListener = listener;
        if (!mIsMediaService) {
            try {
                IPlayerInfoListener.Stub stub = new IPlayerInfoListener.Stub() {
                    @Override
                    public void onInfo(int playerID, final int what, final int extra) throws RemoteException {
                        mMainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (null != mOnInfoListener) {
                                    mOnInfoListener.onInfo(LLVOMediaPlayer.this, what, extra);
                                }
                            }
                        });
                    }
                };
                LLVOInternal.MediaService.playerSetOnInfoListener(mID, stub);
            } catch (Exception ignored) {
            }
        }
    }
    /**
     * set progress callback,which is invoked on UI-thread
     *
     * @param listener callback
     */
    public void setOnProgressListener(final IOnProgressListener listener) {
        if (!isValid()) {
            return;
        }

        mOnProgressListener = listener;

        // The service pushes positions through the stub, while local mode has to poll for them.
        if (!mIsMediaService) {
            try {
                IPlayerProgressListener.Stub stub = new IPlayerProgressListener.Stub() {
                    @Override
                    public void onProgress(int playerID, final long position) throws RemoteException {
                        mMainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (null != mOnProgressListener) {
                                    mOnProgressListener.onProgress(LLVOMediaPlayer.this, position);
                                }
                            }
                        });
                    }
                };
                LLVOInternal.MediaService.playerSetOnProgressListener(mID, stub);
            } catch (Exception ignored) {
            }
        } else {
            // In local mode a non-null listener starts polling and null stops it, so clearing the
            // listener also stops the posted runnables.
            if (null != listener) {
                startProgressMonitor();
            } else {
                stopProgressMonitor();
            }
        }
    }

    /**
     * Removes the queued poll; a poll that is running at that moment does not repost, because the
     * flag is already false.
     */
    private void stopProgressMonitor() {
        if (mStartProgress) {
            mMainProgessHandler.removeCallbacks(mProgressRunnable);
            mStartProgress = false;
        }
    }

    /**
     * get native handle
     *
     * @return handle value if success,or 0 otherwise
     */
    public long getNativeHandle() {
        // Not guarded by isValid(), so it returns the stored handle even after release() and
        // returns 0 in service mode.
        return mNativeHandle;
    }

    /**
     * prepare synchronized
     *
     * @return true if success,or false otherwise
     */
    public boolean prepare() {
        if (!isValid()) {
            return false;
        }

        // Without a data source nothing is sent to the player and the call reports failure.
        if (null == mComposition) {
            return false;
        }

        if (mIsMediaService) {
            // async is false, so the result is the native prepare result rather than a later
            // listener event.
            return _nativePrepare(mNativeHandle, mComposition.nativeHandle(), false);
        }

        try {
            return LLVOInternal.MediaService.playerPrepare(mID);
        } catch (RemoteException e) {
            return false;
        }
    }

    /**
     * prepare asynchronous
     * you should implements {@link IOnPreparedListener} to known when it become prepared
     */
    public void prepareAsync() {
        if (!isValid()) {
            return;
        }

        if (null == mComposition) {
            return;
        }

        if (mIsMediaService) {
            // The async prepare is issued only when the composition's native handle is positive;
            // otherwise the call returns silently and no prepared or error callback is triggered.
            if (mComposition.nativeHandle() > 0)
                _nativePrepare(mNativeHandle, mComposition.nativeHandle(), true);
            return;
        }

        try {
            LLVOInternal.MediaService.playerPrepareAsync(mID);
        } catch (RemoteException ignored) {
        }
    }


    /**
     * set mainComposition to player
     *
     * @param dataSource Target media resources obtained by composition rendering.
     */
    public void setDataSource(LLVOComposition dataSource) {
        if (!isValid()) {
            return;
        }

        // Stored even when null; a null source is not forwarded to the service, and later prepare
        // calls then return false.
        mComposition = dataSource;
        if (!mIsMediaService && null != dataSource) {
            try {
                // The service side refers to the composition by its id rather than by a native
                // handle.
                LLVOInternal.MediaService.playerSetDataSource(mID, dataSource.id());
            } catch (RemoteException ignored) {
            }
        }
    }


    /**
     * set the rendering view(display)
     *
     * @param surface surface
     */
    public void setSurface(Surface surface) {
        if (!isValid()) {
            return;
        }

        if (mIsMediaService) {
            _nativeSetSurface(mNativeHandle, surface);
            return;
        }
        try {
            LLVOInternal.MediaService.playerSetSurface(mID, surface);
        } catch (RemoteException ignored) {
        }
    }

    /**
     * set playback rate
     *
     * @param rate playback rate
     */
    public void setRate(float rate) {
        if (!isValid()) {
            return;
        }

        if (mIsMediaService) {
            _nativeSetRate(mNativeHandle, rate);
            return;
        }
        try {
            LLVOInternal.MediaService.playerSetRate(mID, rate);
        } catch (RemoteException e) {
        }
    }

    /**
     * start play
     */
    public boolean start() {
        if (!isValid()) {
            return false;
        }

        if (mIsMediaService) {
            // Polling starts before the native start and even without a progress listener; with no
            // listener the first poll clears the flag and does not repost.
            startProgressMonitor();
            return _nativeStart(mNativeHandle);
        }
        try {
            return LLVOInternal.MediaService.playerStart(mID);
        } catch (RemoteException e) {
            return false;
        }
    }


    /**
     * pause
     */
    public boolean pause() {
        if (!isValid()) {
            return false;
        }

        if (mIsMediaService) {
            // Polling stops so no progress is reported while paused; start() restarts it.
            stopProgressMonitor();
            return _nativePause(mNativeHandle);
        }
        try {
            return LLVOInternal.MediaService.playerPause(mID);
        } catch (RemoteException e) {
            return false;
        }
    }


    /**
     * stop play
     */
    public boolean stop() {
        if (!isValid()) {
            return false;
        }

        if (mIsMediaService) {
            stopProgressMonitor();
            return _nativeStop(mNativeHandle);
        }
        try {
            return LLVOInternal.MediaService.playerStop(mID);
        } catch (RemoteException e) {
            return false;
        }
    }


    /**
     * reset player
     */
    public void reset() {
        if (!isValid()) {
            return;
        }

        if (mIsMediaService) {
            // Polling is stopped before the native reset so no poll reads the position of a player
            // being reset.
            stopProgressMonitor();
            _nativeReset(mNativeHandle);
            return;
        }
        try {
            LLVOInternal.MediaService.playerReset(mID);
        } catch (RemoteException ignored) {
        }
    }


    /**
     * release resources and destroy this player
     */
    public void release() {
        if (!isValid()) {
            return;
        }

        if (mIsMediaService) {
            // Polling is stopped before the native player is released so no queued poll calls into
            // it afterwards.
            stopProgressMonitor();
            _nativeRelease(mNativeHandle);
        } else {
            try {
                LLVOInternal.MediaService.playerRelease(mID);
            } catch (RemoteException ignored) {
            }
        }

        // Set after the release attempt even when the remote call threw, so any later call,
        // including a second release(), returns at the isValid() check.
        mReleased = true;
    }


    /**
     * check if player is playing?
     *
     * @return true if playing,or false otherwise
     */
    public boolean isPlaying() {
        if (!isValid()) {
            return false;
        }

        if (mIsMediaService)
            return _nativeIsPlaying(mNativeHandle);

        try {
            return LLVOInternal.MediaService.playerIsPlaying(mID);
        } catch (RemoteException e) {
            return false;
        }
    }

    /**
     * enable or disable looping player when play to end
     *
     * @param looping true to enable
     */
    public void setLooping(boolean looping) {
        if (!isValid()) {
            return;
        }

        if (mIsMediaService) {
            _nativeSetLooping(mNativeHandle, looping);
            return;
        }
        try {
            LLVOInternal.MediaService.playerSetLooping(mID, looping);
        } catch (RemoteException ignored) {
        }
    }


    /**
     * set the displaying range
     *
     * @param start start position in ms
     * @param end   end position in ms
     */
    public void setRange(long start, long end) {
        if (!isValid()) {
            return;
        }

        if (mIsMediaService) {
            // Milliseconds are scaled by 1000 and anything below -1 is raised to -1; start 2 gives
            // 2000, and start -5 gives -5000, which becomes -1.
            _nativeSetRange(mNativeHandle, Math.max(-1, start * 1000), Math.max(-1, end * 1000));
            return;
        }
        try {
            // The service receives the bounds in milliseconds, unscaled and unclamped.
            LLVOInternal.MediaService.playerSetRange(mID, start, end);
        } catch (RemoteException ignored) {
        }
    }


    /**
     * set the volume.
     *
     * @param leftVolume  left volume
     * @param rightVolume right volume
     */
    public void setVolume(float leftVolume, float rightVolume) {
        if (!isValid()) {
            return;
        }

        if (mIsMediaService) {
            _nativeSetVolume(mNativeHandle, leftVolume, rightVolume);
            return;
        }

        try {
            LLVOInternal.MediaService.playerSetVolume(mID, leftVolume, rightVolume);
        } catch (RemoteException ignored) {
        }
    }

    /**
     * seek to specified position with default accuracy
     *
     * @param position position in ms
     */
    public void seekTo(long position) {
        // Delegates with sync set to true, so the default seek is the accurate one.
        seekTo(position, true);
    }


    /**
     * seek to specified position
     *
     * @param position position in ms
     * @param sync     accurate seek or just seek to where is nearly.
     */
    public void seekTo(long position, boolean sync) {
        if (!isValid()) {
            return;
        }

        if (mIsMediaService) {
            // The position is scaled by 1000 for the native side; 1500 ms becomes 1500000.
            _nativeSeekTo(mNativeHandle, position * 1000, sync);
            return;
        }
        try {
            // The service receives milliseconds and the accuracy flag unchanged.
            LLVOInternal.MediaService.playerSeekToSync(mID, position, sync);
        } catch (RemoteException ignored) {
        }
    }


    /**
     * set option
     *
     * @param category option key
     * @param value    value
     */
    public void setOption(String category, String value) {
        if (!isValid()) {
            return;
        }

        if (mIsMediaService) {
            _nativeSetOption(mNativeHandle, category, value);
            return;
        }
        try {
            LLVOInternal.MediaService.playerSetOption(mID, category, value);
        } catch (RemoteException ignored) {

        }
    }

    /**
     * get the duration
     *
     * @return duration in ms
     */
    public long getDuration() {
        if (!isValid()) {
            // Both an invalid player and a non-positive duration give Long.MAX_VALUE, so callers
            // never get 0 from this method.
            return Long.MAX_VALUE;
        }

        long ret = 0;
        if (mIsMediaService) {
            // The native value is divided as a float and truncated; 90000000 gives 90000 ms, and
            // anything below 1000 becomes 0, which then maps to Long.MAX_VALUE.
            ret = (long) (_nativeGetDuration(mNativeHandle) / 1000f);
        } else {
            try {
                ret = LLVOInternal.MediaService.playerGetDuration(mID);
            } catch (RemoteException ignored) {
            }
        }

        // A failed remote call leaves ret at 0, so it also ends up as Long.MAX_VALUE.
        return ret > 0 ? ret : Long.MAX_VALUE;
    }


    /**
     * get the current position
     *
     * @return position in ms
     */
    public long getCurrentPosition() {
        if (!isValid()) {
            // Unlike getDuration, an invalid player reports position 0; the progress poll then
            // keeps reporting 0 after release.
            return 0;
        }

        if (mIsMediaService) {
            // Truncated like the duration: a native value of 33999 gives 33 ms.
            return (long) (_nativeGetCurrentPosition(mNativeHandle) / 1000f);
        }
        try {
            return LLVOInternal.MediaService.playerGetCurrentPosition(mID);
        } catch (RemoteException e) {
            return 0;
        }
    }


    /**
     * get video size
     *
     * @return size array, or null if the player is not valid
     */
    public int[] getVideoSize() {
        if (!isValid()) {
            // Only an invalid player yields null; callers must check for null before reading the
            // two entries.
            return null;
        }

        if (mIsMediaService) {
            return _nativeGetVideoSize(mNativeHandle);
        }
        try {
            // In the service mode a failed remote call returns {0, 0}.
            return LLVOInternal.MediaService.playerGetVideoSize(mID);
        } catch (RemoteException ignored) {
        }
        return new int[]{0, 0};
    }


    /**
     * get the size of video display
     *
     * @return size array, or null if the player is not valid
     */
    public int[] getVideoDisplaySize() {
        if (!isValid()) {
            return null;
        }

        if (mIsMediaService) {
            // Whatever array the native side returns is passed to the caller as is.
            return _nativeGetVideoDisplaySize(mNativeHandle);
        }

        try {
            // In the service mode a failed remote call returns {0, 0}.
            return LLVOInternal.MediaService.playerGetVideoDisplaySize(mID);
        } catch (RemoteException ignored) {
        }
        return new int[]{0, 0};
    }


}
