/*
 * Binds a QuarkTabContainerBlock to a native tab container in the Markwon recycler list. The
 * selected tab is kept on the block itself, so the choice carries across rebinds. The tab list,
 * the resolved index and the block then go to the holder's container. A main-thread coroutine
 * scope lives as long as the entry and is cancelled by clear.
 */
package com.aliyun.tongyi.markwon.view.recycler.entry.quark

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.airbnb.lottie.LottieAnimationView
import com.aliyun.tongyi.kit.utils.atLeastZero
import com.aliyun.tongyi.markwon.R
import com.aliyun.tongyi.markwon.quark.block.QuarkTabContainerBlock
import com.aliyun.tongyi.markwon.view.recycler.MarkwonRecyclerView
import io.noties.markwon.Markwon
import io.noties.markwon.recycler.MarkwonDiffCallback
import io.noties.markwon.recycler.MarkwonRecyclerEntry
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import org.commonmark.node.Node

class TabContainerEntry : MarkwonRecyclerEntry<Node, NativeTabContainerCardVH>() {
    var click: MarkwonRecyclerView.QuarkEntryClick? = null
    val scope: CoroutineScope = CoroutineScope(Dispatchers.Main)
    override fun bindHolder(markwon: Markwon, holder: NativeTabContainerCardVH, node: Node) {
        if (node !is QuarkTabContainerBlock) return
        val block = node as QuarkTabContainerBlock


        // A null or empty selection falls back to the content's default tab and is written back.
        if (block.selected_Tab.isNullOrEmpty()) {
            block.selected_Tab = block.content?.default_tab
        }

        // indexOfFirst yields -1 when no tab id matches, and the chain is null when content or
        // tabs is missing; both pass through atLeastZero.
        val defaultTabIndex = block.content?.tabs?.indexOfFirst {
            it.tab_id == block.selected_Tab
        }.atLeastZero()

        block.content?.tabs?.let {
            holder.binding.tabContainer.apply {
                setupTabs(it, defaultTabIndex, markwon)
                putCurrentNode(block)
            }
        }
    }

    fun startAnimation(v: LottieAnimationView) {
        v.visibility = View.VISIBLE
        v.playAnimation()
    }

    override fun clear() {
        scope.cancel()
    }

    override fun createHolder(inflater: LayoutInflater, parent: ViewGroup): NativeTabContainerCardVH {
        // click is read as each holder is created, so it should be set before the list creates
        // holders.
        return NativeTabContainerCardVH(
            inflater.inflate(R.layout.vh_native_tab_container_card, parent, false),
            click
        )
    }

    override fun updateHolder(markwon: Markwon, holder: NativeTabContainerCardVH, node: Node, payload: MarkwonDiffCallback.Payload) {
        bindHolder(markwon, holder, node)
    }
}
