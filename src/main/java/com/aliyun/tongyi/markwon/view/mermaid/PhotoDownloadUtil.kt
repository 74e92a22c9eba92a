/*
 * Downloads an image by URL through Glide into a local file, then copies that file's bytes into a
 * new row of MediaStore's external images collection, reporting the result through the callback
 * held by the MessageEvent. downloadImageFromUrl is the entry point, and Glide's target hands the
 * finished file to saveToMediaStore or reports a download failure. saveToMediaStore inserts a row
 * whose only attribute is a MIME type built from the extension, so "png" gives "image/png", then
 * streams the file into that row. Success and each handled failure end in one callback call with a
 * boolean and a message.
 */
package com.aliyun.tongyi.markwon.view.mermaid

import android.content.ContentValues
import android.content.Context
import android.graphics.drawable.Drawable
import android.provider.MediaStore
import com.aliyun.tongyi.kit.utils.MessageEvent
import com.aliyun.tongyi.kit.utils.TLogger
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import java.io.File
import java.io.FileInputStream
import java.io.IOException

/**
 * @desc image file download util
 */
class PhotoDownloadUtil {

    companion object {

        /**
         * Tag passed to every TLogger call in this class.
         */
        val TAG: String = "PhotoDownloadUtil"

        /**
         * use ContentResolver to store media files
         */
        private fun saveToMediaStore(
            context: Context,
            file: File,
            event: MessageEvent,
            extension: String
        ) {
            // step1：Create ContentValues Object（ContentValues is a data structure used to store basic data types and can be marshalled for cross-process transfers.）
            val values = ContentValues().apply {
                // Step 2: Set data attributes
                put(MediaStore.Images.Media.MIME_TYPE, "image/$extension")
            }
            // Insert the ContentValues into the media database;
            val insertedUri = context.contentResolver.insert(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                values
            )
            // insert returns null when the provider refuses the row; failure is reported and no
            // bytes are written.
            if (insertedUri == null) {
                TLogger.debug(TAG, "saveToMediaStore uri is null.")
                event.callback.onCallback(false, "图片保存失败")
                return
            }
            // Only IOException is caught; on it the row inserted above is deleted so no partial
            // image entry remains, then failure is reported.
            try {
                // Step 4: Open as {@link OutputStream} to write file contents
                context.contentResolver.openOutputStream(insertedUri).use { outputStream ->
                    // Step 3: Open the downloaded file for reading
                    FileInputStream(file).use { inputStream ->
                        if (outputStream != null) {
                            // 32 * 1024 = 32768-byte buffer; a 100000-byte file typically takes
                            // reads of 32768, 32768, 32768 and 1696 bytes.
                            val buffer = ByteArray(32 * 1024)
                            var numBytes = 0
                            // The loop stops when read returns -1 at end of file; numBytes limits
                            // each write to the bytes just read, so leftover buffer contents from
                            // an earlier read are never written.
                            while (inputStream.read(buffer).also { numBytes = it } > 0) {
                                outputStream.write(buffer, 0, numBytes)
                            }
                            // Success is reported only after the whole file has been copied,
                            // before both streams are closed by use.
                            event.callback.onCallback(true, "图片保存成功")
                        } else {
                            event.callback.onCallback(false, "图片保存失败")
                        }
                    }
                }
            } catch (e: IOException) {
                TLogger.debug(TAG, "saveToMediaStore failed to save inputStream: " + e.message)
                context.contentResolver.delete(insertedUri, null, null)
                event.callback.onCallback(false, "图片保存失败")
            }
        }

        /**
         * Returns at once; the callback fires later from Glide's target, and the extension only
         * sets the saved row's MIME type.
         */
        fun downloadImageFromUrl(
            context: Context,
            imageUrl: String,
            event: MessageEvent,
            extension: String
        ) {
            Glide.with(context).download(imageUrl)
                .into(object : CustomTarget<File>() {
                    // resource is the file Glide downloaded; its bytes are copied into MediaStore.
                    override fun onResourceReady(resource: File, transition: Transition<in File>?) {
                        // 在这里处理下载好的图片，resource 是 File 对象
                        saveToMediaStore(context, resource, event, extension)
                    }

                    // Reports the download failure; MediaStore is not touched on this path.
                    override fun onLoadFailed(errorDrawable: Drawable?) {
                        super.onLoadFailed(errorDrawable)
                        TLogger.debug(TAG, "glide onLoadFailed, url = $imageUrl")
                        event.callback.onCallback(false, "图片下载失败")
                    }

                    // Nothing to release, since the target keeps no reference to the file.
                    override fun onLoadCleared(placeholder: Drawable?) {
                        // 无需处理
                    }
                })
        }
    }
}
