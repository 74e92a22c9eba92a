/*
 * Wraps a native media scanner that is identified by an int handle. The constructor fills in a
 * default cache directory and sends the config, serialized as protobuf bytes, to setupScanner_
 * along with the app's AssetManager. It then registers a MediaScannerCallbackBridge: native code
 * passes serialized results to the bridge, which parses them and hands them to the caller's
 * callback. Each public instance method is synchronized and calls its native counterpart with the
 * stored handle and any protobuf argument as bytes. releaseScanner resets the handle to 0.
 */
package com.bririlin.quarkit.mediascan;

import android.content.Context;
import android.content.res.AssetManager;

import androidx.annotation.Keep;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.google.protobuf.InvalidProtocolBufferException;
import com.bririlin.quarkit.mediascan.proto.FileInfoProto;
import com.bririlin.quarkit.mediascan.proto.MediaScannerConfigProto;
import com.bririlin.quarkit.mediascan.proto.MediaScannerResultProto;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class MediaScanner {
    public interface IMediaScannerCallback {
        void onResult(MediaScannerResultProto.MediaScannerResult result);
    }

    /**
     * Native code calls back into this holder, so results can reach a plain Java interface as
     * parsed messages instead of raw bytes.
     */
    public static class MediaScannerCallbackBridge {
        private static transient ISurgeon $surgeonFlag;
        private final IMediaScannerCallback mCallback;

        static {
            ReportUtil.addClassCallTime(725917239);
        }

        // Called from native code with a serialized MediaScannerResult
        @Keep
        void onResult(byte[] bytes) throws InvalidProtocolBufferException {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "1")) {
                surgeon.surgeon$dispatch("1", new Object[]{this, bytes});
                return;
            }
            // parseFrom throws InvalidProtocolBufferException on malformed bytes; the callback is
            // then skipped and the exception goes back to the native caller.
            mCallback.onResult(MediaScannerResultProto.MediaScannerResult.parseFrom(bytes));
        }

        private MediaScannerCallbackBridge(IMediaScannerCallback callback) {
            mCallback = callback;
        }
    }

    static {
        ReportUtil.addClassCallTime(533654245);
    }

    private native void addScanFiles_(int nativeId, byte[] scanFiles);

    private native void addSearchPath_(int nativeId, String s);

    private native void processFile_(int nativeId, byte[] bytes);

    private native void releaseScanner_(int nativeId);

    private native void setCallback_(int nativeId, Object callback);

    /**
     * Static synchronized, so setup from different instances is serialized on the class lock
     * rather than on an instance.
     */
    private static synchronized native int setupScanner_(byte[] config, AssetManager assetManager);

    private native void start_(int nativeId);

    private native void stop_(int nativeId);

    /**
     * When InstrumentAPI.support reports a method id for this flag, that method forwards its
     * arguments to surgeon$dispatch and skips its own body.
     */
    private static transient ISurgeon $surgeonFlag;
    /**
     * Handle returned by setupScanner_ and passed to every native call; releaseScanner sets it to
     * 0.
     */
    private int mNativeId;

    public MediaScanner(MediaScannerConfigProto.MediaScannerConfig config, Context context, IMediaScannerCallback callback) {
        // Fall back to the app cache directory when no cache dir is configured
        if (!config.hasCacheDir() || config.getCacheDir().isEmpty()) {
            // Both a missing field and an empty string trigger the fallback; toBuilder makes a
            // modified copy and leaves the caller's message untouched.
            config = config.toBuilder().setCacheDir(context.getCacheDir().getAbsolutePath()).build();
        }

        // Setup must run first, since setCallback_ needs the handle it returns.
        mNativeId = setupScanner_(config.toByteArray(), context.getAssets());
        setCallback_(mNativeId, new MediaScannerCallbackBridge(callback));
    }

    public synchronized void addScanFiles(FileInfoProto.FileInfos fileInfos) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this, fileInfos});
            return;
        }
        // The FileInfos message crosses to native code as its serialized byte form.
        addScanFiles_(mNativeId, fileInfos.toByteArray());
    }

    public synchronized void addSearchPath(String path) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, path});
            return;
        }
        addSearchPath_(mNativeId, path);
    }

    public synchronized void processFile_(int mode, FileInfoProto.FileInfo fileInfo) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this, mode, fileInfo});
            return;
        }
        // Only the serialized FileInfo and the handle reach the native overload of the same name.
        processFile_(mNativeId, fileInfo.toByteArray());
    }

    public synchronized void releaseScanner() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this});
            return;
        }
        releaseScanner_(mNativeId);
        // Later calls on this object pass handle 0 to native code.
        mNativeId = 0;
    }

    public synchronized void start() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this});
            return;
        }
        start_(mNativeId);
    }

    public synchronized void stop() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this});
            return;
        }
        stop_(mNativeId);
    }
}
