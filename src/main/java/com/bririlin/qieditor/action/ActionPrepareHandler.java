/*
 * Base for handlers that need a prepare step before applying or reverting an action;
 * ActionManager's adapters detect it by type and call the do-side or undo-side hooks. Every
 * default answers synchronously with no data: the async checks return false and the prepare
 * methods yield null.
 */
package com.bririlin.qieditor.action;

import android.webkit.ValueCallback;

import androidx.annotation.NonNull;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.bririlin.qieditor.layers.LGLayer;
import com.taobao.codetrack.sdk.util.ReportUtil;

public abstract class ActionPrepareHandler<Layer extends LGLayer> implements ActionHandler<Layer> {
    private static transient ISurgeon $surgeonFlag;

    static {
        ReportUtil.addClassCallTime(40641864);
        ReportUtil.addClassCallTime(434950565);
    }

    // default call prepareAsync when isDoPrepareAsync return true
    public boolean isDoPrepareAsync(Layer layer, Action action) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (Boolean) surgeon.surgeon$dispatch("5", new Object[]{this, layer, action});
        }
        return false;
    }

    // default call prepareAsync when isUndoPrepareAsync return true
    public boolean isUndoPrepareAsync(Layer layer, Action action) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            return (Boolean) surgeon.surgeon$dispatch("6", new Object[]{this, layer, action});
        }
        return false;
    }

    /**
     * Called on the caller's thread when isDoPrepareAsync is false; the returned data, null here,
     * goes straight to redoAction.
     */
    public PrepareData doPrepare(Layer layer, Action action) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (PrepareData) surgeon.surgeon$dispatch("1", new Object[]{this, layer, action});
        }
        // not implement prepare
        return null;
    }

    /**
     * Used only when isDoPrepareAsync is true, so overriding this alone has no effect; if the
     * callback is never called, the step's finish callback never fires.
     */
    public void doPrepareAsync(Layer layer, Action action, @NonNull ValueCallback<PrepareData> prepareDataCallback) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, layer, action, prepareDataCallback});
            return;
        }
        // not implement async prepare
        prepareDataCallback.onReceiveValue(null);
    }

    /**
     * Undo counterpart of doPrepare; its result goes to undoAction.
     */
    public PrepareData undoPrepare(Layer layer, Action action) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (PrepareData) surgeon.surgeon$dispatch("2", new Object[]{this, layer, action});
        }
        // not implement prepare
        return null;
    }

    /**
     * Reached only when isUndoPrepareAsync is true; like doPrepareAsync, the default hands back
     * null at once.
     */
    public void undoPrepareAsync(Layer layer, Action action, @NonNull ValueCallback<PrepareData> prepareDataCallback) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, layer, action, prepareDataCallback});
            return;
        }
        // not implement async prepare
        prepareDataCallback.onReceiveValue(null);
    }

}
