/*
 * Carries click and long-click events in the editor's single-line state to a listener. Each
 * default callback forwards this to its DefaultImpls method. That method reads the shared
 * $surgeonFlag and dispatches to Surgeon under key "1" for a click or "2" for a long click, but
 * only when InstrumentAPI supports that key. Otherwise the callback has no effect.
 */
package com.alrivik.brarelor;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;

import org.jetbrains.annotations.NotNull;

/**
 * 单行输入态的点击事件透传
 */
public interface SingleLineClickListener {
    /**
     * 单行态点击
     */
    default void onSingleLineClick() {
        DefaultImpls.notifySingleLineClick(this);
    }

    /**
     * 单行态长按
     */
    default void onSingleLineLongClick() {
        DefaultImpls.notifySingleLineLongClick(this);
    }

    final class DefaultImpls {
        // patch hook looked up by Surgeon
        private static transient ISurgeon $surgeonFlag;

        static {
            ReportUtil.addClassCallTime(1850452409);
        }

        public static void notifySingleLineClick(@NotNull SingleLineClickListener clickListener) {
            // Copying the field into a local makes the support check and the dispatch use the same
            // value.
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "1")) {
                surgeon.surgeon$dispatch("1", new Object[]{clickListener});
            }
        }

        public static void notifySingleLineLongClick(@NotNull SingleLineClickListener clickListener) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "2")) {
                surgeon.surgeon$dispatch("2", new Object[]{clickListener});
            }
        }
    }
}
