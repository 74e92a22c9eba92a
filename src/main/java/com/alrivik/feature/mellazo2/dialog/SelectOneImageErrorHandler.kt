package com.alrivik.feature.mellazo2.dialog

/**
 * Fits any (Throwable) -> Unit slot, and invoke forwards to handleError.
 */
private object SelectOneImageErrorHandler : (Throwable) -> Unit {
    // Errors from selecting an image are ignored.
    fun handleError(e: Throwable) {

    }

    override fun invoke(error: Throwable) {
        handleError(error)
    }
}
