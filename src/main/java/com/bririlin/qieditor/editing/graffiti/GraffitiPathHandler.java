/*
 * Applies and reverts the two graffiti actions for the action system, which routes work to this
 * handler by getHandleActionType and getLayerType. Path actions add or remove the recorded
 * PaintPath object in the target layer's path list. Create actions look up the composition by the
 * stored id and then either insert the layer at the stored position or detach it. Each method
 * returns false when it cannot act: a null path, an unhandled action type, or an id that does not
 * resolve to an LGComposition.
 */
package com.bririlin.qieditor.editing.graffiti;

import androidx.annotation.NonNull;

import com.bririlin.qieditor.QIEditor;
import com.bririlin.qieditor.action.Action;
import com.bririlin.qieditor.action.ActionHandler;
import com.bririlin.qieditor.layers.LGComposition;
import com.bririlin.qieditor.layers.LGGraffitiLayer;
import com.bririlin.qieditor.layers.LGLayer;

import java.util.ArrayList;
import java.util.List;

public class GraffitiPathHandler implements ActionHandler<LGGraffitiLayer> {
    /**
     * Created as a raw array, which is why the getter suppresses the unchecked warning.
     */
    private final Class<? extends Action>[] actionTypes = new Class[]{
            AddGraffitiPathAction.class,
            CreateGraffitiLayerAction.class
    };

    public final QIEditor editor;

    public GraffitiPathHandler(QIEditor editor) {
        this.editor = editor;
    }

    private boolean applyCreateLayer(CreateGraffitiLayerAction action) {
        final LGLayer layer = editor.getLayer(action.getLayerId());
        if (layer instanceof LGComposition) {
            LGComposition composition = (LGComposition) layer;
            // An index at or past the end appends instead; for example, index 5 in a composition
            // with 3 children adds the layer as the last child rather than failing.
            if (composition.getChildCount() <= action.getIndex()) {
                composition.addChild(action.getLayer());
            } else {
                composition.addChildAt(action.getLayer(), action.getIndex());
            }
            return true;
        }
        return false;
    }

    private boolean removeCreatedLayer(CreateGraffitiLayerAction action) {
        final LGLayer layer = editor.getLayer(action.getLayerId());
        if (layer instanceof LGComposition) {
            LGComposition composition = (LGComposition) layer;
            // Returns the result of removeChild directly.
            return composition.removeChild(action.getLayer());
        }
        return false;
    }

    @Override
    public boolean redoAction(LGGraffitiLayer layer, Action action, PrepareData data) {
        // Appends the very same PaintPath instance; when the layer has no list yet, a new one is
        // created and set on the layer.
        if (action instanceof AddGraffitiPathAction) {
            final PaintPath path = ((AddGraffitiPathAction) action).getPath();
            if (path == null) {
                return false;
            }
            List<PaintPath> paths = layer.getPaintPaths();
            if (paths == null) {
                paths = new ArrayList<>();
            }
            paths.add(path);
            layer.setPaintPaths(paths);
            return true;
        } else if (action instanceof CreateGraffitiLayerAction) {
            return applyCreateLayer((CreateGraffitiLayerAction) action);
        }
        return false;
    }

    @Override
    public boolean undoAction(LGGraffitiLayer layer, Action action, PrepareData data) {
        if (action instanceof AddGraffitiPathAction) {
            final PaintPath path = ((AddGraffitiPathAction) action).getPath();
            if (path == null) {
                return false;
            }
            List<PaintPath> paths = layer.getPaintPaths();
            if (paths != null) {
                // List.remove(Object) drops the first equal element, and the shown PaintPath does
                // not override equals, so it matches by identity. Undo still returns true when the
                // list is null or the path is absent.
                paths.remove(path);
            }
            layer.setPaintPaths(paths);
            return true;
        } else if (action instanceof CreateGraffitiLayerAction) {
            return removeCreatedLayer((CreateGraffitiLayerAction) action);
        }
        return false;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    @Override
    public Class<? extends Action>[] getHandleActionType() {
        return actionTypes;
    }

    @NonNull
    @Override
    public Class<LGGraffitiLayer> getLayerType() {
        return LGGraffitiLayer.class;
    }
}
