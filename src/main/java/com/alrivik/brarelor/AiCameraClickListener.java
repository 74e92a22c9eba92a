/*
 * Lets camera-button clicks in the AI editor reach a listener. The default callback forwards to
 * DefaultImpls, which passes the listener to an installed Surgeon patch under key "1" and
 * otherwise returns without doing anything.
 */
package com.alrivik.brarelor;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;

import org.jetbrains.annotations.NotNull;

/**
 * AI编辑器相机点击事件透传
 */
public interface AiCameraClickListener {
    /**
     * 通知相机点击
     */
    default void onAiCameraClick() {
        DefaultImpls.notifyAiCameraClick(this);
    }

    final class DefaultImpls {
        // patch hook looked up by Surgeon
        private static transient ISurgeon $surgeonFlag;

        static {
            // Reports this class's loading to ReportUtil under a fixed id, once when the class is
            // initialised.
            ReportUtil.addClassCallTime(1154143198);
        }

        public static void notifyAiCameraClick(@NotNull AiCameraClickListener cameraClickListener) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "1")) {
                surgeon.surgeon$dispatch("1", new Object[]{cameraClickListener});
            }
        }
    }
}
