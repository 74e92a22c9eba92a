/*
 * Downloads a URL into a file on OkHttp's queue and reports through a Listener keyed by the
 * caller's id. start makes the call, stores it under the id and enqueues it. The callbacks run on
 * OkHttp's threads: they stream the body into a temporary file, report whole-percent steps, then
 * move the file onto dest. cancel takes the call out of the map and cancels it, and a call
 * cancelled while running fails with -2.
 */
package com.alrivik.feature.download

import com.aliyun.tongyi.network.OkHttpProvider
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Request
import okhttp3.Response
import java.io.File
import java.io.IOException
import java.util.concurrent.ConcurrentHashMap

/**
 * The app's file downloader: each download has an id (callers use the address's hashCode), runs over
 * the app's shared OkHttp client into a temporary file and is renamed into place when whole.
 */
class SmartDownloader private constructor() {

    interface Listener {
        fun onProgress(id: Int, progress: Int)
        fun onSuccess(id: Int, file: File)
        fun onFailed(id: Int, errorCode: Int, errorMessage: String)
    }

    class Downloader {
        private val calls = ConcurrentHashMap<Int, Call>()

        fun start(id: Int, url: String, dest: File, listener: Listener) {
            val call = try {
                // Request.Builder().url throws IllegalArgumentException for an address it cannot
                // parse, and then onFailed(-1) runs at once on the caller's thread and nothing is
                // queued.
                OkHttpProvider.defaultClient.newCall(Request.Builder().url(url).build())
            } catch (e: IllegalArgumentException) {
                listener.onFailed(id, -1, e.message ?: "bad url")
                return
            }
            // Stored before enqueue so cancel can find the call from the moment start returns.
            calls[id] = call
            call.enqueue(object : Callback {
                override fun onFailure(call: Call, e: IOException) {
                    // remove(id, call) removes the entry only while it still maps to this call, so
                    // a later start under the same id keeps its own entry.
                    calls.remove(id, call)
                    // The error codes are -2 when the call was cancelled, -1 for any other
                    // failure, and the HTTP status for an unsuccessful response.
                    listener.onFailed(id, if (call.isCanceled()) -2 else -1, e.message ?: "network error")
                }

                override fun onResponse(call: Call, response: Response) {
                    response.use {
                        if (!it.isSuccessful) {
                            calls.remove(id, call)
                            listener.onFailed(id, it.code, "http ${it.code}")
                            return
                        }
                        // The file is written beside the target, so /x/a.mp4 goes to /x/a.mp4.tmp
                        // and a half-written body never sits at dest.
                        val tmp = File(dest.path + ".tmp")
                        try {
                            dest.parentFile?.mkdirs()
                            val body = it.body ?: throw IOException("empty body")
                            val total = body.contentLength()
                            var read = 0L
                            var lastProgress = -1
                            body.byteStream().use { input ->
                                tmp.outputStream().use { output ->
                                    val buffer = ByteArray(8192)
                                    while (true) {
                                        val n = input.read(buffer)
                                        if (n < 0) break
                                        output.write(buffer, 0, n)
                                        read += n
                                        // contentLength() is -1 when the length is unknown, and
                                        // then no progress is reported at all.
                                        if (total > 0) {
                                            // The arithmetic is done in Long before the cast, so
                                            // 8192 of 200000 bytes gives 4, and a percent equal to
                                            // the last one is not sent again.
                                            val progress = (read * 100 / total).toInt()
                                            if (progress != lastProgress) {
                                                lastProgress = progress
                                                listener.onProgress(id, progress)
                                            }
                                        }
                                    }
                                }
                            }
                            // The old file is deleted first so the rename does not meet one
                            // already at dest.
                            if (dest.exists()) dest.delete()
                            if (!tmp.renameTo(dest)) throw IOException("rename failed")
                            calls.remove(id, call)
                            listener.onSuccess(id, dest)
                        } catch (e: IOException) {
                            // A failed write or rename removes the partial temporary file.
                            tmp.delete()
                            calls.remove(id, call)
                            listener.onFailed(id, if (call.isCanceled()) -2 else -1, e.message ?: "write error")
                        }
                    }
                }
            })
        }

        /** Cancels the running download of the id; false when none runs. */
        fun cancel(id: Int): Boolean {
            // Removing the entry before cancel means the failure callback finds nothing left to
            // remove.
            val call = calls.remove(id) ?: return false
            call.cancel()
            return true
        }
    }

    val downloader = Downloader()

    companion object {
        private val instance = SmartDownloader()

        @JvmStatic
        fun getInstance(): SmartDownloader = instance
    }
}
