package com.brarelor.canvas

import android.graphics.PointF

/**
 * What the canvas hands to an edit request: the tool, the masks drawn on the picture (encoded as
 * the canvas encodes them) and, for an expand, the new shape, the picture's shape and centre in it.
 */
data class AIStudioRequestItem(
    val editType: AIStudioEditType = AIStudioEditType.AIStudioTypeNull,
    val mask: String = "",
    val waterMask: String = "",
    val imageMask: String = "",
    val shape: PointF? = null,
    val imageShape: PointF? = null,
    val center: PointF? = null,
    val angle: Float = 0f,
)
