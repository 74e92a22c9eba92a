/*
 * Contract for code that applies and reverts actions on one layer type; ActionManager registers a
 * handler under each class from getHandleActionType.
 */
package com.bririlin.qieditor.action;

import androidx.annotation.NonNull;

import com.bririlin.qieditor.layers.LGLayer;
import com.taobao.codetrack.sdk.util.ReportUtil;

public interface ActionHandler<Layer extends LGLayer> {
    boolean redoAction(Layer layer, Action action, PrepareData prepareData);

    boolean undoAction(Layer layer, Action action, PrepareData prepareData);

    @NonNull
    Class<Layer> getLayerType();

    @NonNull
    Class<? extends Action>[] getHandleActionType();

    /**
     * Prepare steps produce this; without a prepare step it arrives as null.
     */
    class PrepareData {
        static {
            ReportUtil.addClassCallTime(1781584579);
        }
    }
}
