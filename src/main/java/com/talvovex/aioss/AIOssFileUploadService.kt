package com.talvovex.aioss

import com.aliyun.tongyi.network.OkHttpProvider
import com.bririlin.skbase.aioss.AIOssCallbackResponse
import com.bririlin.skbase.aioss.AIOssFileUploadProgressListener
import com.google.gson.Gson
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.Request

/**
 * Uploads a local file as an AI material: its bytes are posted to the material host's
 * `/api/aioss/upload` (biz id, entry and file name in the query), which answers the stored
 * material (AIOssCallbackResponse, code 0 with its ws_gid and addresses).
 */
object AIOssFileUploadService {
    private const val DEFAULT_HOST = "https://resource.example"
    private const val UPLOAD_PATH = "/api/aioss/upload"

    /**
     * The upload, started on subscription on an I/O thread; [host] null is the default material
     * host, [fileName] null the file's own name, [contentType] null a binary stream, [extra] more
     * query parameters.
     */
    @JvmStatic
    fun upload(
        host: String?,
        bizId: String,
        entry: String,
        path: String,
        fileName: String?,
        contentType: String?,
        extra: Map<String, String>?,
        listener: AIOssFileUploadProgressListener?
    ): Observable<AIOssCallbackResponse> {
        return Observable.fromCallable { uploadNow(host ?: DEFAULT_HOST, bizId, entry, path, fileName, contentType, extra, listener) }
            .subscribeOn(Schedulers.io())
    }

    private fun uploadNow(
        host: String,
        bizId: String,
        entry: String,
        path: String,
        fileName: String?,
        contentType: String?,
        extra: Map<String, String>?,
        listener: AIOssFileUploadProgressListener?
    ): AIOssCallbackResponse {
        val file = File(path)
        if (!file.isFile) throw IOException("no file at $path")
        val url = (host.trimEnd('/') + UPLOAD_PATH).toHttpUrl().newBuilder()
            .addQueryParameter("biz_id", bizId)
            .addQueryParameter("entry", entry)
            .addQueryParameter("file_name", fileName ?: file.name)
        extra?.forEach { (key, value) -> url.addQueryParameter(key, value) }
        FileInputStream(file).use { stream ->
            val body = ProgressRequestBody(
                (contentType ?: "application/octet-stream").toMediaTypeOrNull(),
                stream,
                file.length()
            ) { written, total ->
                listener?.onProgress(if (total > 0) written.toFloat() / total else 1f, AIOssFileUploadProgressListener.STATUS_UPLOADING, null)
            }
            OkHttpProvider.defaultClient.newCall(Request.Builder().url(url.build()).post(body).build()).execute().use { response ->
                val text = response.body?.string().orEmpty()
                if (!response.isSuccessful) throw IOException("upload failed: HTTP ${response.code}")
                val result = Gson().fromJson(text, AIOssCallbackResponse::class.java)
                if (result == null || result.code != 0 || result.data?.ws_gid.isNullOrEmpty()) {
                    throw IOException(result?.message ?: "upload failed")
                }
                return result
            }
        }
    }
}
