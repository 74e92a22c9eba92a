/*
 * View holder for the multi-list card layout, and it ignores any long-click listener handed to it.
 */
package com.aliyun.tongyi.markwon.view.recycler.entry.quark

import android.view.View
import com.aliyun.tongyi.markwon.databinding.VhNativeMultiListCardBinding
import io.noties.markwon.recycler.MarkwonAdapter
import io.noties.markwon.recycler.OnItemLongClickListener

class MultiListCardVH(itemView: View) : MarkwonAdapter.Holder(itemView) {
    val TAG = "NoteListEntry"
    override fun setOnItemLongClickListener(l: OnItemLongClickListener?) {
        // Long-click listeners are ignored for this card
    }

    /**
     * Bound once when the holder is built; MultiListEntry reads introTextView and rv from it.
     */
    val binding = VhNativeMultiListCardBinding.bind(itemView)
}
