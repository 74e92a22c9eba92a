/*
 * Sends an image item's close click, with its FileBean, to the listener; with no listener the
 * click does nothing.
 */
package com.aliyun.tongyi.widget.inputunderstand.media

import android.view.View

import com.aliyun.tongyi.beans.FileBean

/** Removes the image item from the upload list. */
internal class UploadMediaImageCloseClick(
    private val listener: TYMediaUnderstandUploadAdapter.OnItemClickListener?,
    private val button: FileBean,
) : Function1<View, Unit> {
    override fun invoke(@Suppress("UNUSED_PARAMETER") v: View) {
        listener?.onItemClose(button)
    }
}
