package com.aliyun.tongyi.network

import java.io.File
import java.io.IOException
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.withContext
import okhttp3.Request

object HttpUtilExt {

    /**
     * Downloads [url] through the app's shared client into the file at [path], on [context].
     * The body goes to a temporary file beside the target first, so a failed download leaves no
     * partial file under the target name. The result holds the target file or the failure.
     */
    suspend fun download(context: CoroutineContext, url: String, path: String): Result<File> =
        withContext(context) {
            runCatching {
                val target = File(path)
                target.parentFile?.mkdirs()
                val temp = File(target.path + ".tmp")
                val request = Request.Builder().url(url).get().build()
                OkHttpProvider.defaultClient.newCall(request).execute().use { response ->
                    if (!response.isSuccessful) {
                        throw IOException("download failed: HTTP ${response.code}")
                    }
                    val body = response.body ?: throw IOException("download failed: empty body")
                    temp.outputStream().use { out -> body.byteStream().copyTo(out) }
                }
                if (target.exists()) target.delete()
                if (!temp.renameTo(target)) {
                    temp.delete()
                    throw IOException("download failed: cannot write $path")
                }
                target
            }
        }
}
