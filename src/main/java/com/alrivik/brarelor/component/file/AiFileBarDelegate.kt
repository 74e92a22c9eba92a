/*
 * Declares optional hooks that a host can implement to step into the file bar's flow. Every
 * default either returns the given list unchanged or returns false.
 */
package com.alrivik.brarelor.component.file

import com.bririlin.kmp.kmp_clouddrive.upload.aichatupload.entity.KmpAiSearchFileItem
import com.alrivik.brarelor.base.component.IComponentDelegate
import com.alrivik.aiuploader.fileupload.factory.ImgSugResult

interface AiFileBarDelegate: IComponentDelegate {

    fun interceptFileItemsReceived(fileList: List<KmpAiSearchFileItem>): List<KmpAiSearchFileItem> {
        return fileList
    }

    fun interceptFileDelete(item: KmpAiSearchFileItem): Boolean {
        return false
    }

    fun interceptFileRetry(item: KmpAiSearchFileItem): Boolean {
        return false
    }

    fun interceptBeforeFileUpload(items: List<KmpAiSearchFileItem>): Boolean {
        return false
    }

    /**
     * The callback takes an ImgSugResult that may be null.
     */
    fun interceptUploadingImgSug(item: List<KmpAiSearchFileItem>, callback: (ImgSugResult?) -> Unit): Boolean {
        return false
    }

}
