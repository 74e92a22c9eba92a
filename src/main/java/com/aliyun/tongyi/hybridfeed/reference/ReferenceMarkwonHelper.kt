/*
 * Configures Markwon so that reference placeholders in chat markdown render as styled chips and
 * open reference data when tapped. Each overload registers plugins that share the passed
 * containers across three stages. First, a breadth-first walk before rendering rewrites keyword
 * links so their destination becomes a container-issued tag. Next, the span factory recognizes
 * that tag to choose the link's look. Last, the link resolver maps the tapped destination back to
 * reference data and a callback. The first overload also preprocesses raw markdown and adds HTML
 * handlers for mark, count and status tags.
 */
package com.aliyun.tongyi.hybridfeed.reference

import android.content.Context
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import com.aliyun.tongyi.chatfeeds.R
import com.aliyun.tongyi.hybridfeed.reference.bean.TyReferenceQuarkMedicine
import com.aliyun.tongyi.hybridfeed.reference.bean.TyReferenceSearchReport
import com.aliyun.tongyi.hybridfeed.reference.bean.TyReferenceSearchResult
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
import tongyi.noties.markwon.core.spans.SyncDrawableSpan
import io.noties.markwon.html.HtmlPlugin
import io.noties.markwon.html.HtmlTag
import io.noties.markwon.html.tag.SimpleTagHandler
import org.commonmark.ext.tongyi.list.IndentedListItem
import org.commonmark.node.Link
import org.commonmark.node.Node
import org.commonmark.node.Text

object ReferenceMarkwonHelper {
    /**
     * Log tag used by both link resolvers when a tapped reference is invalid or resolves to an
     * empty list.
     */
    private const val TAG = "ReferenceMarkwonHelper"

    /**
     * 溯源 Markwon ，解析 markdown 中的 <ty-reference> 和 <ty-batch-reference> 标签
     */
    fun Markwon.Builder.applyReferenceMarkwon(
        context: Context,
        tyReferenceSearchResultContainer: TyReferenceSearchResultContainer,
        tyReferenceMetaDataDocContainer: TyReferenceMetadataDocContainer,
        linkClick: (String) -> Unit,
        tyReferenceLinkClick: (TyReferenceSearchResult) -> Unit,
        tyReferenceListLinkClick: (List<TyReferenceQuarkMedicine>) -> Unit
    ): Markwon.Builder {
        // These HTML handlers see the markdown only after processMarkdown below has split and
        // renamed the tags.
        return usePlugin(HtmlPlugin.create(object : HtmlPlugin.HtmlConfigure {
            override fun configureHtml(plugin: HtmlPlugin) {
                // Styles mark and count tags as rounded-rect emphasis, optionally with a type
                // label and a row of child images.
                plugin.addHandler(object : SimpleTagHandler() {
                    override fun getSpans(
                        configuration: MarkwonConfiguration,
                        renderProps: RenderProps,
                        tag: HtmlTag
                    ): Any? {

                        // Only block tags carry the type label and images; inline occurrences get
                        // a plain rounded span.
                        val referenceType: String?
                        val referenceImageList: List<String?>?
                        if (tag is HtmlTag.Block) {
                            // The raw "type" attribute is mapped through getTypeName, which may
                            // return null when there is no label to show.
                            referenceType =
                                TyReferenceQuarkMedicine.getTypeName(tag.attributes()["type"])
                            // Keeps the src of each child named image, relying on processMarkdown
                            // having renamed img to image. Children with another name or no src
                            // are dropped by filterNotNull.
                            referenceImageList = tag.children()
                                .map { if (it.name() == "image") it.attributes()["src"] else null }
                                .filterNotNull()
                        } else {
                            referenceType = null
                            referenceImageList = null
                        }

                        // The three 4dp values, background and text colors are fixed, so every
                        // mark and count span shares one shape. Only the label and the images vary
                        // per tag.
                        return EmphasisRoundRectSpan.Builder(
                            context.dp2px(4f).toFloat(),
                            context.dp2px(4f).toFloat(),
                            context.dp2px(4f).toFloat(),
                            ContextCompat.getColor(context, R.color.background_tag),
                            ContextCompat.getColor(context, R.color.text_secondary)
                        )
                            .tag(
                                referenceType,
                                ContextCompat.getColor(context, R.color.text_theme),
                                ContextCompat.getColor(context, R.color.background_area)
                            )
                            .childImage(
                                referenceImageList,
                                context.dp2px(14f),
                                context.dp2px(4f),
                            )
                            .build()

                    }

                    // Both tags go through the same getSpans, so count and mark look identical
                    // apart from their attributes.
                    override fun supportedTags(): Collection<String> {
                        return listOf("mark", "count")
                    }

                })
                // Renders status tag contents in bold.
                plugin.addHandler(object : SimpleTagHandler() {
                    override fun getSpans(
                        configuration: MarkwonConfiguration,
                        renderProps: RenderProps,
                        tag: HtmlTag
                    ): Any {
                        return StrongEmphasisSpan()
                    }

                    override fun supportedTags(): Collection<String> {
                        return listOf("status")
                    }

                })
            }
        })).usePlugin(object : AbstractMarkwonPlugin() {

            // Must run before span creation, because the span factory and resolver recognize
            // references only by the rewritten destination.
            override fun beforeRender(root: Node) {
                // With both containers empty nothing is rewritten, so keyword links keep their
                // keyword text and original destination.
                if (tyReferenceSearchResultContainer.tyReferenceList.isEmpty() &&
                    tyReferenceMetaDataDocContainer.tyReferenceList.isEmpty()
                ) {
                    return
                }

                // Breadth-first walk over the whole document tree. Each node is queued once via
                // its parent's child chain.
                val queue = ArrayDeque<Node>()
                queue.addLast(root)
                while (queue.isNotEmpty()) {
                    val node = queue.removeFirst()

                    if (node is Link) {
                        // Example: [ty-reference](3) ends up with text "3", title "3", and a
                        // destination equal to whatever getTyReferenceTag("3") returns.
                        if (node.firstChild is Text && ((node.firstChild) as Text).literal == "ty-reference") {
                            // The title and the visible text copy the old destination before it is
                            // overwritten on the next step. Reordering these lines would lose the
                            // original id.
                            node.title = "${node.destination}"
                            ((node.firstChild) as Text).literal = node.destination
                            node.destination =
                                tyReferenceSearchResultContainer.getTyReferenceTag(node.destination)
                        } else if (node.firstChild is Text && ((node.firstChild) as Text).literal == "ty-batch-reference") {
                            node.title = "${node.destination}"
                            ((node.firstChild) as Text).literal = node.destination
                            node.destination =
                                tyReferenceMetaDataDocContainer.getTyBatchReferenceTag(node.destination)
                        }
                    }

                    // IndentedListItem keeps its content under inner, so when it has no direct
                    // child the walk descends there. Otherwise links inside such list items would
                    // stay unrewritten.
                    var content = node.firstChild
                    if (content == null) {
                        if (node is IndentedListItem) {
                            content = node.inner?.firstChild
                        }
                    }
                    while (content != null) {
                        queue.addLast(content)
                        content = content.next
                    }
                }

                super.beforeRender(root)
            }

            // Separates <status>/<count> blocks into their own paragraphs and renames <img> to <image>
            override fun processMarkdown(markdown: String): String {
                // Example: "a<status>ok</status>b" becomes "a\n\n<status>ok</status>\n\nb",
                // putting status in its own paragraph. A count tag gets a blank line after it, and
                // a mark tag gets a trailing space. The regexes do not match across line breaks,
                // so tags that span lines are left unchanged.
                return markdown
                    .replace(
                        Regex("<status[^>]*>.*?</status>"),
                        "\n\n$0\n\n"
                    )
                    .replace(
                        Regex("<count[^>]*>.*?</count>"),
                        "$0\n\n"
                    )
                    .replace(
                        Regex("<mark[^>]*>.*?</mark>"),
                        "$0 "
                    )
                    .replace("<img", "<image")
                    .replace("</img", "</image")
            }

            override fun configureSpansFactory(builder: MarkwonSpansFactory.Builder) {
                // setFactory replaces the default link span. appendFactory then adds the click
                // span on top, so each link gets both a visual span and a click span.
                builder
                    .setFactory(
                        Link::class.java, LinkCustomSpanFactory { theme, link ->
                            if (tyReferenceSearchResultContainer.isTyReferenceTag(link)) {
                                // Single reference: a bordered rounded chip with a bold font,
                                // drawn around the id text set in beforeRender.
                                LinkRoundRectSpan(
                                    context.dp2px(4f).toFloat(),
                                    context.dp2px(5f).toFloat(),
                                    context.dp2px(4f).toFloat(),
                                    ContextCompat.getColor(context, R.color.line_border),
                                    ContextCompat.getColor(context, R.color.text_secondary),
                                    ResourcesCompat.getFont(
                                        context,
                                        R.font.plus_jakarta_sans_bold
                                    )

                                )
                            } else if (tyReferenceMetaDataDocContainer.isTyBatchReferenceTag(link)) {
                                // Batch reference: a 20dp reference icon drawn in place of the
                                // link.
                                SyncDrawableSpan(
                                    context.dp2px(20f),
                                    ContextCompat.getDrawable(
                                        context,
                                        R.drawable.icon_reference
                                    )!!
                                )
                            } else LinkNormalSpan(
                                theme
                            )
                        })
                    .appendFactory(Link::class.java, LinkCustomClickSpanFactory())
            }

            override fun configureConfiguration(builder: MarkwonConfiguration.Builder) {
                // The resolution order matters: a single reference is tried first, then a batch
                // list, then a plain link. A destination known to both containers is handled as a
                // single reference.
                builder.linkResolver { view, link ->
                    val tyReference = tyReferenceSearchResultContainer.getTyReference(link)
                    if (tyReference != null) {
                        // Invalid references are logged and swallowed, so linkClick is not called
                        // for them.
                        if (tyReference.isValid) {
                            tyReferenceLinkClick(tyReference)
                        } else {
                            TLogger.error(TAG, "tyReference is not valid")
                        }
                        // Returning here keeps a recognized reference from also falling through to
                        // the batch lookup or linkClick.
                        return@linkResolver
                    }
                    val tyReferenceList = tyReferenceMetaDataDocContainer.getTyReferenceList(link)
                    // A non-null but empty list is still treated as a batch reference and is only
                    // logged.
                    if (tyReferenceList != null) {
                        if (tyReferenceList.isNotEmpty()) {
                            tyReferenceListLinkClick(tyReferenceList)
                        } else {
                            TLogger.error(TAG, "tyReferenceList is empty")
                        }
                        return@linkResolver
                    }
                    // Reached only when neither container recognizes the destination, for example
                    // ordinary URLs.
                    linkClick(link)
                }
            }
        }
        )
    }


    /**
     * 溯源 Markwon ，解析 markdown 中的 <ty-reference> 标签
     */
    fun Markwon.Builder.applyReferenceMarkwon(
        context: Context,
        tyReferenceContainer: TyReferenceSearchReportContainer,
        linkClick: (String) -> Unit,
        tyReferenceLinkClick: (TyReferenceSearchReport) -> Unit
    ): Markwon.Builder {
        // Lighter variant for search reports: it has no HTML handlers, no markdown preprocessing
        // and no batch references, only single ty-reference links.
        return usePlugin(object : AbstractMarkwonPlugin() {

            override fun beforeRender(root: Node) {
                // Empty container means no rewriting, matching the first overload's early exit.
                if (tyReferenceContainer.tyReferenceList.isEmpty()) {
                    return
                }

                val queue = ArrayDeque<Node>()
                queue.addLast(root)
                while (queue.isNotEmpty()) {
                    val node = queue.removeFirst()

                    if (node is Link) {
                        // Same rewrite as the first overload: the id becomes both the visible text
                        // and the title, and the destination becomes the container's tag.
                        if (node.firstChild is Text && ((node.firstChild) as Text).literal == "ty-reference") {
                            node.title = "${node.destination}"
                            ((node.firstChild) as Text).literal = node.destination
                            node.destination =
                                tyReferenceContainer.getTyReferenceTag(node.destination)
                        }
                    }

                    // Same IndentedListItem fallback as above, so references inside such list
                    // items are reached.
                    var content = node.firstChild
                    if (content == null) {
                        if (node is IndentedListItem) {
                            content = node.inner?.firstChild
                        }
                    }
                    while (content != null) {
                        queue.addLast(content)
                        content = content.next
                    }
                }

                super.beforeRender(root)
            }

            override fun configureSpansFactory(builder: MarkwonSpansFactory.Builder) {
                // Links that are not reference tags keep the theme's normal link span, and every
                // link still gets the click span.
                builder.setFactory(
                    Link::class.java, LinkCustomSpanFactory { theme, link ->
                        if (tyReferenceContainer.isTyReferenceTag(link)) {
                            LinkRoundRectSpan(
                                context.dp2px(4f).toFloat(),
                                context.dp2px(5f).toFloat(),
                                context.dp2px(4f).toFloat(),
                                ContextCompat.getColor(context, R.color.line_border),
                                ContextCompat.getColor(context, R.color.text_secondary),
                                ResourcesCompat.getFont(
                                    context,
                                    R.font.plus_jakarta_sans_bold
                                )
                            )
                        } else LinkNormalSpan(theme)
                    }).appendFactory(Link::class.java, LinkCustomClickSpanFactory())
            }

            override fun configureConfiguration(builder: MarkwonConfiguration.Builder) {
                // A link that resolves to a reference never reaches linkClick, whether or not the
                // reference is valid.
                builder.linkResolver { view, link ->
                    val tyReference = tyReferenceContainer.getTyReference(link)
                    // A non-null result means the destination was a reference tag. Validity only
                    // decides between the callback and an error log.
                    if (tyReference != null) {
                        if (tyReference.isValid) {
                            tyReferenceLinkClick(tyReference)
                        } else {
                            TLogger.error(TAG, "tyReference is not valid")
                        }
                    } else {
                        // Unrecognized destinations are passed through unchanged to the caller's
                        // link handler.
                        linkClick(link)
                    }
                }
            }
        }
        )

    }


}
