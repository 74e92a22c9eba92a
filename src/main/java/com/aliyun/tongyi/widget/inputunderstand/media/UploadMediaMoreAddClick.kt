/*
 * Handles the add-more tile click: asks the listener to add media anchored at the tile's item
 * view, then logs an analytics click event.
 */
package com.aliyun.tongyi.widget.inputunderstand.media

import android.view.View

import com.aliyun.ut.tracker.UTTrackerHelper

/** Asks the listener to add more media and reports the click. */
internal class UploadMediaMoreAddClick(
    private val listener: TYMediaUnderstandUploadAdapter.OnItemClickListener?,
    private val holder: TYMediaUnderstandUploadAdapter.UploadMediaMoreViewHolder,
) : Function1<View, Unit> {
    override fun invoke(@Suppress("UNUSED_PARAMETER") v: View) {
        listener?.onAddMedia(holder.itemView)
        // Reported even when the listener is null.
        UTTrackerHelper.viewClickReporterSpm(
            "5176.main_agent.pic_add_more.0",
            "main_agent",
            "pic_add_more_click",
            null,
        )
    }
}
