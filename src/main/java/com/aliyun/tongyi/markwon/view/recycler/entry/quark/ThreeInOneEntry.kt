/*
 * Binds a three-in-one block node into a card whose img view receives the block's content and an
 * optional image click callback passed to the constructor. createHolder inflates the card layout
 * into a ThreeInOneVH, bindHolder hands the content to that view, and updateHolder ignores the
 * payload and rebinds. Each override first asks InstrumentAPI whether the companion's surgeon flag
 * supports its id; if so, it passes its arguments to surgeon dispatch and skips the local body.
 */
package com.aliyun.tongyi.markwon.view.recycler.entry.quark

import android.view.LayoutInflater
import android.view.ViewGroup
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.aliyun.tongyi.markwon.R
import com.aliyun.tongyi.markwon.quark.block.QuarkThreeInOneBlock
import com.aliyun.tongyi.markwon.quark.block.QuarkWaterfallBlock
import io.noties.markwon.Markwon
import io.noties.markwon.recycler.MarkwonDiffCallback
import io.noties.markwon.recycler.MarkwonRecyclerEntry
import org.commonmark.node.Node

class ThreeInOneEntry(
    private var imageItemClick: ((
        list: List<QuarkWaterfallBlock.MDImageModel>,
        pos: Int
    ) -> Unit)? = null
) : MarkwonRecyclerEntry<Node, ThreeInOneVH>() {

    override fun bindHolder(markwon: Markwon, holder: ThreeInOneVH, node: Node) {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "708003422")) {
            surgeon!!.`surgeon$dispatch`("708003422", arrayOf<Any?>(this, markwon, holder, node))
            return
        }
        // Other node types, and a block with null content, leave the holder untouched, so a
        // recycled holder keeps whatever it showed before.
        if (node is QuarkThreeInOneBlock) {
            val content = node.content ?: return
            // The click delegate is set again on every bind, so a recycled view reports clicks to
            // this entry's callback, which may be null. bindData then gets the content, its
            // isSameList flag and true.
            holder.binding.img.setClickDelegate(imageItemClick)
            holder.binding.img.bindData(content, content.isSameList, true)
        }
    }

    override fun createHolder(inflater: LayoutInflater, parent: ViewGroup): ThreeInOneVH {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "-1582499016")) {
            return surgeon!!.`surgeon$dispatch`("-1582499016", arrayOf<Any?>(this, inflater, parent)) as ThreeInOneVH
        }
        return ThreeInOneVH(inflater.inflate(R.layout.vh_native_3in1_vh_card, parent, false))
    }

    override fun updateHolder(markwon: Markwon, holder: ThreeInOneVH, node: Node, payload: MarkwonDiffCallback.Payload) {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "1144477348")) {
            surgeon!!.`surgeon$dispatch`("1144477348", arrayOf<Any?>(this, markwon, holder, node, payload))
            return
        }
        // The payload is not used; an update repeats the whole bind.
        bindHolder(markwon, holder, node)
    }

    companion object {
        // Set by the hot-patch framework, which looks this field up by name.
        @Transient
        private var `$surgeonFlag`: ISurgeon? = null
    }
}
