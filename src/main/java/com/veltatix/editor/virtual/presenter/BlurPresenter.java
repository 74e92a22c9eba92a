/*
 * Blur presenter that adds "blur" tracing spans around the inherited undo/redo actions. Confirm,
 * undo and redo each run the base behaviour first and then record a save, close, undo or redo
 * span. onRecordApplied only asks the view to refresh its state.
 */
package com.veltatix.editor.virtual.presenter;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.veltatix.editor.utils.SpanUtils;
import com.veltatix.editor.virtual.interf.BlurContract;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class BlurPresenter extends BlurContract.BlurPresenter {

    /**
     * Static hook: when InstrumentAPI.support accepts it for a method's key, the call is handed to
     * its dispatch and the body is skipped.
     */
    private static transient ISurgeon $surgeonFlag;

    static {
        ReportUtil.addClassCallTime(1932447415);
    }

    @Override
    public void confirm(boolean save) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, save});
            return;
        }
        super.confirm(save);
        // The span depends on the flag: true records a save, false records a close.
        if (save) {
            SpanUtils.addSaveSpan("blur");
        } else {
            SpanUtils.addCloseSpan("blur");
        }
    }

    @Override
    public void onRecordApplied(Object record) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, record});
            return;
        }
        // The base method is not called here; refreshing the view is the whole response to an
        // applied record.
        getView().updateState();
    }

    @Override
    public void redoRecords() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this});
            return;
        }
        super.redoRecords();
        SpanUtils.addRedoSpan("blur");
    }

    @Override
    public void undoRecords() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this});
            return;
        }
        super.undoRecords();
        SpanUtils.addUndoSpan("blur");
    }
}
