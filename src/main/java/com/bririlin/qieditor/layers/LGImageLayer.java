/*
 * Shows one QImage as a layer. setImage stores the image, wraps it in a Picture graphic that draw
 * records, and sets the bounds to the image size at the origin. onTouch takes the touch point as
 * already in layer-local coordinates, hits when that point lies inside those bounds, and then
 * notifies the touch listener.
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

/**
 * Image layer
 */

public class LGImageLayer extends LGLayer implements ILGImageLayer {
    private static transient ISurgeon $surgeonFlag;

    /**
     * Null until setImage runs, and draw passes it to the recorder as is.
     */
    private Graphic graphic;
    private QImage image;
    /**
     * Replaced, not mutated, by setImage, so a RectF fetched earlier from getBounds keeps the old
     * size.
     */
    private RectF bounds = new RectF();

    static {
        ReportUtil.addClassCallTime(1459342583);
        ReportUtil.addClassCallTime(82776763);
    }

    @Override
    public void draw(RenderCache cache, Recorder recorder) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, cache, recorder});
            return;
        }
        recorder.addGraphic(graphic);
    }

    @Override
    public boolean onTouch(Matrix parentMatrix, TouchTarget.TouchEvent event) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            return (Boolean) surgeon.surgeon$dispatch("6", new Object[]{this, parentMatrix, event});
        }
        // Empty bounds, from no image or an image with zero width or height, never hit. For a
        // 200x100 image, a touch at (50, 40) hits and one at (250, 40) misses. RectF.contains
        // includes the left and top edges but excludes the right and bottom.
        if (!bounds.isEmpty()) {
            boolean contains = bounds.contains(event.x, event.y);
            // The listener receives the parent matrix only on a hit, and the hit result is
            // returned whether or not a listener is set.
            if (contains && touchListener != null) {
                touchListener.onTouch(this, parentMatrix);
            }
            return contains;
        }
        return false;
    }

    @Override
    public RectF getBounds() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (RectF) surgeon.surgeon$dispatch("3", new Object[]{this});
        }
        return bounds;
    }

    @Override
    public QImage getImage() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (QImage) surgeon.surgeon$dispatch("2", new Object[]{this});
        }
        return image;
    }

    @Override
    public LayerType getLayerType() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (LayerType) surgeon.surgeon$dispatch("5", new Object[]{this});
        }
        return LayerType.IMAGE;
    }

    public void setImage(QImage image) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, image});
            return;
        }
        this.image = image;
        // A Picture is built even for a null image, so the graphic is never null after the first
        // call.
        graphic = new Picture(image);
        if (this.image != null) {
            bounds = new RectF(0, 0, this.image.getWidth(), this.image.getHeight());
        } else {
            bounds = new RectF();
        }
    }
}
