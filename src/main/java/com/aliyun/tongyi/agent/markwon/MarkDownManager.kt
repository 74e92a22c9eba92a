package com.aliyun.tongyi.agent.markwon

import android.content.Context
import com.aliyun.tongyi.markwon.GrammarLocatorSourceCode
import android.graphics.Rect
import android.util.TypedValue

import androidx.core.content.ContextCompat

import coil.Coil
import coil.request.Disposable
import coil.request.ImageRequest
import coil.transform.RoundedCornersTransformation

import com.aliyun.tongyi.QianWenApplication
import com.aliyun.tongyi.R
import com.aliyun.tongyi.agent.markwon.table.TableEntryPlugin
import com.aliyun.tongyi.kit.utils.SystemUtils
import com.aliyun.tongyi.kit.utils.UiKitUtils

import io.noties.markwon.AbstractMarkwonPlugin
import io.noties.markwon.Markwon
import io.noties.markwon.MarkwonConfiguration
import io.noties.markwon.MarkwonSpansFactory
import io.noties.markwon.RenderProps
import io.noties.markwon.SoftBreakAddsNewLinePlugin
import io.noties.markwon.core.CoreProps
import io.noties.markwon.core.MarkwonTheme
import io.noties.markwon.core.spans.LinkSpan
import io.noties.markwon.ext.tables.TablePlugin
import io.noties.markwon.ext.tasklist.TaskListPlugin
import io.noties.markwon.html.HtmlPlugin
import io.noties.markwon.image.AsyncDrawable
import io.noties.markwon.image.ImageProps
import io.noties.markwon.image.ImageSize
import io.noties.markwon.image.ImagesPlugin
import io.noties.markwon.image.coil.CoilImagesPlugin
import io.noties.markwon.inlineparser.MarkwonInlineParserPlugin
import io.noties.markwon.syntax.Prism4jThemeDefault
import io.noties.markwon.syntax.SyntaxHighlightPlugin
import io.noties.markwon.utils.ColorUtils.applyAlpha
import io.noties.markwon.utils.Dip
import io.noties.prism4j.Prism4j

import java.util.regex.Matcher
import java.util.regex.Pattern

import org.commonmark.node.Image
import org.commonmark.node.Link

/**
 * Everything useful lives in the companion; two Markwon instances are built lazily and shared
 * process-wide.
 */
class MarkDownManager  private constructor(context: Context) {
    companion object {

        private var instance: Markwon? =null
        private  var uiInstance : Markwon?=null

        /**
         * One Prism4j grammar locator is shared by both instances.
         */
        private val prism4j = Prism4j(GrammarLocatorSourceCode())

        @JvmStatic
        @Synchronized
        fun getInstance(): Markwon {
            if (instance == null) {

                val context: Context = QianWenApplication.getInstance()

                val textSizeSp = 14f
                val px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSizeSp, context.resources.displayMetrics)

                val configure = TablePlugin.ThemeConfigure { builder ->
                    val dip = Dip.create(context)
                    builder.tableBorderWidth(dip.toPx(1))
                        .tableBorderColor(-0x333334)
                        .tableCellPadding(dip.toPx(4))
                        .tableHeaderRowBackgroundColor(applyAlpha(-0x1, 80))
                        .tableEvenRowBackgroundColor(applyAlpha(-0x1, 80))
                        .tableOddRowBackgroundColor(applyAlpha(-0x1, 80))
                }

                // appendFactory for Image keeps the normal image span and adds a LinkSpan over the
                // same range, so images stay drawn and become clickable. setFactory for Link
                // replaces Markwon's default link span, so every link goes through
                // UrlLinkResolver.
                instance = Markwon.builder(context)
                    .usePlugin(MarkwonInlineParserPlugin.create()) // MarkDown公式
                    .usePlugin(
                        SyntaxHighlightPlugin.create(
                            prism4j,
                            Prism4jThemeDefault.create(
                                ContextCompat.getColor(
                                    context, R.color.code_bg_1)
                            ))
                    )
                    .usePlugin(
                        TablePlugin.create {
                            val dip = Dip.create(context)
                            it.tableBorderWidth(dip.toPx(1))
                                .tableBorderColor(-0x333334)
                                .tableCellPadding(dip.toPx(4))
                                .tableHeaderRowBackgroundColor(applyAlpha(-0x1, 80))
                                .tableEvenRowBackgroundColor(applyAlpha(-0x1, 80))
                                .tableOddRowBackgroundColor(applyAlpha(-0x1, 80))
                        }
                    )
                    .usePlugin(SoftBreakAddsNewLinePlugin.create())
                    .usePlugin(TaskListPlugin.create(context))
                    .usePlugin(BulletSpanPlugin(context,R.color.general_text_1 ))
                    .usePlugin(ImagesPlugin.create())
                    .usePlugin(HtmlPlugin.create())
                    .usePlugin(CoilImagesPlugin.create(object :CoilImagesPlugin.CoilStore{
                        override fun load(drawable: AsyncDrawable): ImageRequest {
                            // Width available for an image: screen width minus 48dp, e.g. 1080px
                            // at density 3 gives 1080 - 144 = 936px. size(Int) bounds both sides,
                            // so an image fits inside 936x936.
                            val screenWidth = SystemUtils.getScreenWidth(context) - UiKitUtils.dp2px(context, 48f)

                            return ImageRequest.Builder(context)
                                .transformations(RoundedCornersTransformation(18f))
                                .data(drawable.destination)
                                .allowHardware(true)
                                .size(screenWidth)
                                .build()
                        }

                        // Called when Markwon drops the AsyncDrawable, so an unfinished Coil
                        // request is cancelled rather than delivered to a stale span.
                        override fun cancel(disposable: Disposable) {
                            disposable.dispose()
                        }
                    },Coil.imageLoader(context)))
                    .usePlugin(object : AbstractMarkwonPlugin() {
                        //统一Image+Link点击事件
                        override fun configureSpansFactory(builder: MarkwonSpansFactory.Builder) {
                            builder.appendFactory(
                                Image::class.java
                            ) { configuration: MarkwonConfiguration, props: RenderProps ->
                                val destination: String = ImageProps.DESTINATION.require(props)
                                // ImageProps.DESTINATION.require throws if the image node has no
                                // destination.
                                LinkSpan(
                                    configuration.theme(),
                                    destination,
                                    ImageLinkResolver(configuration.linkResolver())
                                )
                            }
                        }
                    })
                    .usePlugin(object : AbstractMarkwonPlugin() {
                        // 统一link的点击事件
                        override fun configureSpansFactory(builder: MarkwonSpansFactory.Builder) {
                            builder.setFactory(
                                Link::class.java
                            ) { configuration: MarkwonConfiguration, props: RenderProps ->
                                val destination: String = CoreProps.LINK_DESTINATION.require(props)
                                // Links are tinted with the colour set in configureTheme below,
                                // for both text links and image links.
                                LinkSpan(
                                    configuration.theme(),
                                    destination,
                                    UrlLinkResolver(configuration.linkResolver())
                                )
                            }
                        }

                        // 自定义link颜色
                        override fun configureTheme(builder: MarkwonTheme.Builder) {
                            builder.linkColor(ContextCompat.getColor(context, R.color.white))
                        }
                    })
                    .build()
            }
            return instance!!

        }

        @JvmStatic
        @Synchronized
        fun getUiInstance(): Markwon {
            // Same setup as getInstance, except CodePlugin replaces SyntaxHighlightPlugin, tables
            // go through TableEntryPlugin with the theme below, and images get a placeholder.
            val context = QianWenApplication.getInstance()

            if (uiInstance == null) {

                val textSizeSp = 14f
                val px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSizeSp, context.resources.displayMetrics)

                val configure = TablePlugin.ThemeConfigure { builder ->
                    val dip = UiKitUtils.dp2px(context,0.5f)
                    builder.tableBorderWidth(dip)
                        .tableBorderColor(-0x333334)
                        .tableCellPadding(UiKitUtils.dp2px(context,8F))
                        .tableHeaderRowBackgroundColor(applyAlpha(-0x333334, 80))
                        .tableEvenRowBackgroundColor(applyAlpha(-0x1, 80))
                        .tableOddRowBackgroundColor(applyAlpha(-0x1, 80))
                }

                uiInstance = Markwon.builder(context)
                    .usePlugin(MarkwonInlineParserPlugin.create()) // MarkDown公式
                    .usePlugin(
                        CodePlugin.create(
                            prism4j,
                            Prism4jThemeDefault.create(
                                ContextCompat.getColor(
                                    context, R.color.code_bg_1)
                            ))
                    )
                    .usePlugin(TableEntryPlugin.create(configure))
                    .usePlugin(SoftBreakAddsNewLinePlugin.create())
                    .usePlugin(TaskListPlugin.create(context))
                    .usePlugin(BulletSpanPlugin(context,R.color.general_text_1 ))
                    .usePlugin(ImagesPlugin.create())
                    .usePlugin(HtmlPlugin.create())
                    .usePlugin(CoilImagesPlugin.create(object : CoilImagesPlugin.CoilStore {
                        override fun load(drawable: AsyncDrawable): ImageRequest {
                            val screenWidth = SystemUtils.getScreenWidth(context) - UiKitUtils.dp2px(context, 48f)

                            // The placeholder is sized to the same square as the requested image,
                            // so space is reserved before the real image arrives.
                            val defaultDrawable = context.getDrawable(R.drawable.default_img)
                            defaultDrawable?.bounds = Rect(0, 0, screenWidth, screenWidth)

                            return ImageRequest.Builder(context)
                                .transformations(RoundedCornersTransformation(18f))
                                .data(drawable.destination)
                                .allowHardware(true)
                                .placeholder(defaultDrawable)
                                .size(screenWidth)
                                .build()
                        }

                        override fun cancel(disposable: Disposable) {
                            disposable.dispose()
                        }
                    },Coil.imageLoader(context)))

                    .usePlugin(object : AbstractMarkwonPlugin() {
                        //统一Image+Link点击事件
                        override fun configureSpansFactory(builder: MarkwonSpansFactory.Builder) {
                            builder.appendFactory(
                                Image::class.java
                            ) { configuration: MarkwonConfiguration, props: RenderProps ->
                                val destination: String = ImageProps.DESTINATION.require(props)
                                LinkSpan(
                                    configuration.theme(),
                                    destination,
                                    ImageLinkResolver(configuration.linkResolver())
                                )
                            }
                        }
                    })
                    .usePlugin(object : AbstractMarkwonPlugin() {
                        // 统一link的点击事件
                        override fun configureSpansFactory(builder: MarkwonSpansFactory.Builder) {
                            builder.setFactory(
                                Link::class.java
                            ) { configuration: MarkwonConfiguration, props: RenderProps ->
                                val destination: String = CoreProps.LINK_DESTINATION.require(props)
                                LinkSpan(
                                    configuration.theme(),
                                    destination,
                                    UrlLinkResolver(configuration.linkResolver())
                                )
                            }
                        }

                        // 自定义link颜色
                        override fun configureTheme(builder: MarkwonTheme.Builder) {
                            builder.linkColor(ContextCompat.getColor(context, R.color.white))
                        }
                    })
                    .build()
            }
            return uiInstance!!

        }

        @JvmStatic
        @Synchronized
        fun containsMarkdownTable(markdownText: String): Boolean {
            // Looks for a table delimiter fragment: two dash runs with optional colons, joined by
            // one pipe, spaces allowed around it. E.g. "|:--- | ---:|" matches on ":--- | ---:".
            // No leading pipe is needed.
            val pattern : Pattern = Pattern.compile(":{0,1}-+:{0,1} {0,}\\|{1} {0,}:{0,1}-+:{0,1} {0,}")
            val matcher : Matcher = pattern.matcher(markdownText)
            if (matcher.find()) {
                return true
            }
            return false
        }

        @JvmStatic
        @Synchronized
        fun containsMarkdownLaTeX(markdownText: String): Boolean {
            // True for $$...$$ on one line (. does not cross newlines), or for two single dollars
            // with no dollar between them, which may span lines. So "$5 or $6" also counts.
            val pattern : Pattern = Pattern.compile("\\$\\$.*?\\$\\$|\\$[^$]*?\\$")
            val matcher : Matcher = pattern.matcher(markdownText)
            if (matcher.find()) {
                return true
            }
            return false
        }

        @JvmStatic
        @Synchronized
        fun containsImageURL(markdownText: String): Boolean {
            // Needs "![alt](" followed by at least one character other than ')', so "![a]()" does
            // not count.
            val pattern : Pattern = Pattern.compile("!\\[[^\\]]*\\]\\([^\\)]")
            val matcher : Matcher = pattern.matcher(markdownText)
            if (matcher.find()) {
                return true
            }
            return false
        }
        @JvmStatic
        @Synchronized
        fun containsTableOrLaTex(markdownText: String?): Boolean {
            // Null is treated as empty text, which matches neither pattern and gives false.
            val text1 = markdownText?: ""

            if(containsMarkdownTable(text1)) return true

            if(containsMarkdownLaTeX(text1)) return true

            return false
        }

        @JvmStatic
        fun formatTableData(builder: StringBuilder): String {
            try {
                val index1: Int = builder.indexOf("|")
                val lastIndex1: Int = builder.lastIndexOf("|")

                // Fewer than two pipes means there is no table, so the text is returned as is.
                if (index1 == -1 || index1 == lastIndex1) return builder.toString()

                // Text that begins with '|' and ends with '|', or with '|' plus one trailing
                // character, is returned untouched.
                if (index1 == 0 && (lastIndex1 == builder.length - 1 || lastIndex1 == builder.length - 2))
                    return builder.toString()

                //前
                var index = 0
                // When the first pipe is at index 0, count starts at -1, so the loop is skipped
                // and "\n\n" is put at the very start.
                var count = index1 - 1
                while (count > -1 && index < 2 && builder[count] == '\n') {
                    index++
                    count--
                }

                if (index == 0) {
                    builder.insert(index1, "\n\n")
                } else if (index == 1) {
                    builder.insert(index1, '\n')
                }

                //后
                index = 0
                // Searched again, because the insert above moved the last pipe.
                count = builder.lastIndexOf("|") + 1;
                while (count < builder.length && index < 2 && builder[count] == '\n') {
                    index++
                    count++
                }

                if (index == 0) {
                    builder.insert(builder.lastIndexOf("|") + 1, "\n\n")
                } else if (index == 1) {
                    builder.insert(builder.lastIndexOf("|") + 1, '\n')
                }

            } catch (e: Exception) {
            }
            // An exception is swallowed; whatever inserts already happened stay in the result.
            return builder.toString()
        }

        private fun imageSize(props: RenderProps): ImageSize {
            // With no size given, the image defaults to 100% width and no fixed height.
            var size = ImageProps.IMAGE_SIZE[props]
            if (size == null) {
                size = ImageSize(ImageSize.Dimension(100F, "%"), null)
            }
            return size
        }


        /**
         * Matches the whole "![alt](url)", including the closing parenthesis.
         */
        @JvmField
        var PATTERN_IMAGE = ("!\\[[^\\]]*\\]\\([^\\)]*\\)")

    }

}
