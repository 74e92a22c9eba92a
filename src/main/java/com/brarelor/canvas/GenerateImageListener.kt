package com.brarelor.canvas

import android.graphics.Bitmap

/**
 * Told the result of generating the canvas image: its file path (empty when it failed) or the
 * bitmap itself.
 */
interface GenerateImageListener {
    fun onUpdatePath(path: String)
    fun onUpdateBitmap(bitmap: Bitmap)
}
