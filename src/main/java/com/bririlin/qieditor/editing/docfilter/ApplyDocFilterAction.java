/*
 * Records one document-filter edit on the main source as an undoable action: the index and mask
 * source in effect before the edit, and the ones after it. DocFilterEditor builds it when editing
 * finishes. DocFilterActionHandler reads the before values to undo the edit and the after values
 * to redo it.
 */
package com.bririlin.qieditor.editing.docfilter;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.bririlin.qieditor.action.MainSourceAction;
import com.bririlin.qieditor.cache.LocalSource;
import com.bririlin.qieditor.source.image.QIMainSource;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class ApplyDocFilterAction extends MainSourceAction {
    // Hot-patch hook: when a patch is installed, calls are dispatched to it.
    private static transient ISurgeon $surgeonFlag;

    /**
     * Index that undo puts back on the source through setOpacity. It is the source's opacity from
     * when the first preview of the edit began.
     */
    private final int startIndex;
    /**
     * Index that redo puts back on the source. It is the source's opacity from when editing
     * finished.
     */
    private final int endIndex;

    /**
     * Source that is decoded and shown again on undo. If it is null, undo preparation yields no
     * data and undo returns false.
     */
    private final LocalSource beforeSource;
    /**
     * Source that is decoded and shown on redo. It is the mask source that was in effect when
     * editing finished.
     */
    private final LocalSource afterSource;

    static {
        ReportUtil.addClassCallTime(585848809);
    }

    public ApplyDocFilterAction(String layerId, QIMainSource source,
                                int startIndex, LocalSource beforeSource, int endIndex, LocalSource afterSource) {
        super(layerId, source);
        this.startIndex = startIndex;
        this.endIndex = endIndex;
        this.beforeSource = beforeSource;
        this.afterSource = afterSource;
    }

    @Override
    public String getDescription() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (String) surgeon.surgeon$dispatch("5", new Object[]{this});
        }
        // For example, start 3 and end 7 give "ApplyDocFilterAction:3->7".
        return "ApplyDocFilterAction:"+startIndex+"->"+endIndex;
    }

    public int getStartIndex() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (Integer) surgeon.surgeon$dispatch("3", new Object[]{this});
        }
        return startIndex;
    }

    public LocalSource getBeforeSource() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (LocalSource) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return beforeSource;
    }

    public int getEndIndex() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (Integer) surgeon.surgeon$dispatch("4", new Object[]{this});
        }
        return endIndex;
    }

    public LocalSource getAfterSource() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (LocalSource) surgeon.surgeon$dispatch("2", new Object[]{this});
        }
        return afterSource;
    }
}
