package com.talvovex.gallery.biz.oplayer

import android.view.ViewGroup
import com.talvovex.gallery.model.MediaItem

/**
 * What the gallery window shows over its pages for one use of the gallery (the selection's bar and
 * its action), and the handles through which it closes the window or changes its selection.
 */
interface IMediaOpLayer {
    fun attach(container: ViewGroup?)

    fun detach()

    fun show()

    fun hide()

    /** A medium was selected or unselected (its isSelected says which). */
    fun onMediaSelectionChange(item: MediaItem)

    /** The user is done choosing (e.g. in the preview). */
    fun done()

    fun setGalleryWindowCloseHandle(handle: (() -> Unit)?)

    fun setGalleryCancelSelectionHandle(handle: ((MediaItem) -> Unit)?)

    /** The handle selects the medium of a file in the gallery and gives it back (null: not there). */
    fun setGalleryConfirmSelectionHandle(handle: ((String) -> MediaItem?)?)
}
