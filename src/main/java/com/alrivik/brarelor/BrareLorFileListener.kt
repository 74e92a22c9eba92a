package com.alrivik.brarelor

import com.bririlin.kmp.kmp_clouddrive.upload.aichatupload.entity.KmpAiSearchFileItem

/**
 * AI 编辑器文件相关监听接口
 */
interface BrareLorFileListener {

    // 文件选择图标点击
    fun onAiFilePickIconClick(enabled: Boolean) {
    }

    // 文件选择结果回调
    fun onAiFilePick(fileList: List<KmpAiSearchFileItem>) {
    }

    // 文件删除点击
    fun onAiFileDeleteClick(item: KmpAiSearchFileItem) {
    }

    // 文件项已删除
    fun onAiFileItemDeleted(item: KmpAiSearchFileItem, curItems: List<KmpAiSearchFileItem>) {
    }

    // 文件项重试点击
    fun onAiFileItemRetryClick(item: KmpAiSearchFileItem) {
    }

    // 继续图标点击
    fun onAiFileContinueIconClick() {
    }
}
