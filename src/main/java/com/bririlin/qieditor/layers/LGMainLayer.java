/*
 * Layer that shows one QImage as a single graphic. setImage wraps the image in a Picture and sets
 * the bounds to the image size, and draw hands that Picture to the Recorder. It reports type MAIN
 * and never consumes touches.
 */
package com.bririlin.qieditor.layers;

import android.graphics.Matrix;
import android.graphics.RectF;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.bririlin.qieditor.cache.RenderCache;
import com.bririlin.qieditor.editing.QImage;
import com.bririlin.qieditor.editing.TouchTarget;
import com.bririlin.qieditor.render.graphics.Graphic;
import com.bririlin.qieditor.render.graphics.Picture;
import com.bririlin.qieditor.render.graphics.Recorder;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class LGMainLayer extends LGLayer implements ILGImageLayer {
    private static transient ISurgeon $surgeonFlag;
    private QImage image;
    private Graphic graphic;
    /**
     * Starts as an empty rectangle, so getBounds is never null before an image is set.
     */
    private RectF bounds = new RectF();

    static {
        ReportUtil.addClassCallTime(1874849320);
        ReportUtil.addClassCallTime(82776763);
    }

    public LGMainLayer() {
    }

    @Override
    public void draw(RenderCache cache, Recorder recorder) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this, cache, recorder});
            return;
        }
        // Reads the field once into a local, so the null check and the add use the same value.
        Graphic graphic = this.graphic;
        if (graphic == null) {
            return;
        }
        recorder.addGraphic(graphic);
    }

    @Override
    public RectF getBounds() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (RectF) surgeon.surgeon$dispatch("4", new Object[]{this});
        }
        return this.bounds;
    }

    @Override
    public QImage getImage() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (QImage) surgeon.surgeon$dispatch("3", new Object[]{this});
        }
        return this.image;
    }

    @Override
    public LGLayer.LayerType getLayerType() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (LGLayer.LayerType) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return LGLayer.LayerType.MAIN;
    }

    public void setImage(QImage image) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, image});
            return;
        }
        // Passing the instance already held returns at once, so the graphic and bounds are not
        // rebuilt.
        if (this.image == image) {
            return;
        }
        this.image = image;
        // A new Picture is built whenever the image changes, including to null.
        this.graphic = new Picture(this.image);
        if (this.image != null) {
            // The bounds sit at the origin with the image's size: an 800 by 600 image gives (0, 0,
            // 800, 600). A fresh RectF is used, so one that getBounds returned earlier keeps the
            // old values.
            this.bounds = new RectF(0.0f, 0.0f, this.image.getWidth(), this.image.getHeight());
        } else {
            // Clears the current rectangle in place, so a RectF that getBounds returned earlier
            // also becomes empty.
            this.bounds.setEmpty();
        }
    }

    @Override
    public boolean onTouch(Matrix transform, TouchTarget.TouchEvent e) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            return (Boolean) surgeon.surgeon$dispatch("6", new Object[]{this, transform, e});
        }
        // Returning false means this layer never takes a touch.
        return false;
    }
}
