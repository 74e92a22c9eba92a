/*
 * Handles remove-layer actions against an editor: redo asks the editor to remove the given layer,
 * and undo puts the action's stored layer back into a composition found by name. Only
 * RemoveLayerAction is declared as handled, and any other action type makes redo and undo return
 * false. The editor is shared by both directions, supplying both the removal and the parent
 * lookup.
 */
package com.bririlin.qieditor.action;

import androidx.annotation.NonNull;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.bririlin.qieditor.QIEditor;
import com.bririlin.qieditor.layers.LGComposition;
import com.bririlin.qieditor.layers.LGLayer;
import com.bririlin.qieditor.utils.QIShould;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class SampleRemoveLayerHandler implements ActionHandler<LGLayer> {
    // Hotpatch hook; when set, calls are redirected through it.
    private static transient ISurgeon $surgeonFlag;
    private final QIEditor editor;
    private final Class<? extends Action>[] handledActionTypes = new Class[]{ RemoveLayerAction.class };

    static {
        ReportUtil.addClassCallTime(762117159);
        ReportUtil.addClassCallTime(434950565);
    }

    public SampleRemoveLayerHandler(QIEditor editor) {
        this.editor = editor;
    }

    private boolean restoreMosaic(RemoveLayerAction removeLayerAction) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (Boolean) surgeon.surgeon$dispatch("3", new Object[]{this, removeLayerAction});
        }
        // The action's name selects the parent, not the removed layer itself; a null result or any
        // non-composition fails the instanceof check below, and the method returns false.
        LGLayer layerWrapper = editor.getLayer(removeLayerAction.getLayerName());
        if (!(layerWrapper instanceof LGComposition)) {
            return false;
        }
        LGComposition composition = (LGComposition) layerWrapper;
        // This check runs after the parent lookup, so a missing parent returns false silently,
        // while a missing layer also reports a failure through QIShould.
        if (removeLayerAction.getLayer() == null) {
            QIShould.fail("invalid mosaic layer");
            return false;
        }
        // Reinserts at the recorded index; for example, an action built with index 2 puts the
        // layer back at position 2 among that composition's children.
        composition.addChildAt(removeLayerAction.getLayer(), removeLayerAction.getIndex());
        return true;
    }

    @NonNull
    @Override
    public Class<? extends Action>[] getHandleActionType() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (Class[]) surgeon.surgeon$dispatch("4", new Object[]{this});
        }
        return handledActionTypes;
    }

    @NonNull
    @Override
    public Class<LGLayer> getLayerType() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (Class) surgeon.surgeon$dispatch("5", new Object[]{this});
        }
        return LGLayer.class;
    }

    @Override
    public boolean redoAction(LGLayer layer, Action action, PrepareData prepareData) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (Boolean) surgeon.surgeon$dispatch("1", new Object[]{this, layer, action, prepareData});
        }
        if (action instanceof RemoveLayerAction) {
            // Removes the layer passed by the caller, not the one stored in the action, and
            // returns the editor's result.
            return editor.removeLayer(layer);
        }
        return false;
    }

    @Override
    public boolean undoAction(LGLayer layer, Action action, PrepareData prepareData) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (Boolean) surgeon.surgeon$dispatch("2", new Object[]{this, layer, action, prepareData});
        }
        if (action instanceof RemoveLayerAction) {
            return restoreMosaic((RemoveLayerAction) action);
        }
        return false;
    }
}
