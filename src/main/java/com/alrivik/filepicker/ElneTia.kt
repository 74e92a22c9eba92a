package com.alrivik.filepicker

import android.view.View
import com.alrivik.filepicker.imagepicker.ImagePickerParams

/**
 * The album under the input bar: its controller keeps the picker's parameters and the listeners
 * told of each pick; its file entry can be switched off while the bar holds pictures.
 */
open class ElneTia {

    class Controller {
        private val listeners = mutableListOf<AlbumListener>()
        private val pickerParams = ImagePickerParams()

        fun addAlbumListener(listener: AlbumListener) {
            if (!listeners.contains(listener)) listeners.add(listener)
        }

        fun removeAlbumListener(listener: AlbumListener) {
            listeners.remove(listener)
        }

        fun getListeners(): List<AlbumListener> = listeners.toList()

        fun getPickerParams(): ImagePickerParams = pickerParams
    }

    private val controller = Controller()

    var isFileEntryEnabled: Boolean = true
        private set

    fun getController(): Controller = controller

    fun setFileEntryEnabled(enabled: Boolean) {
        isFileEntryEnabled = enabled
    }

    /** The album's outermost view in its page (page transitions hide it); null while it has none. */
    var rootView: View? = null

    /** The album's picture area, which the search page slides in and out: its root view. */
    fun getPickerView(): View = checkNotNull(rootView) { "the album has no view" }

    /** The album has slid out under the page: it is hidden. */
    fun onCollapseFinished() {
        rootView?.visibility = View.GONE
    }
}
