/*
 * Lets a hybrid page pick knowledge-base files, checks the selection, starts the upload for that
 * knowledge base and opens the upload bottom dialog. Upload state lives in one
 * KnowledgeOSSFilesBatchUnderstand per knowledge-base id, created on first use and kept in a map.
 * The progress getters, stopAll and the upload all reach that same instance, so counts include
 * files started by any earlier pick for the same id.
 */
package com.aliyun.tongyi.knowledgebase

import android.content.Context
import android.widget.Toast

import androidx.fragment.app.FragmentActivity

import com.aliyun.tongyi.R
import com.aliyun.tongyi.beans.FileBean
import com.aliyun.tongyi.browser.TYHybridBaseActivity
import com.aliyun.tongyi.kit.utils.MainLooper
import com.aliyun.tongyi.widget.dialog.KAliyunUI
import com.aliyun.tongyi.widget.inputview.ossfile.KnowledgeOSSFilesBatchUnderstand

/**
 * ### 知识库上传工具帮助类
 */
object KnowledgeUploadHelper {
    /**
     * Keyed by knowledge-base id; entries are added by getFileUs and are never removed here.
     */
    private val ossFileUsMap = LinkedHashMap<String, KnowledgeOSSFilesBatchUnderstand>()

    private val supportSelectMime = arrayOf(
        "application/msword",
        "application/vnd.openxmlformats-officedocument.wordprocessingml.document",
        "application/pdf",
        "text/plain",
        "application/vnd.ms-powerpoint",
        "application/vnd.openxmlformats-officedocument.presentationml.presentation"
    )

    /**
     * Passed to the picker as the per-file size limit, in megabytes.
     */
    private const val KNOWLEDGE_MAX_SINGLE_FILE_UPLOAD_DEFAULT_SIZE_MB = 50


    ///////////////////////// File selector and callback handling /////////////////////////

    fun launchSelectPanelFile(
        context: Context,
        kbId: String,
        maxCount: Int?,
        jsbCallback: (Boolean) -> Unit
    ) {
        // Any other context returns here without ever calling jsbCallback.
        val hybridBaseActivity = (context as? TYHybridBaseActivity)
            ?: return
        hybridBaseActivity.setPickFileCallback { files ->
            val b = !files.isNullOrEmpty()
            // The page is told only whether anything was picked; the files themselves are handled
            // in a later main-looper task.
            jsbCallback(b)
            if (b) {
                MainLooper.getInstance().post {
                    handleSelectResult(context, files, maxCount, kbId)
                }
            }
        }
        hybridBaseActivity.selectPanelFile(
            supportSelectMime,
            KNOWLEDGE_MAX_SINGLE_FILE_UPLOAD_DEFAULT_SIZE_MB
        )
    }

    /**
     * ### 文件选择后的回调处理
     *
     */
    private fun handleSelectResult(context: Context, files: List<FileBean>?, maxCount: Int?, kbId: String?) {
        if (kbId.isNullOrEmpty()) {
            return
        }
        if (files == null || files.isEmpty()) {
            return
        }
        // Without a maxCount the limit is 20, so picking 21 files shows the warning and uploads
        // none of them.
        if (files.size > (maxCount?: 20)) {
            val string = context.getString(R.string.panel_file_max_upload_count)
            KAliyunUI.showSnackBar(context, string, KAliyunUI.ToastType.WARNING)
            return
        }
        uploadLocalFile(kbId, files)
        Toast.makeText(context, "导入成功，开始上传", Toast.LENGTH_SHORT).show()
        openKnowledgeDialog(context, kbId)
    }

    /**
     * ### 打开知识上传弹窗
     *
     */
    fun openKnowledgeDialog(context: Context, kbId: String){
        val fragmentActivity = (context as? FragmentActivity)
            ?: return

        val dialog = KnowledgeUploadBottomDialog.newInstance(kbId)
        dialog.show(
            fragmentActivity.supportFragmentManager,
            "KnowledgeUploadBottomDialog"
        )
    }

    ///////////////////////// Upload progress handling /////////////////////////

    /**
     * ### 获取待上传文件数
     *
     * @param kbId 知识库ID
     */
    fun getUndoneFileSize(kbId: String?): Int {
        // A null or empty kbId yields 0, while a valid one creates and caches an empty batch as a
        // side effect of the query.
        return getFileUs(kbId)?.getUndoneFileSize() ?: 0
    }

    /**
     * ### 获取已上传文件数
     */
    fun getDoneFileSize(kbId: String?): Int {
        return getFileUs(kbId)?.getDoneFileSize() ?: 0
    }

    /**
     * ### 获取文件总数
     */
    fun getAllFileSize(kbId: String?): Int {
        return getFileUs(kbId)?.getAllFileSize() ?: 0
    }

    /**
     * ### 获取上传文件信息列表
     */
    fun getFiles(kbId: String?): List<FileBean> {
        return getFileUs(kbId)?.getFiles() ?: emptyList()
    }

    /**
     * ### 停止全部上传
     */
    fun stopAll(kbId: String?) {
        getFileUs(kbId)?.stopAll()
    }

    private fun uploadLocalFile(kbId: String?, files: List<FileBean>) {
        getFileUs(kbId)?.start(files)
    }

    /**
     * Returns null for a null or empty id; otherwise returns the cached instance, or a new one
     * that is stored before it is returned.
     */
    private fun getFileUs(kbId: String?): KnowledgeOSSFilesBatchUnderstand? {
        if (kbId.isNullOrEmpty()) {
            return null
        }
        return ossFileUsMap[kbId] ?: KnowledgeOSSFilesBatchUnderstand(kbId).apply {
            ossFileUsMap[kbId] = this
        }
    }
}
