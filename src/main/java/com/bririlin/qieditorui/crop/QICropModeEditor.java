/*
 * Runs the crop mode of the image editor: on start it opens a crop editor on the view and hands
 * the main layer's primary source to the configured image cropper, whose callback result is
 * rendered to a bitmap on the context's main executor and then applied back on the Android main
 * thread. setMainLayerSource must run before onStart, and setActionListener before the cropper
 * reports, because both fields are read without null checks. Each public method first asks
 * InstrumentAPI whether a dispatch target is registered for its key; if so the call is forwarded
 * there and the body is skipped.
 */
package com.bririlin.qieditorui.crop;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.bririlin.browser.R;
import com.bririlin.qieditor.QIContext;
import com.bririlin.qieditor.cache.DefaultImageGenerator;
import com.bririlin.qieditor.editing.QIBitmap;
import com.bririlin.qieditor.editing.QImage;
import com.bririlin.qieditor.editing.crop.CropEditor;
import com.bririlin.qieditor.layers.LGLayer;
import com.bririlin.qieditor.platform.android.canvas.QIView;
import com.bririlin.qieditor.source.image.QIMainSource;
import com.bririlin.qieditorui.QIEditUIMode;
import com.bririlin.qieditorui.QIEditorUI;
import com.bririlin.qieditorui.editing.QIMainLayerEditor;
import com.bririlin.qieditorui.editing.QIModeEditor;
import com.bririlin.qieditorui.menu.QIMenuBar;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class QICropModeEditor implements QIMainLayerEditor, QIModeEditor {
    private static transient ISurgeon $surgeonFlag;

    private final QIContext context;
    private final QIView view;
    private final QIEditorUI.ImageCropper imageCropper;
    /**
     * Bound to the main looper so the toast, listener callbacks and crop application posted from
     * generateCropResult run on the UI thread whichever thread the executor uses.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    private QIMainSource mainSource;
    private CropEditor cropEditor;
    private IEditorActionListener listener;

    static {
        ReportUtil.addClassCallTime(1224556643);
        ReportUtil.addClassCallTime(1821788222);
        ReportUtil.addClassCallTime(878670001);
    }

    public QICropModeEditor(QIView view, QIContext context, QIEditorUI.Config config) {
        this.view = view;
        this.context = context;
        // Only the cropper is kept from the config; it decides how the user picks the crop and
        // reports back through processCropResultAsync.
        this.imageCropper = config.getImageCropper();
    }

    @Override
    public QIEditUIMode getModeType() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (QIEditUIMode) surgeon.surgeon$dispatch("2", new Object[]{this});
        }
        return QIEditUIMode.CROP;
    }

    @Override
    public void onStart(LGLayer mainLayer) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, mainLayer});
            return;
        }
        // The crop editor is created before the cropper is invoked so that finishCrop has a target
        // when the result arrives.
        cropEditor = view.startCropEditor();
        imageCropper.crop(mainSource.getPrimarySource(), this::processCropResultAsync);
    }

    @Override
    public void setActionListener(IEditorActionListener listener) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this, listener});
            return;
        }
        this.listener = listener;
    }

    @Override
    public void setMainLayerSource(QIMainSource mainSource, QImage qImage) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this, mainSource, qImage});
            return;
        }
        this.mainSource = mainSource;
    }

    @Override
    public QIMenuBar getMenuBar() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (QIMenuBar) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        // Crop mode supplies no menu bar of its own.
        return null;
    }

    @Override
    public void onExist() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this});
        }
    }

    private void processCropResultAsync(QIEditorUI.CropResult result) {
        // Generating the bitmap is moved off the cropper's callback onto the context's main
        // executor before the result is rendered.
        context.getMainExecutor().execute(() -> generateCropResult(result));
    }

    private void generateCropResult(QIEditorUI.CropResult result) {
        // Renders the cropped source with the context's image codec; a null bitmap is treated as a
        // failed crop.
        Bitmap resultBitmap = new DefaultImageGenerator(result.croppedSource, context.getImageCodec()).generate();
        if (resultBitmap == null) {
            // On failure the user sees the crop_fail message and the listener is told to cancel,
            // both on the UI thread.
            handler.post(() -> {
                Toast.makeText(view.getContext(), R.string.crop_fail, Toast.LENGTH_LONG).show();
                listener.onCancel();
            });
            return;
        }

        // The QImage takes its size from the rendered bitmap, so its width and height match the
        // pixels passed to applyCrop.
        QImage qImage = new QImage(result.croppedSource, resultBitmap.getWidth(), resultBitmap.getHeight());
        QIBitmap qiBitmap = new QIBitmap(resultBitmap);
        handler.post(() -> finishCrop(qImage, qiBitmap, result));
    }

    private void finishCrop(QImage qImage, QIBitmap qiBitmap, QIEditorUI.CropResult cropResult) {
        // Applies the new image and the crop points to the editor, closes it on the view, and only
        // then reports completion, so the listener sees the finished state.
        cropEditor.applyCrop(qImage, qiBitmap, cropResult.points);
        view.finishEditor(cropEditor);
        listener.onComplete();
    }
}
