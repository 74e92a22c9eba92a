package com.brarelor.canvas.view.draw.state

import com.brarelor.canvas.AIStudioEditType

/** What the editor's canvas is at: the tool selected, whether a request is running and the picture it shows. */
data class AICanvasState(
    val editType: AIStudioEditType,
    val isLoading: Boolean,
    val imageUrl: String?,
)
