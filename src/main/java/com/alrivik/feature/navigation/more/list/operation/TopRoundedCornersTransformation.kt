/*
 * A Glide bitmap transformation scales the source to the requested output size and paints it
 * inside a rounded rectangle. CornerType chooses which corners are rounded, and the top two are
 * the default. transform does the drawing into a pooled bitmap, and updateDiskCacheKey gives the
 * result its own entry in Glide's disk cache.
 */
package com.alrivik.feature.navigation.more.list.operation

import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.graphics.Shader
import com.bumptech.glide.load.Key
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import java.security.MessageDigest

/**
 * Description:icon圆角
 */
class TopRoundedCornersTransformation(
    private val cornerRadius: Float,
    private val cornerType: CornerType = CornerType.TOP
) : BitmapTransformation() {

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        // The output always has exactly outWidth by outHeight pixels and is taken from Glide's
        // pool to reuse memory; ARGB_8888 keeps an alpha channel, so the cut corners can be
        // transparent.
        val bitmap = pool.get(outWidth, outHeight, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)

        val paint = Paint().apply {
            isAntiAlias = true
            // The shader matrix scales the source to fill the output on both axes.
            shader = BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP).apply {
                // The x and y scales are independent, so the aspect ratio is not kept: a 100x100
                // source for a 300x150 output is scaled by 3 and 1.5.
                setLocalMatrix(Matrix().apply { setScale(outWidth.toFloat() / toTransform.width, outHeight.toFloat() / toTransform.height) })
            }
        }

        val rect = RectF(0f, 0f, outWidth.toFloat(), outHeight.toFloat())

        val path = Path().apply {
            // The radii array holds eight values, an x and a y radius for each corner, in the
            // order top-left, top-right, bottom-right, bottom-left.
            addRoundRect(
                rect,
                when (cornerType) {
                    // 顶部两个角为圆角
                    CornerType.TOP -> floatArrayOf(
                        cornerRadius, cornerRadius,  // top-left
                        cornerRadius, cornerRadius,  // top-right
                        0f, 0f,  // bottom-right
                        0f, 0f   // bottom-left
                    )
                    // 底部两个角为圆角
                    CornerType.BOTTOM -> floatArrayOf(
                        0f, 0f,  // top-left
                        0f, 0f,  // top-right
                        cornerRadius, cornerRadius,  // bottom-right
                        cornerRadius, cornerRadius   // bottom-left
                    )
                    // 所有角都是圆角
                    CornerType.ALL -> floatArrayOf(
                        cornerRadius, cornerRadius,  // top-left
                        cornerRadius, cornerRadius,  // top-right
                        cornerRadius, cornerRadius,  // bottom-right
                        cornerRadius, cornerRadius   // bottom-left
                    )
                },
                Path.Direction.CW
            )
        }

        // Only pixels inside the path are painted, with the scaled source supplied by the shader.
        canvas.drawPath(path, paint)
        return bitmap
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        // The key text is built from the radius alone; for example, a radius of 36.0 gives
        // top_rounded_corners_36.0.
        messageDigest.update("top_rounded_corners_$cornerRadius".toByteArray(Key.CHARSET))
    }

    /**
     * 圆角类型枚举
     */
    enum class CornerType {
        // 仅顶部圆角
        TOP,
        // 仅底部圆角
        BOTTOM,
        // 所有圆角
        ALL
    }
}
