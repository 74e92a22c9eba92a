/*
 * Callback interface for observers that need to know when canvas setup has finished.
 */
package com.brarelor.canvas

/**
 * 观察生命周期
 */
interface LNCanvasViewLifecycleObVersive {
    fun onSetupFinish()
}
