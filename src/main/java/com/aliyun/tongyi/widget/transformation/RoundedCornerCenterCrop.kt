/*
 * Scales and crops the source to fill outWidth by outHeight around its centre, then rounds the
 * crop's corners by radius pixels, both through Glide's TransformationUtils with the same pool.
 * The cache key and equality depend only on radius.
 */
package com.aliyun.tongyi.widget.transformation

import android.graphics.Bitmap
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.load.resource.bitmap.TransformationUtils
import java.nio.ByteBuffer
import java.security.MessageDigest

/**
 * 先居中裁剪再切圆角（单位 px）
 */
class RoundedCornerCenterCrop(private val radius: Int) : BitmapTransformation() {

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        val cropped = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight)
        return TransformationUtils.roundedCorners(pool, cropped, radius)
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update(ID_BYTES)
        // The radius as 4 big-endian bytes after the class id, so equal radii give equal keys, in
        // line with equals and hashCode.
        messageDigest.update(ByteBuffer.allocate(4).putInt(radius).array())
    }

    override fun equals(other: Any?): Boolean = other is RoundedCornerCenterCrop && other.radius == radius

    override fun hashCode(): Int = ID.hashCode() * 31 + radius

    companion object {
        private const val ID = "com.aliyun.tongyi.widget.transformation.RoundedCornerCenterCrop"
        private val ID_BYTES = ID.toByteArray(Charsets.UTF_8)
    }
}
