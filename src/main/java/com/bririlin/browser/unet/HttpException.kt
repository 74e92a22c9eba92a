package com.bririlin.browser.unet

/**
 * The outcome of a request of the browser's network layer as an exception: an error code (0 is
 * success, OK) and its message.
 */
class HttpException(private val code: Int, message: String?) : Exception(message) {
    fun errorCode(): Int = code

    companion object {
        val OK = HttpException(0, "OK")
    }
}
