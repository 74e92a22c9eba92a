/*
 * Abstract target that pairs a Drawable, which holds the size and device, with a Surface created
 * from it on the first draw. drawGraphic prepares the device, draws the recorded Graphic onto the
 * surface canvas and flushes; QIEditor reads the drawable size to size its stage.
 */
package com.bririlin.qieditor;

import android.graphics.Canvas;
import android.view.View;

import com.bririlin.qieditor.cache.RenderCache;
import com.bririlin.qieditor.platform.android.canvas.QIAndroidViewSurface;
import com.bririlin.qieditor.render.Drawable;
import com.bririlin.qieditor.render.Surface;
import com.bririlin.qieditor.render.graphics.Graphic;
import com.bririlin.qieditor.render.graphics.QICanvas;

public abstract class QISurface {
    protected Drawable drawable;
    protected Surface surface;

    public static QISurface create(View view, Canvas canvas) {
        return new QIAndroidViewSurface();
    }

    public void clear() {
        if (surface != null) {
            QICanvas canvas = surface.getCanvas();
            canvas.clear();
            canvas.flush();
        }
    }

    /**
     * Returns false without drawing when the device cannot be prepared; the surface is created
     * only after preparation succeeds.
     */
    protected boolean drawGraphic(final RenderCache renderCache, final Graphic destGraphic) {
        if (!drawable.prepareDevice()) {
            return false;
        }

        if (surface == null) {
            surface = drawable.createSurface();
        }
        QICanvas canvas = surface.getCanvas();
        if (destGraphic != null) {
            destGraphic.release(renderCache);
            destGraphic.draw(renderCache, canvas);
        }

        surface.flush();
        return true;
    }

    public void flush() {
    }

    /**
     * Updates the drawable only when the size actually changes; QIEditor picks up the new size at
     * its next syncSurfaceSize.
     */
    public void resize(final int layoutWidth, final int layoutHeight) {
        final int width = layoutWidth;
        final int height = layoutHeight;
        if (width == drawable.width() && height == drawable.height()) {
            return;
        }

        drawable.updateSize(width, height);
    }
}
