/*
 * Wraps an inflated waterfall card view as a Markwon adapter holder and creates its view binding
 * once, when the holder is built.
 */
package com.aliyun.tongyi.markwon.view.recycler.entry.quark

import android.view.View
import com.aliyun.tongyi.markwon.databinding.VhNativeWaterfallCardBinding
import io.noties.markwon.recycler.MarkwonAdapter
import io.noties.markwon.recycler.OnItemLongClickListener

class WaterfallEntryVH(itemView: View) : MarkwonAdapter.Holder(itemView) {

    val binding: VhNativeWaterfallCardBinding = VhNativeWaterfallCardBinding.bind(itemView);
    // Long clicks are not handled for this card.
    override fun setOnItemLongClickListener(listener: OnItemLongClickListener?) {
    }
}
