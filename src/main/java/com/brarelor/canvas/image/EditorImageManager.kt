package com.brarelor.canvas.image

import android.content.Context
import android.graphics.Bitmap

/** The editor's pictures held while its window is open; they are let go when the window closes. */
class EditorImageManager private constructor() {
    private val images = LinkedHashMap<String, Bitmap>()

    fun onWindowClosed() {
        synchronized(images) { images.clear() }
    }

    companion object {
        @Volatile
        private var instance: EditorImageManager? = null

        @JvmStatic
        fun getInstance(context: Context): EditorImageManager =
            instance ?: synchronized(this) { instance ?: EditorImageManager().also { instance = it } }
    }
}
