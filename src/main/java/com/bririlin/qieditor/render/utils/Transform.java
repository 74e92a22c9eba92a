/*
 * Pairs a matrix with an alpha that defaults to 1; the matrix is kept by reference, so edits
 * through getMatrix change this transform.
 */
package com.bririlin.qieditor.render.utils;

import android.graphics.Matrix;

public class Transform {

    private final Matrix matrix;
    private float alpha;

    public Transform(Matrix matrix) {
        this(matrix, 1);
    }

    public Transform(Matrix matrix, float alpha) {
        this.matrix = matrix;
        this.alpha = alpha;
    }

    public float getAlpha() {
        return alpha;
    }

    public Matrix getMatrix() {
        return matrix;
    }
}
