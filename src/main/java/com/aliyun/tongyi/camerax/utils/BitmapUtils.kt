package com.aliyun.tongyi.camerax.utils

import android.content.Context
import android.graphics.BitmapFactory
import android.net.Uri
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import com.aliyun.tongyi.kit.utils.ScreenUtils

/**
 * Sizes for the scan ray over a picture shown fit-centred on the whole screen.
 */
object BitmapUtils {

    /**
     * The size, in px, of the picture at uri once fitted into the screen (aspect kept): a
     * 1000x2000 picture on a 1080x2400 screen gives 1080x2160. (0, 0) when it can't be read.
     */
    @JvmStatic
    fun getImageScaledDimensions(context: Context, uri: Uri): Pair<Int, Int> {
        val options = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        try {
            context.contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it, null, options) }
        } catch (e: Exception) {
            return Pair(0, 0)
        }
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return Pair(0, 0)
        }
        val scale = minOf(
            ScreenUtils.getScreenWidth(context).toFloat() / options.outWidth,
            ScreenUtils.getScreenHeight(context).toFloat() / options.outHeight
        )
        return Pair((options.outWidth * scale).toInt(), (options.outHeight * scale).toInt())
    }

    /**
     * The height the drawable takes when drawn targetWidth px wide with its aspect kept; 0 for a
     * drawable without intrinsic size.
     */
    @JvmStatic
    fun calculateDrawableScaledHeight(context: Context, @DrawableRes resId: Int, targetWidth: Int): Int {
        val drawable = ContextCompat.getDrawable(context, resId) ?: return 0
        if (drawable.intrinsicWidth <= 0 || drawable.intrinsicHeight <= 0) {
            return 0
        }
        return drawable.intrinsicHeight * targetWidth / drawable.intrinsicWidth
    }
}
