/*
 * Saves bitmaps, downloaded images and video files into the device media collection, writes
 * bitmaps as JPEG or PNG files in the app cache, and turns picked-image Intents into readable
 * local file paths. Gallery saves first call ContentResolver.insert to get a MediaStore uri, then
 * write through openOutputStream or a file descriptor. On API 29 and above, some of them mark the
 * row IS_PENDING during the write and clear the flag afterwards; the older branches use
 * insertImage, direct file copies and a media scanner broadcast. The private download helper
 * streams an HTTP GET body into whatever OutputStream a gallery method has opened. Image path
 * lookup sends document, content and file uris to a query-and-copy helper that writes the image
 * into filesDir and returns the copy's path.
 */
package com.aliyun.tongyi.utils

import android.annotation.SuppressLint
import android.content.ContentResolver
import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.DocumentsContract
import android.provider.MediaStore
import android.util.Log
import com.aliyun.tongyi.QianWenApplication
import com.aliyun.tongyi.kit.utils.FileUtils
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStream
import java.io.RandomAccessFile
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLConnection
import java.nio.channels.FileChannel

object PhotoUtils {
    /**
     * Computed once, when the object is first used: the application's cacheDir absolute path plus
     * "/COVER_BITMAP/". The trailing slash lets saveBitmap2Folder append folder names directly.
     */
    private val coverPatch: String = QianWenApplication.getInstance().cacheDir?.absolutePath + "/COVER_BITMAP/"

    /**
     * On API 29 and above, inserts a JPEG row under DCIM, then compresses the bitmap at quality
     * 100 into the row's stream. It returns false when insert gives null or no stream opens. On
     * older versions it relies on insertImage and broadcasts a scan for the uri that call returns;
     * that branch returns true whatever insertImage returns.
     */
    fun saveBitmap2Gallery(context: Context, bitmap: Bitmap): Boolean {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val resolver: ContentResolver = context.getContentResolver()
            val imageCollection = MediaStore.Images.Media.EXTERNAL_CONTENT_URI

            val values = ContentValues()
            values.put(MediaStore.Images.Media.DISPLAY_NAME, "title")
            values.put(MediaStore.Images.Media.DESCRIPTION, "desc")
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
            values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_DCIM)

            // A null uri from insert ends the call with false before any bytes are written.
            val uri = resolver.insert(imageCollection, values) ?: return false

            // use closes the stream after compress. The elvis return fires only when
            // openOutputStream returns null, because use yields compress's non-null Boolean, and
            // that Boolean is otherwise ignored.
            context.contentResolver.openOutputStream(uri)?.use { outputStream ->
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream)
            } ?: return false

        } else {
            // insertImage stores the bitmap and returns the new row's uri as a string, or null.
            val savedUrl = MediaStore.Images.Media.insertImage(context.contentResolver, bitmap, "title", "desc")

            val values = ContentValues()
            values.put(MediaStore.Images.Media.DISPLAY_NAME, "title")
            values.put(MediaStore.Images.Media.DESCRIPTION, "desc")
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/png")
            values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_DCIM)

            val uri = savedUrl?.let { Uri.parse(it) }
            // The scan Intent carries the parsed uri as its data; that uri is null when
            // insertImage returned null.
            context.sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri))
        }

        return true
    }

    /**
     * Same flow as saveBitmap2Gallery, but PNG. On API 29 and above the row is inserted with empty
     * ContentValues, so this code gives it no name, type or relative path. Below 29, true is
     * returned without checking insertImage's result.
     */
    fun saveBitmap2GalleryForPng(context: Context, bitmap: Bitmap): Boolean {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {

            val uri = context.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, ContentValues()) ?: return false

            context.contentResolver.openOutputStream(uri)?.use { outputStream ->
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream)
            } ?: return false

        } else {
            MediaStore.Images.Media.insertImage(context.contentResolver, bitmap, "title", "desc")
        }

        return true
    }

    /**
     * Inserts an empty images row and streams the URL's bytes into it, returning download's
     * result. No pending flag is set, and a false download leaves the inserted row in place. An
     * IOException from download is not caught here and leaves the method after use closes the
     * stream.
     */
    fun saveFile2Gallery(context: Context, url: String): Boolean {
        val uri = context.contentResolver.insert(
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
            ContentValues()
        ) ?: return false


        // The return inside use exits the function with download's result once use has closed the
        // stream. The elvis applies only when openOutputStream returns null.
        context.contentResolver.openOutputStream(uri)?.use { outputStream ->
            return download(url, outputStream)
        } ?: return false
    }

    /**
     * 根据url缓存图片到相册
     * @param context
     * @param url 图片网络路径
     */
    fun saveFile2Gallery2(context: Context, url: String): Boolean {
        // The display name is the current epoch milliseconds, so two calls within the same
        // millisecond get the same name.
        val filename = System.currentTimeMillis().toString()
        val directory = "${Environment.DIRECTORY_DCIM}/Camera"
        val contentValues = ContentValues().apply {
            put(MediaStore.Images.Media.DISPLAY_NAME, filename)
            put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
            // RELATIVE_PATH and IS_PENDING exist only from API 29, so on older versions the row
            // carries just the name and the type.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                put(MediaStore.Images.Media.RELATIVE_PATH, directory)
                // The row stays pending until the update after a successful download clears the
                // flag.
                put(MediaStore.Images.Media.IS_PENDING, true)
            }
        }
        val uri = context.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues) ?: return false
        context.contentResolver.openOutputStream(uri)?.use { outputStream ->
            val result = download(url, outputStream)
            if (!result) {
                // A false result (non-200 status or empty body) deletes the row, so no empty entry
                // remains.
                context.contentResolver.delete(uri, null, null)
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // The same contentValues is sent back, so this update rewrites name, type and path
                // along with IS_PENDING=false. It runs only when the download succeeded.
                contentValues.put(MediaStore.Images.Media.IS_PENDING, false)
                context.contentResolver.update(uri, contentValues, null, null)
            }
            return result
        } ?: return false
    }

    /**
     * Same pending-row pattern as saveFile2Gallery2, with a bitmap as the source. compress's
     * result is ignored, so true is returned whenever insert and openOutputStream both succeed.
     */
    fun saveBitmap2Gallery2(context: Context, bitmap: Bitmap): Boolean {
        val filename = System.currentTimeMillis().toString()
        val directory = "${Environment.DIRECTORY_DCIM}/Camera"
        val contentValues = ContentValues().apply {
            put(MediaStore.Images.Media.DISPLAY_NAME, filename)
            put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                put(MediaStore.Images.Media.RELATIVE_PATH, directory)
                put(MediaStore.Images.Media.IS_PENDING, true)
            }
        }
        val uri = context.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues) ?: return false
        context.contentResolver.openOutputStream(uri)?.use { outputStream ->
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream)
        } ?: return false
        // The flag is cleared only after use has closed the output stream above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            contentValues.put(MediaStore.Images.Media.IS_PENDING, false)
            context.contentResolver.update(uri, contentValues, null, null)
        }
        return true
    }

    /**
     * <pre>
     * @desc 保存图片到本地
    </pre> *
     * @param filename 图片name
     */
    fun saveBitmap2file(bmp: Bitmap, filename: String): String {
        val format: Bitmap.CompressFormat = Bitmap.CompressFormat.JPEG
        val quality = 100
        var stream: OutputStream? = null
        val coverFilePath = QianWenApplication.getInstance().cacheDir.absolutePath + "/" + filename + ".jpg"
        try {
            stream = FileOutputStream(coverFilePath)
            bmp.compress(format, quality, stream)
            stream.flush()
            // The stream is closed here on success and again in finally. A second close of a
            // FileOutputStream has no effect.
            stream.close()
        } catch (e: Exception) {
            e.printStackTrace()
            return ""
        } finally {
            // finally also runs before the return "", so the stream is closed on the failure path
            // too.
            stream?.close()
        }
        return coverFilePath
    }


    /**
     * Same as saveBitmap2file but writes PNG, for which the quality argument is ignored. It also
     * logs the bitmap's size at error level before writing.
     */
    fun saveBitmapPng(bitmap: Bitmap, filename: String): String {
        Log.e("PhotoUtils", "===saveBitmapPng===${bitmap.width},${bitmap.height}")
        var stream: OutputStream? = null
        val coverFilePath = QianWenApplication.getInstance().cacheDir.absolutePath + "/" + filename + ".png"
        try {
            stream = FileOutputStream(coverFilePath)
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream)
            stream.flush()
            stream.close()
        } catch (e: Exception) {
            e.printStackTrace()
            return ""
        } finally {
            stream?.close()
        }
        return coverFilePath
    }

    /**
     * 根路径
     */
    fun getCoverPatch() = coverPatch

    /**
     * <pre>
     * @desc 保存图片到本地
    </pre> *
     * @param filename 视频文件出图的name
     */
    fun saveBitmap2Folder(bmp: Bitmap, filename: String, folderName: String): String {
        val format: Bitmap.CompressFormat = Bitmap.CompressFormat.JPEG
        val quality = 100
        var stream: OutputStream? = null
        var coverFilePath = ""
        try {
            // 查看根文件夹是否存在
            val folder = File(coverPatch)
            // The mkdirs result is not checked; a failure surfaces as an exception from
            // FileOutputStream, which the catch below handles.
            if (folder.exists().not()) {
                folder.mkdirs()
            }

            // 查看文件夹是否存在，要生成图片的目录
            val fileDirectory = coverPatch + folderName + "/"
            val file = File(fileDirectory)
            if (file.exists()) {
                // clearFolder deletes the directory itself as well, so the exists check below is
                // false and the folder is recreated empty.
                clearFolder(file)
            }
            if (file.exists().not()) {
                file.mkdirs()
            }
            coverFilePath = coverPatch + folderName + "/" + filename + ".jpg"
            stream = FileOutputStream(coverFilePath)
            bmp.compress(format, quality, stream)
            stream.flush()
            stream.close()
        } catch (e: Exception) {
            e.printStackTrace()
            return ""
        } finally {
            stream?.close()
        }
        return coverFilePath
    }

    /**
     * 递归删除文件夹及其中的所有文件
     */
    fun clearFolder(file: File) {
        try {
            if (file.isDirectory) {
                for (subFile in file.listFiles()) {
                    clearFolder(subFile)
                }
                file.delete()
            } else {
                // A path that does not exist is left alone, so calling this on a missing path does
                // nothing.
                if (file.exists()) file.delete()
            }
        } catch (e: Exception) {
            Log.e("===coverFilePath===", e.message ?: "")
        }
    }

    /**
     * <pre>
     * @desc 保存图片到本地
    </pre> *
     * @param filePath 图片路径
     */
    fun saveBitmapToFile(bmp: Bitmap, filePath: String) {
        val format: Bitmap.CompressFormat = Bitmap.CompressFormat.JPEG
        val quality = 100
        val stream: OutputStream
        try {
            stream = FileOutputStream(filePath)
            bmp.compress(format, quality, stream)
            stream.flush()
            stream.close()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 根据url下载文件并写入输出流
     */
    @Throws(IOException::class)
    private fun download(url: String, os: OutputStream): Boolean {
        //链接网络，得到HttpURLConnection 对象
        val urlConnection: URLConnection = URL(url).openConnection()
        // The cast assumes an http or https URL; a connection for another scheme is not an
        // HttpURLConnection and throws ClassCastException here.
        val httpUrlConnection = urlConnection as HttpURLConnection
        httpUrlConnection.requestMethod = "GET" // using the GET method
        // The connect and read timeouts are 5000 ms each.
        httpUrlConnection.connectTimeout = 5000
        httpUrlConnection.readTimeout = 5000
        // Only status 200 with a non-empty body counts as success. Reading responseCode opens the
        // connection, and any other status returns false without reading the body.
        if (httpUrlConnection.responseCode == 200) {
            // total counts the copied bytes, so a 200 response with an empty body still reports
            // false.
            var total = 0L
            httpUrlConnection.inputStream.use { inputStream ->
                val bytes = ByteArray(2048)
                var len: Int
                // read returns -1 at end of stream, and each chunk is at most 2048 bytes.
                while ((inputStream.read(bytes).also { len = it }) != -1) {
                    os.write(bytes, 0, len)
                    total += len
                }
                // flush pushes the bytes on to the caller's stream; closing that stream is left to
                // the caller.
                os.flush()
            }
            return total > 0
        }
        return false
    }

    /**
     * Inserts a JPEG row under Pictures/share/ with the bitmap's width and height, compresses the
     * bitmap into it, and returns the public Pictures path plus "/share/" and fileName. Example:
     * "a.jpg" gives ".../Pictures/share/a.jpg". That path is returned even when insert or
     * openOutputStream yields null; only an exception returns "".
     */
    fun createShareImg(context: Context, bitmap: Bitmap, fileName: String): String {
        var os: OutputStream? = null
        val values = ContentValues()
        values.put(
            MediaStore.Images.ImageColumns.RELATIVE_PATH,
            Environment.DIRECTORY_PICTURES + "/share/"
        )
        values.put(MediaStore.Images.ImageColumns.DISPLAY_NAME, fileName)
        values.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/jpeg")
        values.put(MediaStore.Images.ImageColumns.WIDTH, bitmap.width)
        values.put(MediaStore.Images.ImageColumns.HEIGHT, bitmap.height)
        val resolver: ContentResolver = context.contentResolver
        val url: Uri? = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
        url?.let {
            "创建文件成功：$url"
        }
        return try {
            url?.let {
                os = resolver.openOutputStream(it)
            }
            os?.also {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, it)
            }
            "${Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).absolutePath}/share/${fileName}"
        } catch (e: Exception) {
            "写入数据失败：$e"
            ""
        } finally {
            // Errors from flush and close are swallowed, so they cannot replace the value the try
            // or catch produced.
            try {
                os?.flush()
                os?.close()
            } catch (e: Exception) {
            }
        }
    }

    /**
     * Registers an existing file without copying it. It inserts a row that points at the file's
     * absolute path and then broadcasts a scan request for the file uri. The uri returned by
     * insert is ignored.
     */
    fun saveFileToGallery(context: Context, file: File) {
        var resolver: ContentResolver = context.contentResolver
        var values = getImageContentValues(context, file, System.currentTimeMillis())
        resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
        // This action string is the value of Intent.ACTION_MEDIA_SCANNER_SCAN_FILE.
        var intent = Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE")
        var uri = Uri.fromFile(file)
        intent.data = uri;
        context.sendBroadcast(intent)
    }

    // 生成图片写入媒体库所需的数据
    private fun getImageContentValues(context: Context, paramFile: File, paramLong: Long): ContentValues {
        // DATE_TAKEN is stored in milliseconds, while DATE_MODIFIED and DATE_ADDED are seconds,
        // hence the division. Example: 1234567890123 ms becomes 1234567890 s.
        val localContentValues = ContentValues()
        localContentValues.put(MediaStore.Images.Media.TITLE, paramFile.getName())
        localContentValues.put(MediaStore.Images.ImageColumns.DISPLAY_NAME, paramFile.getName())
        localContentValues.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
        localContentValues.put(MediaStore.Images.Media.DATE_TAKEN, paramLong)
        localContentValues.put(MediaStore.Images.ImageColumns.DATE_MODIFIED, paramLong / 1000)
        localContentValues.put(MediaStore.Images.ImageColumns.DATE_ADDED, paramLong / 1000)
        localContentValues.put(MediaStore.Images.ImageColumns.ORIENTATION, 0)
        // DATA points the row at the file's existing absolute path, and SIZE is the file's length
        // at this moment.
        localContentValues.put(MediaStore.Images.ImageColumns.DATA, paramFile.getAbsolutePath())
        localContentValues.put(MediaStore.Images.ImageColumns.SIZE, paramFile.length())
        return localContentValues
    }

    /**
     * 视频文件保存到相册的逻辑
     * @param context 上下文
     * @param destFile 视频源文件
     */
    fun saveVideoFileToGallery(context: Context, destFile: File){

        // On API 29 and above, the video is copied into a new pending row under DCIM/Camera. On
        // older versions the file is copied directly into the public DCIM/Camera folder and then
        // registered and scanned.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val values = ContentValues()
            var uri: Uri? = null
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                values.put(MediaStore.MediaColumns.RELATIVE_PATH, android.os.Environment.DIRECTORY_DCIM + "/Camera/")
                values.put(MediaStore.MediaColumns.TITLE, destFile.getName())
                values.put(MediaStore.MediaColumns.DISPLAY_NAME, destFile.getName())
                values.put(MediaStore.MediaColumns.MIME_TYPE, "video/mp4")
                values.put(MediaStore.Video.VideoColumns.DATE_ADDED, System.currentTimeMillis() / 1000)
                // The row goes into the primary external video volume. If insert returns null,
                // nothing is copied and the method returns without a result.
                uri = context.contentResolver.insert(MediaStore.Video.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY), values
                )
            } else {
                values.put(MediaStore.Images.Media.RELATIVE_PATH, android.os.Environment.DIRECTORY_DCIM + "/Camera/")
                values.put(MediaStore.MediaColumns.TITLE, destFile.getName())
                values.put(MediaStore.MediaColumns.DISPLAY_NAME, destFile.getName())
                values.put(MediaStore.MediaColumns.MIME_TYPE, "video/mp4")
                values.put(MediaStore.Video.VideoColumns.DATE_ADDED, System.currentTimeMillis() / 1000)
                values.put(MediaStore.Video.VideoColumns.DATE_TAKEN, System.currentTimeMillis() / 1000)
                values.put(MediaStore.Video.VideoColumns.DATE_MODIFIED, System.currentTimeMillis() / 1000)
                values.put(MediaStore.Images.Media.ORIENTATION, 0)
                values.put(MediaStore.MediaColumns.DATA, destFile.getAbsolutePath())
                uri = context.contentResolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values)
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                values.put(MediaStore.Video.VideoColumns.DATE_TAKEN, System.currentTimeMillis())
                values.put(MediaStore.MediaColumns.IS_PENDING, 1)
                if (uri != null) {
                    try {
                        // The descriptor is opened for writing. A null descriptor makes pfd!!
                        // throw, and the catch below treats that like any other copy failure.
                        val pfd = context.contentResolver.openFileDescriptor(uri, "w")
                        pfd!!.use {
                            FileOutputStream(pfd.fileDescriptor).use { fos ->
                                FileInputStream(destFile).use { fis ->
                                    val buf = ByteArray(8192)
                                    var len: Int
                                    // Copies in chunks of up to 8192 bytes while read returns a
                                    // positive count. The explicit closes inside the blocks are
                                    // repeated by use on exit.
                                    while (fis.read(buf).also { len = it } > 0) {
                                        fos.write(buf, 0, len)
                                    }
                                    fos.close()
                                    fis.close()
                                    pfd.close()
                                }
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        // After any copy failure the partly written row is deleted, so the gallery
                        // keeps no pending entry.
                        context.contentResolver.delete(uri, null, null)
                        return
                    }
                    // Clearing leaves IS_PENDING=0 as the only column sent in the update. It runs
                    // only after the copy above completed.
                    values.clear()
                    values.put(MediaStore.MediaColumns.IS_PENDING, 0)
                    context.contentResolver.update(uri, values, null, null)
                }
            }
        } else {
            var inChannel: FileChannel? = null
            var outChannel: FileChannel? = null

            try {

                //拷入相册
                val destPath: String = Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_DCIM
                ).absoluteFile.path + "/Camera/" + System.currentTimeMillis() + destFile.name
                // The destination name is the current milliseconds followed by the source name,
                // e.g. "clip.mp4" becomes "1234567890123clip.mp4". Mode "rwd" creates the file if
                // it is missing and writes content synchronously.
                outChannel = RandomAccessFile(destPath, "rwd").channel
                inChannel = (FileInputStream(destFile.absolutePath)).channel

                // Copies from position 0 for the source's full size in a single transferTo call.
                inChannel.transferTo(0, inChannel.size(), outChannel)
                inChannel.close()
                outChannel.close()

                // 写入媒体库并通知扫描
                var uri: Uri?
                val contentResolver: ContentResolver = context.contentResolver
                val localFile = File(destPath)

                // The values describe the copy at destPath, not the source, so DATA and SIZE refer
                // to the new file.
                val localContentValues = getVideoContentValues(
                   localFile, System.currentTimeMillis()
                )
                // The scan broadcast carries the inserted row's uri; if insert returns null, the
                // Intent has no data.
                uri = contentResolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, localContentValues)
                context.sendBroadcast(
                    Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri)
                )
            } catch (ex: Exception) {
                ex.printStackTrace()
                // Each close has its own try, so a failure closing one channel still lets the
                // other be closed.
                try {
                    outChannel?.close()
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                }
                try {
                    inChannel?.close()
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                }
            }
        }

    }

    // 生成视频写入媒体库所需的数据
    fun getVideoContentValues(paramFile: File, paramLong: Long): ContentValues {
        // Uses the same time units as getImageContentValues: DATE_TAKEN in milliseconds, the other
        // two dates in seconds. Unlike that method, it sets no ORIENTATION.
        val localContentValues = ContentValues()
        localContentValues.put(MediaStore.Video.Media.TITLE, paramFile.getName())
        localContentValues.put(MediaStore.Video.VideoColumns.DISPLAY_NAME, paramFile.getName())
        localContentValues.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4")
        localContentValues.put(MediaStore.Video.Media.DATE_TAKEN, paramLong)
        localContentValues.put(MediaStore.MediaColumns.DATE_MODIFIED, paramLong / 1000)
        localContentValues.put(MediaStore.Video.Media.DATE_ADDED, paramLong / 1000)
        localContentValues.put(MediaStore.Video.Media.DATA, paramFile.getAbsolutePath())
        localContentValues.put(MediaStore.Video.Media.SIZE, paramFile.length())
        return localContentValues
    }

    /**
     * # 方法 copy文件
     * @param oldPathName String 原文件路径 如：c:/fqf.txt
     * @param newPathName
     * String 复制后路径 如：f:/fqf.txt
     * @return boolean
     */
    fun copyFile(oldPathName: String, newPathName: String): Boolean {
        // Returns false with a log line when the source is missing, is not a regular file or
        // cannot be read. Any exception, for example a missing parent directory for the
        // destination, also ends in false.
        try {
            val oldFile = File(oldPathName)
            if (!oldFile.exists()) {
                Log.e("copyFile", "copyFile:  oldFile not exist.")
                return false
            } else if (!oldFile.isFile) {
                Log.e("copyFile", "copyFile:  oldFile not file.")
                return false
            } else if (!oldFile.canRead()) {
                Log.e("copyFile", "copyFile:  oldFile cannot read.")
                return false
            }
            // 该文件可以不必事先存在。可以自动创建。
            val newFile = File(newPathName)
            // createNewFile does nothing when the file already exists; FileOutputStream then
            // truncates it, so old content is replaced.
            newFile.createNewFile()
            val fileInputStream = FileInputStream(oldPathName) //读入原文件
            fileInputStream.use {
                val fileOutputStream = FileOutputStream(newPathName)
                fileOutputStream.use {
                    val buffer = ByteArray(1024)
                    var byteRead = -1
                    // Copies in chunks of up to 1024 bytes until read returns -1.
                    while (-1 != fileInputStream.read(buffer).also { byteRead = it }) {
                        fileOutputStream.write(buffer, 0, byteRead)
                    }
                   // 关闭文件流
                    fileInputStream.close()
                    fileOutputStream.flush()
                    fileOutputStream.close()
                    // Returning from inside both use blocks closes the two streams again before
                    // the method exits.
                    return true
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }

    /**
     * 获取视频的第一帧作为缩略图
     *
     * @param localPath 视频的路径
     * @return 视频缩略图，失败时为null
     */
    fun getLocalVideoBitmap(localPath: String): Bitmap? {
        // An invalid path makes setDataSource throw IllegalArgumentException, which gives null.
        // Other exception types propagate, but release still runs in finally.
        val retriever = MediaMetadataRetriever()
        try {
            // 根据文件路径获取缩略图
            retriever.setDataSource(localPath)
            // 获得第一帧图片
            return retriever.getFrameAtTime()
        } catch (e: java.lang.IllegalArgumentException) {
            e.printStackTrace()
        } finally {
            // release runs on every path, including after the frame has been taken for the return.
            retriever.release()
        }
        return null
    }


    fun isPathStartWithHttp(path: String): Boolean {
        return path.startsWith("http://") || path.startsWith("https://")
    }

    /**
     * 根据URL获取本地路径
     */
    fun getImagePath(context: Context, data: Intent): String? {
        // Delegates to handleImageOnKitKat, which handles document, content and file uris.
        return handleImageOnKitKat(context, data)
    }

    /**
     * Copies the uri's content into a new temp file in cacheDir whose name starts with "img_temp"
     * and returns its path, or null on exception. If openInputStream returns null, the empty temp
     * file's path is still returned.
     */
    @SuppressLint("Range", "Recycle")
    fun getImagePath(context: Context, externalContentUri: Uri): String? {
        try {
            val inputStream = context.contentResolver.openInputStream(externalContentUri)

            val tempFile = File.createTempFile("img_temp", "", context.cacheDir)
            tempFile.outputStream().use { outputStream ->
                inputStream?.use { it.copyTo(outputStream) }
            }
            return tempFile.absolutePath
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * Picks a lookup by uri kind. Media-document ids become an _ID selection on the images
     * collection, download-document ids become a downloads uri or the document uri itself, plain
     * content uris are queried directly, and file uris return their path as is. Any other uri
     * gives null.
     */
    private fun handleImageOnKitKat(context: Context, data: Intent): String? {
        var imagePath: String? = null
        val uri = data.data
        if (DocumentsContract.isDocumentUri(context, uri)) {
            val docId = DocumentsContract.getDocumentId(uri)

            if ("com.android.providers.media.documents" == uri?.authority) {
                // Example: docId "image:42" splits into ["image", "42"], so id is "42" and the
                // selection is "_id=42". dropLastWhile only drops trailing empty pieces.
                val id = docId.split(Regex(":")).dropLastWhile { it.isEmpty() }.toTypedArray()[1]
                // 解析出数字格式的Id
                val selection = MediaStore.Images.Media._ID + "=" + id
                imagePath = getImagePath(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, selection)
            } else if ("com.android.providers.downloads.documents" == uri?.authority) {
                // A numeric docId is looked up in public downloads. Any other id is read through
                // the document uri itself.
                val numericId = docId.toLongOrNull()
                if (numericId == null) {
                    imagePath = getImagePath(context, uri, null)
                } else {
                    val contentUri = ContentUris.withAppendedId(
                        Uri.parse("content://downloads//public_downloads"), numericId
                    )

                    imagePath = getImagePath(context, contentUri, null)
                }
            }
        } else if ("content".equals(uri?.getScheme(), ignoreCase = true)) {
            imagePath = getImagePath(context, uri, null)
        } else if ("file".equals(uri?.getScheme(), ignoreCase = true) && uri != null) {
            imagePath = uri.path
        }
        return imagePath
    }

    /**
     * Queries the Intent's uri directly, with no selection and no document handling.
     */
    private fun handleImageBeforeKitKat(context: Context, data: Intent): String? {
        val uri = data.data

        return getImagePath(context, uri, null)
    }

    /**
     * Reads the DATA column of the first matching row, passes it through
     * FileUtils.sanitizeFilename to name a file in filesDir, and copies the image content there.
     * With a selection, the content is read from the row's _ID appended to the collection uri;
     * without one, from the given uri. It returns the copy's path, or null when the uri is null,
     * nothing matches or the copy fails.
     */
    @SuppressLint("Range")
    private fun getImagePath(context: Context, externalContentUri: Uri?, selection: String?): String? {
        var path: String? = null
        if (externalContentUri != null) {
            val cursor = context.contentResolver.query(externalContentUri, null, selection, null, null)
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    val originalFilename = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA))
                    val sanitizedFileName = FileUtils.sanitizeFilename(originalFilename)
                    val tempDir = context.filesDir
                    // This builds a path under filesDir from the sanitized DATA value and copies
                    // the image content there.
                    val sanitizedTempFile = File(tempDir, sanitizedFileName)
                    val itemUri = if (selection != null) ContentUris.withAppendedId(
                        externalContentUri, cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media._ID))
                    ) else externalContentUri
                    try {
                        context.contentResolver.openInputStream(itemUri)?.use { input ->
                            sanitizedTempFile.outputStream().use { input.copyTo(it) }
                            // path is set only after the copy completes, so a failed copy leaves
                            // it null.
                            path = sanitizedTempFile.path
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                // The cursor is closed whether or not moveToFirst found a row; only the first row
                // is ever used.
                cursor.close()
            }
        }
        return path
    }
}
