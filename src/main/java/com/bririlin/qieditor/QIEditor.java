/*
 * Embeds a layer tree in a stage and fits its first composition to a drawing surface.
 * setComposition, setSurface and syncSurfaceSize keep the composition matrix fitted to the stage
 * size; a bounds-change listener on the composition triggers the same refit. render() holds the
 * shared lock while it prepares the RenderCache, records the stage into a Graphic and hands it to
 * the surface. The other public methods pass bitmap, touch and transform calls through to the
 * stage or the cache.
 */
package com.bririlin.qieditor;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.text.TextUtils;

import com.bririlin.qieditor.cache.LocalSource;
import com.bririlin.qieditor.cache.RenderCache;
import com.bririlin.qieditor.editing.ILGLayerBoundChangeListener;
import com.bririlin.qieditor.editing.ITouchListener;
import com.bririlin.qieditor.editing.QIBitmap;
import com.bririlin.qieditor.editing.QImage;
import com.bririlin.qieditor.editing.TouchTarget;
import com.bririlin.qieditor.layers.LGComposition;
import com.bririlin.qieditor.layers.LGLayer;
import com.bririlin.qieditor.layers.LGMainLayer;
import com.bririlin.qieditor.layers.LGStage;
import com.bririlin.qieditor.render.graphics.Graphic;
import com.bririlin.qieditor.render.graphics.Recorder;
import com.bririlin.qieditor.utils.MatrixUtils;
import com.bririlin.qieditor.utils.RectUtils;

import java.util.HashMap;

public class QIEditor {

    private final LGStage stage;
    /**
     * Built with the same lock object the editor uses, so cache access and render() are guarded by
     * one monitor.
     */
    private final RenderCache renderCache;
    private QISurface surface;
    /**
     * Either supplied by the caller or created here; getLock exposes it so other threads can
     * synchronize with render().
     */
    private final Object lock;
    /**
     * Horizontal margin only, read by computeFitMatrix; changing it has no effect until the next
     * refit.
     */
    private float padding;
    /**
     * Replaced on every render by recordGraphic.
     */
    private Graphic graphic;
    // 层级事件
    private final ILGLayerBoundChangeListener layerBoundListener
            = (layer, bounds) -> onLayerBoundsChanged(layer, bounds);

    public QIEditor(QIContext context) {
        this(context, null);
    }

    public QIEditor(QIContext context, final Object lock) {
        stage = new LGStage();
        if (lock == null) {
            this.lock = new Object();
        } else {
            this.lock = lock;
        }
        renderCache = new RenderCache(context, stage, this.lock);
    }

    /**
     * No-op without a composition, so it is safe to call before setComposition.
     */
    private void updateCompositionMatrix() {
        LGComposition composition = stage.getFirstComposition();
        if (composition == null) {
            return;
        }

        // 重新设置构图的Matrix
        composition.setMatrix(computeFitMatrix(composition.getWidth(), composition.getHeight(),
                stage.getWidth(), stage.getHeight()));
    }

    /**
     * Uniform scale that fits the composition inside the stage minus horizontal padding, centred
     * along the axis with spare room. Example: stage 1000x800, padding 50, composition 500x500
     * gives scaleX 1.8, scaleY 1.6, scale 1.6, then x offset (1000 - 800) * 0.5 = 100 and y 0. Any
     * non-positive size yields an identity matrix.
     */
    private Matrix computeFitMatrix(final int compositionWidth, final int compositionHeight,
                                    final float stageWidth, final float stageHeight) {
        Matrix matrix = new Matrix();
        if (compositionHeight <= 0 || compositionWidth <= 0 || stageHeight <= 0 || stageWidth <= 0) {
            return matrix;
        }

        float scaleX = (stageWidth - 2 * padding) / compositionWidth;
        float scaleY = stageHeight / compositionHeight;
        float scale = Math.min(scaleX, scaleY);
        matrix.setScale(scale, scale);

        // Width limits the scale, so the left edge sits at padding and the height is centred;
        // otherwise the width is centred and the top stays at 0.
        if (scaleX < scaleY) {
            matrix.postTranslate(padding,
                    (stageHeight - compositionHeight * scale) * 0.5f);
        } else {
            matrix.postTranslate((stageWidth - compositionWidth * scale) * 0.5f,
                    0);
        }

        return matrix;
    }

    /**
     * Depth-first, in child order, returning the first id match; the root itself is not compared,
     * which getLayer does first.
     */
    private LGLayer findLayer(LGComposition rootLayer, final String layerId) {
        if (rootLayer == null) {
            return null;
        }
        for (int i = 0; i < rootLayer.getChildCount(); ++i) {
            LGLayer child = rootLayer.getChild(i);
            if (TextUtils.equals(layerId, child.getLayerId())) {
                return child;
            }
            if (child instanceof LGComposition) {
                LGLayer target = findLayer((LGComposition) child, layerId);
                if (target != null) {
                    return target;
                }
            }
        }
        return null;
    }

    private void onLayerBoundsChanged(LGLayer layer, final RectF bounds) {
        updateCompositionMatrix();
    }

    /* 元素变换，元素选择事件 */
    public static interface onLayoutSelect {
        void onSelect(LGLayer layer, Matrix matrix);
    }

    /**
     * Syncs the stage size first so the fit matrix is current before the stage is recorded.
     */
    private void recordGraphic() {
        syncSurfaceSize();

        Recorder recorder = new Recorder();
        stage.draw(renderCache, recorder);
        graphic = recorder.buildGraphic();
    }

    /* 元素变换 */
    public boolean resetTransform() {
        // Returns true only when a non-identity transform was replaced by identity.
        if (stage.getTransform() == null || stage.getTransform().isIdentity()) {
            return false;
        }

        stage.setTransform(new Matrix());
        return true;
    }

    public void setComposition(LGComposition composition) {
        LGComposition oldComp = stage.getFirstComposition();
        if (oldComp == composition) {
            return;
        }

        // The listener is removed even when the old composition is no longer a stage child.
        if (oldComp != null) {
            int index = stage.indexOfChild(oldComp);
            if (index >= 0) {
                stage.removeChildAt(index);
                oldComp.detachFromStage();
            }
            oldComp.removeBoundChangeListener(layerBoundListener);
        }

        if (composition != null) {
            stage.addChild(composition);
            composition.attachToStage(stage);
            // The fit matrix is set before the listener is attached.
            updateCompositionMatrix();
            composition.addBoundChangeListener(layerBoundListener);
        }
    }

    public void setStageMatrix(Matrix matrix) {
        stage.setTransform(matrix);
    }

    public void setPadding(float padding) {
        this.padding = padding;
    }

    public void setSurface(QISurface surface) {
        if (this.surface == surface) {
            return;
        }
        this.surface = surface;
        syncSurfaceSize();
    }

    public void setTouchListener(ITouchListener touchListener) {
        stage.setGlobalTouchListener(touchListener);
    }

    /**
     * With isLayerFollow, every direct non-main child is scaled by the smaller of the width and
     * height ratios. Example: old 1000x800, new 500x500 gives ratios 0.5 and 0.625, so scale 0.5.
     * Needs a composition with a main layer; the composition then takes the new image's size.
     */
    public boolean setImage(final QImage newImage, boolean isLayerFollow) {
        LGComposition composition = getComposition();
        LGMainLayer mainLayer = getMainLayer();
        QImage oldImage = mainLayer.getImage();

        if (oldImage != null && isLayerFollow) {
            int oldWidth = oldImage.getWidth();
            int oldHeight = oldImage.getHeight();
            float scaleW = newImage.getWidth() / (float) oldWidth;
            float scaleH = newImage.getHeight() / (float) oldHeight;
            Matrix resizeMatrix = new Matrix();
            float scale = Math.min(scaleW, scaleH);
            resizeMatrix.postScale(scale, scale);

            for (int index = 0; index < composition.getChildCount(); ++index) {
                LGLayer layer = composition.getChild(index);
                if (layer instanceof LGMainLayer) {
                    continue;
                }
                Matrix matrix = layer.getMatrix();
                if (matrix == null) {
                    matrix = new Matrix(resizeMatrix);
                } else {
                    // postConcat applies the resize after the layer's existing transform.
                    matrix.postConcat(resizeMatrix);
                }
                layer.setMatrix(matrix);
            }
        }

        mainLayer.setImage(newImage);
        composition.setSize(newImage.getWidth(), newImage.getHeight());
        return true;
    }

    /**
     * Requires a surface to be set. It refits only when the drawable size differs from the stage
     * size and returns true in every case.
     */
    public boolean syncSurfaceSize() {
        int width = surface.drawable.width();
        int height = surface.drawable.height();
        if (stage.getWidth() == width && stage.getHeight() == height) {
            return true;
        }

        stage.setSize(width, height);
        updateCompositionMatrix();
        return true;
    }

    public void putBitmap(final String key, final QIBitmap qiBitmap) {
        renderCache.putBitmap(key, qiBitmap);
    }

    public void putBitmaps(HashMap<String, QIBitmap> bitmaps) {
        renderCache.putAllBitmaps(bitmaps);
    }

    public void applyMatrix(Matrix matrix) {
        stage.concatTransform(matrix);
    }

    // 计算stageMatrix的平移量，使构图不会完全移出舞台
    public void clampToSurface(Matrix stageMatrix) {
        LGComposition composition = getComposition();

        RectF rect = RectUtils.obtain();
        rect.set(composition.getBounds());

        // postConcat order maps through the base matrix first, then the composition matrix, then
        // stageMatrix.
        Matrix baseConcatMatrix = MatrixUtils.obtain();
        if (composition.getBaseMatrix() != null) {
            baseConcatMatrix.postConcat(composition.getBaseMatrix());
        }
        if (composition.getMatrix() != null) {
            baseConcatMatrix.postConcat(composition.getMatrix());
        }
        baseConcatMatrix.postConcat(stageMatrix);
        // mapRect gives the axis-aligned bounds, so under rotation the test uses the bounding box.
        baseConcatMatrix.mapRect(rect);

        float diffX = 0;
        if (rect.right < 0) {
            diffX = -rect.right;
        } else if (rect.left > getStageWidth()) {
            diffX = getStageWidth() - rect.left;
        }

        float diffY = 0;
        if (rect.bottom < 0) {
            diffY = -rect.bottom;
        } else if (rect.top > getStageHeight()) {
            diffY = getStageHeight() - rect.top;
        }

        if (diffX != 0 || diffY != 0) {
            stageMatrix.postTranslate(diffX, diffY);
        }
        RectUtils.recycle(rect);
        MatrixUtils.recycle(baseConcatMatrix);
    }

    public LGLayer getLayer(final String layerId) {
        LGComposition composition = getComposition();

        if (composition != null && TextUtils.equals(layerId, composition.getLayerId())) {
            return composition;
        }
        return findLayer(composition, layerId);
    }

    // 绘制画面
    public void render() {
        System.currentTimeMillis();

        // Clearing prepared entries, recording, drawing and removing expired entries all run under
        // one lock. The frame is drawn before expired entries are dropped.
        synchronized (lock) {
            renderCache.clearPrepared();

            recordGraphic();

            surface.drawGraphic(renderCache, graphic);
            renderCache.removeExpired();
        }
    }

    public QIBitmap getBitmap(LocalSource source) {
        return renderCache.getBitmap(source);
    }

    public Object getLock() {
        return lock;
    }

    public HashMap<String, QIBitmap> getBitmaps() {
        return renderCache.snapshot();
    }

    public Matrix getStageMatrix() {
        return stage.getTransform();
    }

    public QImage getImage() {
        LGMainLayer mainLayer = getMainLayer();
        if (mainLayer != null) {
            return mainLayer.getImage();
        }
        return null;
    }

    /**
     * When several children are main layers, the last one in child order is returned.
     */
    public LGMainLayer getMainLayer() {
        LGComposition composition = getComposition();
        if (composition == null) {
            return null;
        }
        LGMainLayer layer = null;
        for (int i = 0; i < composition.getChildCount(); ++i) {
            LGLayer it = composition.getChild(i);
            if (it instanceof LGMainLayer) {
                layer = (LGMainLayer) it;
            }
        }
        return layer;
    }

    public Matrix getLayerMatrix(LGLayer layer) {
        return stage.getMatrixToStage(layer);
    }

    public LGComposition getComposition() {
        return stage.getFirstComposition();
    }

    public int getStageHeight() {
        return stage.getHeight();
    }

    public int getStageWidth() {
        return stage.getWidth();
    }

    public Matrix getLayerTransform(LGLayer layer) {
        return stage.getLayerMatrix(layer);
    }

    /**
     * Tests against the axis-aligned bounds of the composition mapped to stage space, so corners
     * outside a rotated composition still count.
     */
    public boolean containsPoint(float x, float y) {
        LGComposition composition = getComposition();
        Matrix matrix = getLayerTransform(composition);

        RectF rect = RectUtils.obtain();
        rect.set(composition.getBounds());
        matrix.mapRect(rect);
        boolean contains = rect.contains(x, y);

        RectUtils.recycle(rect);
        MatrixUtils.recycle(matrix);
        return contains;
    }

    public boolean dispatchTouch(TouchTarget.TouchEvent e) {
        return stage.dispatchTouch(e);
    }

    public void clearCache() {
        renderCache.releaseAll();
    }

    /**
     * Removes only layers attached to this stage that have a parent; false means nothing changed.
     */
    public boolean removeLayer(LGLayer layer) {
        if (layer == null) {
            return false;
        }

        if (layer.getStage() == stage && layer.getParent() != null) {
            layer.getParent().removeChild(layer);
            return true;
        }
        return false;
    }
}
