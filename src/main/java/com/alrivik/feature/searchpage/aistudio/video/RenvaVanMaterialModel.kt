package com.alrivik.feature.searchpage.aistudio.video

import com.alrivik.feature.download.SmartDownloader
import com.ucweb.common.util.ContextManager
import com.ucweb.common.util.thread.ThreadManager
import java.io.File

/**
 * The AI studio's downloaded materials: a task downloads its address into the materials folder
 * (through the app's downloader, its id the address's hashCode) and reports on the main thread.
 */
class RenvaVanMaterialModel private constructor() {

    interface ICallback {
        fun onDownloadSuccess(task: DownloadTask)
        fun onDownloadFailed(task: DownloadTask)
        fun onDownloadProgress(task: DownloadTask, progress: Int)
    }

    /** One download: the file name in the materials folder, its address and the material type. */
    class DownloadTask(val fileName: String, val url: String, val type: Int, val callback: ICallback?) {
        var destPath: String = ""
        var errorCode: Int = 0
        var errorMsg: String = ""
    }

    val materialFolder: File
        get() = File(ContextManager.getApplicationContext().filesDir, "aistudio_material")

    fun startDownload(task: DownloadTask) {
        val dest = File(materialFolder, task.fileName)
        SmartDownloader.getInstance().downloader.start(task.url.hashCode(), task.url, dest,
            object : SmartDownloader.Listener {
                override fun onProgress(id: Int, progress: Int) {
                    ThreadManager.runOnUiThread { task.callback?.onDownloadProgress(task, progress) }
                }

                override fun onSuccess(id: Int, file: File) {
                    task.destPath = file.absolutePath
                    ThreadManager.runOnUiThread { task.callback?.onDownloadSuccess(task) }
                }

                override fun onFailed(id: Int, errorCode: Int, errorMessage: String) {
                    task.errorCode = errorCode
                    task.errorMsg = errorMessage
                    ThreadManager.runOnUiThread { task.callback?.onDownloadFailed(task) }
                }
            })
    }

    /** The materials are the folder's files, read when needed, so an update only calls back (on the main thread). */
    fun requestUpdate(callback: () -> Unit) {
        ThreadManager.runOnUiThread { callback() }
    }

    companion object {
        private val instance = RenvaVanMaterialModel()

        @JvmStatic
        fun getInstance(): RenvaVanMaterialModel = instance
    }
}
