package com.brarelor.canvas

import android.graphics.Bitmap

/** Told the clipped picture of a resize (null when it failed) with its clip and transform values. */
interface GenerateResizeListener {
    fun onUpdateBitmap(bitmap: Bitmap?, maps: HashMap<String, Float>)
}
