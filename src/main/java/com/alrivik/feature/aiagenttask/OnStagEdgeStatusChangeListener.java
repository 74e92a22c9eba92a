/*
 * Callback that passes one boolean, the StagEdge state, to its implementer.
 */
package com.alrivik.feature.aiagenttask;

public interface OnStagEdgeStatusChangeListener {
    void onStagEdge(boolean isStagEdge);
}
