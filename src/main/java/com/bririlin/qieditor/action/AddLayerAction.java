/*
 * Layer action that also carries a layer name and an integer index, both fixed at construction;
 * the layer itself is passed up to LayerAction's constructor.
 */
package com.bririlin.qieditor.action;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.bririlin.qieditor.layers.LGLayer;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class AddLayerAction extends LayerAction {
    private static transient ISurgeon $surgeonFlag;

    private final String layerName;
    /**
     * Returned unchanged by getIndex unless the surgeon dispatch answers for its key.
     */
    private final int index;

    static {
        ReportUtil.addClassCallTime(1762664526);
    }

    public AddLayerAction(LGLayer layer, String layerName, int index) {
        super(layer);
        this.layerName = layerName;
        this.index = index;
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
