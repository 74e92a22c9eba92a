/*
 * Declares the native entry point that takes a description object and a source string;
 * LLVOMediaMetadata calls it once per instance.
 */
package com.renvino.media.metadata;

import com.renvino.media.codec.configure.LLVOMediaDesc;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class NativeMediaMetadata {

    static {
        ReportUtil.addClassCallTime(699323986);
    }

    public native void setDataSource(LLVOMediaDesc extractor, String source);
}
