/*
 * Callback through which a window rebuilds its container for a new route.
 */
package com.talvovex;

import com.alrivik.feature.aistudio.data.AiStudioRouteData;

public interface OnResetContainerListener {
    void onReset(AiStudioRouteData route);
}
