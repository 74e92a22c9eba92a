/*
 * Callback for the AI layer's scroll position, given as a fraction where 0 is fully open and 1 is
 * hidden. DefaultImpls holds a default implementation that implementors can delegate to.
 */
package com.alrivik.brarelor.layer;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;

import org.jetbrains.annotations.NotNull;

public interface AiLayerPosChangeListener {

    /**
     * @param scrollPercent 当前AI层滚动百分比，0～1。0-完全打开，1-隐藏。
     */
    void onAiLayerPosChanged(float scrollPercent);

    /**
     * Default implementation that implementors delegate to.
     */
    final class DefaultImpls {
        private static transient ISurgeon $surgeonFlag;

        static {
            ReportUtil.addClassCallTime(1902778322);
        }

        /**
         * Does nothing unless the ISurgeon dispatcher supports key "1", so implementors that
         * delegate here ignore position changes.
         */
        public static void onAiLayerPosChanged(@NotNull AiLayerPosChangeListener listener, float scrollPercent) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "1")) {
                surgeon.surgeon$dispatch("1", new Object[]{listener, scrollPercent});
            }
        }
    }

}
