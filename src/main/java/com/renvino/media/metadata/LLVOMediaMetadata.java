/*
 * Builds an LLVOMediaDesc by handing it and the source string to the native setDataSource at
 * construction. getMediaDesc returns that same object, which keeps its default values when the
 * native library is not valid.
 */
package com.renvino.media.metadata;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.renvino.media.SoLoader;
import com.renvino.media.codec.configure.LLVOMediaDesc;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class LLVOMediaMetadata {

    private static transient ISurgeon $surgeonFlag;

    /**
     * Created with the object, so the field is non-null even when the library did not load.
     */
    private LLVOMediaDesc mMediaDesc = new LLVOMediaDesc();

    static {
        ReportUtil.addClassCallTime(1491565429);
    }

    public LLVOMediaMetadata(String source) {
        SoLoader.tryLoadResources();
        if (SoLoader.isValid()) {

            // The native reader is used once and not kept; only the description it was given
            // stays.
            NativeMediaMetadata metadata = new NativeMediaMetadata();
            metadata.setDataSource(mMediaDesc, source);
        }
    }

    public LLVOMediaDesc getMediaDesc() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (LLVOMediaDesc) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return mMediaDesc;
    }
}
