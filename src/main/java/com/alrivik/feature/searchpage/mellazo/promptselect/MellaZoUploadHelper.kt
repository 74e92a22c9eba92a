/*
 * Holds one app-wide "upload showing" flag and a single listener slot, and passes upload events on
 * to that listener. Registering replaces any earlier listener, and clearListener empties the slot.
 * Each notify call does nothing while no listener is set.
 */
package com.alrivik.feature.searchpage.mellazo.promptselect

import com.alrivik.feature.searchpage.searchbar.file.SearchFileItem
import java.util.concurrent.atomic.AtomicBoolean

object MellaZoUploadHelper {
    val uploadShowing = AtomicBoolean(false)
    val uploadShowingFlag: Boolean
        get() = uploadShowing.get()

    var listener: UploadFileListener? = null

    interface UploadFileListener {
        fun onUploadFileShow(enable: Boolean)
        fun onUploadFileClick(enable: Boolean)
        fun onUploadFileSuccess(file: SearchFileItem)
        fun onUploadFileChoose(file: SearchFileItem)
    }

    // Stores the showing state, then tells the listener about it
    fun updateUploadShowing(enable: Boolean) {
        // The flag is set before the listener hears of it, so a listener reading uploadShowingFlag
        // sees the new value.
        uploadShowing.set(enable)
        listener?.onUploadFileShow(enable)
    }

    fun registerListener(listener: UploadFileListener) {
        this.listener = listener
    }

    fun clearListener() {
        listener = null
    }

    fun notifyUploadFileClick(enable: Boolean) {
        // The click, choose and success calls only forward to the listener and never change the
        // showing flag.
        listener?.onUploadFileClick(enable)
    }

    fun notifyUploadFileChoose(fileItem: SearchFileItem) {
        listener?.onUploadFileChoose(fileItem)
    }

    fun notifyUploadFileSuccess(fileItem: SearchFileItem) {
        listener?.onUploadFileSuccess(fileItem)
    }
}
