/*
 * Base action tied to one layer, fixed at construction; the remove-layer action extends it, and
 * handlers read the layer back through the getter.
 */
package com.bririlin.qieditor.action;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.bririlin.qieditor.layers.LGLayer;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class LayerAction extends Action {
    // Hotpatch hook; when set, calls are redirected through it.
    private static transient ISurgeon $surgeonFlag;
    private final LGLayer layer;

    static {
        ReportUtil.addClassCallTime(1981085939);
    }

    public LayerAction(LGLayer layer) {
        // The layer is kept by reference with no check; code that dereferences it must handle
        // null.
        this.layer = layer;
    }

    public LGLayer getLayer() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (LGLayer) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return layer;
    }
}
