/*
 * Saves remote images and videos into the device's shared media storage, after first asking for
 * write-media permission. Photo saves pass each URL to CameraDCIMUtil along with a main-looper
 * Handler and turn its result messages into SaveCallback calls. Batch saves chain these messages,
 * so each result starts the next URL until the list runs out. Video saves stream an OkHttp
 * response body into a MediaStore entry on Android 10 and later, or into a file in the public
 * Movies directory on older versions, and report through a (Boolean, String) lambda. The shared
 * instance keeps only the latest handler and the latest SaveCallback, so each new call replaces
 * what an earlier one stored.
 */
package com.aliyun.tongyi.utils

import android.content.ContentValues
import android.content.Context
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.network.ApiCaller
import com.aliyun.tongyi.uikit.permission.IPermissionRequestCallback
import com.aliyun.tongyi.uikit.permission.PermissionHelper
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import okhttp3.ResponseBody

class PhotoSaveUtil {
    /**
     * Holds the handler of the latest savePhoto or savePhotos call; it is lateinit, so reading it
     * before either has run throws.
     */
    lateinit var handler: Handler

    /**
     * Callback of the latest photo request; downloadPhotos reports batch outcomes through this
     * field, so a later call on the shared instance redirects an unfinished batch's report.
     */
    private var mSaveCallback: SaveCallback? = null

    /**
     * The callback's onSuccess is called with no count, while onFail is called on a failure
     * message or on permission denial.
     */
    fun savePhoto(url: String, ctx: Context, callback: SaveCallback) {
        mSaveCallback = callback
        // CameraDCIMUtil 通过 handler 回传下载结果：404 成功，405 失败
        val photoHandler = Handler(Looper.getMainLooper(), Handler.Callback { message ->
            when (message.what) {
                404 -> {
                    callback.onSuccess()
                    true
                }
                405 -> {
                    callback.onFail()
                    true
                }
                else -> false
            }
        })
        handler = photoHandler
        PermissionHelper.requestWriteMediaPermission(ctx, object : IPermissionRequestCallback {
            override fun onGranted(permissions: List<String>, allGranted: Boolean) {
                // The handler runs on the main looper, so the callback is invoked on the main
                // thread whichever thread sends the result.
                CameraDCIMUtil.downloadImageToLibrary(ctx, url, "preview", photoHandler)
            }

            override fun onDenied(permissions: List<String>, doNotAskAgain: Boolean) {
                callback.onFail();
            }
        })
    }

    /**
     * 直接下载并保存（OkHttp下载 + MediaStore保存）
     *
     * @param context Context
     * @param url String
     * @param name String
     * @param completeCallBack Function2<Boolean, String, Unit>?
     */
    fun saveVideo(
        context: Context?,
        url: String?,
        name: String?,
        completeCallBack: ((Boolean, String) -> Unit)? = null
    ) {
        // Missing context, URL or name returns at once without invoking completeCallBack, so the
        // caller gets no result in that case.
        if (context == null || url.isNullOrEmpty() || name.isNullOrEmpty()) return

        // 权限检查
        PermissionHelper.requestWriteMediaPermission(context, object : IPermissionRequestCallback {
            override fun onGranted(permissions: List<String>, allGranted: Boolean) {
                try {
                    // 2. OkHttp下载视频文件（异步）
                    ApiCaller.getInstance().downloadCallback(url, object : Callback {
                        override fun onFailure(call: Call, e: IOException) {
                            TLogger.error(TAG,"文件下载失败");
                            completeCallBack?.invoke(false, "文件下载失败")
                        }

                        override fun onResponse(call: Call, response: Response) {
                            // A non-success status closes the response here, because
                            // saveVideoFile, which otherwise closes the body stream, is not
                            // reached.
                            if (!response.isSuccessful) {
                                response.close()
                                completeCallBack?.invoke(false, "文件下载失败")
                                return
                            }

                            // 3. 保存文件到MediaStore
                            saveVideoFile(response.body, context, url, name, completeCallBack)
                        }
                    })
                } catch (e: Exception) {
                    // Catches exceptions thrown by the downloadCallback call itself; transfer
                    // failures reported later arrive through onFailure instead.
                    completeCallBack?.invoke(false, "文件下载失败")
                    TLogger.error(TAG,"文件下载失败", e);
                }

            }

            override fun onDenied(permissions: List<String>, doNotAskAgain: Boolean) {
                TLogger.error(TAG,"获取权限失败");
                // Denial reports through both the log and the lambda, and no download is
                // attempted.
                completeCallBack?.invoke(false, "获取权限失败")
            }
        })

    }

    /**
     * 将下载的视频文件保存到MediaStore
     * @param responseBody ResponseBody 响应体
     * @param context 上下文
     * @param url 视频url
     * @param name 视频名称
     * @param completeCallBack 完成状态回调
     */
    private fun saveVideoFile(
        responseBody: ResponseBody?,
        context: Context,
        url: String,
        name: String,
        completeCallBack: ((Boolean, String) -> Unit)?
    ) {
        // 从url中提取视频格式，默认mp4
        val extMatch = Regex(".*\\.(mp4|mov|avi)$", RegexOption.IGNORE_CASE).find(url)
        // Example: a URL ending in "clip.MOV" yields "MOV", while "a.mp4?x=1" fails the
        // end-of-string anchor and falls back to "mp4".
        val ext = extMatch?.groupValues?.get(1) ?: "mp4"
        // 生成唯一文件名，避免重复覆盖
        val timestamp = System.currentTimeMillis()
        // With name "demo" and timestamp 12345 this gives "demo_12345.mp4"; the millisecond
        // timestamp keeps repeated saves of one name apart.
        val fileName = "${name}_$timestamp.$ext"

        var inputStream: InputStream? = null
        var outputStream: FileOutputStream? = null
        var uri: Uri? = null
        var videoFile: File? = null

        try {
            // 1. 准备MediaStore的元数据（根据Android版本适配）
            inputStream = responseBody?.byteStream()
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // Android 10+（API 29+）：使用MediaStore插入视频
                val values = ContentValues().apply {
                    put(MediaStore.MediaColumns.DISPLAY_NAME, fileName)
                    // The type follows the lower-cased extension, so "MOV" maps to video/quicktime
                    // and any unmatched extension to video/mp4.
                    put(MediaStore.MediaColumns.MIME_TYPE, when (ext.lowercase()) {
                        "mov" -> "video/quicktime"
                        "avi" -> "video/x-msvideo"
                        else -> "video/mp4"
                    })
                    // RELATIVE_PATH places the item under Movies without a file path, which is why
                    // videoFile stays null in this branch.
                    put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_MOVIES)
                }
                // A null result means no row was created; the method then reports false and
                // returns before writing, with finally still closing the input stream.
                uri = context.contentResolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values)

                // 校验MediaStore条目是否创建成功
                if (uri == null) {
                    completeCallBack?.invoke(false, "Failed to create MediaStore entry")
                    return
                }

                outputStream = context.contentResolver.openOutputStream(uri) as FileOutputStream
            } else {
                // Android 9及以下：直接写入公共目录
                val dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES)
                videoFile = File(dir, fileName)

                // 删除同名旧文件
                if (videoFile.exists()) {
                    // A clash needs the same name within one millisecond; the older file is then
                    // replaced.
                    videoFile.delete()
                }

                outputStream = FileOutputStream(videoFile)
            }

            // 3. 写入文件（流式传输，避免内存溢出）
            val buffer = ByteArray(1024*4)
            // The also block stores each read's byte count; read returns -1 at end of stream,
            // which ends the loop, and each chunk is at most 4096 bytes.
            var bytesRead = 0
            while (inputStream?.read(buffer)?.also { bytesRead = it } != -1) {
                outputStream.write(buffer, 0, bytesRead)
            }
            // Flushing before the success callback pushes buffered bytes to the destination; both
            // streams are closed only later, in finally.
            outputStream.flush()

            // **同步操作完成，回调成功**
            completeCallBack?.invoke(true, "Video saved successfully")

            // 6. 通知系统刷新媒体库（仅Android 9及以下）
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                // Android 9及以下：手动通知媒体库
                MediaScannerConnection.scanFile(
                    context,
                    arrayOf(videoFile?.absolutePath),
                    null,
                    null
                )
            }
        } catch (e: Exception) {
            // **同步操作失败，回调错误信息**
            completeCallBack?.invoke(false, "saveVideoFile Failed to save video: ${e.message}")
            TLogger.error(TAG, "saveVideoFile Failed to save video: ${e.message}", e )

            // 异常时清理文件
            if( Build.VERSION.SDK_INT < Build.VERSION_CODES.Q || uri == null ){
                // Below Q the partial file is deleted; on Q and later the inserted row is deleted
                // instead, and with a null uri there is nothing to remove.
                if( Build.VERSION.SDK_INT < Build.VERSION_CODES.Q ){
                    if( videoFile != null && videoFile.exists() ){
                        videoFile.delete()
                    }
                }
            } else {
                try {
                    // Deleting the row drops the partially written video from shared storage; a
                    // failed delete is only logged.
                    context.contentResolver.delete(uri, null, null)
                } catch (ex: Exception) {
                    TLogger.error(TAG, "saveVideoFile Failed to delete entry: ${ex.message}", ex )
                }
            }
        } finally {
            // 关闭流
            inputStream?.let {
                // Each stream is closed in its own try, so an error closing the input still lets
                // the output close.
                try {
                    it.close()
                } catch (e: IOException) {
                    TLogger.error(TAG, "saveVideoFile Failed to close InputStream: ${e.message}", e )
                }
            }
            outputStream?.let {
                try {
                    it.close()
                } catch (e: IOException) {
                    TLogger.error(TAG, "saveVideoFile Failed to close OutputStream: ${e.message}", e )
                }
            }
        }
    }

    /**
     * Downloads URLs one at a time: every result message advances index, a success also raises
     * count, and downloadPhotos then starts the next URL. Example: three URLs where the second
     * fails finish with index 3 and count 2, giving onSuccess(2).
     */
    fun savePhotos(urls: List<String>, ctx: Context, callback: SaveCallback) {
        mSaveCallback = callback
        // The handler lambda captures these locals, so they persist across messages but belong to
        // this batch alone.
        var index: Int = 0
        var count: Int = 0
        // CameraDCIMUtil 通过 handler 回传下载结果：404 成功，405 失败
        val batchHandler = Handler(Looper.getMainLooper(), Handler.Callback { message ->
            when (message.what) {
                404 -> {
                    count = count + 1
                    index = index + 1
                    mSaveCallback = callback
                    // message.target is batchHandler itself, so the next download reports back to
                    // the same handler on the main thread.
                    downloadPhotos(urls, ctx, index, count, message.target)
                    true
                }

                405 -> {
                    index = index + 1
                    mSaveCallback = callback
                    downloadPhotos(urls, ctx, index, count, message.target)
                    true
                }

                else -> false
            }
        })
        handler = batchHandler
        PermissionHelper.requestWriteMediaPermission(ctx, object : IPermissionRequestCallback {
            override fun onGranted(permissions: List<String>, allGranted: Boolean) {
                mSaveCallback = callback
                downloadPhotos(urls, ctx, index, count, batchHandler)
            }

            override fun onDenied(permissions: List<String>, doNotAskAgain: Boolean) {
                callback.onFail();
            }
        })
    }

    /**
     * Once index reaches urls.size the batch ends, with onFail when count is zero; an empty list
     * therefore fails at once. Otherwise exactly one download starts, and its result message
     * drives the next step.
     */
    fun downloadPhotos(urls: List<String>, ctx: Context, index: Int, count: Int, handler: Handler) {
        if (index >= urls.size) {
            if (count > 0) {
                mSaveCallback?.onSuccess(count)
            } else {
                mSaveCallback?.onFail()
            }
            return
        }
        CameraDCIMUtil.downloadImageToLibrary(ctx, urls[index], "preview", handler)
    }

    interface SaveCallback {
        /**
         * count is null for single savePhoto successes and the number of saved images for batches.
         */
        fun onSuccess(count: Int? = null)

        fun onFail()
    }

    companion object {
        private const val TAG = "PhotoSaveUtil"
        @Volatile
        private var mInstance: PhotoSaveUtil? = null;

        fun getInstance(): PhotoSaveUtil{
            if( mInstance == null) {
                synchronized(this) {
                    if (mInstance == null) {
                        mInstance = PhotoSaveUtil()
                    }
                }
            }
            return mInstance!!
        }
    }
}
