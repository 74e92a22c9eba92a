/*
 * Declares JNI entry points for composition transcoding: init takes a listener, output path,
 * project JSON, media config and decoder flag and returns a long; start, stop and release take a
 * long handle.
 */
package com.renvino.media.codec;

import com.renvino.media.codec.configure.LLVOMediaConfig;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class NativeCompositionTranscoder {
    static {
        ReportUtil.addClassCallTime(70157020);
    }

    public native long init(TranscoderListener callback, long classLoader, String outputPath, String projectJson, LLVOMediaConfig mediaDesc, boolean hardwareDecoder);

    public native int start(long handleId);

    public native int stop(long handleId);

    public native int release(long handleId);
}
