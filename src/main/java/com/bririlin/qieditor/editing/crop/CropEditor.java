/*
 * Applies a crop to the main image and records it for undo. applyCrop first snapshots the main
 * source's coordinates and secondary source and the editor's current composition. It then writes
 * the new coordinates and image source into the main source and builds a one-layer composition
 * around the cropped image, which it installs. Finally it stores the mask bitmap in the editor and
 * records a CropAction holding both states. The editing start and finish callbacks do nothing
 * unless the static ISurgeon hook handles them.
 */
package com.bririlin.qieditor.editing.crop;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.bririlin.qieditor.QIEditor;
import com.bririlin.qieditor.action.ActionRecorder;
import com.bririlin.qieditor.cache.LocalSource;
import com.bririlin.qieditor.editing.MainLayerEditor;
import com.bririlin.qieditor.editing.QIBitmap;
import com.bririlin.qieditor.editing.QImage;
import com.bririlin.qieditor.layers.LGComposition;
import com.bririlin.qieditor.layers.LGLayer;
import com.bririlin.qieditor.layers.LGMainLayer;
import com.bririlin.qieditor.platform.android.canvas.QIView;
import com.bririlin.qieditor.source.image.QIMainSource;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.Arrays;

/**
 * 裁剪编辑
 */
public class CropEditor extends MainLayerEditor {

    private static transient ISurgeon $surgeonFlag;
    private final QIMainSource mainSource;
    private final ActionRecorder recorder;

    static {
        ReportUtil.addClassCallTime(1376783085);
    }

    public CropEditor(QIView view, QIEditor editor, QIMainSource mainSource, ActionRecorder recorder) {
        super(view, editor);
        this.mainSource = mainSource;
        this.recorder = recorder;
    }

    @Override
    public void onEditingStart(LGLayer layer) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, layer});
        }
    }

    @Override
    public void onEditingFinish() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this});
        }
    }

    public void applyCrop(QImage image, QIBitmap maskBitmap, float[] coords) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, image, maskBitmap, coords});
            return;
        }
        // The snapshot must be taken here, before setCoordsAndSecondarySource overwrites these
        // values. Copying keeps later in-place edits of either array out of the recorded action,
        // and a null array stays null.
        float[] undoMatrix = mainSource.getCoords();
        undoMatrix = undoMatrix != null ? Arrays.copyOf(undoMatrix, undoMatrix.length) : undoMatrix;
        float[] redoMatrix = coords != null ? Arrays.copyOf(coords, coords.length) : null;

        LocalSource undoSource = mainSource.getSecondarySource();
        LGComposition undoComposition = editor.getComposition();

        // The cropped image's source becomes both the secondary and the mask source, and opacity
        // is set to 0.
        mainSource.setCoordsAndSecondarySource(coords, image.getSource());
        mainSource.setMaskSource(image.getSource());
        // opacity置为0
        mainSource.setOpacity(0);

        // 构造一个只有mainLayer的composition
        LGComposition redoComposition = new LGComposition();
        LGMainLayer mainLayer = new LGMainLayer();
        mainLayer.setImage(image);
        redoComposition.addChild(mainLayer);
        // The composition takes the image's size: for example, an 800×600 crop yields an 800×600
        // composition.
        redoComposition.setSize(image.getWidth(), image.getHeight());

        // 重置矩阵
        editor.resetTransform();

        // 正式设置裁剪的composition
        // bitmap资源直接交给编辑器管理，action内部不持有
        editor.setComposition(redoComposition);

        // 生成一个裁剪动作
        CropAction action = new CropAction(undoMatrix, undoComposition, undoSource,
                redoMatrix, redoComposition, image.getSource(), mainSource);
        // The mask bitmap is stored under the name of the image source, the same source set as the
        // mask above.
        editor.putBitmap(image.getSource().getName(), maskBitmap);
        // Recorded after the new composition is installed, so the action's redo side already
        // matches what the editor holds.
        recorder.recordDoAction(action);

        // Requests a redraw so that the view shows the cropped composition.
        view.invalidate();
    }
}
