/*
 * Builds Markwon renderers that turn reference markers in chat markdown into styled, clickable
 * spans. The first overload handles search-result references, batch document references,
 * think-node blocks and custom mark, count and status HTML tags. The second overload handles only
 * search-report references. Each plugin works in stages: processMarkdown (first overload only)
 * reshapes the raw text, beforeRender walks the parsed tree and rewrites marker links so their
 * destination becomes a container tag, the span factory picks a style by checking that tag, and
 * the link resolver maps a clicked link back to a reference through the same containers. The
 * containers are read both at render time and at click time, so they must already hold data when
 * rendering starts.
 */
package com.aliyun.tongyi.hybridfeed.widget.reference

import android.content.Context
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import com.aliyun.tongyi.chatfeeds.R
import com.aliyun.tongyi.hybridfeed.widget.reference.bean.TyReferenceMetadataDoc
import com.aliyun.tongyi.hybridfeed.widget.reference.bean.TyReferenceSearchReport
import com.aliyun.tongyi.hybridfeed.widget.reference.bean.TyReferenceSearchResult
import com.aliyun.tongyi.infra.util.MarkwonUtil
import com.aliyun.tongyi.kit.extension.dp2px
import com.aliyun.tongyi.kit.utils.TLogger
import io.noties.markwon.AbstractMarkwonPlugin
import io.noties.markwon.Markwon
import io.noties.markwon.MarkwonConfiguration
import io.noties.markwon.MarkwonSpansFactory
import io.noties.markwon.RenderProps
import io.noties.markwon.core.factory.LinkCustomClickSpanFactory
import io.noties.markwon.core.factory.LinkCustomSpanFactory
import io.noties.markwon.core.spans.EmphasisRoundRectSpan
import io.noties.markwon.core.spans.LinkNormalSpan
import io.noties.markwon.core.spans.LinkRoundRectSpan
import io.noties.markwon.core.spans.StrongEmphasisSpan
import io.noties.markwon.core.spans.SyncDrawableSpan
import io.noties.markwon.html.HtmlPlugin
import io.noties.markwon.html.HtmlTag
import io.noties.markwon.html.tag.SimpleTagHandler
import org.commonmark.ext.tongyi.list.HtmlReferenceCustomBlock
import org.commonmark.ext.tongyi.list.HtmlReferenceNodeCustomBlock
import org.commonmark.ext.tongyi.list.IndentedListItem
import org.commonmark.node.Link
import org.commonmark.node.ListItem
import org.commonmark.node.Node
import org.commonmark.node.Text

object TyReferenceMarkwonHelper {

    private const val TAG = "TyReferenceMarkwonHelper"

    /**
     * Renders chat content whose references come from three sources: search results, metadata-doc
     * lists, and an optional think container. The three click callbacks are chosen by the link
     * resolver below, depending on which container recognises the link.
     */
    fun buildMarkwon(
        context: Context,
        tyReferenceSearchResultContainer: TyReferenceSearchResultContainer,
        tyReferenceMetaDataDocContainer: TyReferenceMetadataDocContainer,
        tyReferenceMetadataThinkContainer: TyReferenceMetadataThinkContainer?,
        linkClick: (link: String) -> Unit,
        tyReferenceLinkClick: (tyReference: TyReferenceSearchResult) -> Unit,
        tyReferenceListLinkClick: (tyReferenceList: List<TyReferenceMetadataDoc>) -> Unit
    ): Markwon {
        val markwon = MarkwonUtil
            .getMarkwonRecyclerViewBuilder(context)
            .usePlugin(HtmlPlugin.create(object : HtmlPlugin.HtmlConfigure {
                override fun configureHtml(plugin: HtmlPlugin) {

                    // A single handler serves both mark and count tags. A block tag can also carry
                    // a type label and child images; an inline tag gets only the plain
                    // rounded-rect span.
                    plugin.addHandler(object : SimpleTagHandler() {
                        override fun getSpans(
                            configuration: MarkwonConfiguration,
                            renderProps: RenderProps,
                            tag: HtmlTag
                        ): Any? {
                            // These stay null for non-block tags, so the builder receives no tag
                            // type and no image list.
                            var type: String? = null
                            var imageList: List<String>? = null
                            if (tag is HtmlTag.Block) {
                                val typeSource = tag.attributes().get("type")
                                type = TyReferenceMetadataDoc.getTypeName(typeSource)
                                // Only children named "image" count. They exist because
                                // processMarkdown renames img to image. A child without a src
                                // attribute yields null, and filterNotNull drops it.
                                imageList = tag.children().map {
                                    if (it.name() == "image") it.attributes().get("src") else null
                                }.filterNotNull()
                            }
                            // Base span colours come from background_tag and text_secondary. The
                            // optional type label uses text_theme on background_area. Child images
                            // are passed 14dp and 4dp sizes.
                            return EmphasisRoundRectSpan.Builder(
                                    dp2px(context, 4f),
                                    dp2px(context, 4f),
                                    dp2px(context, 4f),
                                    ContextCompat.getColor(context, R.color.background_tag),
                                    ContextCompat.getColor(context, R.color.text_secondary)
                                )
                                .tag(
                                    type,
                                    ContextCompat.getColor(context, R.color.text_theme),
                                    ContextCompat.getColor(context, R.color.background_area)
                                )
                                .childImage(imageList, dp2px(context, 14f), dp2px(context, 4f))
                                .build()
                        }

                        override fun supportedTags(): Collection<String> {
                            return listOf("mark", "count")
                        }

                    })

                    // The content of status tags is rendered with a bold span only.
                    plugin.addHandler(object : SimpleTagHandler() {
                        override fun getSpans(
                            configuration: MarkwonConfiguration,
                            renderProps: RenderProps,
                            tag: HtmlTag
                        ): Any? {
                            val span = StrongEmphasisSpan()
                            return span
                        }

                        override fun supportedTags(): Collection<String> {
                            return listOf("status")
                        }

                    })
                }

            }))
            .usePlugin(object : AbstractMarkwonPlugin() {

                // Separates the custom html tags from surrounding text and renames img so the image tag handler gets it
                override fun processMarkdown(markdown: String): String {
                    // The non-greedy patterns do not match across line breaks, so a tag split over
                    // lines is left unchanged. For example, "a<status>x</status>b" becomes "a", a
                    // blank line, the status tag, a blank line and "b", giving status its own
                    // block. A count tag gets a blank line after it, and a mark tag gets a
                    // trailing space.
                    return markdown
                        .replace(Regex("<status[^>]*>.*?</status>"), "\n\n\$0\n\n")
                        .replace(Regex("<count[^>]*>.*?</count>"), "\$0\n\n")
                        .replace(Regex("<mark[^>]*>.*?</mark>"), "\$0 ")
                        .replace("<img", "<image")
                        .replace("</img", "</image")
                }

                override fun beforeRender(root: Node) {
                    // A null think container counts as empty through isNullOrEmpty. With no
                    // reference data at all, the tree is left untouched.
                    if (tyReferenceSearchResultContainer.getTyReferenceList().isEmpty()
                        && tyReferenceMetaDataDocContainer.getTyReferenceList().isEmpty()
                        && tyReferenceMetadataThinkContainer?.getTyReferenceMap().isNullOrEmpty()
                    ) {
                        return
                    }
                    // Breadth-first walk over the whole tree. Children are enqueued after their
                    // parent has been processed.
                    val deque: ArrayDeque<Node> = ArrayDeque()
                    deque.addLast(root)
                    while (!deque.isEmpty()) {
                        val node: Node = deque.removeFirst()
                        if (node is Link) {
                            // A link written as [ty-reference](3) keeps "3" as both its title and
                            // its visible text. Its destination becomes the search-result
                            // container's tag for "3", which the span factory and link resolver
                            // later recognise.
                            if (node.firstChild is Text && (node.firstChild as Text).literal == "ty-reference") {
                                node.title = node.destination.toString()
                                (node.firstChild as Text).literal = node.destination
                                node.destination =
                                    tyReferenceSearchResultContainer.getTyReferenceTag(node.destination)
                            } else if (node.firstChild is Text && (node.firstChild as Text).literal == "ty-batch-reference") {
                                node.title = node.destination.toString()
                                (node.firstChild as Text).literal = node.destination
                                node.destination =
                                    tyReferenceMetaDataDocContainer.getTyBatchReferenceTag(node.destination)
                            }
                        } else if (node is HtmlReferenceNodeCustomBlock) {
                            // The block's literal is used as the lookup key. If no node is found,
                            // the block keeps its existing reference fields.
                            val tyReferenceNode =
                                tyReferenceMetadataThinkContainer?.getTyReferenceNode(node.literal)
                            if (tyReferenceNode != null) {
                                node.referenceNode = tyReferenceNode.node
                                // Only the status "complete" selects the finished-thinking title.
                                // Any other status shows the in-progress title.
                                node.referenceTitle = if (tyReferenceNode.status == "complete") {
                                    "已根据医学专业知识库完成深度思考"
                                } else {
                                    "正在深度思考中"
                                }
                            }
                        } else if (node is HtmlReferenceCustomBlock) {
                            // With three docs found, the title becomes the source label followed
                            // by 3. An empty list gives 0, and a missing list leaves the title
                            // unchanged.
                            val tyReferenceList =
                                tyReferenceMetaDataDocContainer.getTyReferenceList(node.literal)
                            if (tyReferenceList != null) {
                                node.referenceTitle = "参考来源 ${tyReferenceList.size}"
                            }
                        }
                        // Indented list items keep their children in the wrapped inner item
                        var child = node.firstChild ?: (if (node is IndentedListItem) node.inner.let {
                            if (it is ListItem) it.firstChild else null
                        } else null)
                        while (child != null) {
                            deque.addLast(child)
                            child = child.next
                        }
                    }
                    // The base beforeRender runs only after every rewrite is finished.
                    super.beforeRender(root)
                }


                // The span is chosen from the destination that beforeRender rewrote. Search-result
                // tags are checked before batch tags, and every other link gets the normal theme
                // span.
                override fun configureSpansFactory(builder: MarkwonSpansFactory.Builder) {
                    builder.setFactory(
                        Link::class.java,
                        LinkCustomSpanFactory { theme, destination ->
                            if (tyReferenceSearchResultContainer.isTyReferenceTag(destination)) {
                                LinkRoundRectSpan(
                                    dp2px(context, 4f),
                                    dp2px(context, 5f),
                                    dp2px(context, 4f),
                                    ContextCompat.getColor(context, R.color.line_border),
                                    ContextCompat.getColor(context, R.color.text_secondary),
                                    ResourcesCompat.getFont(context, R.font.plus_jakarta_sans_bold)
                                )
                            } else if (tyReferenceMetaDataDocContainer.isTyBatchReferenceTag(
                                    destination
                                )
                            ) {
                                // The reference icon is shown in place of the link text. The !!
                                // throws if the drawable cannot be loaded.
                                SyncDrawableSpan(
                                    dp2px(context = context, 20f),
                                    ContextCompat.getDrawable(context, R.drawable.icon_reference)!!
                                )
                            } else {
                                LinkNormalSpan(theme)
                            }
                        }

                    ).appendFactory(Link::class.java, LinkCustomClickSpanFactory())
                }

                override fun configureConfiguration(builder: MarkwonConfiguration.Builder) {
                    // Links are resolved in a fixed order: search result first, then doc list,
                    // then a plain link. An invalid reference or an empty list is logged and calls
                    // no callback, so it never falls through to linkClick.
                    builder.linkResolver { _, link ->
                        val tyReference = tyReferenceSearchResultContainer.getTyReference(link)
                        if (tyReference != null) {
                            if (tyReference.isValid) {
                                tyReferenceLinkClick.invoke(tyReference)
                            } else {
                                TLogger.error(TAG, "tyReference is not valid")
                            }
                        } else {
                            val tyReferenceList =
                                tyReferenceMetaDataDocContainer.getTyReferenceList(link)
                            if (tyReferenceList != null) {
                                if (tyReferenceList.isNotEmpty()) {
                                    tyReferenceListLinkClick.invoke(tyReferenceList)
                                } else {
                                    TLogger.error(TAG, "tyReferenceList is empty")
                                }
                            } else {
                                linkClick.invoke(link)
                            }
                        }
                    }
                }

            })
            .build()
        return markwon
    }

    /**
     * Simpler variant for search reports. It has no HTML handlers and no markdown preprocessing,
     * and it recognises only ty-reference links from a single container.
     */
    fun buildMarkwon(
        context: Context,
        tyReferenceContainer: TyReferenceSearchReportContainer,
        linkClick: (link: String) -> Unit,
        tyReferenceLinkClick: (tyReference: TyReferenceSearchReport) -> Unit
    ): Markwon {
        val markwon = MarkwonUtil
            .getMarkwonRecyclerViewBuilder(context)
            .usePlugin(object : AbstractMarkwonPlugin() {

                override fun beforeRender(root: Node) {
                    // With an empty report list, marker links keep their original text and
                    // destination.
                    if (tyReferenceContainer.getTyReferenceList().isEmpty()) {
                        return
                    }
                    val deque: ArrayDeque<Node> = ArrayDeque()
                    deque.addLast(root)
                    while (!deque.isEmpty()) {
                        val node: Node = deque.removeFirst()
                        // Same rewrite as the first overload: the original destination becomes the
                        // title and visible text, and the destination becomes the container's tag.
                        if (node is Link) {
                            if (node.firstChild is Text && (node.firstChild as Text).literal == "ty-reference") {
                                node.title = node.destination.toString()
                                (node.firstChild as Text).literal = node.destination
                                node.destination =
                                    tyReferenceContainer.getTyReferenceTag(node.destination)
                            }
                        }
                        // Indented list items keep their children in the wrapped inner item
                        var child = node.firstChild ?: (if (node is IndentedListItem) node.inner.let {
                            if (it is ListItem) it.firstChild else null
                        } else null)
                        while (child != null) {
                            deque.addLast(child)
                            child = child.next
                        }
                    }
                    super.beforeRender(root)
                }


                override fun configureSpansFactory(builder: MarkwonSpansFactory.Builder) {
                    builder.setFactory(
                        Link::class.java,
                        LinkCustomSpanFactory { theme, destination ->
                            if (tyReferenceContainer.isTyReferenceTag(destination)) {
                                LinkRoundRectSpan(
                                    dp2px(context, 4f),
                                    dp2px(context, 5f),
                                    dp2px(context, 4f),
                                    ContextCompat.getColor(context, R.color.line_border),
                                    ContextCompat.getColor(context, R.color.text_secondary),
                                    ResourcesCompat.getFont(context, R.font.plus_jakarta_sans_bold)
                                )
                            } else {
                                LinkNormalSpan(theme)
                            }
                        }

                    ).appendFactory(Link::class.java, LinkCustomClickSpanFactory())
                }

                override fun configureConfiguration(builder: MarkwonConfiguration.Builder) {
                    // A known reference calls back only when it is valid; otherwise the raw link
                    // goes to linkClick.
                    builder.linkResolver { _, link ->
                        val tyReference = tyReferenceContainer.getTyReference(link)
                        if (tyReference != null) {
                            if (tyReference.isValid) {
                                tyReferenceLinkClick.invoke(tyReference)
                            } else {
                                TLogger.error(TAG, "tyReference is not valid")
                            }
                        } else {
                            linkClick.invoke(link)
                        }
                    }
                }

            })
            .build()
        return markwon
    }

}
