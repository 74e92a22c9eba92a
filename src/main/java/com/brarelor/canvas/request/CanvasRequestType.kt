/*
 * Names which request a CanvasRequestListener result answers; the contour and erase calls report
 * their own entries.
 */
package com.brarelor.canvas.request

/** Which canvas request a result answers. */
enum class CanvasRequestType {
    Null,
    ContourSegmentationRequest,
    EliminateRequest,
    ExpandRequest,
    FetchTagRequest,
    MainDetectRequest,
    PanoramaSegmentationRequest,
    RedrawRequest,
    ResizeRequest,
    ResolutionRequest,
    WaterMaskRequest,
}
