/*
 * Graphic that draws a single QImage. draw looks up the prepared bitmap for the image's source in
 * the RenderCache and draws it with no matrix and no paint. release asks the cache to prepare that
 * same source.
 */
package com.bririlin.qieditor.render.graphics;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.bririlin.qieditor.cache.RenderCache;
import com.bririlin.qieditor.editing.QImage;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class Picture extends Graphic {
    private static transient ISurgeon $surgeonFlag;
    /**
     * May be null. draw and release both check it before use.
     */
    private final QImage image;
    private final QIPaint paint;

    static {
        ReportUtil.addClassCallTime(216946619);
    }

    public Picture(QImage image) {
        this.image = image;
        this.paint = new QIPaint();
        paint.setAntiAlias(true);
    }

    @Override
    public void draw(RenderCache cache, QICanvas canvas) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, cache, canvas});
            return;
        }
        // Requires both an image and a non-null source, otherwise nothing is drawn.
        if (image != null && image.getSource() != null) {
            // With a null matrix and paint, placement and blending are left to the QICanvas
            // implementation.
            canvas.drawImage(cache.getPrepared(image.getSource()), null, null);
        }
    }

    @Override
    public void translate(float x, float y) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, x, y});
        }
    }

    @Override
    public void release(RenderCache cache) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, cache});
            return;
        }
        // Only the image is null-checked here, so an image with a null source still has that null
        // passed to cache.prepare.
        if (image != null) {
            cache.prepare(image.getSource());
        }
    }
}
