package com.aliyun.tongyi.widget.inputunderstand.media

import android.view.View

import com.aliyun.tongyi.beans.FileBean

/** Asks the listener to re-choose the video, anchored at the holder's item view. */
internal class UploadMediaVideoReChooseClick(
    private val listener: TYMediaUnderstandUploadAdapter.OnItemClickListener?,
    private val button: FileBean,
    private val holder: TYMediaUnderstandUploadAdapter.UploadMediaVideoViewHolder,
) : Function1<View, Unit> {
    /**
     * Anchors on the row's itemView, not the tapped child; a null listener does nothing.
     */
    override fun invoke(@Suppress("UNUSED_PARAMETER") v: View) {
        listener?.onItemReChoose(button, holder.itemView)
    }
}
