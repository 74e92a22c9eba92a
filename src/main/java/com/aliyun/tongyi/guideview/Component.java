/*
 * Declares a piece of a guide overlay. It supplies its own view from an inflater, together with an
 * anchor, a fit position and x and y offsets. The constants give the allowed anchor, fit and shape
 * values.
 */
package com.aliyun.tongyi.guideview;

import android.view.LayoutInflater;
import android.view.View;

public interface Component {
    int ANCHOR_BOTTOM = 4;
    int ANCHOR_LEFT = 1;
    int ANCHOR_OVER = 5;
    int ANCHOR_RIGHT = 3;
    int ANCHOR_TOP = 2;
    int CIRCLE = 1;
    int FIT_CENTER = 32;
    int FIT_END = 48;
    int FIT_START = 16;
    int ROUNDRECT = 0;

    int getAnchor();

    int getFitPosition();

    View getView(LayoutInflater inflater);

    int getXOffset();

    int getYOffset();
}
