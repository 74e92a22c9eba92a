/*
 * Redraws a Glide-loaded bitmap at its own size with rounded corners and, when borderWidth is
 * above zero, a stroke inset so it stays inside the image. transform paints the source through a
 * BitmapShader onto a pooled ARGB_8888 bitmap. The cache key, equals and hashCode are built from
 * the same three values, so two instances with equal settings count as the same transformation.
 */
package com.aliyun.tongyi.widget.transformation

import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import java.nio.ByteBuffer
import java.security.MessageDigest

/**
 * 圆角 + 描边（单位 px）：图片切成 radius 的圆角，再沿圆角内侧画 borderWidth 宽的 borderColor 描边。
 */
class GlideRoundedBorderTransform(
    private val radius: Float,
    private val borderWidth: Int,
    private val borderColor: Int
) : BitmapTransformation() {

    /** The call form with a whole-pixel radius (the agent chat's topic logo). */
    constructor(radius: Int, borderWith: Int, borderColor: Int) :
        this(radius.toFloat(), borderWith, borderColor)

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        val width = toTransform.width
        val height = toTransform.height
        // ARGB_8888 with alpha enabled keeps the cut-off corners transparent.
        val result = pool.get(width, height, Bitmap.Config.ARGB_8888)
        result.setHasAlpha(true)
        val canvas = Canvas(result)
        val rect = RectF(0f, 0f, width.toFloat(), height.toFloat())
        val imagePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            // The rectangle drawn equals the bitmap's bounds, so the shader maps the source pixel
            // for pixel.
            shader = BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
        }
        canvas.drawRoundRect(rect, radius, radius, imagePaint)
        if (borderWidth > 0) {
            // A stroke is centred on its path, so insetting the rectangle by half the width keeps
            // the whole border inside the bitmap. The corner radius shrinks by the same amount so
            // the border follows the image's curve. Example: radius 12 and borderWidth 4 give an
            // inset of 2 and an inner radius of 10; a radius below half the width is clamped to 0.
            val half = borderWidth / 2f
            val borderPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
                style = Paint.Style.STROKE
                strokeWidth = borderWidth.toFloat()
                color = borderColor
            }
            val inner = (radius - half).coerceAtLeast(0f)
            canvas.drawRoundRect(RectF(half, half, width - half, height - half), inner, inner, borderPaint)
        }
        // Detaches the canvas from the pooled bitmap before returning it.
        canvas.setBitmap(null)
        return result
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        // Key bytes are the class id followed by 12 bytes: the float radius and the two ints, 4
        // bytes each. A change to any setting therefore gives a different cache entry.
        messageDigest.update(ID_BYTES)
        messageDigest.update(
            ByteBuffer.allocate(12).putFloat(radius).putInt(borderWidth).putInt(borderColor).array()
        )
    }

    override fun equals(other: Any?): Boolean = other is GlideRoundedBorderTransform &&
        other.radius == radius && other.borderWidth == borderWidth && other.borderColor == borderColor

    override fun hashCode(): Int =
        ((ID.hashCode() * 31 + radius.hashCode()) * 31 + borderWidth) * 31 + borderColor

    companion object {
        private const val ID = "com.aliyun.tongyi.widget.transformation.GlideRoundedBorderTransform"
        private val ID_BYTES = ID.toByteArray(Charsets.UTF_8)
    }
}
