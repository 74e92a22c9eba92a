/*
 * Callers pair obtain with recycle; the pool is a stack behind its own lock, so matrices move
 * between threads through it, and recycle takes any matrix, including one from create or
 * createMatrix.
 */
package com.bririlin.qieditor.utils;

import android.graphics.Matrix;

import java.util.ArrayDeque;

/** Matrices for the editor's drawing: obtain/recycle reuse a small pool, create gives a new one. */
public final class MatrixUtils {
    private static final int POOL_SIZE = 16;
    private static final ArrayDeque<Matrix> sPool = new ArrayDeque<>();

    private MatrixUtils() {
    }

    public static Matrix obtain() {
        synchronized (sPool) {
            Matrix m = sPool.poll();
            if (m != null) {
                // reset clears whatever the last user set, so a pooled matrix comes back as the
                // identity, like a new one.
                m.reset();
                return m;
            }
        }
        return new Matrix();
    }

    public static void recycle(Matrix matrix) {
        if (matrix == null) {
            return;
        }
        synchronized (sPool) {
            if (sPool.size() < POOL_SIZE) {
                sPool.push(matrix);
            }
        }
    }

    public static Matrix create() {
        return new Matrix();
    }

    public static Matrix createMatrix() {
        return new Matrix();
    }
}
