/*
 * Builds a Markwon renderer for deep-research text in which [ty-reference](N) links become
 * reference chips. Before rendering, a breadth-first walk of the parsed tree rewrites each such
 * link so it shows N, with the container's tag for N as its destination. The span factory then
 * draws links the container recognises as reference tags as rounded chips and others as normal
 * links. When a link is tapped, a link that resolves to a reference in the container goes to
 * tyReferenceLinkClick if valid, or is logged if not; any other link goes to linkClick. The
 * rewrite must run before spans and clicks, since both look up the rewritten destinations.
 */
package com.aliyun.tongyi.hybridfeed.widget.deepresearch

import android.content.Context
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import com.aliyun.tongyi.chatfeeds.R
import com.aliyun.tongyi.infra.util.MarkwonUtil
import com.aliyun.tongyi.kit.extension.dp2px
import com.aliyun.tongyi.kit.utils.TLogger
import io.noties.markwon.AbstractMarkwonPlugin
import io.noties.markwon.Markwon
import io.noties.markwon.MarkwonConfiguration
import io.noties.markwon.MarkwonSpansFactory
import io.noties.markwon.core.factory.LinkCustomClickSpanFactory
import io.noties.markwon.core.factory.LinkCustomSpanFactory
import io.noties.markwon.core.spans.LinkNormalSpan
import io.noties.markwon.core.spans.LinkRoundRectSpan
import org.commonmark.ext.tongyi.list.IndentedListItem
import org.commonmark.node.Link
import org.commonmark.node.Node
import org.commonmark.node.Text

object DeepResearchMarkdownHelper {
    /**
     * Log label used when a tapped reference is not valid.
     */
    const val TAG = "DeepResearchViewHelper"

    fun buildMarkwon(
        context: Context,
        tyReferenceContainer: TyReferenceContainer,
        linkClick: (String) -> Unit,
        tyReferenceLinkClick: (TyReferenceContainer.TyReference) -> Unit,
    ): Markwon {
        // The shared recycler-view builder is extended with one plugin that handles rewriting,
        // styling and click routing.
        return MarkwonUtil.getMarkwonRecyclerViewBuilder(context)
            .usePlugin(object : AbstractMarkwonPlugin() {
                override fun beforeRender(root: Node) {
                    // With no references, the tree is left unchanged and super.beforeRender is
                    // skipped too.
                    if (tyReferenceContainer.tyReferenceList.isEmpty()) {
                        return
                    }
                    // Used as a FIFO queue (add last, remove first), so nodes are visited level by
                    // level.
                    val nodeStack = ArrayDeque<Node>()
                    nodeStack.addLast(root)
                    while (nodeStack.isNotEmpty()) {
                        val curNode = nodeStack.removeFirst()
                        if (curNode is Link) {
                            if (curNode.firstChild is Text) {
                                val textNode = curNode.firstChild as Text
                                // [ty-reference](3) becomes a link showing "3" with title "3",
                                // whose destination is the container's tag for 3. The destination
                                // is copied before it is overwritten. A destination that does not
                                // parse as an Int is left untouched.
                                if (textNode.literal == "ty-reference" && curNode.destination.toIntOrNull() != null) {
                                    // ty_reference标签
                                    curNode.title = curNode.destination.toString()
                                    (curNode.firstChild as Text).literal = curNode.destination
                                    // Example: destination "3" gives title "3", text "3" and
                                    // destination getTyReferenceTag(3).
                                    curNode.destination = tyReferenceContainer.getTyReferenceTag(curNode.destination.toInt())
                                }
                            }
                        }
                        // An IndentedListItem with no direct child has its inner node's children
                        // queued instead, so links nested inside it are still reached.
                        var child = curNode.firstChild ?: if (curNode is IndentedListItem) {
                            curNode.inner?.firstChild
                        } else {
                            null
                        }
                        // All siblings are queued in document order.
                        while (child != null) {
                            nodeStack.addLast(child)
                            child = child.next
                        }
                    }
                    super.beforeRender(root)
                }

                override fun configureSpansFactory(builder: MarkwonSpansFactory.Builder) {
                    // setFactory replaces any earlier link span factory; appendFactory then adds
                    // the click span beside the visual span.
                    builder.setFactory(Link::class.java,
                        LinkCustomSpanFactory { link ->
                            if (tyReferenceContainer.isTyReferenceTag(link)) {
                                // Chip built with three 4dp measurements, border and secondary
                                // text colours, and the bold Plus Jakarta Sans font.
                                LinkRoundRectSpan(
                                    dp2px(context, 4f),
                                    dp2px(context, 4f),
                                    dp2px(context, 4f),
                                    ContextCompat.getColor(context, R.color.line_border),
                                    ContextCompat.getColor(context, R.color.text_secondary),
                                    ResourcesCompat.getFont(
                                        context,
                                        R.font.plus_jakarta_sans_bold,
                                    )
                                )
                            } else {
                                // Links that are not reference tags are drawn as normal links.
                                LinkNormalSpan(this)
                            }
                        }
                    ).appendFactory(Link::class.java, LinkCustomClickSpanFactory())
                }

                override fun configureConfiguration(builder: MarkwonConfiguration.Builder) {
                    // Replaces the default link handling, so each tapped link reaches exactly one
                    // of the two callbacks or the log.
                    builder.linkResolver { view, link ->
                        val tyReference = tyReferenceContainer.getTyReference(link)
                        if (tyReference != null) {
                            if (tyReference.isValid()) {
                                tyReferenceLinkClick(tyReference)
                            } else {
                                // Invalid references are only logged; no callback is made.
                                TLogger.error(TAG, "tyReference is not valid")
                            }
                        } else {
                            // Any link that does not resolve to a reference, including ordinary
                            // URLs, goes to the caller's link callback.
                            linkClick(link)
                        }
                    }
                }
            }).build()
    }
}
