/*
 * Records the first stroke that brought a new graffiti layer into being. It keeps the layer
 * itself, the id of the composition it was placed in, its child position and the stroke, so that
 * redo can reinsert the layer and undo can detach it.
 */
package com.bririlin.qieditor.editing.graffiti;

import com.bririlin.qieditor.action.LayerAction;
import com.bririlin.qieditor.layers.LGLayer;

public class CreateGraffitiLayerAction extends LayerAction {
    private final PaintPath path;
    private final String layerId;
    private final int index;

    public CreateGraffitiLayerAction(LGLayer layer, String compositionId, int pos, PaintPath path) {
        super(layer);
        this.path = path;
        // Holds the composition's id, not the new layer's id, and getLayerId returns this value,
        // while getDescription reads the layer's own id.
        this.layerId = compositionId;
        this.index = pos;
    }

    @Override
    public String getDescription() {
        return "CreateGraffitiLayerAction:" + getLayer().getLayerId();
    }

    public int getIndex() {
        return index;
    }

    public String getLayerId() {
        return layerId;
    }

    public PaintPath getPath() {
        return this.path;
    }
}
