/*
 * Contract for drawable content: it records its drawing into a Recorder and reports its bounds.
 */
package com.bririlin.qieditor.layers;

import android.graphics.RectF;

import com.bririlin.qieditor.cache.RenderCache;
import com.bririlin.qieditor.render.graphics.Recorder;

/**
 * 绘制内容
 */

public interface LGContent {

    void draw(RenderCache cache, Recorder recorder);

    RectF getBounds();
}
