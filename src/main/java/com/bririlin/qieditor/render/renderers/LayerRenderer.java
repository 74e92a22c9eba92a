/*
 * Concatenates a transform's matrix onto the recorder's current matrix; a null transform leaves
 * the recorder unchanged, and alpha is not applied here.
 */
package com.bririlin.qieditor.render.renderers;

import com.bririlin.qieditor.render.Layer;
import com.bririlin.qieditor.render.graphics.Recorder;
import com.bririlin.qieditor.render.utils.Transform;

public class LayerRenderer {

    public static void applyTransform(Recorder recorder, Layer layer, Transform transform) {
        if (transform != null)
            recorder.concat(transform.getMatrix());
    }
}
