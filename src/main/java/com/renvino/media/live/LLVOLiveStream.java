/*
 * Wraps a native live push instance behind a long handle, and checks the loaded library, a
 * non-zero handle and the init and start flags before each native call. init and start call native
 * code, then block on their own lock until nativeCallback reports the matching state. Each
 * callback is also posted to the main looper, where callbackMsg maps its codes onto
 * LLVOLiveStreamState for the listener. Texture encoding saves the caller's EGL bindings and
 * rebinds them after each native call. Each public method, and the main handler, can instead be
 * routed through a hot-patch hook.
 */
package com.renvino.media.live;

import android.opengl.EGL14;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.renvino.media.SoLoader;
import com.renvino.media.codec.configure.LLVOLiveConfig;
import com.renvino.media.codec.configure.LLVOMediaConfig;
import com.renvino.media.codec.configure.LLVOMediaDesc;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;

/**
 * Java side of a native push stream: init, then start, then encode, then stop or release. Each
 * native call except release, setAudioHandle, setRate and getDuration first checks that init
 * succeeded; all but getDuration check that the library and handle are valid, so early calls
 * return false or do nothing.
 */
public class LLVOLiveStream {

    // hotpatch hook; when set, supported methods are dispatched to it instead
    private static transient ISurgeon $surgeonFlag;

    /**
     * Message.what value that the main handler accepts; nativeCallback copies its type argument
     * into what, so only callbacks of type 1 reach the listener.
     */
    private static final int CALLBACK_MSG = 1;

    /**
     * Native state codes as they arrive in nativeCallback's state argument and then in
     * Message.arg1; codes 0 and 1 also release the waits in init and start.
     */
    private static final int INIT_STATE = 0;
    private static final int START_STATE = 1;
    private static final int PUSHING_STATE = 2;
    private static final int STOP_STATE = 3;

    /**
     * Native instance handle, 0 when the library was not valid at construction or after release;
     * isValid then fails, so every call that checks it skips native code.
     */
    private long mNativeHandler;
    private LLVOMediaDesc mSrcDesc;
    private LLVOMediaConfig mDstConfig;

    protected String mOutputPath;

    private LLVOLiveStreamListener mListener;
    /**
     * mInited becomes true only when _nativeInit succeeds and is cleared by release; mStarted
     * becomes true only when _nativeStart succeeds and is cleared by stop and release.
     */
    private boolean mInited;
    private boolean mStarted;

    /**
     * EGL bindings captured on the first texture encode and rebound after each one; stop and
     * release do not reset them, so later calls rebind the first bindings seen.
     */
    private EGLDisplay mSaveDisplay = EGL14.EGL_NO_DISPLAY;
    private EGLSurface mSaveDrawSurface = EGL14.EGL_NO_SURFACE;
    private EGLSurface mSaveReadSurface = EGL14.EGL_NO_SURFACE;
    private EGLContext mSaveContext = EGL14.EGL_NO_CONTEXT;

    /**
     * Each lock guards its notified flag, so a callback that lands before the waiting thread
     * reaches wait() is still seen and the wait does not hang on a missed notify.
     */
    private Object mInitWaitLock = new Object();
    private Object mStartWaitLock = new Object();
    private boolean mInitNotified;
    private boolean mStartNotified;
    /**
     * Delivers listener callbacks on the main thread, whatever thread called nativeCallback.
     */
    private Handler mMainHandler = new Handler(Looper.getMainLooper()) {
        // Separate hook for the anonymous handler class; when it takes id "1", the message is not
        // passed to callbackMsg.
        private static transient ISurgeon $surgeonFlag;

        @Override
        public void handleMessage(Message message) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "1")) {
                surgeon.surgeon$dispatch("1", new Object[]{this, message});
                return;
            }
            if (message.what == CALLBACK_MSG) {
                callbackMsg(message);
            }
        }
    };

    static {
        ReportUtil.addClassCallTime(197397105);
    }

    /**
     * 回调消息到外部
     */
    private void callbackMsg(Message msg) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "16")) {
            surgeon.surgeon$dispatch("16", new Object[]{this, msg});
            return;
        }
        // Starts from the init state, so arg1 of 0 or any unknown code such as 7 is reported as
        // STREAM_INIT_STATE, while arg1 of 2 becomes STREAM_PUSHING_STATE.
        LLVOLiveStreamState state = LLVOLiveStreamState.STREAM_INIT_STATE;
        switch (msg.arg1) {
            case INIT_STATE:
                break;
            case START_STATE:
                state = LLVOLiveStreamState.STREAM_START_STATE;
                break;
            case PUSHING_STATE:
                state = LLVOLiveStreamState.STREAM_PUSHING_STATE;
                break;
            case STOP_STATE:
                state = LLVOLiveStreamState.STREAM_STOP_STATE;
                break;
        }
        // arg2 carries the native error code, and obj is the empty string that nativeCallback
        // sets.
        if (mListener != null) {
            mListener.onPushState(state, msg.arg2, (String)msg.obj);
        }
    }

    /**
     * Loads the native library if needed; when it is not valid the handle stays 0, so the init,
     * start and stop calls return false and the other gated calls do nothing.
     */
    public LLVOLiveStream() {
        SoLoader.tryLoadResources();
        if (SoLoader.isValid()) {
            mNativeHandler = _nativeCreateInstance();
        }
    }

    public boolean init(LLVOMediaDesc src, LLVOMediaConfig dst, LLVOLiveConfig config, String url) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (Boolean) surgeon.surgeon$dispatch("2", new Object[]{this, src, dst, config, url});
        }
        // Stored before the validity check; the encode methods read mDstConfig's audio-only and
        // video-only flags.
        mSrcDesc = src;
        mDstConfig = dst;
        if (isValid()) {
            synchronized (mInitWaitLock) {
                // Cleared before the native call, so a callback fired during _nativeInit still
                // counts and one left from an earlier init does not.
                mInitNotified = false;
            }
            mInited = _nativeInit(mNativeHandler, src, dst, config, url);
            // Blocks until nativeCallback reports state 0; that wake-up happens directly in
            // nativeCallback and not through the main looper. An interrupt ends the wait early,
            // and the method still returns true.
            if (mInited) { //wait callback
                synchronized (mInitWaitLock) {
                    try {
                        while (!mInitNotified) {
                            mInitWaitLock.wait();
                        }
                    }
                    catch (InterruptedException ex) {
                    }
                }
            }
            return mInited;
        }
        return false;
    }

    public boolean setEGLContext(EGLContext rootContext) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (Boolean) surgeon.surgeon$dispatch("4", new Object[]{this, rootContext});
        }
        // Passes the GL context to native code only after a successful init.
        if (mInited && isValid()) {
            return  _nativeSetEGLContext(mNativeHandler, rootContext);
        }
        return false;
    }

    /**
     * Set listener
     * @param listener push state listener
     */
    public void setListener(LLVOLiveStreamListener listener) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, listener});
            return;
        }
        mListener = listener;
    }

    /**
     * start stream
     */
    public boolean start() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (Boolean) surgeon.surgeon$dispatch("5", new Object[]{this});
        }
        if (mInited && isValid()) {
            synchronized (mStartWaitLock) {
                mStartNotified = false;
            }
            // Same handshake as init, waiting for state 1; a failed native start returns false
            // without waiting.
            mStarted = _nativeStart(mNativeHandler);
            if (mStarted) {
                synchronized (mStartWaitLock) {
                    try {
                        while (!mStartNotified) {
                            mStartWaitLock.wait();
                        }
                    }
                    catch (InterruptedException ex) {
                    }
                }
            }
            return mStarted;
        }
        return false;
    }

    /**
     * stop stream
     */
    public boolean stop() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            return (Boolean) surgeon.surgeon$dispatch("6", new Object[]{this});
        }
        if (mInited && isValid()) {
            // Cleared before the native stop, so encoding, uploadStat and getDuration stop at once
            // even if _nativeStop returns false; stop does not wait for a callback.
            mStarted = false;
            return _nativeStop(mNativeHandler);
        }
        return false;
    }

    /**
     * release
     */
    public void release() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon.surgeon$dispatch("7", new Object[]{this});
            return;
        }
        // Skips the init check, so an instance whose init failed is still freed; zeroing the
        // handle makes a second release, and any later call, skip native code.
        if (isValid()) {
            mStarted = false;
            _nativeRelease(mNativeHandler);
            mNativeHandler = 0;
            mInited = false;
        }
    }

    private boolean isValid() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (Boolean) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        // A handle of 0 means no native instance was created.
        return SoLoader.isValid() && mNativeHandler != 0;
    }

    public void uploadStat(HashMap<String, String> params) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{this, params});
            return;
        }
        // Statistics are sent only while the stream is started.
        if (mInited && mStarted && isValid()) {
            _nativeUploadStat(mNativeHandler, params);
        }
    }

    public void encodeVideoTexture(int texture, long ts) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            surgeon.surgeon$dispatch("9", new Object[]{this, texture, ts});
            return;
        }
        // Audio-only targets drop video before any state check; mDstConfig is read here, so init
        // must have been called first.
        if (mDstConfig.isAudioOnly) {
            return;
        }
        if (mInited && mStarted && isValid()) {
            // Each binding is captured only while still unset, so the bindings from the first call
            // are the ones kept.
            if (mSaveDisplay == EGL14.EGL_NO_DISPLAY) {
                mSaveDisplay = EGL14.eglGetCurrentDisplay();
            }
            if (mSaveDrawSurface == EGL14.EGL_NO_SURFACE) {
                mSaveDrawSurface = EGL14.eglGetCurrentSurface(EGL14.EGL_DRAW);
            }
            if (mSaveReadSurface == EGL14.EGL_NO_SURFACE) {
                mSaveReadSurface = EGL14.eglGetCurrentSurface(EGL14.EGL_READ);
            }
            if (mSaveContext == EGL14.EGL_NO_CONTEXT) {
                mSaveContext = EGL14.eglGetCurrentContext();
            }
            _nativeEncodeVideoTexture(mNativeHandler, texture, ts);
            // Rebinds the saved display, surfaces and context after the native call, so the
            // caller's thread gets back the GL state of the first call, whatever the native encode
            // left current.
            if (mSaveDisplay != EGL14.EGL_NO_DISPLAY) {
                EGL14.eglMakeCurrent(mSaveDisplay, mSaveDrawSurface, mSaveReadSurface, mSaveContext);
            }
        }
    }

    public void encodeVideoBuffer(byte[] buffer, int length, long ts) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            surgeon.surgeon$dispatch("10", new Object[]{this, buffer, length, ts});
            return;
        }
        if (mDstConfig.isAudioOnly) {
            return;
        }
        if (mInited && mStarted && isValid()) {
            _nativeEncodeVideoBuffer(mNativeHandler, buffer, length, ts);
        }
    }

    public void encodeAudioBuffer(byte[] buffer, int length, long ts) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            surgeon.surgeon$dispatch("11", new Object[]{this, buffer, length, ts});
            return;
        }
        // Mirror of the video checks: video-only targets drop audio frames.
        if (mDstConfig.isVideoOnly) {
            return;
        }
        if (mInited && mStarted && isValid()) {
            _nativeEncodeAudioBuffer(mNativeHandler, buffer, length, ts);
        }
    }

    public void setAudioHandle(long handle) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "13")) {
            surgeon.surgeon$dispatch("13", new Object[]{this, handle});
            return;
        }
        // Needs only a native instance: the handle is passed even when it is 0 or init has not run.
        if (isValid()) {
            _nativeSetNativeAudioHandle(mNativeHandler,  handle);
        }
    }

    public void setRate(float rate) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "12")) {
            surgeon.surgeon$dispatch("12", new Object[]{this, rate});
            return;
        }
        // Needs only a native instance, so the rate can be set before init or after stop.
        if (isValid()) {
            _nativeSetRate(mNativeHandler, rate);
        }
    }

    public long getDuration() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "14")) {
            return (Long) surgeon.surgeon$dispatch("14", new Object[]{this});
        }
        // Returns 0 before start and after stop or release, since all three leave mStarted false.
        if (!mStarted) {
            return 0;
        }
        return _nativeGetDuration(mNativeHandler);
    }

    /**
     * Wakes the init or start waiter that matches state, then posts type, state and error to the
     * main handler. For example, (1, 1, 0) releases start() and gives the listener
     * STREAM_START_STATE with error 0, while a callback of type 2 is dropped by the handler.
     */
    protected void nativeCallback(int type, int state, int error) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "15")) {
            surgeon.surgeon$dispatch("15", new Object[]{this, type, state, error});
            return;
        }
        if (state == INIT_STATE) {
            synchronized (mInitWaitLock) {
                mInitNotified = true;
                mInitWaitLock.notifyAll();
            }
        } else if (state == START_STATE) {
            synchronized (mStartWaitLock) {
                mStartNotified = true;
                mStartWaitLock.notifyAll();
            }
        }
        //notify callback
        Message message = Message.obtain();
        message.what = type;
        message.arg1 = state;
        message.arg2 = error;
        message.obj = "";
        mMainHandler.sendMessage(message);
    }

    /**
     * Every native method except _nativeCreateInstance takes that method's returned handle as its
     * first argument.
     */
    private native long _nativeCreateInstance();
    private native boolean _nativeInit(long handler, LLVOMediaDesc src, LLVOMediaConfig dst, LLVOLiveConfig config, String url);
    private native boolean _nativeSetEGLContext(long handler, EGLContext rootContext);
    private native boolean _nativeStart(long handler);
    private native boolean _nativeStop(long handler);
    private native void _nativeUploadStat(long handler, HashMap<String, String> params);
    private native void _nativeRelease(long handler);
    private native void _nativeEncodeVideoTexture(long handler, int texture, long ts);
    private native void _nativeEncodeVideoBuffer(long handler, byte[] buffer, int length, long ts);
    private native void _nativeEncodeAudioBuffer(long handler, byte[] buffer, int length, long ts);
    private native void _nativeSetNativeAudioHandle(long handler, long audio_src);
    private native void _nativeSetRate(long handler, float rate);
    private native long _nativeGetDuration(long handler);

}
