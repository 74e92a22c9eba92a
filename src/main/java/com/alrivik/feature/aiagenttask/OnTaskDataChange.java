/*
 * Single no-argument callback that tells a listener task data has changed.
 */
package com.alrivik.feature.aiagenttask;

public interface OnTaskDataChange {
    void onDataChange();
}
