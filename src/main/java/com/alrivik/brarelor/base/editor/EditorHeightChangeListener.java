/*
 * Listener told the editor's new height, plus a DefaultImpls helper that forwards the listener and
 * height to an instrumentation hook when one is supported, and otherwise does nothing.
 */
package com.alrivik.brarelor.base.editor;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;

import org.jetbrains.annotations.NotNull;

public interface EditorHeightChangeListener {

    void onEditorHeightChanged(int newHeight);

    final class DefaultImpls {
        private static transient ISurgeon $surgeonFlag;

        static {
            ReportUtil.addClassCallTime(217033625);
        }

        // Default implementation is empty
        public static void notifyEditorHeightChanged(@NotNull EditorHeightChangeListener editorListener, int newHeight) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "1")) {
                // The int height is boxed into the argument array after the listener, in that
                // order, for dispatch id "1".
                surgeon.surgeon$dispatch("1", new Object[]{editorListener, newHeight});
            }
        }
    }
}
