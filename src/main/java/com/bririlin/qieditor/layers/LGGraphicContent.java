/*
 * Wraps a caller-supplied Graphic as drawable content that is recorded unchanged on each draw.
 */
package com.bririlin.qieditor.layers;

import android.graphics.RectF;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.bririlin.qieditor.cache.RenderCache;
import com.bririlin.qieditor.render.graphics.Graphic;
import com.bririlin.qieditor.render.graphics.Recorder;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * 调用者定制的Graphic content
 */

public class LGGraphicContent implements LGContent {
    private static transient ISurgeon $surgeonFlag;

    /**
     * Set once in the constructor and not checked for null, so whatever was passed in goes
     * straight to the recorder.
     */
    private final Graphic graphic;

    static {
        ReportUtil.addClassCallTime(375017693);
        ReportUtil.addClassCallTime(2039374562);
    }

    public LGGraphicContent(Graphic graphic) {
        this.graphic = graphic;
    }

    @Override
    public void draw(RenderCache cache, Recorder recorder) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, cache, recorder});
            return;
        }
        recorder.addGraphic(graphic);
    }

    @Override
    public RectF getBounds() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (RectF) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        // No bounds are known for an arbitrary graphic, so callers of getBounds must accept null.
        return null;
    }
}
