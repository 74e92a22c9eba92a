/*
 * Receives a touched layer together with its matrix in root space.
 */
package com.bririlin.qieditor.editing;

import android.graphics.Matrix;

import com.bririlin.qieditor.layers.LGLayer;

public interface ITouchListener {

    void onTouch(LGLayer layer, Matrix matrixInRoot);

}
