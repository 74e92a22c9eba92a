package com.brarelor.canvas.request

/** Hears a security check's verdict: "pass" or "reject" (empty when nothing was checked), or the error. */
interface CanvasImageRequestListener {
    fun onResult(result: String, error: Throwable?)
}
