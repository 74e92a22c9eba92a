/*
 * Undoes and redoes document-filter actions on the main layer in two phases. First, the prepare
 * methods decode the action's before or after source into a bitmap on the context's executor and
 * hand it to the callback. Then undoAction or redoAction installs that bitmap as the editor's
 * image and restores the start or end index on the action's source. A missing source, a rejected
 * task or a decode that returns no bitmap each reach the callback as null, and the apply side
 * turns null into a false return with nothing changed.
 */
package com.bririlin.qieditor.editing.docfilter;

import android.webkit.ValueCallback;

import androidx.annotation.NonNull;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.bririlin.qieditor.QIContext;
import com.bririlin.qieditor.QIEditor;
import com.bririlin.qieditor.action.Action;
import com.bririlin.qieditor.action.ActionHandler;
import com.bririlin.qieditor.action.ActionPrepareHandler;
import com.bririlin.qieditor.action.PrepareImage;
import com.bririlin.qieditor.cache.LocalSource;
import com.bririlin.qieditor.cache.RenderCache;
import com.bririlin.qieditor.editing.QIBitmap;
import com.bririlin.qieditor.editing.QImage;
import com.bririlin.qieditor.layers.LGMainLayer;
import com.bririlin.qieditor.source.IImageCodec;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.concurrent.Executor;

public class DocFilterActionHandler extends ActionPrepareHandler<LGMainLayer> {
    // Hot-patch hook: when a patch is installed, calls are dispatched to it.
    private static transient ISurgeon $surgeonFlag;

    /**
     * Returned by getHandleActionType. ApplyDocFilterAction is the only type listed.
     */
    private final Class<? extends Action>[] actionTypes = new Class[]
            {
                    ApplyDocFilterAction.class
            };

    private final QIEditor editor;
    private final QIContext context;

    static {
        ReportUtil.addClassCallTime(391247374);
    }

    public DocFilterActionHandler(QIContext context, QIEditor editor) {
        this.editor = editor;
        this.context = context;
    }

    /**
     * Runs on the executor thread. It decodes the source through RenderCache and pairs the bitmap
     * with its source, or passes null when no bitmap comes back, so the callback is answered on
     * both branches.
     */
    private static void renderBitmap(
            QIEditor editor, LocalSource docSource, IImageCodec codec,
            ValueCallback<ActionHandler.PrepareData> callback) {
        QIBitmap bitmap = RenderCache.decodeSource(editor, docSource, codec);
        if (bitmap != null) {
            PrepareImage prepareImage = new PrepareImage(docSource, bitmap);
            callback.onReceiveValue(prepareImage);
        } else {
            callback.onReceiveValue(null);
        }
    }

    public static void prepareBitmap(Executor executor, QIEditor editor, LocalSource source, IImageCodec codec,
                                     ValueCallback<ActionHandler.PrepareData> callback) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{executor, editor, source, codec, callback});
            return;
        }
        // A null source is answered at once on the caller's thread, whereas a decoded result
        // arrives later on the executor thread.
        if (source == null) {
            callback.onReceiveValue(null);
            return;
        }
        // If the executor throws while accepting the task, the exception is dropped and null is
        // delivered, so the caller still gets an answer.
        try {
            executor.execute(() -> {
                renderBitmap(editor, source, codec, callback);
            });
        } catch (Exception e) {
            callback.onReceiveValue(null);
        }
    }

    private boolean redoFilter(LGMainLayer layer, ApplyDocFilterAction docFilterAction, PrepareImage prepareData) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            return (Boolean) surgeon.surgeon$dispatch("7", new Object[]{this, layer, docFilterAction, prepareData});
        }
        // Null means preparation failed. The editor is left untouched and false tells the caller
        // the redo did not happen.
        if (prepareData == null)
            return false;
        QIBitmap bitmap = prepareData.getBitmap();
        int width = bitmap.getBitmap().getWidth();
        int height = bitmap.getBitmap().getHeight();

        // The new image takes its size from the decoded pixels, so a 1080x1920 bitmap gives a
        // 1080x1920 image. It points at the prepared source, whose name is also the key the bitmap
        // is stored under on the next line.
        QImage outImage = new QImage(prepareData.getLocalSource(), width, height);
        editor.setImage(outImage, true);
        editor.putBitmap(prepareData.getLocalSource().getName(), bitmap);
        // release() comes after putBitmap, so this method must not touch the bitmap again.
        bitmap.release();
        // The end index goes back on the action's source through setOpacity, matching the opacity
        // that onEditingFinish recorded.
        docFilterAction.getSource().setOpacity(docFilterAction.getEndIndex());

        return true;
    }

    private boolean undoFilter(LGMainLayer layer, ApplyDocFilterAction docFilterAction, PrepareImage prepareData) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            return (Boolean) surgeon.surgeon$dispatch("8", new Object[]{this, layer, docFilterAction, prepareData});
        }
        // Same steps as redoFilter, but with the before source's bitmap and the start index.
        if (prepareData == null)
            return false;
        QIBitmap bitmap = prepareData.getBitmap();
        int width = bitmap.getBitmap().getWidth();
        int height = bitmap.getBitmap().getHeight();

        QImage outImage = new QImage(prepareData.getLocalSource(), width, height);
        editor.setImage(outImage, true);
        editor.putBitmap(prepareData.getLocalSource().getName(), bitmap);
        bitmap.release();
        docFilterAction.getSource().setOpacity(docFilterAction.getStartIndex());
        return true;
    }

    @NonNull
    @Override
    public Class<? extends Action>[] getHandleActionType() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            return (Class[]) surgeon.surgeon$dispatch("10", new Object[]{this});
        }
        return actionTypes;
    }

    @NonNull
    @Override
    public Class<LGMainLayer> getLayerType() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            return (Class) surgeon.surgeon$dispatch("11", new Object[]{this});
        }
        return LGMainLayer.class;
    }

    @Override
    public boolean isUndoPrepareAsync(LGMainLayer layer, Action action) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (Boolean) surgeon.surgeon$dispatch("1", new Object[]{this, layer, action});
        }
        // Only document-filter actions are prepared (asynchronously) before undo and redo.
        return action instanceof ApplyDocFilterAction;
    }

    @Override
    public boolean isDoPrepareAsync(LGMainLayer layer, Action action) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (Boolean) surgeon.surgeon$dispatch("2", new Object[]{this, layer, action});
        }
        // Same rule as isUndoPrepareAsync, applied to the forward direction.
        return action instanceof ApplyDocFilterAction;
    }

    @Override
    public void doPrepareAsync(LGMainLayer layer, Action action, @NonNull ValueCallback<PrepareData> callback) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, layer, action, callback});
            return;
        }
        if (action instanceof ApplyDocFilterAction) {
            ApplyDocFilterAction filterAction = (ApplyDocFilterAction) action;
            // Redo needs the state after the filter, so the after source is the one decoded.
            LocalSource docSource = filterAction.getAfterSource();
            prepareBitmap(context.getExecutor(), editor, docSource, context.getImageCodec(), callback);
        } else {
            // Any other action type gets null immediately; redoAction returns false for such
            // actions anyway.
            callback.onReceiveValue(null);
        }
    }

    @Override
    public void undoPrepareAsync(LGMainLayer layer, Action action, @NonNull ValueCallback<PrepareData> callback) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this, layer, action, callback});
            return;
        }
        if (action instanceof ApplyDocFilterAction) {
            ApplyDocFilterAction filterAction = (ApplyDocFilterAction) action;
            // Undo needs the state before the filter, so the before source is the one decoded.
            LocalSource docSource = filterAction.getBeforeSource();
            prepareBitmap(context.getExecutor(), editor, docSource, context.getImageCodec(), callback);
        } else {
            callback.onReceiveValue(null);
        }
    }

    @Override
    public boolean redoAction(LGMainLayer layer, Action action, PrepareData prepareData) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            return (Boolean) surgeon.surgeon$dispatch("6", new Object[]{this, layer, action, prepareData});
        }
        if (action instanceof ApplyDocFilterAction) {
            ApplyDocFilterAction docFilterAction = (ApplyDocFilterAction) action;
            // doPrepareAsync delivers either a PrepareImage or null, so this cast holds for the
            // data it produced.
            return redoFilter(layer, docFilterAction, (PrepareImage) prepareData);
        }
        return false;
    }

    @Override
    public boolean undoAction(LGMainLayer layer, Action action, PrepareData prepareData) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            return (Boolean) surgeon.surgeon$dispatch("9", new Object[]{this, layer, action, prepareData});
        }
        if (action instanceof ApplyDocFilterAction) {
            ApplyDocFilterAction docFilterAction = (ApplyDocFilterAction) action;
            // The cast holds for data from undoPrepareAsync, which delivers either a PrepareImage
            // or null.
            return undoFilter(layer, docFilterAction, (PrepareImage) prepareData);
        }
        return false;
    }
}
