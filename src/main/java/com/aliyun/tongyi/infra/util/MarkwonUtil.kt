package com.aliyun.tongyi.infra.util

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color

import androidx.core.content.ContextCompat

import com.aliyun.tongyi.infra.R
import com.aliyun.tongyi.infra.markwon.BulletSpanPlugin
import com.aliyun.tongyi.markwon.GrammarLocatorSourceCode
import com.aliyun.tongyi.kit.utils.UiKitUtils

import io.noties.markwon.AbstractMarkwonPlugin
import io.noties.markwon.Markwon
import io.noties.markwon.MarkwonSpansFactory
import io.noties.markwon.MarkwonVisitor
import io.noties.markwon.SoftBreakAddsNewLinePlugin
import io.noties.markwon.core.CorePlugin
import io.noties.markwon.core.MarkwonTheme
import io.noties.markwon.core.factory.CodeBlockIndicatorSpanFactory
import io.noties.markwon.core.factory.CodeBlockSpanFactory
import io.noties.markwon.ext.latex.JLatexMathPlugin
import io.noties.markwon.ext.tables.TableTheme
import io.noties.markwon.ext.tasklist.TaskListPlugin
import io.noties.markwon.html.HtmlPlugin
import io.noties.markwon.image.glide.GlideImagesPlugin
import io.noties.markwon.inlineparser.MarkwonInlineParser
import io.noties.markwon.inlineparser.MarkwonInlineParserPlugin
import io.noties.markwon.recycler.IndentedListItemPlugin
import io.noties.markwon.recycler.table.TableEntryPlugin
import io.noties.markwon.syntax.Prism4jThemeDarkula
import io.noties.markwon.syntax.Prism4jThemeDefault
import io.noties.markwon.syntax.SyntaxHighlightPlugin
import io.noties.prism4j.Prism4j

import java.util.concurrent.atomic.AtomicBoolean

import org.commonmark.internal.MermaidAsyncParser
import org.commonmark.node.FencedCodeBlock
import org.commonmark.node.FencedCodeBlockInList
import org.commonmark.node.IndentedCodeBlock
import org.commonmark.node.Node
import org.commonmark.parser.Parser

@SuppressLint("StaticFieldLeak")
object MarkwonUtil {

    private lateinit var theme: MarkwonGlobalTheme
    private val inited = AtomicBoolean(false)
    private val prism4j = Prism4j(GrammarLocatorSourceCode())

    @SuppressLint("StaticFieldLeak")
    fun initMarkwon(theme: MarkwonGlobalTheme) {

        if (inited.get()) return
        this.theme = theme
        inited.set(true)
    }

    private fun buildTextViewMarkwon(context: Context): Markwon.Builder {
        return buildBaseMarkwon(context)
    }

    private fun buildBaseMarkwon(context: Context): Markwon.Builder {
        val builder = Markwon
            .builder(context)
            .usePlugin(markwonInlineParserPlugin)
            .usePlugin(IndentedListItemPlugin())
            .usePlugin(object : AbstractMarkwonPlugin() {
                // Turns \( \) \[ \] LaTeX delimiters into $ / $$ and puts $$ blocks on their own lines
                override fun processMarkdown(markdown: String): String {
                    val formatMarkdown =
                        markdown
                            .replace("\n\\[\n", "\n\$\$\n")
                            .replace("\n\\]\n", "\n\$\$\n")
                            .replace("\n\\(\n", "\n\$\$\n")
                            .replace("\n\\)\n", "\n\$\$\n")
                            .split("\n")
                            .map { line ->
                                line.replace("\\(", "$")
                                    .replace("\\)", "$")
                                    .replace("\\[", "$")
                                    .replace("\\]", "$")
                                    .let { trimmedLine ->
                                        if (trimmedLine.length > 4 && trimmedLine.trimStart()
                                                .startsWith("\$\$")
                                            && trimmedLine.trimEnd().endsWith("\$\$")
                                        ) {
                                            trimmedLine.takeWhile { c -> c.isWhitespace() }
                                                .let { prefix ->
                                                    trimmedLine.trim()
                                                        .replace("\$\$ ", "\$\$\n")
                                                        .replace(" \$\$", "\n\$\$")
                                                        .split("\n")
                                                        .map { t -> "$prefix$t" }
                                                        .reduce { acc, t -> "$acc\n$t" }
                                                }
                                        } else {
                                            trimmedLine
                                        }
                                    }
                            }
                            .reduce { acc, line ->
                                "$acc\n$line"
                            }
                    return formatMarkdown
                }

                override fun configureVisitor(builder: MarkwonVisitor.Builder) {
                    builder.blockHandler(BlockHandlerNoAdditionalNewLines())
                    builder.on(
                        FencedCodeBlockInList::class.java,
                        object : MarkwonVisitor.NodeVisitor<FencedCodeBlockInList> {
                            override fun visit(
                                visitor: MarkwonVisitor,
                                node: FencedCodeBlockInList
                            ) {
                                // visitCodeBlock is package-private in the served core
                                CorePlugin::class.java.getDeclaredMethod(
                                    "visitCodeBlock", MarkwonVisitor::class.java, String::class.java,
                                    String::class.java, Node::class.java
                                ).apply { isAccessible = true }
                                    .invoke(null, visitor, node.info, node.literal, node)
                            }
                        }
                    )
                }

                override fun configureTheme(builder: MarkwonTheme.Builder) {
                    builder
                        .headingBreakHeight(0)
                        .headingTextSizeMultipliers(
                            floatArrayOf(
                                1.2f,
                                1.1f,
                                1f,
                                1f,
                                .87f,
                                .67f
                            )
                        )
                        .thematicBreakHeight(1)
                        .linkColor(
                            ContextCompat.getColor(
                                context,
                                R.color.text_theme50
                            )
                        )
                }

                override fun configureSpansFactory(builder: MarkwonSpansFactory.Builder) {
                    val indicatorFactory = CodeBlockIndicatorSpanFactory()
                    builder
                        .setFactory(
                            FencedCodeBlock::class.java,
                            indicatorFactory
                        )
                        .setFactory(
                            IndentedCodeBlock::class.java,
                            indicatorFactory
                        )
                        .setFactory(FencedCodeBlockInList::class.java, CodeBlockSpanFactory())

                }
            })
            .usePlugin(GlideImagesPlugin.create(context))
            .usePlugin(
                JLatexMathPlugin.create(theme.textSize) { builder1 ->
                    builder1.inlinesEnabled(true)
                }
            )
            .usePlugin(TaskListPlugin.create(context))
            .usePlugin(SoftBreakAddsNewLinePlugin.create())
            .usePlugin(HtmlPlugin.create())
            .usePlugin(
                SyntaxHighlightPlugin.create(
                    prism4j, if (theme.isDarkMode) {
                        Prism4jThemeDarkula.create()
                    } else {
                        Prism4jThemeDefault.create()
                    }
                )
            )
            .usePlugin(BulletSpanPlugin(context,theme.bulletSpanColor))
        return builder
    }

    private fun buildRecyclerViewMarkwon(context: Context): Markwon.Builder {
        val builder = buildBaseMarkwon(context)
            // ```mermaid blocks become MermaidBlock nodes, which the recycler's MermaidEntry shows
            .usePlugin(object : AbstractMarkwonPlugin() {
                override fun configureParser(builder: Parser.Builder) {
                    builder.customBlockParserFactory(MermaidAsyncParser.Factory())
                }
            })
            .usePlugin(
                TableEntryPlugin.create(
                    TableTheme.Builder()
                        .tableBorderWidth(1)
                        .tableCellPadding(16)
                        .tableEvenRowBackgroundColor(Color.TRANSPARENT)
                        .tableOddRowBackgroundColor(Color.TRANSPARENT)
                        .tableHeaderRowBackgroundColor(
                            ContextCompat.getColor(
                                context,
                                R.color.background_tag
                            )
                        ).build()
                )
            )
        return builder
    }

    fun getMarkwonTextViewBuilder(context: Context): Markwon.Builder {
        return buildTextViewMarkwon(context)
    }

    fun getMarkwonRecyclerViewBuilder(context: Context): Markwon.Builder {
        return buildRecyclerViewMarkwon(context)
    }
    // The LaTeX processors come before the default ones (the backslash escape among them)
    private val markwonInlineParserPlugin: MarkwonInlineParserPlugin = MarkwonInlineParserPlugin.create(
            MarkwonInlineParser.factoryBuilderNoDefaults().apply {
                listOf(
                    JLatexMathInlineProcessor2(),
                    JLatexMathInlineProcessor3()
                ).forEach { addInlineProcessor(it) }
            }.includeDefaults()
        )
}
