/*
 * Holds the picture-search card view and binds its generated layout binding once, at construction.
 */
package com.aliyun.tongyi.markwon.view.recycler.entry.quark

import android.view.View

import com.aliyun.tongyi.markwon.databinding.VhNativePicVhCardBinding

import io.noties.markwon.recycler.MarkwonAdapter
import io.noties.markwon.recycler.OnItemLongClickListener

class PicSearchVH(itemView: View) : MarkwonAdapter.Holder(itemView) {
    val binding: VhNativePicVhCardBinding = VhNativePicVhCardBinding.bind(itemView)

    /**
     * Empty, so any long-click listener passed in is dropped.
     */
    override fun setOnItemLongClickListener(listener: OnItemLongClickListener?) {
    }
}
