/*
 * Layer that draws a mosaic over a region of a source image. setMosaic stores the image, scale and
 * tag and then calls updatePaths. updatePaths copies the paths and the area, works out the bounds,
 * and builds a MosaicGraphic from the image, the area, a uniform scale matrix and the copied
 * paths. draw adds that graphic to the Recorder when one exists, and null paths clear the graphic,
 * bounds, area and paths. The layer reports type IMAGE and never consumes touches.
 */
package com.bririlin.qieditor.layers;

import android.graphics.Matrix;
import android.graphics.RectF;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.bririlin.qieditor.cache.RenderCache;
import com.bririlin.qieditor.editing.QImage;
import com.bririlin.qieditor.editing.TouchTarget;
import com.bririlin.qieditor.editing.mosaic.MosaicPath;
import com.bririlin.qieditor.render.graphics.MosaicGraphic;
import com.bririlin.qieditor.render.graphics.Recorder;
import com.bririlin.qieditor.utils.MatrixUtils;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.List;

public class LGMosaicLayer extends LGLayer implements ILGImageLayer {
    private static transient ISurgeon $surgeonFlag;
    /**
     * Final and changed only in place by mapRect or setEmpty, so getBounds always returns this
     * same object and callers see later updates through it.
     */
    private final RectF bounds;
    private RectF area;
    private MosaicGraphic graphic;
    private QImage image;
    private List<MosaicPath> paths;
    /**
     * Read by updatePaths to build the graphic's scale matrix, so it must be set before that runs.
     */
    private float scale;
    private Object tag;

    static {
        ReportUtil.addClassCallTime(2001698596);
        ReportUtil.addClassCallTime(82776763);
    }

    public LGMosaicLayer() {
        bounds = new RectF();
    }

    /**
     * Uses whatever image and scale the last setMosaic stored. When paths is not null, area must
     * not be null, since its corner is read at once.
     */
    public void updatePaths(List<MosaicPath> paths, RectF area) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, paths, area});
            return;
        }
        if (paths == null) {
            this.graphic = null;
            this.bounds.setEmpty();
            this.area = null;
            this.paths = null;
        } else {
            // Bounds are the area mapped through a translation by its own top-left corner
            Matrix boundsMatrix = MatrixUtils.createMatrix();
            // For example, area (10, 20, 110, 220) is shifted by (10, 20), giving bounds (20, 40,
            // 120, 240).
            boundsMatrix.postTranslate(area.left, area.top);
            boundsMatrix.mapRect(bounds, area);
            // Copied, so later changes to the caller's list do not reach the graphic or getPaths.
            this.paths = new ArrayList<>(paths);
            Matrix matrix = new Matrix();
            // Scales both axes equally: a scale of 0.5 halves x and y, and a scale of 0 collapses
            // everything.
            matrix.postScale(this.scale, this.scale);
            this.graphic = new MosaicGraphic(this.image, area, matrix, this.paths);
            // Kept as a copy, so the caller may reuse its RectF afterwards.
            this.area = new RectF(area);
        }
    }

    @Override
    public void draw(RenderCache cache, Recorder recorder) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            surgeon.surgeon$dispatch("9", new Object[]{this, cache, recorder});
            return;
        }
        // Reads the field once into a local, so the null check and the add use the same value.
        MosaicGraphic graphic = this.graphic;
        if (graphic != null) {
            recorder.addGraphic(graphic);
        }
    }

    @Override
    public RectF getBounds() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            return (RectF) surgeon.surgeon$dispatch("8", new Object[]{this});
        }
        return this.bounds;
    }

    @Override
    public QImage getImage() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            return (QImage) surgeon.surgeon$dispatch("11", new Object[]{this});
        }
        return this.image;
    }

    @Override
    public LGLayer.LayerType getLayerType() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            return (LGLayer.LayerType) surgeon.surgeon$dispatch("10", new Object[]{this});
        }
        return LGLayer.LayerType.IMAGE;
    }

    public RectF getArea() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (RectF) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return this.area;
    }

    public Object getTag() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return surgeon.surgeon$dispatch("4", new Object[]{this});
        }
        return this.tag;
    }

    public List<MosaicPath> getPaths() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            // The dispatch result comes back as an Object and is cast to a raw List.
            return (List) surgeon.surgeon$dispatch("5", new Object[]{this});
        }
        return this.paths;
    }

    public float getScale() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            return (Float) surgeon.surgeon$dispatch("6", new Object[]{this});
        }
        return this.scale;
    }

    public void setMosaic(QImage image, List<MosaicPath> paths, RectF area, float scale, Object tag) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, image, paths, area, scale, tag});
            return;
        }
        // A null image also resets scale to 0 and tag to null, whatever values are passed. The
        // paths are still handed on below.
        if (image == null) {
            this.image = null;
            this.scale = 0.0f;
            this.tag = null;
        } else {
            this.image = image;
            this.scale = scale;
            this.tag = tag;
        }
        // Runs last because updatePaths reads the image and scale just stored.
        updatePaths(paths, area);
    }

    @Override
    public boolean onTouch(Matrix transform, TouchTarget.TouchEvent e) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            return (Boolean) surgeon.surgeon$dispatch("7", new Object[]{this, transform, e});
        }
        return false;
    }
}
