/*
 * Singleton relaying upload-file events to a single listener while holding a visibility flag, a
 * payload map and an enabled flag. setListener and registerListener each replace the stored
 * listener. Each notify method does nothing when no listener is set. reset clears the listener and
 * payload and restores enabled to true, but leaves visibility as it is.
 */
package com.alrivik.feature.searchpage.aivideo.promptselect

import com.alrivik.feature.searchpage.searchbar.file.SearchFileItem
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference

object AiVideoLifecycleHelper {
    /**
     * The flag is stored before notifying, so a listener that reads isVisible sees the new value.
     */
    fun setVisible(show: Boolean) {
        visible.set(show)
        listener?.onUploadFileShow(show)
    }

    val isVisible: Boolean
        get() = visible.get()

    private var listener: UploadFileListener? = null

    fun setListener(l: UploadFileListener?) {
        listener = l
    }

    fun getListener(): UploadFileListener? {
        return listener
    }

    fun clearListener() {
        listener = null
    }

    fun notifyFileClick(show: Boolean) {
        listener?.onUploadFileClick(show)
    }

    fun notifyFileChosen(fileItem: SearchFileItem) {
        listener?.onUploadFileChoose(fileItem)
    }

    fun notifySizeChanged(size: Int) {
        listener?.onUploadFileSizeChanged(size)
    }

    fun notifyFileSuccess(fileItem: SearchFileItem) {
        listener?.onUploadFileSuccess(fileItem)
    }

    fun notifyUploadFail() {
        listener?.onUploadFail()
    }

    /**
     * Same effect as setListener, limited to a non-null listener.
     */
    fun registerListener(uploadFileListener: UploadFileListener) {
        listener = uploadFileListener
    }

    interface UploadFileListener {
        fun onUploadFileShow(show: Boolean)
        fun onUploadFileChoose(fileItem: SearchFileItem)
        fun onUploadFileClick(show: Boolean)
        fun onUploadFileSizeChanged(size: Int)
        fun onUploadFileSuccess(fileItem: SearchFileItem)
        fun onUploadFail()
    }

    /**
     * The map is stored as given, so later changes the caller makes to a mutable map show through
     * getPayload.
     */
    fun setPayload(data: Map<String, Any>) {
        payload.set(data)
    }

    fun getPayload(): Map<String, Any>? {
        return payload.get()
    }

    fun setEnabled(enabled: Boolean) {
        this.enabled.set(enabled)
    }

    fun isEnabled(): Boolean {
        return enabled.get()
    }

    // 重置相关状态
    fun reset() {
        clearListener()
        payload.set(null)
        // True matches the initial value of enabled, so after reset the flag reads as it did
        // before any setEnabled call.
        enabled.set(true)
    }

    /**
     * Declared after the methods that use them, but an object's initializers run before any of its
     * members can be called.
     */
    private val visible = AtomicBoolean(false)
    private val payload = AtomicReference<Map<String, Any>>(null)
    private val enabled = AtomicBoolean(true)
}
