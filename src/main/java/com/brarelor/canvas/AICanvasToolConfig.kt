package com.brarelor.canvas

/**
 * A tool's settings for the canvas: the tool's name (brush, eraser ...), its value as text (brush
 * size, a ratio such as "3_4", "free" or "origin"), an extra (an expand size such as "1024 × 768")
 * and the gestures it allows.
 */
data class AICanvasToolConfig(
    var toolName: String = "",
    var toolConfig: String = "",
    var toolExtra: String = "",
    var supportZooming: Boolean = false,
    var supportDragging: Boolean = false,
    var supportRotating: Boolean = false,
    var supportMosaic: Boolean = false,
    var isExpand: Boolean = false,
)
