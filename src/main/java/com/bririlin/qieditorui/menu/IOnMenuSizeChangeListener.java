/*
 * Callback for a size menu that reports the size as a fraction from 0 to 1, tagged DRAG or SET.
 * The start and stop touch-tracking hooks default to doing nothing.
 */
package com.bririlin.qieditorui.menu;

import androidx.annotation.FloatRange;

public interface IOnMenuSizeChangeListener {

    enum UpdateType {
        DRAG,
        SET
    }

    void onMenuSizeChange(@FloatRange(from = 0.0, to = 1.0) float percent, UpdateType updateType);

    default void onMenuSizeStartTrackingTouch() {

    }

    default void onMenuSizeStopTrackingTouch() {

    }
}
