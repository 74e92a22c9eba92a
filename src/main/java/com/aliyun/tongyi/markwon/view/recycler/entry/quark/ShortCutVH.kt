/*
 * Holds the view binding for the QR card layout that ShortCutEntry inflates, and turns off
 * long-click handling for it.
 */
package com.aliyun.tongyi.markwon.view.recycler.entry.quark

import android.view.View
import com.aliyun.tongyi.markwon.databinding.ChatMdQrViewBinding
import io.noties.markwon.recycler.MarkwonAdapter
import io.noties.markwon.recycler.OnItemLongClickListener

class ShortCutVH(itemView: View) : MarkwonAdapter.Holder(itemView) {
    val TAG = "ShortCutEntry"

    val binding = ChatMdQrViewBinding.bind(itemView)

    // Long clicks are not supported for this entry
    override fun setOnItemLongClickListener(listener: OnItemLongClickListener?) {
    }
}
