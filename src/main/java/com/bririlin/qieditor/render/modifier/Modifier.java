/*
 * Base for render steps that draw a graphic onto a canvas with an effect; createClip builds the
 * rectangle-clip variant from the given bounds.
 */
package com.bririlin.qieditor.render.modifier;

import android.graphics.RectF;

import com.bririlin.qieditor.cache.RenderCache;
import com.bririlin.qieditor.render.graphics.Graphic;
import com.bririlin.qieditor.render.graphics.QICanvas;

public abstract class Modifier {

    public static ClipModifier createClip(RectF bounds) {
        return new ClipModifier(bounds);
    }

    public abstract void render(QICanvas canvas, RenderCache cache, Graphic graphic);
}
