package com.aliyun.tongyi.widget.inputunderstand.media

import android.view.View

import com.aliyun.tongyi.beans.FileBean

/** Asks the listener to re-choose the image, anchored at the holder's item view. */
internal class UploadMediaImageReChooseClick(
    private val listener: TYMediaUnderstandUploadAdapter.OnItemClickListener?,
    private val button: FileBean,
    private val holder: TYMediaUnderstandUploadAdapter.UploadMediaImageViewHolder,
) : Function1<View, Unit> {
    override fun invoke(@Suppress("UNUSED_PARAMETER") v: View) {
        // Anchors on the row's itemView, not the tapped child; a null listener does nothing.
        listener?.onItemReChoose(button, holder.itemView)
    }
}
