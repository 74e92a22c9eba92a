/*
 * Receives the added image layer and its mode on completion, or a cancel.
 */
package com.bririlin.qieditorui.editing;

import com.bririlin.qieditor.layers.LGImageLayer;
import com.bririlin.qieditorui.QIEditUIMode;

public interface SampleAddImageListener {
    void onComplete(LGImageLayer imageLayer, QIEditUIMode mode);

    void onCancel();
}
