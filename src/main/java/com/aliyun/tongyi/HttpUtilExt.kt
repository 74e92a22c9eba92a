package com.aliyun.tongyi

import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.network.ApiCaller
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import kotlin.Result
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlin.io.copyTo
import kotlin.io.use
import kotlinx.coroutines.withContext
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

object HttpUtilExt {

    private const val TAG = "HttpUtilExt"

    suspend fun CoroutineContext.download(url: String, path: String): Result<File> = withContext(this) {
        val targetFile = File(path)
        // Any existing file at the path counts as done, whatever its contents.
        if (targetFile.exists()) {
            TLogger.info(TAG, "targetFile exists not need download")
            Result.success(targetFile)
        } else {
            TLogger.info(TAG, "targetFile not exists start download")
            // suspendCoroutine turns the OkHttp callback into a suspending call, and errors come
            // back as a failed Result rather than as a thrown exception.
            suspendCoroutine { cont ->
                ApiCaller.getInstance().downloadCallback(url, object : Callback {
                    override fun onFailure(call: Call, e: IOException) {
                        cont.resume(
                            Result.failure(e)
                        )
                    }

                    override fun onResponse(call: Call, response: Response) {
                        if (!response.isSuccessful) {
                            cont.resume(Result.failure(RuntimeException("response is not successful")))
                            return
                        }
                        val body = response.body()
                        if (body == null) {
                            cont.resume(Result.failure(RuntimeException("response body is null")))
                            return
                        }
                        // A file can appear at the path while the request is running; it is
                        // deleted and replaced by the downloaded body.
                        if (targetFile.exists()) {
                            TLogger.info(TAG, "download targetFile exists delete it")
                            targetFile.delete()
                        }
                        // parentFile is null for a bare file name, so there is nothing to create.
                        targetFile.parentFile?.apply {
                            if (!exists()) mkdirs()
                        }
                        try {
                            FileOutputStream(targetFile).use { fos ->
                                body.byteStream().use { ins ->
                                    ins.copyTo(fos)
                                    // The stream is flushed and closed before resuming so the
                                    // caller never sees a partly written file.
                                    fos.flush()
                                    fos.close()
                                    cont.resume(Result.success(targetFile))
                                }
                            }
                        } catch (e: Exception) {
                            cont.resume(Result.failure(e))
                        }

                    }
                })
            }
        }

    }
}
