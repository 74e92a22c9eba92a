/*
 * Holds the product-list card view and binds its generated layout binding once, at construction.
 */
package com.aliyun.tongyi.markwon.view.recycler.entry.quark

import android.view.View

import com.aliyun.tongyi.markwon.databinding.VhNativeSkuListCardBinding

import io.noties.markwon.recycler.MarkwonAdapter
import io.noties.markwon.recycler.OnItemLongClickListener

class SKUListCardVH(itemView: View) : MarkwonAdapter.Holder(itemView) {
    val binding: VhNativeSkuListCardBinding = VhNativeSkuListCardBinding.bind(itemView)

    /**
     * Empty, so long-click listeners are ignored.
     */
    override fun setOnItemLongClickListener(listener: OnItemLongClickListener?) {
    }

    /**
     * Per-instance tag string; its text names the entry rather than this holder.
     */
    val TAG: String = "SKUListEntry"
}
