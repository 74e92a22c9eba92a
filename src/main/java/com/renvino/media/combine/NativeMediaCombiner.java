/*
 * Thin Java wrapper over a native media combiner. The native init takes input paths, an output
 * path, a config and a listener and returns a long, while the native start, stop and release act
 * on a long handle. The no-argument start, stop and release pass the stored mNativeHander, which
 * only setNativeHander changes, so it has to be set before they run. Each non-native method first
 * asks InstrumentAPI whether $surgeonFlag handles its key, and if it does, the call goes through
 * surgeon$dispatch instead of the method body.
 */
package com.renvino.media.combine;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.renvino.media.codec.configure.LLVOMediaConfig;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;

public class NativeMediaCombiner {
    // ------ 属性 ------
    private static transient ISurgeon $surgeonFlag;
    /**
     * Handle passed by the no-argument start, stop and release; it is 0 until setNativeHander
     * stores a value.
     */
    private long mNativeHander;

    static {
        ReportUtil.addClassCallTime(1762285853);
    }

    // ------ 公开接口 ------
    public native long init(List<String> inputPaths, String outputPath, LLVOMediaConfig config, long handle, LLVOMediaCombinerListener listener);

    public long getNativeHander() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (Long) surgeon.surgeon$dispatch("2", new Object[]{this});
        }
        return this.mNativeHander;
    }

    public void setNativeHander(long aNativeHander) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, aNativeHander});
            return;
        }
        this.mNativeHander = aNativeHander;
    }

    public native void start(long handle);

    public native void stop(long handle);

    public native void release(long handle);

    public void start() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this});
            return;
        }
        this.start(this.mNativeHander);
    }

    public void stop() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this});
            return;
        }
        this.stop(this.mNativeHander);
    }

    public void release() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this});
            return;
        }
        this.release(this.mNativeHander);
    }

}
