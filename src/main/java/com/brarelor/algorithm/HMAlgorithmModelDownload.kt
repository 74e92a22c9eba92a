/*
 * Downloads algorithm model files into app-private storage and reports progress and outcome to
 * listeners. A caller builds a DownloadTask and passes it to download. That method keys the task
 * by its URL's hash in a map, sets temporary and destination paths under the app's files
 * directory, and queues a high-priority request with this object registered as the
 * DownloadCallback. The downloader then calls onProgress, onSuccess or onFailure with that id.
 * Each of these looks up the task, updates its state fields and forwards the event to the task's
 * weakly held ICallback; success and failure also drop the map entry. One shared instance is
 * reached through the companion's instance property.
 */
package com.brarelor.algorithm

import android.text.TextUtils
import com.uc.quark.QuarkContextManager
import com.uc.util.base.thread.ThreadManager
import com.alrivik.feature.download.DownloadCallback
import com.alrivik.feature.download.DownloadRequest
import com.alrivik.feature.download.Priority
import com.alrivik.feature.download.SmartDownloader
import com.alrivik.files.util.FileUtil
import com.ucweb.common.util.file.FileUtils
import java.io.File
import java.lang.ref.WeakReference
import java.util.Arrays
import java.util.HashMap

class HMAlgorithmModelDownload private constructor() : DownloadCallback {
    /**
     * Everything lives under the app's files directory: in-progress files go to tmp, named after
     * the task's fileName, and TYPE_MODEL downloads target model.
     */
    private val algorithmRootDir = QuarkContextManager.getApplicationContext().filesDir.absolutePath + "/aistudio/hmAlgorithm"
    private val algorithmTmpDir = algorithmRootDir + "/tmp"
    private val algorithmModelDir = algorithmRootDir + "/model"
    /**
     * Keyed by download id, which is the URL's hashCode. Entries are added in download and removed
     * when a download succeeds or fails, but not on progress.
     */
    private val downloadCallbackMap: HashMap<Int, DownloadTask> = HashMap()

    class DownloadTask(
        val fileName: String,
        val downloadUrl: String,
        val type: Int,
        callback: ICallback
    ) {
        // Held weakly, so once the listener is garbage collected, events for this task are dropped
        // rather than delivered.
        val callback: WeakReference<ICallback> = WeakReference(callback)
        var progess: Int = 0
        var fromCache = false
        var state = DOWNLOAD_STATE_PROGRESS
        var errorMsg: String = ""
        var errorCode: Int = 0
        var destPath: String = ""
    }

    interface ICallback {
        fun onDownloadSuccess(task: DownloadTask)
        fun onDownloadFailed(task: DownloadTask)
        fun onDownloadProgress(task: DownloadTask, progress: Int)
    }

    fun download(downloadTask: DownloadTask?): Boolean {
        // Invalid input returns false without queuing anything, so no callback ever fires for it.
        if (downloadTask == null || TextUtils.isEmpty(downloadTask.fileName) || TextUtils.isEmpty(downloadTask.downloadUrl)) {
            return false
        }
        // Two tasks with the same URL get the same id, so the later one replaces the earlier in
        // downloadCallbackMap and only it receives events.
        val downloadId = downloadTask.downloadUrl.hashCode()
        val builder = DownloadRequest.Builder()
            .E(downloadTask.downloadUrl)
            .x(downloadId)
            .z(Priority.HIGH)
            .w(this)
        var zipDestPath = getFilePath(downloadTask.type, false)
        val tmpFile = "$algorithmTmpDir/${downloadTask.fileName}"
        builder.u(tmpFile)
        builder.v(zipDestPath)
        builder.q()
        // Only TYPE_MODEL yields a directory; for any other type, destPath keeps its empty
        // default.
        if (zipDestPath != null) {
            downloadTask.destPath = zipDestPath
        }
        // Registered before the request is queued, so callbacks from the downloader can find the
        // task by its id.
        downloadCallbackMap[downloadId] = downloadTask
        if (FileUtil.f(zipDestPath)) {
            FileUtils.x(zipDestPath)
        }
        val request = builder.r()
        SmartDownloader.d().f().add(request)
        return true
    }

    fun getFilePath(type: Int, checkExists: Boolean): String? {
        var filePath: String? = null
        when (type) {
            TYPE_MODEL -> filePath = algorithmModelDir
        }
        if (checkExists && !FileUtil.f(filePath)) {
            return null
        }
        return filePath
    }

    /**
     * The downloader's filePath and unzipPath are not passed on; listeners see only the task,
     * whose destPath was set in download.
     */
    override fun onSuccess(downloadId: Int, filePath: String, unzipPath: String?) {
        "onSuccess() called with: downloadId = [$downloadId], filePath = [$filePath], unzipPath = [$unzipPath]"
        callbackSuccess(downloadId)
    }

    override fun onFailure(downloadId: Int, statusCode: Int, errMsg: String) {
        "onFailure() called with: downloadId = [" + downloadId + "], statusCode = [" + statusCode + "], errMsg = [" + errMsg + "]"
        val downloadTask = downloadCallbackMap[downloadId]
        // A missing task or a cleared listener still gets its entry removed, so finished ids do
        // not linger in the map.
        if (downloadTask == null || downloadTask.callback.get() == null) {
            downloadCallbackMap.remove(downloadId)
        } else {
            downloadTask.errorCode = statusCode
            downloadTask.errorMsg = errMsg
            downloadTask.state = DOWNLOAD_STATE_FAIL
            downloadTask.callback.get()?.onDownloadFailed(downloadTask)
            downloadCallbackMap.remove(downloadId)
        }
    }

    override fun onStart(downloadId: Int, totalBytes: Long) {
    }

    override fun onProgress(downloadId: Int, bytesWritten: Long, totalBytes: Long) {
        val downloadTask = downloadCallbackMap[downloadId]
        if (downloadTask == null || downloadTask.callback.get() == null) {
            return
        }
        var progress = 0
        if (totalBytes > 0) {
            // Float math keeps the percentage: 512 of 2048 bytes gives 25. A totalBytes of zero or
            // less reports 0.
            progress = (bytesWritten * 100f / totalBytes).toInt()
        }
        downloadTask.state = DOWNLOAD_STATE_PROGRESS
        downloadTask.callback.get()?.onDownloadProgress(downloadTask, progress)
    }

    override fun onRetry(downloadId: Int) {
    }

    private fun callbackSuccess(downloadId: Int) {
        val downloadTask = downloadCallbackMap[downloadId]
        if (downloadTask == null || downloadTask.callback.get() == null) {
            downloadCallbackMap.remove(downloadId)
            return
        }
        downloadTask.state = DOWNLOAD_STATE_SUCCESS
        downloadTask.callback.get()?.onDownloadSuccess(downloadTask)
        downloadCallbackMap.remove(downloadId)
    }

    private fun cleanExpireData(dirPath: String) {
        // Returns quietly for an empty path, a missing path or a non-directory; a null listFiles
        // result is also ignored.
        if (TextUtils.isEmpty(dirPath)) return
        val dir = File(dirPath)
        if (!dir.exists()) return
        if (!dir.isDirectory) return
        val childArray = dir.listFiles()
        if (childArray != null) {
            val count = childArray.size
            if (count > MAX_FILE_LIMIT) {
                // Oldest first; only the 15 most recently modified entries are kept
                Arrays.sort(
                    childArray,
                    Comparator<File> { file1, file2 -> file1.lastModified().compareTo(file2.lastModified()) })
                for (i in 0 until count - 15) {
                    FileUtils.u(childArray[i])
                }
            }
        }
    }

    fun cleanExpireDatas(r: Runnable) {
        // A new background thread only posts r to the UI thread; this method does not touch the
        // model directories itself.
        Thread {
            ThreadManager.postUIThread(r)
        }.start()
    }


    companion object {
        private const val TAG = "AlgorithmModelDownload"
        private const val MAX_FILE_LIMIT = 30

        const val TYPE_MODEL = 1

        /**
         * Values for DownloadTask.state, which starts at DOWNLOAD_STATE_PROGRESS.
         */
        const val DOWNLOAD_STATE_PROGRESS = 1
        const val DOWNLOAD_STATE_SUCCESS = 2
        const val DOWNLOAD_STATE_FAIL = 3

        val instance: HMAlgorithmModelDownload
            get() = HOLDER.instance
    }

    object HOLDER {
        val instance: HMAlgorithmModelDownload
            get() = Instance
        /**
         * Created once, when HOLDER is first initialized on access to instance.
         */
        private val Instance: HMAlgorithmModelDownload = HMAlgorithmModelDownload()
    }
}
