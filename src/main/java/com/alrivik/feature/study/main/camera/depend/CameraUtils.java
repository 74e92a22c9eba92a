package com.alrivik.feature.study.main.camera.depend;

import android.graphics.PointF;

/** The camera's conversions of a document's corners between flat coordinate arrays and points. */
public class CameraUtils {

    /** Whether the on-device engine and the model's resources are there. */
    public static boolean isWalleReady(String modelName) {
        com.alrivik.feature.wama.WalleImplMgr engine = com.alrivik.feature.wama.WalleImplMgr.getInstance();
        return engine.isModuleInstall() && engine.moduleResourceReady(modelName);
    }

    /** The points as a flat array x0, y0, x1, y1 ...; null for null. */
    public static float[] toFloatArray(PointF[] points) {
        if (points == null) {
            return null;
        }
        float[] coordinates = new float[points.length * 2];
        for (int i = 0; i < points.length; i++) {
            coordinates[2 * i] = points[i].x;
            coordinates[2 * i + 1] = points[i].y;
        }
        return coordinates;
    }

    /** The points of a flat array x0, y0, x1, y1 ... (a last odd value is left out); null for null. */
    public static PointF[] toPointArray(float[] coordinates) {
        if (coordinates == null) {
            return null;
        }
        PointF[] points = new PointF[coordinates.length / 2];
        for (int i = 0; i < points.length; i++) {
            points[i] = new PointF(coordinates[2 * i], coordinates[2 * i + 1]);
        }
        return points;
    }
}
