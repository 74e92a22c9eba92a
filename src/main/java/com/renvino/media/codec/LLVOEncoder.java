/*
 * Wraps a native media encoder behind a Java object. The constructor creates a native instance
 * when the native libraries are usable, and every other call forwards to it through the stored
 * handle. Callers go through init, optionally setEGLContext, then start, then encode audio
 * buffers, video buffers or textures, then stop and release. The mInited and mStarted flags gate
 * each step, so calls made out of order do nothing or return false. Status reports passed to
 * nativeCallback are posted to a main-looper Handler, which relays progress, completion and errors
 * to the listener.
 */
package com.renvino.media.codec;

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
import com.renvino.media.codec.configure.LLVOMediaConfig;
import com.renvino.media.codec.configure.LLVOMediaDesc;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.concurrent.ConcurrentLinkedQueue;

public class LLVOEncoder {
    private static transient ISurgeon $surgeonFlag;

    private static final int PROCESS_VOLUME_MIN = 10;
    private static final int PROCESS_VOLUME_RANGE = 25;
    private static final int VOLUME_STRENGTH_MIN = 5;

    private static final int CALLBACK_PROGRESS = 1;
    private static final int CALLBACK_COMPLETED = 2;
    private static final int CALLBACK_ERROR = 3;

    private static final int PROGRESS_QUEUE_MAXSIZE = 50;

    /**
     * Handle of the native instance, passed to every native call. It stays 0 when the native
     * libraries were not valid at construction.
     */
    private long mNativeHandler = 0;
    private boolean mInited;
    private boolean mStarted;
    private boolean mCompleted;

    private LLVOMediaDesc mSrcDesc;
    private LLVOMediaConfig mDstConfig;

    private MediaRecorderListener mListener;
    /**
     * Last duration read from native. getDuration returns it while not started, so it keeps the
     * final value after stop and is 0 before the first start.
     */
    private long mLastDuration;

    /**
     * Display, draw and read surfaces and context that were current on the calling thread at the
     * first encodeVideoTexture call. Each one is captured only while it still holds its EGL_NO_
     * value, and all are restored after every texture encode.
     */
    private EGLDisplay mSaveDisplay = EGL14.EGL_NO_DISPLAY;
    private EGLSurface mSaveDrawSurface = EGL14.EGL_NO_SURFACE;
    private EGLSurface mSaveReadSurface = EGL14.EGL_NO_SURFACE;
    private EGLContext mSaveContext = EGL14.EGL_NO_CONTEXT;

    private int mProgressInterval;
    private double mPeakVolume = 0;
    private double mAverageVolume = 0;
    private int mCurrentProgress;
    private int mVolumeCount = 1;
    private long mCalculateTime = 0;
    protected String mOutputPath;
    private ConcurrentLinkedQueue<Integer> mProgressQueue = new ConcurrentLinkedQueue<>();
    /**
     * Bound to the main looper, so listener callbacks run on the main thread whichever thread
     * called nativeCallback.
     */
    private Handler mMainHandler = new Handler(Looper.getMainLooper()) {
        private static transient ISurgeon $surgeonFlag;

        @Override
        public void handleMessage(Message msg) {
            // When InstrumentAPI.support accepts the static ISurgeon flag for id "1", the message
            // is handed to surgeon$dispatch and the switch below is skipped. Every method in these
            // files begins with the same check under its own id.
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "1")) {
                surgeon.surgeon$dispatch("1", new Object[]{this, msg});
                return;
            }
            // msg.what carries the type passed to nativeCallback; values other than the three
            // CALLBACK constants fall through and are ignored.
            switch (msg.what) {
                case CALLBACK_PROGRESS:
                    if (mListener != null) {
                        mListener.onProcessState(msg.arg1, msg.arg2);
                    }
                    break;
                case CALLBACK_COMPLETED:
                    if (mListener != null) {
                        // mCompleted lets completion reach the listener at most once per run, and
                        // init and start reset it. arg1 equal to 1 becomes true, and obj is the
                        // boxed arg3 divided by 1000, e.g. 4,500,000 becomes 4,500.
                        if (!mCompleted) {
                            mCompleted = true;
                            mListener.onCompleted(msg.arg1 == 1, mOutputPath, (long) msg.obj / 1000);
                        }
                    }
                    break;
                case CALLBACK_ERROR:
                    if (mListener != null) {
                        mListener.onError(msg.arg1);
                    }
                    break;
            }
        }
    };

    static {
        ReportUtil.addClassCallTime(1315114804);
    }

    public LLVOEncoder() {
        // Native libraries are loaded first. If SoLoader still reports them invalid, no instance
        // is created and the handle stays 0, so every method guarded by isValid does nothing or
        // returns false.
        SoLoader.tryLoadResources();
        if (SoLoader.isValid()) {
            mNativeHandler = _nativeCreateInstance();
        }
    }

    private boolean isValid() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (Boolean) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        // A handle of zero counts as no instance.
        return SoLoader.isValid() && mNativeHandler != 0;
    }

    public void encodeAudioBuffer(byte[] data, int size, long pts) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            surgeon.surgeon$dispatch("10", new Object[]{this, data, size, pts});
            return;
        }
        // mDstConfig is only set in init, so init must be called before any encode method.
        // Video-only configs drop audio here.
        if (mDstConfig.isVideoOnly) {
            return;
        }
        // Buffers are forwarded only between a successful init and start and the next stop or
        // release; otherwise they are dropped silently.
        if (mInited && mStarted && isValid()) {
            _nativeEncodeAudioBuffer(mNativeHandler, data, size, pts);
        }
    }

    public void encodeVideoBuffer(byte[] data, int size, long pts) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            surgeon.surgeon$dispatch("9", new Object[]{this, data, size, pts});
            return;
        }
        // Audio-only configs drop video here, mirroring the video-only check for audio.
        if (mDstConfig.isAudioOnly) {
            return;
        }
        if (mInited && mStarted && isValid()) {
            _nativeEncodeVideoBuffer(mNativeHandler, data, size, pts);
        }
    }

    public void encodeVideoTexture(int textureId, long pts) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{this, textureId, pts});
            return;
        }
        if (mDstConfig.isAudioOnly) {
            return;
        }
        if (mInited && mStarted && isValid()) {
            // Each EGL value is captured once, on the first texture encode, and is not refreshed
            // on later calls.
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

            _nativeEncodeVideoTexture(mNativeHandler, textureId, pts);

            // Restores the captured binding after the native encode, so the caller's thread ends
            // with the display, surfaces and context it had on the first call. The restore is
            // skipped if no display was current then.
            if (mSaveDisplay != EGL14.EGL_NO_DISPLAY) {
                EGL14.eglMakeCurrent(mSaveDisplay, mSaveDrawSurface, mSaveReadSurface, mSaveContext);
            }
        }
    }

    public long getDuration() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "13")) {
            return (Long) surgeon.surgeon$dispatch("13", new Object[]{this});
        }
        // Native is queried only while started; after stop or release the cached value is
        // returned.
        if (!mStarted) {
            return mLastDuration;
        }
        mLastDuration = _nativeGetDuration(mNativeHandler);
        return mLastDuration;
    }

    public boolean init(LLVOMediaDesc srcDesc, LLVOMediaConfig dstConfig, String outputPath) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (Boolean) surgeon.surgeon$dispatch("2", new Object[]{this, srcDesc, dstConfig, outputPath});
        }
        // Source and destination are stored even when the native instance is unusable, because the
        // encode methods read the destination flags.
        mSrcDesc = srcDesc;
        mDstConfig = dstConfig;

        // mCompleted is reset so the coming run can report completion. mInited takes the native
        // init result, so after a failed init, start, stop and setEGLContext keep returning false.
        if (isValid()) {
            mCompleted = false;
            mProgressInterval = dstConfig.progressInterval;
            mInited = _nativeInit(mNativeHandler, srcDesc, dstConfig, outputPath);
            return mInited;
        }

        return false;
    }

    protected void nativeCallback(int type, int arg1, int arg2, long arg3) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "14")) {
            surgeon.surgeon$dispatch("14", new Object[]{this, type, arg1, arg2, arg3});
            return;
        }
        // Packs the report into a Message. arg3 is autoboxed to a Long in obj, and handleMessage
        // unboxes it for completion. Sending the message through mMainHandler moves delivery to
        // the main thread.
        Message message = Message.obtain();
        message.what = type;
        message.arg1 = arg1;
        message.arg2 = arg2;
        message.obj = arg3;
        mMainHandler.sendMessage(message);
    }

    public void release() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon.surgeon$dispatch("7", new Object[]{this});
            return;
        }
        // Release clears mStarted, so encode calls stop reaching native, but it leaves mInited
        // set.
        if (mInited && isValid()) {
            mStarted = false;
            _nativeRelease(mNativeHandler);
        }
    }

    public void setAudioHandle(long handle) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "12")) {
            surgeon.surgeon$dispatch("12", new Object[]{this, handle});
            return;
        }
        _nativeSetNativeAudioHandle(mNativeHandler, handle);
    }

    public boolean setEGLContext(EGLContext eglContext) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (Boolean) surgeon.surgeon$dispatch("4", new Object[]{this, eglContext});
        }
        // The EGL context can only be handed over after a successful init.
        if (mInited && isValid()) {
            return _nativeSetEGLContext(mNativeHandler, eglContext);
        }
        return false;
    }

    public void setListener(MediaRecorderListener listener) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, listener});
            return;
        }
        mListener = listener;
    }

    public void setRate(float rate) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            surgeon.surgeon$dispatch("11", new Object[]{this, rate});
            return;
        }
        _nativeSetRate(mNativeHandler, rate);
    }


    public boolean start() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (Boolean) surgeon.surgeon$dispatch("5", new Object[]{this});
        }
        if (mInited && isValid()) {
            // Completion is re-armed before starting. mStarted mirrors the native start result, so
            // encoding is forwarded only if native start succeeded.
            mCompleted = false;
            mStarted = _nativeStart(mNativeHandler);
            return mStarted;
        }
        return false;
    }

    public boolean stop() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            return (Boolean) surgeon.surgeon$dispatch("6", new Object[]{this});
        }
        if (mInited && isValid()) {
            // mStarted is cleared before the native stop, so later encode calls are no longer
            // forwarded and getDuration switches to its cached value.
            mStarted = false;
            return _nativeStop(mNativeHandler);
        }
        return false;
    }

    /* Native methods */
    private native long _nativeCreateInstance();

    private native boolean _nativeInit(long handle, LLVOMediaDesc srcDesc, LLVOMediaConfig dstConfig, String outputPath);

    private native void _nativeRelease(long handle);

    private native boolean _nativeStart(long handle);

    private native boolean _nativeStop(long handle);

    private native boolean _nativeSetEGLContext(long handle, EGLContext eglContext);

    private native void _nativeSetNativeAudioHandle(long handle, long audioHandle);

    private native void _nativeEncodeVideoTexture(long handle, int textureId, long pts);

    private native void _nativeEncodeVideoBuffer(long handle, byte[] data, int size, long pts);

    private native void _nativeEncodeAudioBuffer(long handle, byte[] data, int size, long pts);

    private native void _nativeSetRate(long handle, float rate);

    private native long _nativeGetDuration(long handle);
}
