/*
 * View holder for the note list card layout; it binds its views once and ignores any long-click
 * listener given to it.
 */
package com.aliyun.tongyi.markwon.view.recycler.entry.quark

import android.view.View
import com.aliyun.tongyi.markwon.databinding.VhNativeNoteListCardBinding
import io.noties.markwon.recycler.MarkwonAdapter
import io.noties.markwon.recycler.OnItemLongClickListener

class NoteListCardVH(itemView: View) : MarkwonAdapter.Holder(itemView) {
    val TAG = "MultiListEntry"

    /**
     * Built once from itemView at construction and kept for every later bind.
     */
    val binding = VhNativeNoteListCardBinding.bind(itemView)
    override fun setOnItemLongClickListener(l: OnItemLongClickListener?) {
        // Long-click listeners are ignored for this card
    }



}
