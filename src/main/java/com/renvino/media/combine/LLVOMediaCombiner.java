/*
 * Lets a caller start and stop combining a list of LVCombineItem clips by delegating to a
 * MediaCombinerWrapper built from a context and a temporary directory. Each public method first
 * checks the hot-patch hook and, if a patch handles its key, hands the call over and skips the
 * wrapper.
 */
package com.renvino.media.combine;

import android.content.Context;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;

public class LLVOMediaCombiner {
    // Hot-patch hook; when a patch is installed, calls are dispatched to it instead
    private static transient ISurgeon $surgeonFlag;
    /**
     * Created once in the constructor, so stopCombine acts on the same wrapper that startCombine
     * used; a start and its stop must go through one instance.
     */
    MediaCombinerWrapper mCombinerWrapper = null;

    static {
        ReportUtil.addClassCallTime(741575562);
    }

    public LLVOMediaCombiner(Context context, String tempDir) {
        mCombinerWrapper = new MediaCombinerWrapper(context, tempDir);
    }

    public void startCombine(List<LVCombineItem> combineItemList, LLVOMediaCombinerListener listener) {
        ISurgeon surgeon = $surgeonFlag;
        // Key "1" identifies this method to a patch; when it is supported, the patch receives this
        // object, the list and the listener, and the wrapper is never called.
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, combineItemList, listener});
            return;
        }
        mCombinerWrapper.combineVideos(combineItemList, listener);
    }

    public void stopCombine() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this});
            return;
        }
        mCombinerWrapper.stopCombineVideos();
    }
}
