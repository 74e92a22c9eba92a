/*
 * Contract for a menu that shows a stroke size as a fraction from 0 to 1, with a separate starting
 * size and a listener for changes.
 */
package com.bririlin.qieditorui.menu;

import androidx.annotation.FloatRange;

public interface QISizeMenuBar {

    void updateSize(@FloatRange(from = 0.0, to = 1.0) float percent);

    void setInitSize(@FloatRange(from = 0.0, to = 1.0) float percent);

    void setOnMenuSizeChangeListener(IOnMenuSizeChangeListener listener);

}
