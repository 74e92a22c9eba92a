/*
 * Drives media upload and understanding for a chat input, keeping separate state per scene string.
 * It ties three parts together: the list container that shows each scene's files, the factory that
 * holds one OSSMediaBatchUnderstand per scene, and a listener that receives progress callbacks. A
 * caller builds an instance, chains the build calls to set the config, container view and
 * listener, then calls start or doOnlyUpload. As each file's state changes, mediaStateChange turns
 * the current file list into single, first-success, close and finish callbacks. Queries,
 * visibility changes and cleanup go through the same per-scene lookups.
 */
package com.aliyun.tongyi.widget.inputunderstand.media

import android.content.Context
import android.text.TextUtils
import android.view.ViewGroup

import androidx.core.view.isVisible

import com.aliyun.tongyi.beans.FileBean
import com.aliyun.tongyi.camerax.utils.FileUtils
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.kit.utils.ThreadPoolUtil
import com.aliyun.tongyi.utils.hasSuccess
import com.aliyun.tongyi.utils.isAllFinish
import com.aliyun.tongyi.utils.isAllVideo
import com.aliyun.tongyi.utils.isImage
import com.aliyun.tongyi.utils.isParseSuccess
import com.aliyun.tongyi.utils.isVideo
import com.aliyun.tongyi.utils.FileChooserUtils
import com.aliyun.tongyi.widget.inputunderstand.TYInputUnderstandType
import com.aliyun.tongyi.widget.inputview.ossfile.OSSMediaBatchUnderstand
import com.aliyun.tongyi.widget.inputview.ossfile.util.OSSMediaUnderstandFactory

import java.io.File

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The constructor is private, so instances come from buildInstance, and the build methods return
 * this so they can be chained.
 */
class TYMediaUsController private constructor(val context: Context) {

    private var mediaUsListener: MediaUsListener? = null

    private var targetContainerView: ViewGroup? = null

    private var mediaUsConfig: TYMediaUsConfig = TYMediaUsConfig()

    val config: TYMediaUsConfig
        get() = mediaUsConfig

    /**
     * One container is shared by every scene, and getRvList selects the list for a given scene.
     */
    private var mediaListContainer = TYMediaUnderstandListContainer(context)

    /**
     * Holds the per-scene understanding instances, so calls with the same scene reach the same
     * batch.
     */
    private var ossMediaUsFactory = OSSMediaUnderstandFactory()

    /**
     * isHostMainChat and onFinish must be implemented; every other callback has an empty default.
     */
    interface MediaUsListener {

        fun isHostMainChat(): Boolean

        fun onStart(list: List<FileBean>?) {}

        fun onSingleSuccess(result: FileBean) {}

        fun onFirstSuccess(result: FileBean) {}

        fun onSingleClose(result: FileBean) {}

        fun onClose() {}

        fun onFinish(hasSuccess: Boolean, result: List<FileBean>?)
    }

    companion object {

        private const val TAG = "TYMediaUsController"

        fun buildInstance(context: Context): TYMediaUsController {
            return TYMediaUsController(context)
        }
    }

    fun buildConfig(config: TYMediaUsConfig): TYMediaUsController {
        this.mediaUsConfig = config
        return this
    }

    /**
     * Clears the target's existing children so the shared list container is its only child;
     * Android's addView rejects a view that already has a parent, so the container must not
     * already be attached elsewhere.
     */
    fun buildContainerView(targetContainerView: ViewGroup): TYMediaUsController {
        this.targetContainerView = targetContainerView
        this.targetContainerView?.removeAllViews()
        this.targetContainerView?.addView(mediaListContainer)
        return this
    }

    fun buildListener(listener: MediaUsListener?): TYMediaUsController {
        this.mediaUsListener = listener
        return this
    }

    /**
     * Does nothing for an empty list or when the scene's list has no
     * TYMediaUnderstandUploadAdapter. The list returned by adapter.update, not the input, is what
     * gets uploaded.
     */
    suspend fun start(scene: String, files: List<FileBean>) {
        if (files.isEmpty()) {
            return
        }
        val adapter = getAdapter(scene) ?: return
        val list = adapter.update(decorateFiles(files))

        doOnlyUpload(scene, list)
    }

    /**
     * 只执行媒体理解，不刷新文件列表
     */
    suspend fun doOnlyUpload(scene: String, files: List<FileBean>) {
        if (files.isEmpty()) {
            return
        }
        val decorateFiles = decorateFiles(files)
        val list = getRealFiles(scene)
        // This read happens before the new files are handed to start, so onStart fires only on the
        // first batch, or when the scene's list is hidden.
        if (list.isNullOrEmpty() || !getVisible(scene)) {
            //首次通知onStart
            mediaUsListener?.onStart(decorateFiles)
        }
        getOrBuildMediaUs(scene).start(decorateFiles)
    }

    suspend fun addSuccessFile(scene: String, files: List<FileBean>) {
        if (files.isEmpty()) {
            return
        }
        // Hands already-successful files straight to the batch and skips the adapter and onStart.
        getOrBuildMediaUs(scene).directAddSuccessFiles(decorateFiles(files))
    }

    fun setOssSource(scene: String, ossSource: String) {
        getOrBuildMediaUs(scene).buildOssSource(ossSource)
    }

    fun getUs(scene: String) : OSSMediaBatchUnderstand? {
        return ossMediaUsFactory.getMediaUs(scene)
    }

    fun setListPadding(scene: String, left: Int, top: Int, right: Int, bottom: Int) {
        mediaListContainer.getRvList(scene)?.setListPadding(left,top,right,bottom)
    }

    fun setPromptSourceType(scene: String, promptSourceType: String) {
        getOrBuildMediaUs(scene).promptSourceType = promptSourceType
    }

    fun getPromptSourceType(scene: String): String? {
        return getOrBuildMediaUs(scene).promptSourceType
    }

    /**
     * An empty or missing list counts as not ready, so with no files both this and
     * isMediaUploading return false.
     */
    fun isAllReady(scene: String): Boolean {
        val fileBeans = getRealFiles(scene)
        return if (fileBeans.isNullOrEmpty()) {
            false
        } else FileChooserUtils.allFilesReady(fileBeans)
    }

    /**
     * With at least one non-cancelled file, this is simply the negation of isAllReady.
     */
    fun isMediaUploading(scene: String): Boolean {
        val list = getRealFiles(scene)
        return if (list.isNullOrEmpty()) {
            false
        } else !isAllReady(scene)
    }

    fun getSuccessFiles(scene: String): List<FileBean>? {
        return getOrBuildMediaUs(scene).getSuccessFiles()
    }

    fun getImageSuccessFiles(scene: String): List<FileBean>? {
        return getSuccessFiles(scene)?.filter { it.isImage }
    }

    fun getVideoSuccessFiles(scene: String): List<FileBean>? {
        return getSuccessFiles(scene)?.filter { it.isVideo }
    }

    /**
     * setFileType runs on the IO dispatcher, and this waits for its result.
     */
    private suspend fun decorateFiles(fileList: List<FileBean>): List<FileBean> {
        return withContext(Dispatchers.IO) {
            setFileType(fileList)
        }
    }

    fun show(scene: String) {
        mediaListContainer.showRvList(scene)
    }

    fun hide(scene: String) {
        mediaListContainer.hideRvList(scene)
    }

    fun getVisible(scene: String): Boolean {
        return mediaListContainer.getRvList(scene)?.isVisible == true
    }

    fun setVisible(scene: String, visible: Boolean) {
        mediaListContainer.getRvList(scene)?.isVisible = visible
    }

    fun getVisibility(scene: String): Int? {
        return mediaListContainer.getRvList(scene)?.visibility
    }

    fun setVisibility(scene: String, visibility: Int) {
        mediaListContainer.getRvList(scene)?.visibility = visibility
    }
    private fun getItemSize(scene: String): Int {
        return mediaListContainer.getItemSize(scene)
    }

    /**
     * Cancelled files are removed, so every count and check built on this ignores them.
     */
    fun getRealFiles(scene: String): List<FileBean>? {
        return getOrBuildMediaUs(scene).getAllFiles()?.filter { fileBean -> !fileBean.isCancel }
    }

    fun isAllVideo(scene: String): Boolean {
        return getRealFiles(scene).isAllVideo
    }

    /**
     * The listener is cleared before reset, so nothing in reset can reach the old listener.
     */
    fun destroy(scene: String) {
        this.mediaUsListener = null
        reset(scene)
    }

    /**
     * Same as reset but leaves the list's visibility unchanged.
     */
    fun clearData(scene: String) {
        getAdapter(scene)?.clear()
        getUs(scene)?.stopAll()
    }

    fun reset(scene: String) {
        getAdapter(scene)?.clear()
        getUs(scene)?.stopAll()
        setVisible(scene, false)
    }

    /**
     * The three lists are read on the calling thread, and the deletions run later on a worker
     * thread. Each deletion has its own try block, so one failure is logged and the rest still
     * run.
     */
    fun clearCache(scene: String, context: Context) {
        val getItemByFile = getOrBuildMediaUs(scene).getAllFiles()?.map { Pair(it.realPath, it.uri) }
        val getCompressUri = getOrBuildMediaUs(scene).getAllFiles()?.map { it.compressUri }
        val getThumbnailUri = getOrBuildMediaUs(scene).getAllFiles()?.map { it.tnUri }
        ThreadPoolUtil.runOnSubThread {
            getItemByFile?.forEach {
                try {
                    val filesDir: File = context.filesDir
                    // The safe call on a null path gives null, and == true treats that as false.
                    // Only files under the app's filesDir are deleted here.
                    if (it.first?.startsWith(filesDir.path) == true && !TextUtils.isEmpty(it.first)) {
                        val file = File(it.first)
                        if (file.exists()) {
                            FileUtils.deleteFile(context, it.first)
                        } else {
                            val fileUri = it.second.toString()
                            if (FileUtils.isContent(fileUri)) {
                                FileUtils.deleteFile(context, fileUri)
                            }
                        }
                    }
                } catch (e: Exception) {
                    TLogger.debug(TAG, "clearCacheAfterSend realPath: ${it.first}, fileUri: ${it.second}, error: $e")
                }
            }
            // Compressed copies and thumbnails are deleted whatever their location, skipping null
            // entries.
            getCompressUri?.forEach {
                try {
                    it?.let { uri -> FileUtils.deleteFile(context, uri.toString()) }
                }catch (e: Exception) {
                    TLogger.debug(TAG, "clearCacheAfterSend compressUri: $it, error: $e")
                }
            }
            getThumbnailUri?.forEach {
                try {
                    it?.let { uri -> FileUtils.deleteFile(context, uri.toString()) }
                }catch (e: Exception) {
                    TLogger.debug(TAG, "clearCacheAfterSend tnUri: $it, error: $e")
                }
            }
        }
    }

    /**
     * Per-file callbacks come first, then callbacks about the whole list. A file that is neither
     * parse-successful nor cancelled gets no per-file callback.
     */
    fun mediaStateChange(scene: String, file: FileBean) {
        //单个通知
        if (file.isParseSuccess) {
            mediaUsListener?.onSingleSuccess(file)
        } else if(file.isCancel) {
            mediaUsListener?.onSingleClose(file)
        }

        val list = getRealFiles(scene)
        //全部理解结束
        if (list.isNullOrEmpty()) {
            mediaUsListener?.onClose()
        } else if (list.isAllFinish) {
            mediaUsListener?.onFinish(list.hasSuccess, list)
        }

        // The flag makes onFirstSuccess fire at most once per batch instance; when the scene has
        // no instance, == false is false and the block is skipped. Only the first file is checked,
        // so a later file's success does not trigger it.
        if (ossMediaUsFactory.getMediaUs(scene)?.hasBuildMediaPrompt == false) {
            list?.firstOrNull()?.let {
                if (it.isParseSuccess) {
                    mediaUsListener?.onFirstSuccess(it)
                    ossMediaUsFactory.getMediaUs(scene)?.hasBuildMediaPrompt = true
                }
            }
        }
    }

    /**
     * 滚到列表底部
     */
    fun handleListScrollToEnd(scene: String) {
        // With 4 items the target is 3 after a 1200 ms delay; with 0 items the target is -1, which
        // the range check rejects.
        handleListScrollToPosition(scene, getItemSize(scene) - 1,1200)
    }

    private fun handleListScrollToPosition(scene: String, position: Int, delay: Long) {
        // A negative delay is raised to 0 before posting.
        val d = if (delay < 0) 0 else delay
        val rvList = mediaListContainer.getRvList(scene)
        val itemCount: Int? = rvList?.getItemSize()
        // With itemCount 3, only positions 0 to 2 pass; a missing list counts as 0 items, so
        // nothing is posted.
        if (position in 0..<(itemCount?:0) && rvList != null) {
            rvList.postDelayed({
                try {
                    rvList.scrollToPosition(position)
                } catch (e: Exception) {
                    e.printStackTrace()
                    TLogger.debug(
                        "TYInputViewV2",
                        "handleFileListScrollToPosition error: ${e.message}"
                    )
                }
            }, d)
        }
    }

    /**
     * Changes the given beans in place and returns the same list. It only fills a missing
     * fileType, and anything not detected as video becomes an image.
     */
    private fun setFileType(fileList: List<FileBean>): List<FileBean> {
        return fileList.apply {
            forEach {
                if (it.fileType.isNullOrEmpty()) {
                    it.fileType = if (it.isVideo)
                        TYInputUnderstandType.VIDEO.type
                    else
                        TYInputUnderstandType.IMAGE.type
                }
            }
        }
    }

    /**
     * Returns null when the scene's list is missing or uses a different adapter type, and gives a
     * matching adapter this controller on every lookup.
     */
    private fun getAdapter(scene: String): TYMediaUnderstandUploadAdapter? {
        val rvList = mediaListContainer.getRvList(scene)
        val adapter = rvList?.adapter as? TYMediaUnderstandUploadAdapter
        adapter?.setController(this)
        return adapter
    }


    /**
     * Without a listener, the scene is treated as not the main chat.
     */
    private val isMainChat: Boolean
        get() = mediaUsListener?.isHostMainChat() ?: false

    /**
     * The main-chat flag is passed on each lookup together with the scene.
     */
    private fun getOrBuildMediaUs(scene: String): OSSMediaBatchUnderstand {
        return ossMediaUsFactory.getOrBuildMediaUs(isMainChat, scene)
    }
}
