/*
 * A Glide transformation that center-crops a bitmap to a given width-to-height ratio and then
 * rounds its corners. transform computes the crop rectangle, copies that region into a pooled
 * bitmap of the crop's own size, and masks the corners. Because of this, outWidth and outHeight do
 * not affect the result. The cache key includes both ratio and radius, so each pair of settings is
 * cached on its own.
 */
package com.alrivik.chat_native.contentview.utils

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.RectF

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation

import java.security.MessageDigest

import kotlin.text.Charsets

/**
 * 按比例裁剪（居中）并圆角的 BitmapTransformation
 * 先按 aspectRatio 居中裁剪原图，再加圆角
 */
class AspectRatioRoundedTransformation(
    private val aspectRatio: Float,
    private val radius: Int
) : BitmapTransformation() {

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        val cropRect = computeCropRect(toTransform.width, toTransform.height, aspectRatio)
        val cropW = cropRect.width()
        val cropH = cropRect.height()
        // Pooled bitmaps may still hold old pixels, so the result is cleared to transparent before
        // drawing.
        val result = pool.get(cropW, cropH, Bitmap.Config.ARGB_8888).apply {
            eraseColor(Color.TRANSPARENT)
        }
        val canvas = Canvas(result)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG)
        canvas.drawBitmap(toTransform, cropRect, Rect(0, 0, cropW, cropH), paint)
        // This runs after the crop is drawn, because DST_IN keeps only the pixels already on the
        // canvas where the mask is opaque.
        applyRoundedMask(pool, canvas, cropW, cropH, radius)
        return result
    }

    /**
     * 用圆角矩形蒙版（DST_IN）裁掉 canvas 上内容的四角
     */
    private fun applyRoundedMask(pool: BitmapPool, canvas: Canvas, width: Int, height: Int, radius: Int) {
        // The mask comes from the pool and is returned to it after use; it is fully transparent
        // except for the black rounded rectangle.
        val mask = pool.get(width, height, Bitmap.Config.ARGB_8888)
        mask.eraseColor(Color.TRANSPARENT)
        val maskCanvas = Canvas(mask)
        val maskPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        maskPaint.color = Color.BLACK
        val r = radius.toFloat()
        maskCanvas.drawRoundRect(RectF(0f, 0f, width.toFloat(), height.toFloat()), r, r, maskPaint)
        val xferPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        xferPaint.xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_IN)
        canvas.drawBitmap(mask, 0f, 0f, xferPaint)
        xferPaint.xfermode = null
        // The mask is handed back only after it has been drawn onto the canvas.
        pool.put(mask)
    }

    /**
     * Cuts away the longer side symmetrically. For a 400×300 source at ratio 1.0, 1.33 > 1, so
     * cropW = 300 and left = 50, giving (50,0,350,300). For a 300×400 source, cropH = 300 and top
     * = 50.
     */
    private fun computeCropRect(srcW: Int, srcH: Int, ratio: Float): Rect {
        val sw = srcW.toFloat()
        val sh = srcH.toFloat()
        return if (sw / sh > ratio) {
            val cropW = (sh * ratio).toInt()
            val left = (srcW - cropW) / 2
            Rect(left, 0, left + cropW, srcH)
        } else {
            val cropH = (sw / ratio).toInt()
            val top = (srcH - cropH) / 2
            Rect(0, top, srcW, top + cropH)
        }
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update(
            "AspectRatioRoundedTransformation(ratio=$aspectRatio, radius=$radius)".toByteArray(Charsets.UTF_8)
        )
    }
}
