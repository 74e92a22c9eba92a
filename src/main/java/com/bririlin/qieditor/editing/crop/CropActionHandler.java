/*
 * Replays recorded crops on the main layer. For a CropAction, both undo and redo are prepared
 * asynchronously: the matching composition is decoded on the context's main executor into a map of
 * QIBitmaps and wrapped in CompositionPrepareData for the callback, or the callback gets null on
 * any failure. redoAction and undoAction then take that data. They restore the main source's
 * coordinates and its secondary and mask sources, hand the bitmaps to the editor, reset the
 * transform and install the composition. Every overridden method first defers to the static
 * ISurgeon hook when it supports the method's key.
 */
package com.bririlin.qieditor.editing.crop;

import android.webkit.ValueCallback;

import androidx.annotation.NonNull;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.bririlin.qieditor.QIContext;
import com.bririlin.qieditor.QIEditor;
import com.bririlin.qieditor.action.Action;
import com.bririlin.qieditor.action.ActionHandler;
import com.bririlin.qieditor.action.ActionPrepareHandler;
import com.bririlin.qieditor.cache.RenderCache;
import com.bririlin.qieditor.editing.QIBitmap;
import com.bririlin.qieditor.editing.QImage;
import com.bririlin.qieditor.layers.LGComposition;
import com.bririlin.qieditor.layers.LGLayer;
import com.bririlin.qieditor.layers.LGMainLayer;
import com.bririlin.qieditor.utils.QIShould;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;
import java.util.Map;

public class CropActionHandler extends ActionPrepareHandler<LGMainLayer> {

    private static transient ISurgeon $surgeonFlag;
    private final QIContext context;
    private final QIEditor editor;

    static {
        ReportUtil.addClassCallTime(626962458);
    }

    public CropActionHandler(QIContext context, QIEditor editor) {
        this.context = context;
        this.editor = editor;
    }

    @NonNull
    @Override
    public Class<? extends Action>[] getHandleActionType() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            return (Class<? extends Action>[]) surgeon.surgeon$dispatch("11", new Object[]{this});
        }
        return handleActionTypes;
    }

    /**
     * Only CropAction is declared as handled; the array is built once per handler instance.
     */
    private final Class<? extends Action>[] handleActionTypes = new Class[]{CropAction.class};

    @NonNull
    @Override
    public Class<LGMainLayer> getLayerType() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "12")) {
            return (Class<LGMainLayer>) surgeon.surgeon$dispatch("12", new Object[]{this});
        }
        return LGMainLayer.class;
    }

    /**
     * 不从缓存去拿Bitmap，而是在undo/redo的对应的layer tree里面获取到所有的图片，直接解码为Bitmap
     */
    @Override
    public boolean isDoPrepareAsync(LGMainLayer layer, Action action) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (Boolean) surgeon.surgeon$dispatch("5", new Object[]{this, layer, action});
        }
        // True exactly for CropAction instances, including subclasses; every other action type
        // gets false.
        return action instanceof CropAction;
    }

    @Override
    public boolean isUndoPrepareAsync(LGMainLayer layer, Action action) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            return (Boolean) surgeon.surgeon$dispatch("6", new Object[]{this, layer, action});
        }
        return action instanceof CropAction;
    }

    @Override
    public void doPrepareAsync(LGMainLayer layer, Action action, @NonNull ValueCallback<ActionHandler.PrepareData> callback) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, layer, action, callback});
            return;
        }
        // A non-crop action returns without ever calling the callback.
        if (action instanceof CropAction) {
            // Redo needs the bitmaps of the post-crop composition.
            LGComposition composition = ((CropAction) action).getRedoComposition();
            prepareAction(composition, callback);
        }
    }

    @Override
    public void undoPrepareAsync(LGMainLayer layer, Action action, @NonNull ValueCallback<ActionHandler.PrepareData> callback) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, layer, action, callback});
            return;
        }
        if (action instanceof CropAction) {
            // Undo decodes the pre-crop composition instead.
            LGComposition composition = ((CropAction) action).getUndoComposition();
            prepareAction(composition, callback);
        }
    }

    private void prepareAction(LGComposition composition, @NonNull ValueCallback<ActionHandler.PrepareData> callback) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, composition, callback});
            return;
        }
        // Decoding runs on the context's main executor rather than on the caller. If getting the
        // executor or submitting the task throws, the callback receives null at once on the
        // calling thread.
        try {
            context.getMainExecutor().execute(() -> prepareInBackground(composition, callback));
        } catch (Exception ex) {
            // 失败
            callback.onReceiveValue(null);
        }
    }

    private void prepareInBackground(LGComposition composition, ValueCallback callback) {
        try {
            // Decodes the composition's images through RenderCache with the context's image codec,
            // giving QIBitmaps keyed by string.
            HashMap<String, QIBitmap> bitmaps = RenderCache.decodeComposition(editor, composition, context.getImageCodec());
            // Success and failure each end in a callback; null marks failure, which redoCrop and
            // undoCrop turn into a QIShould failure and a false result.
            callback.onReceiveValue(new CompositionPrepareData(bitmaps));
        }  catch (Exception ex) {
            callback.onReceiveValue(null);
        }
    }

    @Override
    public boolean redoAction(LGMainLayer layer, Action action, ActionHandler.PrepareData prepareData) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            return (Boolean) surgeon.surgeon$dispatch("7", new Object[]{this, layer, action, prepareData});
        }
        // The cast assumes prepareData came from this handler's own prepare path, so it is a
        // CompositionPrepareData or null.
        if (action instanceof CropAction) {
            return redoCrop(layer, (CropAction) action, (CompositionPrepareData) prepareData);
        }
        return false;
    }

    @Override
    public boolean undoAction(LGMainLayer layer, Action action, ActionHandler.PrepareData prepareData) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            return (Boolean) surgeon.surgeon$dispatch("10", new Object[]{this, layer, action, prepareData});
        }
        if (action instanceof CropAction) {
            return undoCrop(layer, (CropAction) action, (CompositionPrepareData) prepareData);
        }
        return false;
    }

    private boolean redoCrop(LGMainLayer layer, CropAction action, CompositionPrepareData prepareData) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            return (Boolean) surgeon.surgeon$dispatch("8", new Object[]{this, layer, action, prepareData});
        }
        // Null means preparation failed, so nothing is changed and false is returned.
        if (prepareData == null) {
            QIShould.fail("prepare redo crop action error");
            return false;
        }

        LGComposition redoComposition = action.getRedoComposition();
        // The main source is restored before the composition changes. Its coordinates and
        // secondary source come from the redo snapshot, and its mask comes from the main layer
        // image of the redo composition.
        action.getMainSource().setCoordsAndSecondarySource(action.getRedoMatrix(), action.getRedoSource());
        // Throws if the composition has no LGMainLayer child, because findMainLayer then returns
        // null and its result is used without a check.
        QImage mainImage = findMainLayer(redoComposition).getImage();
        action.getMainSource().setMaskSource(mainImage.getSource());

        // The editor receives the whole map before each entry is released. QIBitmap.release
        // recycles a bitmap whose count falls to zero or below, so an entry keeps its pixels only
        // if its count was at least two when the loop reached it.
        editor.putBitmaps(prepareData.bitmaps);
        for (Map.Entry<String, QIBitmap> entry : prepareData.bitmaps.entrySet()) {
            entry.getValue().release();
        }

        // 重置矩阵
        editor.resetTransform();

        // As in applyCrop, the transform is reset before the new composition is installed.
        editor.setComposition(redoComposition);
        return true;
    }

    private boolean undoCrop(LGMainLayer layer, CropAction action, CompositionPrepareData prepareData) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            return (Boolean) surgeon.surgeon$dispatch("9", new Object[]{this, layer, action, prepareData});
        }
        // The same null check as redo: failed preparation leaves the main source and editor
        // untouched.
        if (prepareData == null) {
            QIShould.fail("prepare redo crop action error");
            return false;
        }

        LGComposition undoComposition = action.getUndoComposition();
        // Mirrors redoCrop with the undo snapshot: the pre-crop coordinates (possibly null), the
        // previous secondary source, and a mask taken from the pre-crop composition's main layer.
        QImage mainImage = findMainLayer(undoComposition).getImage();
        action.getMainSource().setCoordsAndSecondarySource(action.getUndoMatrix(), action.getUndoSource());
        action.getMainSource().setMaskSource(mainImage.getSource());

        // The same hand-over as redo: the editor gets the map first, and then each bitmap is
        // released, which recycles any bitmap whose count reaches zero.
        editor.putBitmaps(prepareData.bitmaps);
        for (Map.Entry<String, QIBitmap> entry : prepareData.bitmaps.entrySet()) {
            entry.getValue().release();
        }

        // 重置矩阵
        editor.resetTransform();

        editor.setComposition(undoComposition);
        return true;
    }

    /**
     * Scans direct children only. When several children are LGMainLayer the last one wins:
     * children [A, other, B], with A and B main layers, yield B. The result is null when there is
     * none.
     */
    private LGMainLayer findMainLayer(LGComposition layer) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (LGMainLayer) surgeon.surgeon$dispatch("4", new Object[]{this, layer});
        }
        LGMainLayer mainLayer = null;
        for (int i = 0; i < layer.getChildCount(); ++i) {
            LGLayer subLayer = layer.getChild(i);
            if (subLayer instanceof LGMainLayer) {
                mainLayer = (LGMainLayer) subLayer;
            }
        }
        return mainLayer;
    }

    /**
     * Carries the decoded bitmaps from prepareInBackground to redoCrop or undoCrop; the map is
     * stored as given, not copied.
     */
    public static class CompositionPrepareData extends ActionHandler.PrepareData {
        private static transient ISurgeon $surgeonFlag;
        /**
         * Package-private, so the handler reads it directly; other callers use getBitmaps.
         */
        final HashMap<String, QIBitmap> bitmaps;

        static {
            ReportUtil.addClassCallTime(369302155);
        }

        public CompositionPrepareData(HashMap<String, QIBitmap> bitmaps) {
            this.bitmaps = bitmaps;
        }

        public HashMap<String, QIBitmap> getBitmaps() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "1")) {
                return (HashMap<String, QIBitmap>) surgeon.surgeon$dispatch("1", new Object[]{this});
            }
            return bitmaps;
        }
    }
}
