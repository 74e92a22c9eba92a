/*
 * Prepared data for handler calls that carries a bitmap and a local source. As a PrepareData
 * subclass, it travels as the third argument of redoAction and undoAction.
 */
package com.bririlin.qieditor.action;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.bririlin.qieditor.cache.LocalSource;
import com.bririlin.qieditor.editing.QIBitmap;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class PrepareImage extends ActionHandler.PrepareData {
    // Hotpatch hook; when set, calls are redirected through it.
    private static transient ISurgeon $surgeonFlag;
    private final QIBitmap bitmap;
    private final LocalSource localSource;

    static {
        ReportUtil.addClassCallTime(1041127165);
    }

    /**
     * The parameters come local source first and bitmap second, the reverse of the field order
     * above.
     */
    public PrepareImage(LocalSource localSource, QIBitmap bitmap) {
        this.bitmap = bitmap;
        this.localSource = localSource;
    }

    public QIBitmap getBitmap() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (QIBitmap) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return bitmap;
    }

    public LocalSource getLocalSource() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (LocalSource) surgeon.surgeon$dispatch("2", new Object[]{this});
        }
        return localSource;
    }
}
