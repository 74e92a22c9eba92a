/*
 * Glide bitmap transformation that scales the source until it covers the output size and
 * center-crops it onto a pooled ARGB_8888 bitmap. It then punches rounded corners of `radius`
 * pixels into the result with a DST_IN mask. The transform and the cache key both first ask
 * InstrumentAPI.support whether `$surgeonFlag` handles their id, and if so they return whatever
 * surgeon$dispatch produces instead. The disk cache key embeds the radius, so each radius is
 * cached separately.
 */
package com.aliyun.tongyi.markwon.view.recycler.entry.quark.view

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.RectF

import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation

import java.security.MessageDigest

/**
 * 带圆角的CenterCrop Transformation
 */
class RoundedCornersTransformation(private val radius: Int) : BitmapTransformation() {

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        if ( InstrumentAPI.support(`$surgeonFlag`, "-1090007216")) {
            return `$surgeonFlag`!!.`surgeon$dispatch`("-1090007216", arrayOf<Any?>(this, pool, toTransform, outWidth, outHeight)) as Bitmap
        }

        // The output comes from the pool and is erased to fully transparent, because a reused
        // pooled bitmap can still hold old pixels.
        val bitmap = pool[outWidth, outHeight, Bitmap.Config.ARGB_8888]
        bitmap.eraseColor(0) // 设置为透明背景
        val canvas = Canvas(bitmap)
        val paint = Paint().apply { isAntiAlias = true }

        // 缩放源图使其填满目标区域(CenterCrop)
        val srcWidth = toTransform.width
        val srcHeight = toTransform.height
        // The larger of the two ratios makes the scaled image cover both dimensions. For example,
        // a 200x100 source into 100x100 gives ratios 0.5 and 1.0, so the scale is 1.0 and the
        // scaled size is 200x100.
        val scale = maxOf(
            outWidth.toFloat() / srcWidth,
            outHeight.toFloat() / srcHeight
        )
        // toInt truncates, so a product such as 300 * 0.3333 can land at 99 for a 100 output.
        // Clamping to the output size keeps the crop rectangle inside the scaled bitmap.
        val scaledWidth = maxOf(outWidth, (srcWidth * scale).toInt())
        val scaledHeight = maxOf(outHeight, (srcHeight * scale).toInt())
        val scaledBitmap = Bitmap.createScaledBitmap(toTransform, scaledWidth, scaledHeight, true)

        // 计算居中裁剪区域
        val left = (scaledWidth - outWidth) / 2
        // The overflow is split evenly on both sides. In the 200x100 example, left = 50 and top =
        // 0, so the middle 100x100 is drawn.
        val top = (scaledHeight - outHeight) / 2
        canvas.drawBitmap(
            scaledBitmap,
            Rect(left, top, left + outWidth, top + outHeight),
            Rect(0, 0, outWidth, outHeight),
            paint
        )

        // 创建圆角遮罩
        val mask = pool[outWidth, outHeight, Bitmap.Config.ARGB_8888]
        // The mask is also pooled and cleared. Only its alpha matters: the black round rect is
        // opaque, and the corners stay transparent.
        mask.eraseColor(0)
        val maskCanvas = Canvas(mask)
        val maskPaint = Paint().apply {
            isAntiAlias = true
            color = Color.BLACK
        }
        maskCanvas.drawRoundRect(
            RectF(0f, 0f, outWidth.toFloat(), outHeight.toFloat()),
            radius.toFloat(),
            radius.toFloat(),
            maskPaint
        )

        // 应用圆角遮罩
        paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_IN)
        // DST_IN keeps the already drawn image only where the mask is opaque, so the corners
        // become transparent. The xfermode is cleared afterwards so the paint no longer carries
        // it.
        canvas.drawBitmap(mask, 0f, 0f, paint)
        paint.xfermode = null

        // 回收临时资源
        if (scaledBitmap != toTransform && scaledBitmap != bitmap) {
            // The scaled copy is recycled only when it is a separate object, so the caller's input
            // bitmap and the returned result are never recycled here.
            scaledBitmap.recycle()
        }
        mask.recycle()

        return bitmap
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        if ( InstrumentAPI.support(`$surgeonFlag`, "-718132098")) {
           `$surgeonFlag`!!.`surgeon$dispatch`("-718132098", arrayOf<Any?>(this, messageDigest))
           return
        }
        // The radius is part of the key bytes, so a 16px and a 24px rounding of the same image get
        // different disk cache entries.
        messageDigest.update("RoundedCornersTransformation(radius=$radius)".toByteArray())
    }

    companion object {
        @Transient
        private var `$surgeonFlag`: ISurgeon? = null
    }
}
