/*
 * Holds the view binding for the video card, made once from the item view when the holder is
 * built. The binding getter and the long-click override each first check InstrumentAPI with the
 * companion's surgeon flag and a fixed id. When that check passes, they return or act through
 * surgeon dispatch.
 */
package com.aliyun.tongyi.markwon.view.recycler.entry.quark

import android.view.View
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.aliyun.tongyi.markwon.databinding.VhNativeVideoCardBinding
import io.noties.markwon.recycler.MarkwonAdapter
import io.noties.markwon.recycler.OnItemLongClickListener

class VideoCardVH(itemView: View) : MarkwonAdapter.Holder(itemView) {

    val binding: VhNativeVideoCardBinding = VhNativeVideoCardBinding.bind(itemView)
        get() {
            val surgeon = `$surgeonFlag`
            if (InstrumentAPI.support(surgeon, "1294303606")) {
                return surgeon!!.`surgeon$dispatch`("1294303606", arrayOf<Any?>(this)) as VhNativeVideoCardBinding
            }
            return field
        }

    // Long clicks are not handled for this card.
    override fun setOnItemLongClickListener(listener: OnItemLongClickListener?) {
        // super is never called, so the listener passed in is dropped unless the dispatch path
        // handles it.
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "-1431258144")) {
            surgeon!!.`surgeon$dispatch`("-1431258144", arrayOf<Any?>(this, listener))
        }
    }

    companion object {
        // Set by the hot-patch framework, which looks this field up by name.
        @Transient
        private var `$surgeonFlag`: ISurgeon? = null
    }
}
