/*
 * Places mosaic effects on the current image as separate mosaic layers in the root composition,
 * and records each change with ActionRecorder so MosaicActionHandler can replay it. drawMosaic
 * either updates the mosaic layer whose tag matches the given tag, or adds a new layer just above
 * the topmost mosaic or main layer. buildSnapshot builds a tag from the image's source name and
 * the tags of existing layers. It also renders the image and existing mosaic layers off-screen
 * into a base bitmap, leaving out the last layer when its tag matches so that layer can be edited
 * again.
 */
package com.bririlin.qieditor.editing.mosaic;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.text.TextUtils;

import com.bririlin.qieditor.QIContext;
import com.bririlin.qieditor.QIEditor;
import com.bririlin.qieditor.action.ActionRecorder;
import com.bririlin.qieditor.editing.IContentEditor;
import com.bririlin.qieditor.editing.QIBitmap;
import com.bririlin.qieditor.editing.QImage;
import com.bririlin.qieditor.layers.LGComposition;
import com.bririlin.qieditor.layers.LGLayer;
import com.bririlin.qieditor.layers.LGMainLayer;
import com.bririlin.qieditor.layers.LGMosaicLayer;
import com.bririlin.qieditor.platform.android.canvas.QIAndroidBitmapSurface;
import com.bririlin.qieditor.platform.android.canvas.QIView;
import com.bririlin.qieditor.utils.MatrixUtils;
import com.bririlin.qieditor.utils.QILog;
import com.bririlin.qieditor.utils.QIShould;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

public class MosaicEditor implements IContentEditor {

    private final QIEditor editor;
    private final QIView view;
    private final ActionRecorder recorder;
    private final QIContext context;

    public MosaicEditor(
            QIView view, QIEditor editor,
            QIContext qiContext,
            ActionRecorder recorder) {
        this.editor = editor;
        this.view = view;
        this.recorder = recorder;
        this.context = qiContext;
    }

    @Override
    public void onEditingStart(LGLayer layer) {

    }

    @Override
    public void onEditingFinish() {

    }

    /**
     * Compares tags in child order and updates the first match in place. With no match it calls
     * addMosaic; it does the same when the root composition is null and getMosaicLayers returns
     * null, and addMosaic then fails.
     */
    public boolean drawMosaic(QImage image, RectF bounds,
                              QIBitmap bitmap,
                              List<MosaicPath> mosaicPaths,
                              float scale,
                              String tag) {
        if (image == null
                || bounds == null
                || bitmap == null
                || mosaicPaths == null) {
            return false;
        }

        LGComposition rootComposition = editor.getComposition();
        List<LGMosaicLayer> mosaicLayers = getMosaicLayers(rootComposition);
        if (mosaicLayers == null) {
            return addMosaic(image, bounds, bitmap, mosaicPaths, scale, tag);
        }
        for (LGMosaicLayer mosaicLayer : mosaicLayers) {
            String layerTag = (String) mosaicLayer.getTag();
            if (layerTag != null) {
                if (TextUtils.equals(layerTag, tag)) {
                    // Places the layer in image space, then applies the main layer's transforms.
                    // With bounds at (10, 20) and a base matrix scaling by 2, the layer's origin
                    // lands at (20, 40) before the main layer's own matrix applies.
                    Matrix newMatrix = new Matrix();
                    LGLayer mainLayer = editor.getMainLayer();
                    newMatrix.postTranslate(bounds.left, bounds.top);
                    if (mainLayer.getBaseMatrix() != null) {
                        newMatrix.postConcat(mainLayer.getBaseMatrix());
                    }
                    if (mainLayer.getMatrix() != null) {
                        newMatrix.postConcat(mainLayer.getMatrix());
                    }
                    // The action is built before the layer changes, so it captures the current
                    // matrix, paths and area as the old state. Its constructor copies them, so the
                    // changes below do not reach what undo restores.
                    UpdateMosaicAction action = new UpdateMosaicAction(
                            mosaicLayer.getLayerId(),
                            newMatrix,
                            mosaicPaths,
                            bounds,
                            mosaicLayer.getMatrix(),
                            mosaicLayer.getPaths(),
                            mosaicLayer.getArea()
                    );
                    mosaicLayer.setMatrix(newMatrix);
                    mosaicLayer.updatePaths(mosaicPaths, bounds);
                    recorder.recordDoAction(action);
                    view.invalidate();
                    return true;
                }
            }
        }
        return addMosaic(image, bounds, bitmap, mosaicPaths, scale, tag);
    }

    private boolean addMosaic(QImage image, RectF bounds,
                           QIBitmap bitmap,
                           List<MosaicPath> mosaicPaths,
                           float scale,
                           Object tag) {
        LGMosaicLayer mosaicLayer = new LGMosaicLayer();
        mosaicLayer.setMosaic(image, mosaicPaths, bounds, scale, tag);

        LGComposition rootComposition = editor.getComposition();
        if (rootComposition == null) {
            QIShould.fail("add mosaic without root composition");
            return false;
        }
        LGLayer mainLayer = editor.getMainLayer();
        Matrix newMatrix = new Matrix();
        newMatrix.postTranslate(bounds.left, bounds.top);
        if (mainLayer.getBaseMatrix() != null) {
            newMatrix.postConcat(mainLayer.getBaseMatrix());
        }
        if (mainLayer.getMatrix() != null) {
            newMatrix.postConcat(mainLayer.getMatrix());
        }
        mosaicLayer.setMatrix(newMatrix);

        // The main layer must be a direct child of the root. findInsertIndex gives the topmost
        // mosaic or main layer, and the new layer goes right above it: with children [main,
        // mosaicA, sticker] it lands at index 2, below sticker.
        if (rootComposition.indexOfChild(mainLayer) == -1) {
            QIShould.fail("add mosaic without valid main composition");
            return false;
        }
        int index = findInsertIndex(rootComposition);
        rootComposition.addChildAt(mosaicLayer, index >= 0 ? index + 1 : index);
        editor.putBitmap(image.getSource().getName(), bitmap);
        // The index is read back after insertion so that undo and redo use the layer's actual
        // position, with the root composition's id recorded as the parent.
        ApplyMosaicAction action = new ApplyMosaicAction(
                mosaicLayer,
                rootComposition.getLayerId(),
                rootComposition.indexOfChild(mosaicLayer),
                image.getSource());
        recorder.recordDoAction(action);

        view.invalidate();
        return true;
    }

    /**
     * Returns null when the main image has no bitmap in the editor. Only a null root composition
     * makes the list null and returns the main bitmap as the base; an empty list still goes
     * through the off-screen render with just the main image.
     */
    public MosaicSnapshot buildSnapshot() {
        LGComposition rootComposition = editor.getComposition();
        MosaicSnapshot snapshot = new MosaicSnapshot();

        List<LGMosaicLayer> mosaicLayers = getMosaicLayers(rootComposition);
        QImage image = editor.getImage();

        String tagStr = image.getSource().getName();
        StringBuilder tag = new StringBuilder(tagStr);
        QIBitmap imageBitmap = editor.getBitmap(image.getSource());
        if (imageBitmap == null) {
            QIShould.fail("main layer without valid qi bitmap");
            return null;
        }

        List<LGMosaicLayer> mosaicLayerList = getMosaicLayers(rootComposition);
        if (mosaicLayerList == null) {
            snapshot.tag = tagStr;
            snapshot.baseBitmap = imageBitmap;
            QILog.d("Mosaic", "use main image as mosaic base : " + tag);
            return snapshot;
        }

        // The tag starts as the source name and gains ";" plus each layer's tag, except that the
        // last layer matches when its tag equals the tag built so far. For source "photo" and one
        // layer tagged "photo", that layer matches, the tag stays "photo", and its paths and
        // strength are returned.
        int index = 0;
        boolean match = false;
        for (LGMosaicLayer mosaicLayer : mosaicLayerList) {
            String layerTag = (String) mosaicLayer.getTag();
            if (index == mosaicLayerList.size() - 1) {
                if (layerTag != null && TextUtils.equals(layerTag, tag.toString())) {
                    QILog.d("Mosaic", "find match exist mosaic layer with tag : " + tag);
                    snapshot.paths = mosaicLayer.getPaths();
                    snapshot.strength = mosaicLayer.getScale();
                    if (mosaicLayer.getImage() != null) {
                        snapshot.layerBitmap = editor.getBitmap(mosaicLayer.getImage().getSource());
                    }
                    match = true;
                } else {
                    tag.append(";").append(layerTag);
                }
            } else {
                tag.append(";").append(layerTag);
            }
            index++;
        }

        LGLayer mainLayer = editor.getMainLayer();
        LGComposition composition = new LGComposition();

        // The render uses new layer objects that take the main image and each mosaic layer's
        // matrix, image, paths and area, not the editor's own layers.
        LGMainLayer copyMainLayer = new LGMainLayer();
        copyMainLayer.setImage(image);
        copyMainLayer.setMatrix(mainLayer.getMatrix());
        composition.addChild(copyMainLayer);

        Matrix mainLayerMatrix = MatrixUtils.create();
        if (mainLayer.getMatrix() != null) {
            mainLayerMatrix.postConcat(mainLayer.getMatrix());
        }

        for (LGMosaicLayer mosaicLayer : mosaicLayers) {
            // A matched last layer is left out so the base shows the image without the mosaic
            // being edited; its data goes into the snapshot instead.
            if (match && mosaicLayer == mosaicLayers.get(mosaicLayers.size() - 1)) {
                continue;
            }
            LGMosaicLayer copyMosaicLayer = new LGMosaicLayer();
            copyMosaicLayer.setMatrix(mosaicLayer.getMatrix());
            copyMosaicLayer.setMosaic(mosaicLayer.getImage(), mosaicLayer.getPaths(), mosaicLayer.getArea(), mosaicLayer.getScale(), null);
            composition.addChild(copyMosaicLayer);
        }

        Bitmap bitmap = Bitmap.createBitmap(
                image.getWidth(),
                image.getHeight(), Bitmap.Config.ARGB_8888);

        // Render the main image and existing mosaic layers off-screen into the base bitmap
        QIEditor editorCopy = new QIEditor(context);
        // The off-screen editor gets the current editor's bitmaps so its layers can reach the same
        // images, and its cache is cleared right after the single render.
        editorCopy.putBitmaps(editor.getBitmaps());
        editorCopy.setComposition(composition);
        editorCopy.setSurface(new QIAndroidBitmapSurface(bitmap));
        editorCopy.render();
        editorCopy.clearCache();
        QIBitmap qiBitmap = new QIBitmap(bitmap);
        // One reference is added before the new bitmap is handed out in the snapshot.
        qiBitmap.addReference();
        snapshot.tag = tag.toString();
        if (match) {
            QILog.d("Mosaic", "generate mosaic base image with exist mosaic layer update tag : " + tag);
        } else {
            QILog.d("Mosaic", "generate mosaic base image with new tag : " + tag);
        }
        snapshot.baseBitmap = qiBitmap;
        return snapshot;
    }

    /**
     * Returns mosaic children in child order: an empty list when there are none, and null only for
     * a null composition.
     */
    public List<LGMosaicLayer> getMosaicLayers(LGComposition rootComposition) {
        if (rootComposition == null) {
            return null;
        }
        List<LGMosaicLayer> mosaicLayers = new ArrayList<>();
        for (int i = 0; i < rootComposition.getChildCount(); ++i) {
            LGLayer layer = rootComposition.getChild(i);
            if (layer instanceof LGMosaicLayer) {
                mosaicLayers.add((LGMosaicLayer) layer);
            }
        }
        return mosaicLayers;
    }

    /**
     * Scans down from the last child and returns the index of the first mosaic or main layer it
     * finds, which is the topmost one; returns -1 for a null composition or when neither is
     * present.
     */
    public int findInsertIndex(LGComposition rootComposition) {
        if (rootComposition == null) {
            return -1;
        }
        int index = -1;
        for (int i = rootComposition.getChildCount() - 1; i >= 0; --i) {
            LGLayer layer = rootComposition.getChild(i);
            if (layer instanceof LGMosaicLayer) {
                index = i;
                break;
            } else if (layer instanceof LGMainLayer) {
                index = i;
                break;
            }
        }
        return index;
    }

    /**
     * A single name comes back unchanged; otherwise each name is followed by "|", so {"a", "b"}
     * gives "a|b|".
     */
    private String joinTags(LinkedHashSet<String> imageBitmapNames) {
        if (imageBitmapNames.size() == 1) {
            for (String name : imageBitmapNames) {
                return name;
            }
        }
        StringBuilder stringBuffer = new StringBuilder();
        for (String name : imageBitmapNames) {
            stringBuffer.append(name).append("|");
        }
        return stringBuffer.toString();
    }

    /**
     * Result of buildSnapshot. A non-null result always has tag and baseBitmap set. paths and
     * strength are set only when the last mosaic layer matched, and layerBitmap only when that
     * layer also has an image.
     */
    public static class MosaicSnapshot {
        public String tag;
        public QIBitmap baseBitmap;
        public QIBitmap layerBitmap;
        public List<MosaicPath> paths;
        public float strength;
    }
}
