package com.brarelor.canvas

import android.view.Surface

/** What the canvas view tells its holder: its surface is ready, the person mask's state, touches. */
interface SurfaceTextureCallback {
    fun onSurfaceTextureAvailable(surface: Surface)
    fun onHumanMaskState(state: Int)
    fun onCanvasLongPress()
    fun onCanvasLongPressUp()
    fun onCanvasViewClick()
    fun onCanvasViewTouchBeg()
}
