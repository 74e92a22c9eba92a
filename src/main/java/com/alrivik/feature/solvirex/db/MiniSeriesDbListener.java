/*
 * Single no-argument callback for when the mini-series database has loaded.
 */
package com.alrivik.feature.solvirex.db;

public interface MiniSeriesDbListener {
    void onMiniSeriesDbLoaded();
}
