/*
 * Applies and reverts the three action types listed in actionTypes on a text layer. redoAction and
 * undoAction dispatch by instanceof to private redo/undo pairs. Redoing an add attaches the layer
 * to the editor's composition and restores its text, size, bounds, color and matrix. Undoing it
 * detaches the layer from its parent. Text updates swap only the text and bounds and keep the
 * layer's current text size. Every path returns true, except an action of another type and undoing
 * an add on a layer with no parent, which return false.
 */
package com.bririlin.qieditor.editing.txt;

import androidx.annotation.NonNull;

import com.bririlin.qieditor.QIEditor;
import com.bririlin.qieditor.action.Action;
import com.bririlin.qieditor.action.ActionHandler;
import com.bririlin.qieditor.action.UpdateColorAction;
import com.bririlin.qieditor.layers.LGTextLayer;

public class TextActionHandler implements ActionHandler<LGTextLayer> {
    /**
     * Each class listed here has a matching instanceof branch in redoAction and undoAction, so the
     * two must change together.
     */
    private final Class<? extends Action>[] actionTypes = new Class[]{
            UpdateTextAction.class, UpdateColorAction.class, AddTextAction.class};
    private final QIEditor editor;

    public TextActionHandler(QIEditor editor) {
        this.editor = editor;
    }

    private boolean redoAddText(LGTextLayer layer, AddTextAction action) {
        String text = action.getText();
        int color = action.getColor();
        // The layer is added directly to the editor's composition before its content is restored.
        // The parent id and index held by the action are not read here.
        editor.getComposition().addChild(layer);
        layer.setText(text, action.getTextSize(), action.getBounds());
        layer.setAlignment(color);
        layer.setMatrix(action.getMatrix());
        return true;
    }

    private boolean redoUpdateColor(@NonNull LGTextLayer layer, @NonNull UpdateColorAction action) {
        layer.setAlignment(action.getNewColor());
        return true;
    }

    private boolean redoUpdateText(@NonNull LGTextLayer layer, @NonNull UpdateTextAction action) {
        // UpdateTextAction stores no text size, so the size the layer already has is reused with
        // the recorded text and bounds.
        float textSize = layer.getTextSize();
        layer.setText(action.getNewText(), textSize, action.getNewBounds());
        return true;
    }

    private boolean undoAddText(LGTextLayer layer, AddTextAction action) {
        // A layer without a parent is already detached, so undoing the add reports false instead
        // of removing it.
        if (layer.getParent() != null) {
            return layer.getParent().removeChild(layer);
        }
        return false;
    }

    private boolean undoUpdateColor(@NonNull LGTextLayer layer, @NonNull UpdateColorAction action) {
        layer.setAlignment(action.getOldColor());
        return true;
    }

    private boolean undoUpdateText(@NonNull LGTextLayer layer, @NonNull UpdateTextAction action) {
        float textSize = layer.getTextSize();
        layer.setText(action.getOldText(), textSize, action.getOldBounds());
        return true;
    }

    @Override
    public boolean redoAction(LGTextLayer layer, Action action, PrepareData data) {
        if (action instanceof UpdateTextAction) {
            return redoUpdateText(layer, (UpdateTextAction) action);
        } else if (action instanceof UpdateColorAction) {
            return redoUpdateColor(layer, (UpdateColorAction) action);
        } else if (action instanceof AddTextAction) {
            return redoAddText(layer, (AddTextAction) action);
        }
        // Any other action type is left untouched and reported as not handled.
        return false;
    }

    @Override
    public boolean undoAction(LGTextLayer layer, Action action, PrepareData data) {
        if (action instanceof UpdateTextAction) {
            return undoUpdateText(layer, (UpdateTextAction) action);
        } else if (action instanceof UpdateColorAction) {
            return undoUpdateColor(layer, (UpdateColorAction) action);
        } else if (action instanceof AddTextAction) {
            return undoAddText(layer, (AddTextAction) action);
        }
        return false;
    }

    @NonNull
    @Override
    public Class<? extends Action>[] getHandleActionType() {
        return actionTypes;
    }

    @NonNull
    @Override
    public Class<LGTextLayer> getLayerType() {
        return LGTextLayer.class;
    }
}
