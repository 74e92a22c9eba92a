/*
 * Sealed set of canvas display states: empty, loading, error or image content.
 */
package com.brarelor.history

sealed class CanvasState {
    object Empty : CanvasState()

    data class Loading(val placeholderRes: Int) : CanvasState()

    data class Error(val errorRes: Int) : CanvasState()

    data class Content(
        val imageUrl: String,
        val title: String
    ) : CanvasState()
}
