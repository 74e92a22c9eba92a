/*
 * Supplies the string keys that editor events are posted and registered under in EditEventCenter.
 * Each function returns a literal equal to its own name, and listeners match by exact string, so
 * renaming a returned value silently disconnects posters from listeners.
 */
package com.bririlin.kmp_ai_studio.image_editor.context

/**
 * The names of the editor's events, posted through the editor context's event centre. The
 * one-letter names are the same keys under the names some callers use.
 */
object EditEventKeys {
    @JvmStatic fun toast() = "toast"
    @JvmStatic fun toolChange() = "toolChange"
    @JvmStatic fun toolAction() = "toolAction"
    @JvmStatic fun panelState() = "panelState"
    @JvmStatic fun imageRequest() = "imageRequest"
    @JvmStatic fun imageEdited() = "imageEdited"
    @JvmStatic fun updateImage() = "updateImage"
    @JvmStatic fun currentImage() = "currentImage"
    @JvmStatic fun selectionCleared() = "selectionCleared"
    @JvmStatic fun canvasTouchBegin() = "canvasTouchBegin"
    @JvmStatic fun compare() = "compare"
    @JvmStatic fun compareTouchDown() = "compareTouchDown"
    @JvmStatic fun compareTouchUp() = "compareTouchUp"
    @JvmStatic fun layerAction() = "layerAction"
    @JvmStatic fun undoLayerAction() = "undoLayerAction"
    @JvmStatic fun redoLayerAction() = "redoLayerAction"
    /**
     * The redraw keys cover one redraw session, from mode through start, result or refresh to stop
     * or cancel.
     */
    @JvmStatic fun redrawMode() = "redrawMode"
    @JvmStatic fun redrawStart() = "redrawStart"
    @JvmStatic fun redrawStop() = "redrawStop"
    @JvmStatic fun redrawResult() = "redrawResult"
    @JvmStatic fun redrawRefresh() = "redrawRefresh"
    @JvmStatic fun redrawCancel() = "redrawCancel"
    /**
     * These report the outcome of a segmentation.
     */
    @JvmStatic fun segmentSuccess() = "segmentSuccess"
    @JvmStatic fun segmentFail() = "segmentFail"
    @JvmStatic fun wandActive() = "wandActive"
    @JvmStatic fun wandInactive() = "wandInactive"
}
