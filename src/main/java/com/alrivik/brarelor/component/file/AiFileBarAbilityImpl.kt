/*
 * Implements the file bar ability by reading file items from the shared context and passing
 * visibility, split-view, add-item, count and suggestion commands to the file bar component. The
 * upload checks scan the context's current item list on every call. The upload result comes from
 * an uploader provider that the context may lack.
 */
package com.alrivik.brarelor.component.file

import android.view.View
import com.bririlin.kmp.kmp_clouddrive.upload.aichatupload.entity.KmpAiSearchFileItem
import com.alrivik.brarelor.BrareLorContext
import com.alrivik.aiuploader.fileupload.factory.ImgSugResult

class AiFileBarAbilityImpl(
    private val context: BrareLorContext,
    private val component: AiFileBarComponent,
) : IAiFileBarAbility {
    override fun getFileItems(): List<KmpAiSearchFileItem> {
        return context.fileItems
    }

    override fun sendFiles(list: List<KmpAiSearchFileItem>) {
        context.dispatchFilePick(list)
    }

    /**
     * Null when the context has no uploader provider or the provider yields null; otherwise it is
     * the uploader's result for the current file items.
     */
    override fun getUploadResult(): Any? {
        return context.uploaderProvider?.invoke()?.getResult(getFileItems())
    }

    override fun hasProgressFile(): Boolean {
        // An empty file list gives false; only local items whose uploadState is 0 or -1 count.
        return getFileItems().any { it.isLocalFile && (it.uploadState == 0 || it.uploadState == -1) }
    }

    override fun hasUploadedFile(): Boolean {
        // Only local items whose uploadState is 8 count, a state the progress check ignores, so
        // one item never satisfies both checks.
        return getFileItems().any { it.isLocalFile && it.uploadState == 8 }
    }

    override fun cancelAllFiles() {
        component.cancelAllFiles()
    }

    override fun setFileSugListData(result: ImgSugResult?) {
        component.handleSugResult(result)
    }

    override fun isFileBarVisible(): Boolean {
        // INVISIBLE counts as not visible here, the same as GONE.
        return component.view.visibility == View.VISIBLE
    }

    override fun setFileBarVisible(visible: Boolean) {
        // Hiding uses GONE, so the bar also gives up its layout space.
        component.view.visibility = if (visible) View.VISIBLE else View.GONE
    }

    override fun showFileBarSplitView() {
        component.getFileBarLayout().setSplitViewVisible(true)
    }

    override fun hideFileBarSplitView() {
        component.getFileBarLayout().setSplitViewVisible(false)
    }

    override fun setFileBarCanShowAddFuncItem(canShow: Boolean) {
        component.setShowAddItem(canShow)
    }

    override fun setMaxFileUploadCount(maxCount: Int) {
        component.setMaxFileCount(maxCount)
    }
}
