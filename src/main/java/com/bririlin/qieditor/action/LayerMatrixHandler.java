/*
 * Applies layer-matrix actions to a layer: redo sets the action's new matrix, and undo sets its
 * old one. It reports the one action type it handles and the layer type it works on, so a
 * dispatcher can route matching actions here. Any other action type makes both methods return
 * false without touching the layer.
 */
package com.bririlin.qieditor.action;

import androidx.annotation.NonNull;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.bririlin.qieditor.layers.LGLayer;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class LayerMatrixHandler implements ActionHandler<LGLayer> {
    // Hotpatch hook; when set, calls are redirected through it.
    private static transient ISurgeon $surgeonFlag;
    /**
     * The same array instance is returned on every call, so writing into it changes what this
     * handler reports.
     */
    private final Class<? extends Action>[] handledActionTypes = new Class[]{ LayerMatrixAction.class };

    static {
        ReportUtil.addClassCallTime(1823026834);
        ReportUtil.addClassCallTime(434950565);
    }

    @NonNull
    @Override
    public Class<? extends Action>[] getHandleActionType() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (Class[]) surgeon.surgeon$dispatch("3", new Object[]{this});
        }
        return handledActionTypes;
    }

    @NonNull
    @Override
    public Class<LGLayer> getLayerType() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (Class) surgeon.surgeon$dispatch("4", new Object[]{this});
        }
        return LGLayer.class;
    }

    @Override
    public boolean redoAction(LGLayer layer, Action action, PrepareData prepareData) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (Boolean) surgeon.surgeon$dispatch("1", new Object[]{this, layer, action, prepareData});
        }
        // The type check guards the cast, so a wrong action type yields false rather than a
        // ClassCastException.
        if (action instanceof LayerMatrixAction) {
            layer.setMatrix(((LayerMatrixAction) action).getNewMatrix());
            return true;
        }
        return false;
    }

    @Override
    public boolean undoAction(LGLayer layer, Action action, PrepareData prepareData) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (Boolean) surgeon.surgeon$dispatch("2", new Object[]{this, layer, action, prepareData});
        }
        if (action instanceof LayerMatrixAction) {
            // Undo mirrors redo, restoring the matrix recorded before the change.
            layer.setMatrix(((LayerMatrixAction) action).getOldMatrix());
            return true;
        }
        return false;
    }
}
