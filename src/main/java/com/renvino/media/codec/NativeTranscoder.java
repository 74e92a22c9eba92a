/*
 * Declares JNI entry points for file transcoding and keeps one long handle in a field. init takes
 * a listener, input, output and music paths, volume and text strings, a cut range, an SD-card flag
 * and a media config, and returns a long. start, stop, addFilter and release each take a long
 * handle.
 */
package com.renvino.media.codec;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.renvino.media.codec.configure.LLVOMediaConfig;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class NativeTranscoder {

    private static transient ISurgeon $surgeonFlag;

    /**
     * Stored and returned unchanged through the setter and getter; the native methods take their
     * handle as an argument.
     */
    private long mNativeHander;

    static {
        ReportUtil.addClassCallTime(1159386543);
    }

    public long getNativeHander() {
        ISurgeon $surgeonFlag = NativeTranscoder.$surgeonFlag;
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            return ((Long) $surgeonFlag.surgeon$dispatch("2", new Object[]{this})).longValue();
        }
        return mNativeHander;
    }

    public void setNativeHander(long handler) {
        ISurgeon $surgeonFlag = NativeTranscoder.$surgeonFlag;
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            $surgeonFlag.surgeon$dispatch("1", new Object[]{this, handler});
        } else {
            mNativeHander = handler;
        }
    }

    public native long init(TranscoderListener callback,
                            String filePath, String outputPath, String musicPath, String audioVolume, String textProtocol, long startCutTime,
                            long endCutTime, int isSdCard,
                            LLVOMediaConfig mediaDesc);

    public native int start(long handleId);

    public native int stop(long handleId);

    public native void addFilter(long handle, long filterHande);

    public native int release(long handleId);
}
