package com.brarelor.canvas

/** Loads the canvas's native library (its renderer and algorithms) once, and says whether it could. */
object LNCanvasViewLibLoader {
    private const val LIB_NAME = "lncanvas"

    private val available: Boolean by lazy {
        try {
            System.loadLibrary(LIB_NAME)
            true
        } catch (e: UnsatisfiedLinkError) {
            false
        }
    }

    @JvmStatic
    fun isLibAvailable(): Boolean = available
}
