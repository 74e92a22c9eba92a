/*
 * Downloads an image from a URL with Glide into a local file, then copies that file into the
 * device's shared image collection through MediaStore. Results go back through the callback of the
 * passed MessageEvent as a success flag plus a message. downloadImageFromUrl is the public entry
 * point. saveToMediaStore runs only after Glide delivers the downloaded file.
 */
package com.aliyun.tongyi.infra.view.mermaid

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

class PhotoDownloadUtil {

    companion object {

        private const val LOG_TAG = "PhotoDownloadUtil"

        val TAG: String
            get() {
                return LOG_TAG
            }
        /**
         * 保存到媒体库
         *
         * @param context 上下文
         * @param file    文件
         * @param event   自定义消息
         * @param extension 扩展名
         */
        private fun saveToMediaStore(
            context: Context,
            file: File,
            event: MessageEvent,
            extension: String
        ) {
            val values = ContentValues()
            // The MIME type is built from the extension, so "png" gives "image/png".
            values.put(MediaStore.MediaColumns.MIME_TYPE, "image/$extension")
            val resolver = context.contentResolver
            // Inserting first creates an empty image row and returns its content URI, which the
            // file bytes are then written into.
            val uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
            // Without a URI there is nowhere to write, so the method logs and returns.
            if (uri == null) {
                TLogger.debug(TAG, "saveToMediaStore uri is null.")
                return
            }

            try {
                // The use blocks close both streams even when copying throws. The file is copied
                // in 32 KB chunks, so a 70 KB file is written as 32, 32 and 6 KB. The loop stops
                // once read returns -1 at end of file.
                resolver.openOutputStream(uri).use { outputStream ->
                    FileInputStream(file).use { inputStream ->
                        val buffer = ByteArray(32 * 1024)
                        var length: Int
                        if (outputStream != null) {
                            while ((inputStream.read(buffer).also { length = it }) > 0) {
                                outputStream.write(buffer, 0, length)
                            }
                            // Success is reported only after every chunk has been written.
                            event.callback.onCallback(true, "图片保存成功")
                        } else {
                            event.callback.onCallback(false, "图片保存失败")
                        }
                    }
                }
            } catch (e: IOException) {
                TLogger.debug(TAG, "saveToMediaStore failed to save inputStream: " + e.message)
                // On an I/O error the partly written row is deleted, so no incomplete image stays
                // in the collection.
                resolver.delete(uri, null, null)
                event.callback.onCallback(false, "图片保存失败")
            }
        }

        fun downloadImageFromUrl(
            context: Context,
            imageUrl: String,
            event: MessageEvent,
            extension: String
        ) {
            // Glide's download stores the image as a File, which onResourceReady passes straight
            // to saveToMediaStore.
            Glide.with(context)
                .download(imageUrl)
                .into(object : CustomTarget<File>() {
                    override fun onResourceReady(resource: File, transition: Transition<in File>?) {
                        saveToMediaStore(context, resource, event, extension)
                    }

                    override fun onLoadFailed(errorDrawable: Drawable?) {
                        super.onLoadFailed(errorDrawable)
                        TLogger.debug(TAG, "glide onLoadFailed, url = $imageUrl")
                        event.callback.onCallback(false, "图片下载失败")
                    }

                    // Nothing is held after onResourceReady, so there is nothing to release here.
                    override fun onLoadCleared(placeholder: Drawable?) {
                        // 无需释放资源
                    }
                })
        }
    }
}
