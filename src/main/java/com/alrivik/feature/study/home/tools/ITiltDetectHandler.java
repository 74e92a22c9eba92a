package com.alrivik.feature.study.home.tools;

import android.graphics.PointF;

import androidx.annotation.Nullable;

/**
 * Tells whether a detected document quad lies tilted or too large in the camera's frame.
 */
public interface ITiltDetectHandler {
    /**
     * @param points the quad's corners (top-left, top-right, bottom-right, bottom-left), in the
     *               frame's fractions; null when nothing was detected
     * @return 0 when nothing is wrong (or the readings are not yet stable), bit 1 when tilted,
     * bit 0 when an edge runs out of the frame
     */
    int detect(@Nullable PointF[] points);

    boolean enable();
}
