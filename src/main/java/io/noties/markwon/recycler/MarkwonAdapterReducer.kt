/*
 * Flattens a parsed Markdown document into a list of adapter rows. reduce takes the document's
 * direct children, and mapNode turns every nested list into a flat run of items that each keep
 * only their nesting depth. reduceNode then packs runs of plain rows into WrapperBlock nodes,
 * while code, tables, mermaid, breaks, cards, HTML references and indented non-list items each
 * stay a row of their own. Top-level non-list nodes go through the supplied ReducerConfigure,
 * which may replace, split or drop them. mapNode unlinks children from list items, so it changes
 * the parsed tree it is given.
 */
package io.noties.markwon.recycler

import io.noties.markwon.MarkwonReducer
import io.noties.markwon.core.quark.block.QuarkCommonCardBlock
import org.commonmark.ext.gfm.tables.TableBlock
import org.commonmark.ext.tongyi.list.AbsHtmlReferenceBlock
import org.commonmark.ext.tongyi.list.AbsIndentedItem
import org.commonmark.ext.tongyi.list.IndentedFencedBlockCodeItem
import org.commonmark.ext.tongyi.list.IndentedListItem
import org.commonmark.ext.tongyi.list.IndentedMermaidItem
import org.commonmark.ext.tongyi.list.IndentedNormalItem
import org.commonmark.ext.tongyi.list.IndentedTableBlockItem
import org.commonmark.node.Block
import org.commonmark.node.BulletList
import org.commonmark.node.FencedCodeBlock
import org.commonmark.node.ListBlock
import org.commonmark.node.ListItem
import org.commonmark.node.MermaidBlock
import org.commonmark.node.Node
import org.commonmark.node.OrderedList
import org.commonmark.node.ThematicBreak

class MarkwonAdapterReducer(val reducerConfigure: ReducerConfigure) : MarkwonReducer() {

    companion object{
        /**
         * Factory for an adapter reducer; the first pass of every reduction is still
         * MarkwonReducer.directChildren through defaultReducer.
         */
        fun directChildren(reducerConfigure: ReducerConfigure): MarkwonReducer {
            return MarkwonAdapterReducer(reducerConfigure)
        }

        /**
         * Shared by every instance; it yields a node's direct children, which are the input to
         * mapNode.
         */
        val defaultReducer: MarkwonReducer = MarkwonReducer.directChildren()
    }

    override fun reduce(node: Node): List<Node> {
        // Only top-level children come back here; nested content is reached through mapNode's
        // recursion.
        val nodeList = defaultReducer.reduce(node)
        val newNodeList = mutableListOf<Node>()
        nodeList.forEach {
            newNodeList += mapNode(reducerConfigure, it, 0, -1, null)// 0, -1为初始值
        }
        // Grouping runs after all mapping, so one WrapperBlock can span rows that came from
        // different top-level nodes, such as a paragraph followed by a list's items.
        val reducedNodeList = reduceNode(newNodeList)
        return reducedNodeList.toMutableList()
    }


    /**
     * 单线递归
     * 将嵌套节点全部变成一级节点 只保存嵌套宽度  ListItem也是如此 只保存前缀信息
     * 单\双链表 单链易于递归
     */
    private fun mapNode(
        reducerConfigure: ReducerConfigure,
        node: Node,
        indent: Int,
        order: Int,
        markder: Char?
    ): List<Node> {
        return when {
            // Each child of a list is mapped one level deeper than the list itself. The ListItem
            // children produce the rows, and any other child falls through to the later branches.
            node is ListBlock -> {
                val newNodes = mutableListOf<Node>()

                node.isTight = true// 紧凑模式，默认成立
                var child = node.firstChild
                // Numbering starts at the list's start number, so a list starting at 3 gives
                // ordinals 3, 4, 5. Bullet lists use -1. The ListItem branch only forwards the
                // ordinal and the marker to the item's later children.
                var _order = if (node is OrderedList) {
                    node.startNumber
                } else -1
                val _marker = if (node is BulletList) {
                    node.bulletMarker
                } else null
                val _nextIndent = indent + 1
                while (child != null) {
                    // 实际上都会变成ListItem, 因此simpleNode会返回这个item
                    val simpleNode = mapNode(reducerConfigure, child, _nextIndent, _order, _marker)
                    newNodes += simpleNode

                    // The ordinal advances only for ListItem children and only in ordered lists.
                    if (_order >= 0 && child is ListItem) {// 自增
                        _order++
                    }

                    child = child.next
                }
                newNodes
            }
            node is ListItem -> {
                // This is true for an item with exactly one child, and also for an empty item,
                // where both ends are null. Such an item becomes a single IndentedListItem, or
                // nothing at all if its parent is neither an ordered nor a bullet list.
                if (node.firstChild == node.lastChild) {// 最底层节点
                    when {
                        node.parent is OrderedList -> {
                            listOf(
                                IndentedListItem.newInstance(
                                    listItem = node,
                                    indent = indent
                                )
                            )
                        }
                        node.parent is BulletList -> {
                            listOf(
                                IndentedListItem.newInstance(
                                    listItem = node,
                                    indent = indent
                                )
                            )
                        }
                        else -> emptyList()
                    }
                } else {// 非底层节点
                    // The next child must be captured before the first child's next link is cut
                    // below. The item keeps only its first child, and the rest become flat
                    // siblings. This mutates the parsed tree.
                    // 取消掉与firstChild的链接: the other children are unlinked from the item, kept in order
                    val rest = generateSequence(node.firstChild.next) { it.next }.toList().onEach { it.unlink() }
                    // The wrapped item now holds only its first child. An item whose parent is not
                    // a list is kept as it is.
                    val simpleNode = when {
                        node.parent is OrderedList -> IndentedListItem.newInstance(
                            listItem = node,
                            indent = indent,
                        )
                        node.parent is BulletList -> IndentedListItem.newInstance(
                            listItem = node,
                            indent = indent,
                        )
                        else -> node
                    }
                    val newNodes = mutableListOf<Node>(simpleNode)
                    // The remaining children keep the item's indent, not indent + 1, because a
                    // nested ListBlock among them adds its own level. For example, "1. a" with a
                    // nested "- b" yields a at depth 1 and b at depth 2.
                    for (child in rest) {
                        newNodes += mapNode(reducerConfigure, child, indent, order, markder)
                    }
                    newNodes
                }
            }
            // This branch is reached for non-list nodes inside a list, where the depth is above 0.
            // They are wrapped by type so that reduceNode keeps them as rows of their own.
            // MermaidBlock is tested first, so it wins over any later branch it also matches.
            // Non-Block nodes pass through unchanged.
            indent > 0 -> {
                // 处理IndentedItem
                listOf(
                    when {
                        node is MermaidBlock -> {
                            IndentedMermaidItem.newInstance(
                                node,
                                indent,
                            )
                        }
                        node is FencedCodeBlock -> {
                            IndentedFencedBlockCodeItem.newInstance(
                                node,
                                indent,
                            )
                        }
                        node is TableBlock -> {
                            IndentedTableBlockItem.newInstance(
                                node,
                                indent,
                            )
                        }
                        node is Block -> {
                            IndentedNormalItem.newInstance(
                                node,
                                indent,
                            )
                        }
                        else -> node
                    }
                )
            }
            else -> {
                // Only top-level, non-list nodes reach the hook. Its list is spliced into the
                // result, so returning an empty list drops the node.
                reducerConfigure.configure(node)
            }
        }
    }

    /**
     * Groups the flat row list. For example, [Paragraph, IndentedListItem, FencedCodeBlock,
     * Heading] becomes [WrapperBlock(Paragraph, IndentedListItem), FencedCodeBlock,
     * WrapperBlock(Heading)]. An empty input gives an empty list.
     */
    private fun reduceNode(nodeList: List<Node>): List<Node> {
        val newNodeList = mutableListOf<Node>()
        var blockNode: WrapperBlock? = null
        nodeList.forEachIndexed { _, node ->
            when {
                // Indented code, tables, mermaid and normal items stand alone. IndentedListItem is
                // excluded here so that list lines merge with the text around them.
                node is AbsIndentedItem<*> && node !is IndentedListItem -> {
                    // 处理不同类型节点合并问题
                    if (blockNode != null) {
                        // The open wrapper is flushed first so that row order follows node order.
                        newNodeList += blockNode!!
                        blockNode = null
                    }
                    newNodeList += node
                }
                node is FencedCodeBlock || node is TableBlock || node is ThematicBreak || node is MermaidBlock ||
                        node is AbsHtmlReferenceBlock || node is QuarkCommonCardBlock -> {
                    if (blockNode != null) {
                        newNodeList += blockNode!!
                        blockNode = null
                    }
                    newNodeList += node
                }
                else -> {
                    // Anything not matched above, including list items and paragraphs, joins the
                    // current wrapper or starts a new one.
                    if (blockNode == null) {
                        blockNode = WrapperBlock()
                    }
                    blockNode!!.addChild(node)
                }
            }
        }
        // Flushes the last open wrapper, which the loop never emits by itself.
        blockNode?.let { newNodeList += it }

        return newNodeList
    }


    /**
     * Returns the rows to emit for a top-level non-list node. A one-element list holding the node
     * itself keeps it unchanged.
     */
    interface ReducerConfigure {
        fun configure(node: Node): List<Node>
    }
}
