/*
 * Loads images through Glide on the IO dispatcher as suspending Context extensions, blocking on
 * Glide's future and turning failures into null. The size-limited loader resolves an http path to
 * a locally cached file, reads only its bounds, then scales both sides by one ratio so the longer
 * side fits the limit. Other entries return a full-size bitmap, a center-cropped bitmap, or a
 * File, either taken directly from Glide or written out as a PNG through PhotoUtils.
 */
package com.aliyun.tongyi.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Log
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File

/**
 * Context extension functions for loading images
 */
object ImageExt {

    /**
     * Loads any source Glide accepts at its original size; only exceptions raised by the blocking
     * get are printed and mapped to null.
     */
    suspend fun Context.loadBitmap(source: Any): Bitmap? {
        return withContext(Dispatchers.IO) {
            val future = Glide.with(this@loadBitmap).asBitmap().load(source).submit()
            try {
                future.get()
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }
    }


    /**
     * Load file with specified pixel size
     *
     * @param path         local or remote image path
     * @param override     max width and height
     */
    suspend fun Context.loadBitmap(path: String, override: Int): Bitmap? {
        return withContext(Dispatchers.IO) {
            try {
                // When the remote download fails, the labeled return exits the whole function with
                // null before any decoding.
                var localPath = if (PhotoUtils.isPathStartWithHttp(path)) {
                    networkImageToLocal(path) ?: return@withContext null
                } else {
                    path
                }

                val options = BitmapFactory.Options().apply {
                    // With bounds-only decoding, decodeFile fills outWidth and outHeight without
                    // allocating pixel memory.
                    inJustDecodeBounds = true
                }
                BitmapFactory.decodeFile(localPath, options).run {}

                val pw = options.outWidth
                val ph = options.outHeight
                // One ratio keeps the aspect: 4000x3000 with override 1000 gives ratio 4.0 and a
                // 1000x750 target, while 800x600 fits and is kept as is.
                val (tw, th) = if (pw <= override && ph <= override) {
                    Pair(pw, ph)
                } else {
                    val ratio: Float = maxOf(pw, ph).toFloat() / override
                    Pair((pw / ratio).toInt(), (ph / ratio).toInt())
                }

                Log.e("Context.loadBitmap", "path(local): $path($localPath), override: $override, input ($pw, $ph), output ($tw, $th)")

                // Glide gets the computed target size, and the ALL strategy caches both the source
                // data and the resized result.
                Glide.with(this@loadBitmap).asBitmap()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .load(path)
                    .override(tw, th)
                    .submit()
                    .get()
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }
    }

    /**
     * Fetches the url into Glide's disk cache, keeping the original bytes, and returns the cached
     * file's absolute path, or null on any exception.
     */
    private suspend fun Context.networkImageToLocal(url: String): String? {
        return withContext(Dispatchers.IO) {
            try {
                val file =  Glide.with(this@networkImageToLocal).asFile()
                    .diskCacheStrategy(DiskCacheStrategy.DATA)
                    .load(url)
                    .submit().get()
                file.absolutePath
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }
    }

    /**
     * Scales and crops the source to fill exactly width by height, cutting off whatever overflows
     * the centered frame.
     */
    suspend fun Context.loadBitmapCenterCrop(source: Any, width: Int, height: Int): Bitmap? {
        return withContext(Dispatchers.IO) {
            val future = Glide.with(this@loadBitmapCenterCrop).asBitmap()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .centerCrop()
                .override(width, height)
                .load(source).submit()
            try {
                future.get()
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }
    }


    suspend fun Context.downloadImg(url: String): File? {
        return withContext(Dispatchers.IO) {
            // Disk caching is turned off for this request, unlike the other loaders here.
            val future = Glide.with(this@downloadImg).asFile().diskCacheStrategy(DiskCacheStrategy.NONE).load(url).submit()
            try {
                future.get()
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }
    }

    suspend fun Context.downloadImg2(url: String): File? {
        return withContext(Dispatchers.IO) {
            val future = Glide.with(this@downloadImg2).asBitmap().diskCacheStrategy(DiskCacheStrategy.ALL).load(url).submit()
            try {
                val bitmap = future.get()
                // The name comes from the current millisecond, so two saves within the same
                // millisecond get the same name; the returned path string is wrapped in a File.
                val file = PhotoUtils.saveBitmapPng(bitmap, "image_${System.currentTimeMillis()}")
                File(file)
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }
    }

}
