/*
 * Drawable and bitmap helpers. Both methods raise any width or height below 1 up to 1, so they
 * always build a bitmap of at least 1×1 px.
 */
package com.aliyun.tongyi.widget.inputview.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable

object DrawableUtil {

    /**
     * 指定大小的全透明图片
     */
    fun createTransparentDrawable(context: Context, width: Int, height: Int): BitmapDrawable {
        // Bitmap.createBitmap throws for a width or height of 0 or less, so a size of 0 by 20
        // becomes 1 by 20.
        val bitmap = Bitmap.createBitmap(maxOf(width, 1), maxOf(height, 1), Bitmap.Config.ARGB_8888)
        bitmap.eraseColor(Color.TRANSPARENT)
        return BitmapDrawable(context.resources, bitmap)
    }

    /**
     * 把 drawable 按其固有大小画成位图
     */
    fun drawableToBitmap(drawable: Drawable): Bitmap {
        // Returns the drawable's own bitmap rather than a copy, so the caller must not recycle or
        // change it.
        if (drawable is BitmapDrawable && drawable.bitmap != null) {
            return drawable.bitmap
        }
        // A drawable with no intrinsic size reports -1, such as a plain colour, and gets a 1×1
        // bitmap.
        val bitmap = Bitmap.createBitmap(
            maxOf(drawable.intrinsicWidth, 1), maxOf(drawable.intrinsicHeight, 1), Bitmap.Config.ARGB_8888
        )
        val canvas = Canvas(bitmap)
        // The drawable is stretched to the bitmap's bounds; without setBounds it would draw into
        // empty bounds.
        drawable.setBounds(0, 0, canvas.width, canvas.height)
        drawable.draw(canvas)
        return bitmap
    }
}
