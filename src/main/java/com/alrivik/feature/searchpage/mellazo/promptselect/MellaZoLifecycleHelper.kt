package com.alrivik.feature.searchpage.mellazo.promptselect

import com.alrivik.feature.searchpage.searchbar.file.SearchFileItem

/**
 * The AI picture panel's life while the search page is open: one listener of its reference
 * picture's upload (replaced by each set; notify does nothing without one or while disabled) and
 * the extra parameters (fp_from ...) its generation and stats carry.
 */
object MellaZoLifecycleHelper {

    interface UploadFileListener {
        fun onUploadFileShow(show: Boolean)
        fun onUploadFileChoose(fileItem: SearchFileItem)
        fun onUploadFileClick(show: Boolean)
        fun onUploadFileSuccess(fileItem: SearchFileItem)
        fun onUploadFail()
    }

    @Volatile
    private var listener: UploadFileListener? = null

    @Volatile
    private var enabled = true

    @Volatile
    private var extraParams: Map<String, Any>? = null

    fun setUploadFileListener(l: UploadFileListener?) {
        listener = l
    }

    /** A disabled panel (one whose generation or history page is running) hears no upload. */
    fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
    }

    fun isEnabled(): Boolean = enabled

    /**
     * The panel has left for the image picker (true) or came back, or will not go (false). Nothing
     * in this version asks whether it is away, so the state is not kept.
     */
    fun setPickingImage(picking: Boolean) {
    }

    private fun active(): UploadFileListener? = if (enabled) listener else null

    fun notifyFileShow(show: Boolean) {
        active()?.onUploadFileShow(show)
    }

    fun notifyFileChosen(fileItem: SearchFileItem) {
        active()?.onUploadFileChoose(fileItem)
    }

    fun notifyFileClick(show: Boolean) {
        active()?.onUploadFileClick(show)
    }

    fun notifyFileSuccess(fileItem: SearchFileItem) {
        active()?.onUploadFileSuccess(fileItem)
    }

    fun notifyUploadFail() {
        active()?.onUploadFail()
    }

    /** The parameters (fp_from ...) the generation's address and stats carry; kept as given. */
    fun setExtraParams(params: Map<String, Any>?) {
        extraParams = params
    }

    fun getExtraParams(): Map<String, Any>? = extraParams

    /** The panel is gone: no listener, no parameters, enabled again. */
    fun clear() {
        listener = null
        extraParams = null
        enabled = true
    }
}
