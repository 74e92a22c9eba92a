/*
 * Runs the mosaic editing mode: it builds a mosaic draw panel and menu bar, wires menu actions and
 * brush-size changes to the panel, and reports the outcome to an editor action listener. onStart
 * gets a MosaicEditor from the QIView and gives its snapshot to the panel. On completion the
 * panel's mask bitmap is saved as a JPEG on the executor, then drawn into the editor on the main
 * thread, and finishEditing closes the editor and notifies the listener. The listener, loading
 * controller and top-bar controller must be set before the menu is used, because the callbacks
 * dereference them without checks. Most methods first ask the surgeon hook whether it handles
 * their id and, if so, forward the call, usually returning without running the local body.
 */
package com.bririlin.qieditorui.mosaic;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.ValueCallback;
import android.widget.Toast;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.bririlin.browser.R;
import com.bririlin.qieditor.action.IActionCountChangeListener;
import com.bririlin.qieditor.cache.LocalSource;
import com.bririlin.qieditor.editing.QIBitmap;
import com.bririlin.qieditor.editing.QImage;
import com.bririlin.qieditor.editing.mosaic.MosaicEditor;
import com.bririlin.qieditor.layers.LGLayer;
import com.bririlin.qieditor.platform.android.canvas.QIView;
import com.bririlin.qieditor.source.image.QIMainSource;
import com.bririlin.qieditor.source.image.QISourceCache;
import com.bririlin.qieditorui.QIEditUIMode;
import com.bririlin.qieditorui.QIRevocablePanelEditor;
import com.bririlin.qieditorui.business.asset.AsseEditContext;
import com.bririlin.qieditorui.editing.IDrawPanel;
import com.bririlin.qieditorui.editing.ILoadingController;
import com.bririlin.qieditorui.editing.IMenuTopBarController;
import com.bririlin.qieditorui.editing.QICustomPanelEditor;
import com.bririlin.qieditorui.editing.QIMainLayerEditor;
import com.bririlin.qieditorui.editing.QIModeEditor;
import com.bririlin.qieditorui.menu.IOnMenuSizeChangeListener;
import com.bririlin.qieditorui.menu.QIMenuBar;
import com.bririlin.qieditorui.mosaic.paint.MosaicResult;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.concurrent.Executor;

/**
 * Acts as the main-layer, custom-panel and revocable-panel editor for the mosaic mode; undo, redo
 * and counts are all delegated to the draw panel.
 */
public class QIMosaicModeEditor implements QIMainLayerEditor, QICustomPanelEditor, QIRevocablePanelEditor {

    /**
     * Read into a local before each support check, so one call tests and dispatches on the same
     * value.
     */
    private static transient ISurgeon $surgeonFlag;

    /**
     * Moves results from the executor thread in encodeMask back to the main looper, so
     * applyMosaic, replyFailure and the save callback all run on the main thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private final QIView view;
    private final Context context;
    private final MosaicDrawPanel drawPanel;
    private final QIMosaicMenuBar menuBar;
    private final QISourceCache sourceCache;
    private final Executor executor;

    private QIModeEditor.IEditorActionListener actionListener;
    /**
     * Assigned in onStart; finishEditing and applyMosaic use it, so both assume onStart has
     * already run.
     */
    private MosaicEditor mosaicEditor;
    /**
     * Released and cleared in finishEditing, so a repeated finish does not release it twice.
     */
    private QIBitmap sourceBitmap;

    private ILoadingController loadingController;
    private IMenuTopBarController menuTopBarController;

    static {
        ReportUtil.addClassCallTime(1021445396);
        ReportUtil.addClassCallTime(1821788222);
        ReportUtil.addClassCallTime(254629435);
        ReportUtil.addClassCallTime(971798026);
    }

    /**
     * The panel and menu bar are created from the view's context, while the source cache and the
     * executor used for saving masks come from the edit context.
     */
    public QIMosaicModeEditor(QIView editView, AsseEditContext editContext) {
        this.view = editView;
        this.context = editView.getContext();

        drawPanel = new MosaicDrawPanel(context);
        menuBar = new QIMosaicMenuBar(context);

        this.sourceCache = editContext.getSourceCache();
        this.executor = editContext.getMainExecutor();

        menuBar.setOnActionListener(new QIMenuBar.OnMenuActionListener() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onComplete() {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1")) {
                    surgeon.surgeon$dispatch("1", new Object[]{this});
                    return;
                }
                // The loading indicator is requested before mask generation and is dismissed on
                // every exit path: here when there is no mask, or in onMaskSaved after the save
                // attempt.
                loadingController.delayShowLoading(null, null, 500);
                MosaicResult result = drawPanel.generateMaskBitmap();
                // A null result means there is nothing to apply, so editing still finishes as
                // completed rather than cancelled.
                if (result == null) {
                    loadingController.dismissLoading(null);
                    finishEditing(true);
                } else {
                    MosaicEditStatHelper.reportMosaicOk(editContext, view.getMainSource());
                    // The save runs on the executor, and onMaskSaved is reached through
                    // mainHandler, so the toast and UI calls happen on the main thread.
                    submitMask(result, saved -> onMaskSaved(saved));
                }
            }

            private void onMaskSaved(Boolean saved) {
                // The identity check works because false and applyOk are autoboxed to the
                // canonical Boolean instances. A null value also counts as failure and shows the
                // toast.
                if (saved != Boolean.TRUE) {
                    Toast.makeText(context, R.string.mosaic_fail, Toast.LENGTH_LONG).show();
                }
                loadingController.dismissLoading(null);
                finishEditing(saved == Boolean.TRUE);
            }

            @Override
            public void onCancel() {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "2")) {
                    surgeon.surgeon$dispatch("2", new Object[]{this});
                    return;
                }
                finishEditing(false);
            }
        });
        // Maps the current brush size into 0..1 for the slider. For example, with min 10, max 50
        // and current 20, (20-10)/(50-10) gives 0.25. The float cast on the numerator keeps the
        // division from being integer division.
        menuBar.setInitSize((float) (drawPanel.getCurPaintSize() - drawPanel.getMinPaintSize()) / (drawPanel.getMaxPaintSize() - drawPanel.getMinPaintSize()));
        // Posted to the menu bar's queue, so it runs after the constructor returns, by which time
        // the top-bar controller is expected to have been set.
        menuBar.post(() -> showPreviewSize());
        menuBar.setOnMenuSizeChangeListener(new IOnMenuSizeChangeListener() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onMenuSizeStartTrackingTouch() {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "2")) {
                    surgeon.surgeon$dispatch("2", new Object[]{this});
                }
            }

            @Override
            public void onMenuSizeChange(float percent, UpdateType type) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1")) {
                    surgeon.surgeon$dispatch("1", new Object[]{this, percent, type});
                    return;
                }
                // Inverse of the initial mapping. With min 10, max 50 and percent 0.25, 40*0.25+10
                // gives 20. The cast below truncates fractional sizes.
                float size = (drawPanel.getMaxPaintSize() - drawPanel.getMinPaintSize()) * percent + drawPanel.getMinPaintSize();
                drawPanel.updatePaintSize((int) size);
                // The preview is shown only while dragging, with duration 0, and is hidden when
                // tracking stops. Other update types change the size silently.
                if (drawPanel.getPaintShowingSize() > 0 && type == UpdateType.DRAG) {
                    menuTopBarController.showPaintPreviewSize(drawPanel.getPaintShowingSize(), 0);
                }
            }

            @Override
            public void onMenuSizeStopTrackingTouch() {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "3")) {
                    surgeon.surgeon$dispatch("3", new Object[]{this});
                    return;
                }
                // Releasing the slider hides the preview shown during the drag.
                menuTopBarController.dismissPaintPreviewSize(true);
            }

        });
        // Every edit reported by the panel sends an annotation statistic for the current main
        // source.
        drawPanel.setEditListener(() -> recordEditStat(editContext));
    }


    /**
     * Keeps JPEG encoding off the calling thread; the callback is later invoked on the main thread
     * by encodeMask or applyMosaic.
     */
    private void submitMask(MosaicResult mosaicResult, ValueCallback<Boolean> callback) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, mosaicResult, callback});
            return;
        }
        executor.execute(() -> encodeMask(mosaicResult, callback));
    }

    /**
     * The editor is finished in the view before the bitmap is released and before the listener
     * hears the result, so the listener only sees a closed mosaic session.
     */
    private void finishEditing(boolean isComplete) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, isComplete});
            return;
        }
        view.finishEditor(mosaicEditor);

        if (sourceBitmap != null) {
            sourceBitmap.release();
            sourceBitmap = null;
        }

        if (!isComplete) {
            actionListener.onCancel();
        } else {
            actionListener.onComplete();
        }
    }

    /**
     * Posted from encodeMask when the JPEG could not be saved, so the false reply reaches the
     * callback on the main thread.
     */
    private static void replyFailure(ValueCallback callback) {
        callback.onReceiveValue(false);
    }

    /**
     * Draws the saved mask into the mosaic editor using the result's bounds, paths and scale, then
     * passes the editor's success flag to the callback. The result's extra value must be a String,
     * or the cast throws ClassCastException.
     */
    private void applyMosaic(QImage maskImage, MosaicResult mosaicResult, QIBitmap maskBitmap,
                             ValueCallback callback) {
        boolean applyOk = mosaicEditor.drawMosaic(maskImage, mosaicResult.bounds, maskBitmap,
                mosaicResult.allPaths, mosaicResult.scale, (String) mosaicResult.getExtra());
        callback.onReceiveValue(applyOk);
    }

    // Runs on the executor: saves the mask to the cache, then applies it on the main thread.
    private void encodeMask(MosaicResult mosaicResult, ValueCallback callback) {

        Bitmap mosaicMask = mosaicResult.bitmap;
        // Saved at JPEG quality 90. A null or empty path is treated as failure by the check below.
        String pathJpeg = sourceCache.saveJpeg(mosaicMask, 90);

        if (TextUtils.isEmpty(pathJpeg)) {
            mainHandler.post(() -> replyFailure(callback));
            return;
        }

        // The QImage points at the saved file but takes its size from the in-memory bitmap, while
        // the QIBitmap wraps that same bitmap for drawing.
        LocalSource source = new LocalSource(pathJpeg);
        QImage maskImage = new QImage(source, mosaicMask.getWidth(), mosaicMask.getHeight());
        QIBitmap maskBitmap = new QIBitmap(mosaicMask);

        // The mosaic is applied on the main thread rather than on the executor.
        mainHandler.post(() -> applyMosaic(maskImage, mosaicResult, maskBitmap, callback));
    }

    /**
     * Shows the initial brush preview for 500 when the panel reports a positive showing size. A
     * size of zero or less shows nothing.
     */
    private void showPreviewSize() {
        if (drawPanel.getPaintShowingSize() > 0) {
            menuTopBarController.showPaintPreviewSize(drawPanel.getPaintShowingSize(), 500);
        }
    }

    private void recordEditStat(AsseEditContext editContext) {
        MosaicEditStatHelper.reportMosaicAnnotations(editContext, view.getMainSource());
    }

    @Override
    public IDrawPanel getDrawPanel() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (IDrawPanel) surgeon.surgeon$dispatch("4", new Object[]{this});
        }
        return drawPanel;
    }

    @Override
    public QIMenuBar getMenuBar() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (QIMenuBar) surgeon.surgeon$dispatch("5", new Object[]{this});
        }
        return menuBar;
    }

    @Override
    public QIEditUIMode getModeType() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            return (QIEditUIMode) surgeon.surgeon$dispatch("6", new Object[]{this});
        }
        return QIEditUIMode.MOSAIC;
    }

    @Override
    public Matrix getOriginDisplayMatrix() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            return (Matrix) surgeon.surgeon$dispatch("11", new Object[]{this});
        }
        // Falls back to a new identity Matrix, so callers never receive null.
        Matrix matrix = drawPanel.getOriginDisplayMatrix();
        return matrix != null ? matrix : new Matrix();
    }

    @Override
    public RectF getOriginImageRect() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "20")) {
            return (RectF) surgeon.surgeon$dispatch("20", new Object[]{this});
        }
        return drawPanel.getOriginImageRect();
    }

    @Override
    public int getRedoCount() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "17")) {
            return (Integer) surgeon.surgeon$dispatch("17", new Object[]{this});
        }
        return drawPanel.getRedoSize();
    }

    @Override
    public int getUndoCount() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "18")) {
            return (Integer) surgeon.surgeon$dispatch("18", new Object[]{this});
        }
        return drawPanel.getUndoSize();
    }

    @Override
    public void onStart(LGLayer mainLayer) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "12")) {
            surgeon.surgeon$dispatch("12", new Object[]{this, mainLayer});
            return;
        }
        // The editor is started and snapshotted first. Without an executor, masks could never be
        // saved, so the mode is cancelled at once instead of loading the snapshot into the panel.
        mosaicEditor = view.startMosaicEditor();
        MosaicEditor.MosaicSnapshot snapshot = mosaicEditor.buildSnapshot();
        if (executor != null) {
            drawPanel.updateOriginImage(snapshot);
        } else {
            finishEditing(false);
        }
    }

    @Override
    public boolean redo() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "16")) {
            return (Boolean) surgeon.surgeon$dispatch("16", new Object[]{this});
        }
        return drawPanel.redo();
    }

    @Override
    public void setActionCountChangeListener(IActionCountChangeListener actionCountChangeListener) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "19")) {
            surgeon.surgeon$dispatch("19", new Object[]{this, actionCountChangeListener});
            return;
        }
        drawPanel.setActionCountChangeListener(actionCountChangeListener);
    }

    @Override
    public void setActionListener(QIModeEditor.IEditorActionListener listener) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, listener});
            return;
        }
        this.actionListener = listener;
    }

    @Override
    public void setLoadingController(ILoadingController controller) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{this, controller});
            return;
        }
        this.loadingController = controller;
    }

    @Override
    public void setMenuTopBarController(IMenuTopBarController menuTopBarController) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "14")) {
            surgeon.surgeon$dispatch("14", new Object[]{this, menuTopBarController});
            return;
        }
        this.menuTopBarController = menuTopBarController;
    }

    @Override
    public boolean undo() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "15")) {
            return (Boolean) surgeon.surgeon$dispatch("15", new Object[]{this});
        }
        return drawPanel.undo();
    }

    /**
     * There is no local handling; only the hook dispatch runs.
     */
    @Override
    public void onDisplayMatrixChange(Matrix displayMatrix) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon.surgeon$dispatch("7", new Object[]{this, displayMatrix});
        }
    }

    /**
     * There is no local handling on exit; only the hook dispatch runs.
     */
    @Override
    public void onExist() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "13")) {
            surgeon.surgeon$dispatch("13", new Object[]{this});
        }
    }

    /**
     * Reports success without changing any matrix.
     */
    @Override
    public boolean resetDisplayMatrix() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "21")) {
            return (Boolean) surgeon.surgeon$dispatch("21", new Object[]{this});
        }
        return true;
    }

    @Override
    public void setMainLayerSource(QIMainSource mainSource, QImage originImage) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            surgeon.surgeon$dispatch("9", new Object[]{this, mainSource, originImage});
        }
        // nothing to do
    }

    /**
     * Returning false keeps the main editor view hidden while this mode is active.
     */
    @Override
    public boolean showMainEditorView() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            return (Boolean) surgeon.surgeon$dispatch("10", new Object[]{this});
        }
        // nothing to do
        return false;
    }

}
