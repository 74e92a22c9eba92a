package com.brarelor.initializer

import android.content.Context
import com.brarelor.canvas.LNCanvasNativeHelper

/** Sets up the editor: loads the canvas's native library once for the process. */
class BrareLorInitializer {
    companion object {
        @Volatile
        private var loaded = false

        @JvmStatic
        fun loadEditorLibrary(context: Context): Boolean {
            if (!loaded) {
                loaded = LNCanvasNativeHelper().loadLibrary()
            }
            return loaded
        }
    }
}
