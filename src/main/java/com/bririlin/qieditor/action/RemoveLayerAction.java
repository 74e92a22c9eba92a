/*
 * Records the removal of a layer together with a name and an index, which is enough for undo to
 * put the layer back. The remove-layer handler in this package uses the name to find the
 * composition to reinsert into, and uses the index as the position within it.
 */
package com.bririlin.qieditor.action;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.bririlin.qieditor.layers.LGLayer;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class RemoveLayerAction extends LayerAction {
    // Hotpatch hook; when set, calls are redirected through it.
    private static transient ISurgeon $surgeonFlag;
    private final String layerName;
    private final int index;

    static {
        ReportUtil.addClassCallTime(741986312);
    }

    public RemoveLayerAction(LGLayer layer, String layerName, int index) {
        super(layer);
        this.layerName = layerName;
        this.index = index;
    }

    @Override
    public String getDescription() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (String) surgeon.surgeon$dispatch("3", new Object[]{this});
        }
        // Needs a non-null layer, since the layer id is read directly; for example, a layer whose
        // id is 7 gives "RemoveLayerAction:7".
        return "RemoveLayerAction:" + getLayer().getLayerId();
    }

    public int getIndex() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (Integer) surgeon.surgeon$dispatch("2", new Object[]{this});
        }
        return index;
    }

    public String getLayerName() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (String) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return layerName;
    }
}
