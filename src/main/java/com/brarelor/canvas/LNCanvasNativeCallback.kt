package com.brarelor.canvas

/**
 * What the native canvas tells its view (LNCanvasView): a layer selected or moved, the mask brush
 * drawn, a user action to record for undo/redo (as JSON), the person-mask state and a new size of
 * the processed image.
 */
interface LNCanvasNativeCallback {
    fun kotlinOnLayerSelected(layerId: String, layerType: Int)
    fun kotlinOnLayerTransformChanged()
    fun kotlinOnMaskBrushUpdated(dirty: Boolean)
    fun kotlinOnUserAction(json: String)
    fun kotlinOnHumanMaskState(state: Int)
    fun kotlinOnImageProcessSizeChange(width: Int, height: Int)
}
