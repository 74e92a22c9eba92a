/*
 * Carries out redo and undo for mosaic layers, for two action types: adding a layer, and updating
 * its matrix, paths and bounds. Only an add needs preparation, which runs asynchronously and loads
 * the action's image source into a bitmap through DocFilterActionHandler. Redo of an add then
 * receives that bitmap as PrepareImage data, stores it in the editor and inserts the layer into
 * its composition; undo removes the layer again. Updates need no preparation and just set the new
 * or old values kept in the action.
 */
package com.bririlin.qieditor.editing.mosaic;

import android.webkit.ValueCallback;

import androidx.annotation.NonNull;

import com.bririlin.qieditor.QIContext;
import com.bririlin.qieditor.QIEditor;
import com.bririlin.qieditor.action.Action;
import com.bririlin.qieditor.action.ActionHandler;
import com.bririlin.qieditor.action.ActionPrepareHandler;
import com.bririlin.qieditor.action.PrepareImage;
import com.bririlin.qieditor.editing.docfilter.DocFilterActionHandler;
import com.bririlin.qieditor.layers.LGComposition;
import com.bririlin.qieditor.layers.LGLayer;
import com.bririlin.qieditor.layers.LGMosaicLayer;
import com.bririlin.qieditor.utils.QIShould;

public class MosaicActionHandler extends ActionPrepareHandler<LGMosaicLayer> {

    /**
     * The two action classes this handler is registered for; redo and undo return false for any
     * other type.
     */
    private final Class<? extends Action>[] handleActionTypes = new Class[] {
            ApplyMosaicAction.class,
            UpdateMosaicAction.class,
    };

    private final QIContext context;
    private final QIEditor editor;

    public MosaicActionHandler(QIContext context, QIEditor editor) {
        this.context = context;
        this.editor = editor;
    }

    @Override
    public boolean isDoPrepareAsync(LGMosaicLayer layer, Action action) {
        return (action instanceof ApplyMosaicAction);
    }

    @NonNull
    @Override
    public Class<? extends Action>[] getHandleActionType() {
        return handleActionTypes;
    }

    @NonNull
    @Override
    public Class<LGMosaicLayer> getLayerType() {
        return LGMosaicLayer.class;
    }

    @Override
    public boolean isUndoPrepareAsync(LGMosaicLayer layer, Action action) {
        return false;
    }

    @Override
    public void doPrepareAsync(LGMosaicLayer layer, Action action, @NonNull ValueCallback<ActionHandler.PrepareData> callback) {
        if (action instanceof ApplyMosaicAction) {
            ApplyMosaicAction applyAction = (ApplyMosaicAction) action;
            // Other action types get no callback here; isDoPrepareAsync asks for preparation
            // only on apply actions.
            DocFilterActionHandler.prepareBitmap(context.getMainExecutor(), editor, applyAction.getLocalSource(), context.getImageCodec(), callback);
        }
    }

    @Override
    public boolean redoAction(LGMosaicLayer layer, Action action, ActionHandler.PrepareData data) {
        if (action instanceof ApplyMosaicAction) {
            return applyMosaic((ApplyMosaicAction) action, (PrepareImage) data);
        } else if (action instanceof UpdateMosaicAction) {
            return updateMosaic(layer, (UpdateMosaicAction) action);
        }
        return false;
    }

    @Override
    public boolean undoAction(LGMosaicLayer layer, Action action, ActionHandler.PrepareData data) {
        if (action instanceof ApplyMosaicAction) {
            return undoApply((ApplyMosaicAction) action);
        } else if (action instanceof UpdateMosaicAction) {
            return undoUpdate(layer, (UpdateMosaicAction) action);
        }
        return false;
    }

    /**
     * Returns false and changes nothing when no prepared image arrived, when the named layer is
     * not a composition, or when the action holds no layer.
     */
    private boolean applyMosaic(ApplyMosaicAction action, PrepareImage prepareImage) {
        if (prepareImage == null) return false;

        LGLayer lgLayer = editor.getLayer(action.getLayerName());
        if (!(lgLayer instanceof LGComposition)) {
            return false;
        }

        LGComposition compositionLayer = (LGComposition) lgLayer;
        LGMosaicLayer mosaicLayer = (LGMosaicLayer) action.getLayer();
        if (mosaicLayer == null) {
            QIShould.fail("invalid mosaic layer");
            return false;
        }
        // The prepared bitmap is stored in the editor under its source's name and then released
        // here. The layer goes back in at the index the action recorded, so repeated undo and redo
        // restore the same position.
        editor.putBitmap(prepareImage.getLocalSource().getName(), prepareImage.getBitmap());
        prepareImage.getBitmap().release();
        compositionLayer.addChildAt(action.getLayer(), action.getIndex());
        return true;
    }

    /**
     * Removes the exact layer object the action holds; a parent that is not a composition, or a
     * missing layer, returns false.
     */
    private boolean undoApply(ApplyMosaicAction action) {
        LGLayer rootLayer = editor.getLayer(action.getLayerName());
        if (!(rootLayer instanceof LGComposition)) {
            return false;
        }

        LGComposition composition = (LGComposition) rootLayer;
        LGMosaicLayer mosaicLayer = (LGMosaicLayer) action.getLayer();
        if (mosaicLayer == null) {
            QIShould.fail("invalid mosaic layer");
            return false;
        }
        composition.removeChild(mosaicLayer);
        return true;
    }

    /**
     * The action holds its own copies of matrix, paths and bounds, so redo sets the new values and
     * undo below sets the old ones, each returning true without further checks.
     */
    private boolean updateMosaic(LGMosaicLayer layer, UpdateMosaicAction action) {
        layer.setMatrix(action.getNewMatrix());
        layer.updatePaths(action.getNewPaths(), action.getNewBounds());
        return true;
    }

    private boolean undoUpdate(LGMosaicLayer layer, UpdateMosaicAction action) {
        layer.setMatrix(action.getOldMatrix());
        layer.updatePaths(action.getOldPaths(), action.getOldBounds());
        return true;
    }
}
