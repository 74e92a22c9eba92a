/*
 * Function object that forwards every Throwable it receives to handleError.
 */
package com.alrivik.feature.aipicvideo

object SelectOneImageError1 : (Throwable) -> Unit {
    fun handleError(e: Throwable) {
    }

    override fun invoke(e: Throwable) {
        handleError(e)
    }
}
