package com.aliyun.tongyi.kit.extension

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View

/**
 * Draws this view into a new bitmap of the given size (the view's own size by default); null while
 * the view has no size yet.
 */
fun View.drawToBitmap(width: Int = this.width, height: Int = this.height): Bitmap? {
    if (width <= 0 || height <= 0) return null
    val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
    val canvas = Canvas(bitmap)
    canvas.translate(-scrollX.toFloat(), -scrollY.toFloat())
    draw(canvas)
    return bitmap
}
