/*
 * A Glide transformation that fits the whole bitmap inside an outWidth×outHeight bitmap, centered
 * and scaled, with the leftover bands transparent. It then rounds the corners of that output
 * rectangle with a DST_IN mask. The cache key includes the radius, so each radius is cached
 * separately.
 */
package com.alrivik.chat_native.contentview.utils

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation

import java.security.MessageDigest

import kotlin.text.Charsets

/**
 * 全图显示（FIT_CENTER）并圆角的 BitmapTransformation
 * 完整显示原图，居中缩放，空白区域透明
 */
class FitCenterRoundedTransformation(
    private val radius: Int
) : BitmapTransformation() {

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        // Unlike the aspect-ratio transformation, the output always takes the requested size.
        val result = pool.get(outWidth, outHeight, Bitmap.Config.ARGB_8888).apply {
            eraseColor(Color.TRANSPARENT)
        }
        val canvas = Canvas(result)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG)

        val srcW = toTransform.width.toFloat()
        val srcH = toTransform.height.toFloat()
        val srcRatio = srcW / srcH
        val dstRatio = outWidth.toFloat() / outHeight.toFloat()

        var scale: Float
        var dx: Float
        var dy: Float

        // Scales by the side that fills first. For a 400×200 source in a 300×300 output, 2.0 >
        // 1.0, so scale = 0.75, the image is 300×150 and dy = 75, leaving 75-pixel transparent
        // bands above and below.
        if (srcRatio > dstRatio) {
            scale = outWidth / srcW
            dx = 0f
            dy = (outHeight - srcH * scale) / 2f
        } else {
            scale = outHeight / srcH
            dx = (outWidth - srcW * scale) / 2f
            dy = 0f
        }

        val matrix = Matrix()
        matrix.setScale(scale, scale)
        // The scale is applied before the translation, so dx and dy are in output pixels.
        matrix.postTranslate(dx, dy)
        canvas.drawBitmap(toTransform, matrix, paint)

        // The mask covers the full output, so corners are rounded on the output rectangle; with
        // bands present, the image's own edges next to the bands stay square.
        applyRoundedMask(pool, canvas, outWidth, outHeight, radius)
        return result
    }

    /**
     * 用圆角矩形蒙版（DST_IN）裁掉 canvas 上内容的四角
     */
    private fun applyRoundedMask(pool: BitmapPool, canvas: Canvas, width: Int, height: Int, radius: Int) {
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
        pool.put(mask)
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update(
            "FitCenterRoundedTransformation(radius=$radius)".toByteArray(Charsets.UTF_8)
        )
    }
}
