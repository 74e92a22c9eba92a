/*
 * Wraps a MermaidBlock together with an indent level as an indented list item. Instances can only
 * be made through create, which copies the block's content onto the new item. matchesItem and
 * canContain accept only another IndentedMermaidItem and then defer to the wrapped blocks. Every
 * method first asks the hotfix hook whether it supports that method's key, and if so returns the
 * hook's result instead of running its own body.
 */
package tongyi.commonmark.ext.tongyi.list

import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.taobao.codetrack.sdk.util.ReportUtil
import tongyi.commonmark.node.Block
import tongyi.commonmark.node.MermaidBlock

/**
 * The constructor is private so that every instance passes through create and gets its content
 * set.
 */
class IndentedMermaidItem private constructor(
        block: MermaidBlock,
        indent: Int
) : AbsIndentedItem<MermaidBlock>(block, indent) {

    companion object {
        // Hotfix hook; calls are redirected to it when supported
        private var surgeonFlag: ISurgeon? = null

        /**
         * Runs once, when the companion is initialized, and records two class call times with
         * ReportUtil.
         */
        init {
            ReportUtil.addClassCallTime(1376646240)
            ReportUtil.addClassCallTime(1025201990)
        }

        fun create(
                mermaidBlock: MermaidBlock,
                indent: Int
        ): IndentedMermaidItem {
            if (InstrumentAPI.support(surgeonFlag, "1")) {
                val instance = surgeonFlag!!
                // The hook's result is cast to IndentedMermaidItem, so a result of any other type
                // throws ClassCastException here.
                return instance.`surgeon$dispatch`("1",
                        arrayOf(this, mermaidBlock, indent)) as IndentedMermaidItem
            }
            val item = IndentedMermaidItem(mermaidBlock, indent)
            item.content = mermaidBlock.content
            return item
        }
    }

    override fun matchesItem(newBlock: Block?): Boolean {
        if (InstrumentAPI.support(surgeonFlag, "2")) {
            val instance = surgeonFlag!!
            return instance.`surgeon$dispatch`("2",
                    arrayOf(this, newBlock)) as Boolean
        }
        // Null or any other type gives false. Otherwise the indents must be equal and the wrapped
        // blocks must match, and a null block counts as no match.
        val list = newBlock as? IndentedMermaidItem
        return list != null && indent == list.indent && block?.matchesItem(list.block) ?: false
    }

    override fun canContain(listItem: Block?): Boolean {
        if (InstrumentAPI.support(surgeonFlag, "1")) {
            val instance = surgeonFlag!!
            return instance.`surgeon$dispatch`("1",
                    arrayOf(this, listItem)) as Boolean
        }
        // Null or a non-mermaid item cannot be contained. Otherwise the wrapped blocks decide, and
        // the answer is false when this item's block is null.
        val item = listItem as? IndentedMermaidItem ?: return false
        return block?.canContain(item.block) ?: false
    }
}
