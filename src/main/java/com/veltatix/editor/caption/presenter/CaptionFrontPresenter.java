/*
 * Drives the front caption panel. It enables or disables editing in the view depending on whether
 * the current editor has a caption, and logs "text" tracing spans after each undo or redo that the
 * parent presenter runs. Like the base presenter, each method first offers the call to the
 * $surgeonFlag hook.
 */
package com.veltatix.editor.caption.presenter;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.veltatix.editor.caption.intef.CaptionFrontContract;
import com.veltatix.editor.utils.SpanUtils;
import com.veltatix.engine.core.EffectEditor;
import com.veltatix.engine.core.EffectEditorManager;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class CaptionFrontPresenter extends CaptionFrontContract.CaptionBasePresenter {
    private static transient ISurgeon $surgeonFlag;
    private static final String TAG = "CaptionFrontPresenter";

    static {
        ReportUtil.addClassCallTime(2108191515);
    }

    @Override
    public void onRecordApplied(Object obj) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, obj});
        }
    }

    public void updateEditState() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this});
            return;
        }
        // Editing is allowed only when a current editor exists and holds a caption; every other
        // case, including a missing editor, calls canEdit(false).
        EffectEditor effectEditor = EffectEditorManager.getInstance().getCurrentEditor();
        if (null != effectEditor && effectEditor.getCaption() != null) {
            getView().canEdit(true);
            return;
        }
        getView().canEdit(false);
    }

    @Override
    public void redoRecords() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this});
            return;
        }
        // The span goes out after the parent's redo, under "text" rather than the base panel's
        // "addText".
        super.redoRecords();
        SpanUtils.addRedoSpan("text");
    }

    @Override
    public void undoRecords() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this});
            return;
        }
        super.undoRecords();
        SpanUtils.addUndoSpan("text");
    }
}
