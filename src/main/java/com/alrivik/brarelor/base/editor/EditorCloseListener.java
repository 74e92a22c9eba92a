/*
 * Listener for the editor's close click, with a DefaultImpls holder whose static helper does
 * nothing unless an instrumentation hook accepts the call.
 */
package com.alrivik.brarelor.base.editor;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;

import org.jetbrains.annotations.NotNull;

public interface EditorCloseListener {
    void onEditorCloseClick();

    final class DefaultImpls {
        /**
         * Read by notifyEditorCloseClick; if InstrumentAPI.support accepts it for id "1", the
         * listener is passed to the hook's dispatch.
         */
        private static transient ISurgeon $surgeonFlag;

        static {
            ReportUtil.addClassCallTime(120661812);
        }

        // Default implementation is empty
        public static void notifyEditorCloseClick(@NotNull EditorCloseListener editorListener) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "1")) {
                surgeon.surgeon$dispatch("1", new Object[]{editorListener});
            }
        }
    }
}
