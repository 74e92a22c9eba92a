/*
 * Supplies an editor's drawing view with show and dismiss hooks. Pinch zoom is allowed by default.
 */
package com.bririlin.qieditorui.editing;

import android.view.View;

public interface IDrawPanel {

    View getDrawView();

    void onShow();

    void onDismiss();

    default boolean enablePinchToZoom() {
        return true;
    }
}
