/*
 * Coordinates document uploads for a chat input area, keyed by a scene string. Incoming FileBean
 * lists are marked as documents and then passed to an upload adapter and to a per-scene
 * OSSFilesBatchUnderstand from OSSFilesUnderstandFactory. A single shared
 * TYFileUnderstandListContainer holds the list view for each scene. Callers get an instance from
 * buildInstance and chain buildContainerView and buildListener before uploading, because the
 * listener supplies the main-chat flag passed to the factory on every getOrBuildUs call. Readiness
 * and upload state come from the uploader's non-cancelled files, while visibility and scrolling go
 * through the container's per-scene list. Each method with a body first checks
 * InstrumentAPI.support with surgeonFlag; when that returns true, it hands its receiver and
 * arguments to surgeon$dispatch and returns that result instead of running its own body.
 */
package com.aliyun.tongyi.widget.inputunderstand.file

import android.content.Context
import android.view.View
import android.view.ViewGroup

import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.aliyun.tongyi.beans.FileBean
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.utils.FileChooserUtils
import com.aliyun.tongyi.voicechat.VoiceChatUploadListener
import com.aliyun.tongyi.widget.inputunderstand.TYInputUnderstandType
import com.aliyun.tongyi.widget.inputview.ossfile.OSSFilesBatchUnderstand
import com.aliyun.tongyi.widget.inputview.ossfile.util.OSSFilesUnderstandFactory

/**
 * 文件上传使用中心
 */
class TYFileUsController private constructor(val context: Context) {

    /**
     * Optional and read only by isMainChat, which treats a missing listener as not main chat.
     */
    private var fileUsListener: FileUsListener? = null
    private var targetContainerView: ViewGroup? = null
    /**
     * One container, built with the controller's context and shared across all scenes; each
     * scene's list is looked up from it by the scene string.
     */
    private var fileListContainer = TYFileUnderstandListContainer(context)
    /**
     * Holds the per-scene uploaders: getOrBuildUs may create one, while getUs only looks one up.
     */
    private var ossFileUsFactory = OSSFilesUnderstandFactory()

    companion object {
        // Shared by every controller instance and consulted by each support check in this class.
        @Transient
        private var surgeonFlag: ISurgeon? = null
        private const val TAG = "TYMediaUsController"

        // The constructor is private, so this is the only way to create a controller from outside
        // the class.
        fun buildInstance(context: Context): TYFileUsController {
            if (InstrumentAPI.support(surgeonFlag, "-1395189304")) {
                return surgeonFlag?.`surgeon$dispatch`("-1395189304", arrayOf(this, context)) as TYFileUsController
            }
            return TYFileUsController(context)
        }
    }
    
    fun buildContainerView(targetContainerView: ViewGroup): TYFileUsController {
        if (InstrumentAPI.support(surgeonFlag, "1391775770")) {
            return surgeonFlag?.`surgeon$dispatch`("1391775770",
                arrayOf(this, targetContainerView)) as TYFileUsController
        }
        // fileListContainer can have only one parent, so it must not still be attached to a
        // different host when passed here; existing children of the new host are dropped first.
        this.targetContainerView = targetContainerView
        // 清除之前的容器内容
        this.targetContainerView?.removeAllViews()
        this.targetContainerView?.addView(fileListContainer)
        return this
    }

    fun buildListener(fileUsListener: FileUsListener): TYFileUsController {
        if (InstrumentAPI.support(surgeonFlag, "-949645280")) {
            return surgeonFlag?.`surgeon$dispatch`("-949645280",
                arrayOf(this, fileUsListener)) as TYFileUsController
        }
        // Must be set before uploads start, or isMainChat reports false to the factory.
        this.fileUsListener = fileUsListener
        return this
    }
    
    /**
     * 创建并开始文件理解
     * @param scene 当前场景
     * @param files 需要处理的文件列表
     * @param outerAdapter 上传适配器
     * @param voiceChatUploadListener 上传监听器
     */
    fun start(
        scene: String,
        files: List<FileBean>?,
        outerAdapter: TYFileUnderstandUploadAdapter?,
        voiceChatUploadListener: VoiceChatUploadListener? = null
    ) {
        if (InstrumentAPI.support(surgeonFlag, "2139534445")) {
            surgeonFlag?.`surgeon$dispatch`("2139534445",
                arrayOf(this, scene, files, outerAdapter, voiceChatUploadListener))
            return
        }
        // A null or empty list returns before the adapter is touched, so no uploader is created
        // for the scene.
        if (files.isNullOrEmpty()) {
            return
        }
        // Files are typed as documents and handed to the adapter with the voice-chat listener, and
        // whatever update returns is what gets uploaded. With a null adapter, doOnlyUpload
        // receives null and does nothing. Decorating again inside doOnlyUpload only rewrites the
        // same DOCUMENT type.
        doOnlyUpload(scene, outerAdapter?.update(decorateFiles(files), voiceChatUploadListener))
    }

    /**
     * 仅上传文件  不初始化适配器
     * @param scene 当前场景
     * @param files 需要处理的文件列表
     */
    fun doOnlyUpload(scene: String, files: List<FileBean>?) {
        if (InstrumentAPI.support(surgeonFlag, "-585935123")) {
            surgeonFlag?.`surgeon$dispatch`("-585935123",
                arrayOf(this, scene, files))
            return
        }
        // Empty input returns before getOrBuildUs, so no uploader is built for the scene.
        if (files.isNullOrEmpty()) {
            return
        }
        // The scene's uploader comes from the factory, built there if needed, and starts on the
        // document-typed list.
        getOrBuildUs(scene).start(decorateFiles(files))
    }

    /**
     * 直接将已经上传好的记录添加进去
     * @param scene 当前场景
     * @param files 需要直接设置完成的文件列表
     * @param outerAdapter 上传适配器
     */
    fun addSuccessFile(
        scene: String,
        files: List<FileBean>,
        outerAdapter: TYFileUnderstandUploadAdapter?
    ) {
        if (InstrumentAPI.support(surgeonFlag, "2143597578")) {
            surgeonFlag?.`surgeon$dispatch`("2143597578",
                arrayOf(this, scene, files, outerAdapter))
            return
        }
        // Empty input leaves both the adapter and the uploader untouched.
        if (files.isEmpty()) {
            return
        }
        // Decorated once, and the same list goes to both the adapter and the uploader, so their
        // entries carry the same type.
        val decorateFiles = decorateFiles(files)
        outerAdapter?.directAddSuccessFiles(decorateFiles)
        getOrBuildUs(scene).directAddSuccessFiles(decorateFiles)
    }

    fun setOssSource(scene: String, ossSource: String) {
        if (InstrumentAPI.support(surgeonFlag, "-1376394058")) {
            surgeonFlag?.`surgeon$dispatch`("-1376394058",
                arrayOf(this, scene, ossSource))
            return
        }
        // Builds the uploader if needed, so the source can be set before any file is started.
        getOrBuildUs(scene).buildOssSource(ossSource)
    }

    fun getOrBuildUs(scene: String): OSSFilesBatchUnderstand {
        if (InstrumentAPI.support(surgeonFlag, "-390794331")) {
            return surgeonFlag?.`surgeon$dispatch`("-390794331",
                arrayOf(this, scene)) as OSSFilesBatchUnderstand
        }
        return ossFileUsFactory.getOrBuildFileUs(isMainChat(), scene)
    }

    fun getUs(scene: String): OSSFilesBatchUnderstand? {
        if (InstrumentAPI.support(surgeonFlag, "-1284332112")) {
            return surgeonFlag?.`surgeon$dispatch`("-1284332112",
                arrayOf(this, scene)) as OSSFilesBatchUnderstand?
        }
        // Unlike getOrBuildUs, this never creates an uploader; null means the scene has none,
        // which lets clearData and reset avoid creating one.
        return ossFileUsFactory.getFileUs(scene)
    }

    fun isAllReady(scene: String): Boolean {
        if (InstrumentAPI.support(surgeonFlag, "923642796")) {
            return surgeonFlag?.`surgeon$dispatch`("923642796",
                arrayOf(this, scene)) as Boolean
        }
        // Cancelled files are excluded; if none remain the scene counts as not ready, so a scene
        // holding only one cancelled file gives false.
        val list = getRealFiles(scene)
        if (list.isNullOrEmpty()) {
            return false
        }
        return FileChooserUtils.allFilesReady(list)
    }

    fun isFileUploading(scene: String): Boolean {
        if (InstrumentAPI.support(surgeonFlag, "-2065157901")) {
            return surgeonFlag?.`surgeon$dispatch`("-2065157901",
                arrayOf(this, scene)) as Boolean
        }
        val list = getRealFiles(scene)
        if (list.isNullOrEmpty()) {
            return false
        }
        // Uploading means at least one non-cancelled file and not all of them ready; an empty
        // scene is neither ready nor uploading.
        return !isAllReady(scene)
    }

    fun getSuccessFiles(scene: String): List<FileBean>? {
        if (InstrumentAPI.support(surgeonFlag, "1398793607")) {
            return surgeonFlag?.`surgeon$dispatch`("1398793607",
                arrayOf(this, scene)) as List<FileBean>?
        }
        // Goes through getOrBuildUs, so asking about an unknown scene creates its uploader.
        return getOrBuildUs(scene).getSuccessFiles()
    }

    fun show(scene: String) {
        if (InstrumentAPI.support(surgeonFlag, "841005271")) {
            surgeonFlag?.`surgeon$dispatch`("841005271",
                arrayOf(this, scene))
            return
        }
        fileListContainer.showRvList(scene)
    }

    fun hide(scene: String) {
        if (InstrumentAPI.support(surgeonFlag, "-628735054")) {
            surgeonFlag?.`surgeon$dispatch`("-628735054",
                arrayOf(this, scene))
            return
        }
        fileListContainer.hideRvList(scene)
    }

    fun getVisible(scene: String): Boolean {
        if (InstrumentAPI.support(surgeonFlag, "-106161860")) {
            return surgeonFlag?.`surgeon$dispatch`("-106161860",
                arrayOf(this, scene)) as Boolean
        }
        // A scene with no list reads as not visible.
        return fileListContainer.getRvList(scene)?.visibility == View.VISIBLE
    }

    fun setVisible(scene: String, visible: Boolean) {
        if (InstrumentAPI.support(surgeonFlag, "-1642414320")) {
            surgeonFlag?.`surgeon$dispatch`("-1642414320",
                arrayOf(this, scene, visible))
            return
        }
        // false maps to GONE rather than INVISIBLE, so the list takes no layout space; a missing
        // list makes this a no-op.
        fileListContainer.getRvList(scene)?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun getVisibility(scene: String): Int? {
        if (InstrumentAPI.support(surgeonFlag, "-1884757879")) {
            return surgeonFlag?.`surgeon$dispatch`("-1884757879",
                arrayOf(this, scene)) as Int?
        }
        // Null when the container has no list for the scene.
        return fileListContainer.getRvList(scene)?.visibility
    }

    fun setVisibility(scene: String, visibility: Int) {
        if (InstrumentAPI.support(surgeonFlag, "774895213")) {
            surgeonFlag?.`surgeon$dispatch`("774895213",
                arrayOf(this, scene, visibility))
            return
        }
        fileListContainer.getRvList(scene)?.visibility = visibility
    }

    private fun getItemSize(scene: String): Int {
        if (InstrumentAPI.support(surgeonFlag, "-773435981")) {
            return surgeonFlag?.`surgeon$dispatch`("-773435981",
                arrayOf(this, scene)) as Int
        }
        return fileListContainer.getItemSize(scene)
    }

    fun getRealFiles(scene: String): List<FileBean>? {
        if (InstrumentAPI.support(surgeonFlag, "1177093206")) {
            return surgeonFlag?.`surgeon$dispatch`("1177093206",
                arrayOf(this, scene)) as List<FileBean>?
        }
        // Builds the uploader if needed; returns null if it reports no files, otherwise only the
        // entries whose isCancel is false.
        return getOrBuildUs(scene).getAllFiles()?.filter { !it.isCancel }
    }

    fun destroy(scene: String, outerAdapter: TYFileUnderstandUploadAdapter?) {
        if (InstrumentAPI.support(surgeonFlag, "9679521")) {
            surgeonFlag?.`surgeon$dispatch`("9679521",
                arrayOf(this, scene, outerAdapter))
            return
        }
        // Runs exactly the steps of reset: clear the adapter, stop the uploader and hide the list.
        reset(scene, outerAdapter)
    }

    fun clearData(scene: String, outerAdapter: TYFileUnderstandUploadAdapter?) {
        if (InstrumentAPI.support(surgeonFlag, "-466577986")) {
            surgeonFlag?.`surgeon$dispatch`("-466577986",
                arrayOf(this, scene, outerAdapter))
            return
        }
        // Unlike reset, this leaves the list's visibility as it was.
        outerAdapter?.clear()
        getUs(scene)?.stopAll()
    }

    fun reset(scene: String, outerAdapter: TYFileUnderstandUploadAdapter?) {
        if (InstrumentAPI.support(surgeonFlag, "905567222")) {
            surgeonFlag?.`surgeon$dispatch`("905567222",
                arrayOf(this, scene, outerAdapter))
            return
        }
        // The adapter is cleared first and then the uploader is stopped; getUs means a scene with
        // no uploader is not created here.
        outerAdapter?.clear()
        getUs(scene)?.stopAll()
        setVisible(scene, false)
    }

    fun handleListScrollToEnd(scene: String) {
        if (InstrumentAPI.support(surgeonFlag, "1596942397")) {
            surgeonFlag?.`surgeon$dispatch`("1596942397",
                arrayOf(this, scene))
            return
        }
        // Targets the last item after 1200 ms: with 5 items the target is 4, and with 0 items it
        // is -1, which handleListScrollToPosition rejects.
        handleListScrollToPosition(scene, getItemSize(scene) - 1, 1200)
    }

    private fun handleListScrollToPosition(scene: String, position: Int, delay: Long) {
        if (InstrumentAPI.support(surgeonFlag, "-1358618434")) {
            surgeonFlag?.`surgeon$dispatch`("-1358618434",
                arrayOf(this, scene, position, delay))
            return
        }
        // Negative delays are clamped to 0, so -50 posts the scroll with no delay.
        val postDelay = if (delay < 0) 0 else delay
        val rvList = fileListContainer.getRvList(scene)
        val itemSize = rvList?.itemSize
        // The position is checked against the list's own itemSize, so a missing list or an
        // out-of-range index returns without posting anything.
        if (position < 0 || itemSize == null || position >= itemSize) {
            return
        }
        // Posted to the list view's message queue, so the scroll runs later, after pending layout;
        // the range is not rechecked when it runs.
        rvList?.postDelayed({
            if (InstrumentAPI.support(surgeonFlag, "-1577471439")) {
                surgeonFlag?.`surgeon$dispatch`("-1577471439",
                    arrayOf(rvList, position))
                return@postDelayed
            }
            // Exceptions from scrollToPosition are logged rather than thrown, because nothing
            // waits on the posted task.
            try {
                rvList.scrollToPosition(position)
            } catch (e: Exception) {
                e.printStackTrace()
                TLogger.debug("TYInputViewV2",
                    "handleFileListScrollToPosition error: ${e.message}")
            }
        }, postDelay)
    }

    private fun decorateFiles(files: List<FileBean>): List<FileBean> {
        if (InstrumentAPI.support(surgeonFlag, "635292672")) {
            return surgeonFlag?.`surgeon$dispatch`("635292672",
                arrayOf(this, files)) as List<FileBean>
        }
        // Mutates the given beans in place and returns the same list, so callers and the adapter
        // see the new type on their own references.
        return setFileType(files)
    }

    private fun setFileType(files: List<FileBean>): List<FileBean> {
        if (InstrumentAPI.support(surgeonFlag, "1900561326")) {
            return surgeonFlag?.`surgeon$dispatch`("1900561326",
                arrayOf(this, files)) as List<FileBean>
        }
        // Every bean is overwritten with DOCUMENT, whatever type it had before.
        for (it in files) {
            it.fileType = TYInputUnderstandType.DOCUMENT.type
        }
        return files
    }

    fun getAdapter(scene: String): TYFileUnderstandUploadAdapter? {
        if (InstrumentAPI.support(surgeonFlag, "336645116")) {
            return surgeonFlag?.`surgeon$dispatch`("336645116",
                arrayOf(this, scene)) as TYFileUnderstandUploadAdapter?
        }
        // as? yields null when the list is missing, its adapter is missing, or the adapter is of
        // another type.
        return fileListContainer.getRvList(scene)?.adapter as? TYFileUnderstandUploadAdapter
    }

    fun getRvList(scene: String): TYFileUnderstandList? {
        if (InstrumentAPI.support(surgeonFlag, "-1058773737")) {
            return surgeonFlag?.`surgeon$dispatch`("-1058773737",
                arrayOf(this, scene)) as TYFileUnderstandList?
        }
        return fileListContainer.getRvList(scene)
    }

    private fun isMainChat(): Boolean {
        if (InstrumentAPI.support(surgeonFlag, "1428913875")) {
            return surgeonFlag?.`surgeon$dispatch`("1428913875",
                arrayOf(this)) as Boolean
        }
        return fileUsListener?.isHostMainChat() ?: false
    }


    /**
     * Implemented by the host so the controller can tell the factory whether uploads belong to the
     * main chat.
     */
    interface FileUsListener {
        fun isHostMainChat(): Boolean
    }
}
