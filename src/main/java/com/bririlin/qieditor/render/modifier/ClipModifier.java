/*
 * Draws a graphic clipped to a rectangle fixed at construction, restoring the canvas clip
 * afterwards.
 */
package com.bririlin.qieditor.render.modifier;

import android.graphics.RectF;

import androidx.annotation.NonNull;

import com.bririlin.qieditor.cache.RenderCache;
import com.bririlin.qieditor.render.graphics.Graphic;
import com.bririlin.qieditor.render.graphics.QICanvas;

public class ClipModifier extends Modifier {

    private final RectF clipBounds;

    public ClipModifier(@NonNull RectF clipBounds) {
        this.clipBounds = clipBounds;
    }

    @Override
    public void render(QICanvas canvas, RenderCache cache, Graphic graphic) {
        // An empty rectangle draws nothing at all, not the unclipped graphic; for example, zero
        // width returns here.
        if (clipBounds.isEmpty()) return;
        // Saving first and restoring after drawing keeps the clip from narrowing later drawing on
        // the same canvas.
        canvas.save();
        canvas.clipRect(clipBounds);
        graphic.draw(cache, canvas);
        canvas.restore();
    }
}
