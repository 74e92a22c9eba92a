package com.aliyun.tongyi.markwon

import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.util.TypedValue

import androidx.core.content.ContextCompat

import coil.Coil
import coil.request.Disposable
import coil.request.ImageRequest
import coil.transform.RoundedCornersTransformation

import com.aliyun.tongyi.QianWenApplication
import com.aliyun.tongyi.R
import com.aliyun.tongyi.kit.utils.SystemUtils
import io.noties.markwon.recycler.table.TableEntryPlugin
import com.aliyun.tongyi.kit.utils.UiKitUtils

import io.noties.markwon.AbstractMarkwonPlugin
import io.noties.markwon.Markwon
import io.noties.markwon.MarkwonSpansFactory
import io.noties.markwon.RenderProps
import io.noties.markwon.SoftBreakAddsNewLinePlugin
import io.noties.markwon.core.CoreProps
import io.noties.markwon.core.MarkwonTheme
import io.noties.markwon.core.spans.LinkSpan
import io.noties.markwon.ext.tables.TablePlugin
import io.noties.markwon.ext.tables.TableTheme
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
import io.noties.markwon.utils.ColorUtils
import io.noties.markwon.utils.Dip
import io.noties.prism4j.Prism4j

import java.util.regex.Pattern

import org.commonmark.node.Image
import org.commonmark.node.Link

/**
 * MarkDown解析器
 */
class MarkDownManager private constructor(context: Context){
    companion object {

        private var instance: Markwon? = null
        private var uiInstance: Markwon? = null

        // 添加语法高亮支持
        private val prism4j = Prism4j(GrammarLocatorSourceCode())

        @JvmStatic
        @Synchronized
        fun getInstance(): Markwon {
            // Built once, on first call, with the application context; @Synchronized keeps two
            // threads from building two instances.
            if (instance == null) {
                val context = QianWenApplication.getInstance()
                val baseTextSize: Int = 14
                val spTxtSize: Float = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_SP,
                    baseTextSize.toFloat(),
                    context.resources.displayMetrics
                )
                // 用于配置 table 的基本 theme，后面需要定制，在此处指定即可
                val configure: TablePlugin.ThemeConfigure = object : TablePlugin.ThemeConfigure {
                    override fun configureTheme(builder: TableTheme.Builder) {
                        val dip: Dip = Dip.create(context)
                        builder.tableBorderWidth(dip.toPx(1))
                            .tableBorderColor(Color.LTGRAY)
                            .tableCellPadding(dip.toPx(4))
                            .tableHeaderRowBackgroundColor(ColorUtils.applyAlpha(Color.WHITE, 80))
                            .tableEvenRowBackgroundColor(ColorUtils.applyAlpha(Color.WHITE, 80))
                            .tableOddRowBackgroundColor(ColorUtils.applyAlpha(Color.WHITE, 80))


                    }
                }
                instance = Markwon.builder(context)
                    .usePlugin(MarkwonInlineParserPlugin.create())
                    .usePlugin(
                        SyntaxHighlightPlugin.create(
                            prism4j, Prism4jThemeDefault.create(
                                ContextCompat.getColor(
                                    context,
                                    R.color.code_bg_1
                                )
                            )
                        )
                    )
                    .usePlugin(TablePlugin.create { builder ->
                        val dip: Dip = Dip.create(context)
                        // Table look: 1dp border, 4dp cell padding, and header, even and odd rows
                        // all the same white with alpha 80.
                        builder.tableBorderWidth(dip.toPx(1))
                            .tableBorderColor(Color.LTGRAY)
                            .tableCellPadding(dip.toPx(4))
                            .tableHeaderRowBackgroundColor(ColorUtils.applyAlpha(Color.WHITE, 80))
                            .tableEvenRowBackgroundColor(ColorUtils.applyAlpha(Color.WHITE, 80))
                            .tableOddRowBackgroundColor(ColorUtils.applyAlpha(Color.WHITE, 80))
                    })
                    .usePlugin(SoftBreakAddsNewLinePlugin.create())
                    .usePlugin(TaskListPlugin.create(context))
                    .usePlugin(BulletSpanPlugin(context, R.color.general_text_1))
                    .usePlugin(ImagesPlugin.create())
                    .usePlugin(HtmlPlugin.create())
                    .usePlugin(
                        CoilImagesPlugin.create(object : CoilImagesPlugin.CoilStore {
                            override fun load(drawable: AsyncDrawable): ImageRequest {
                                // Image width is the screen width minus 24dp on each side, e.g.
                                // 1080px at density 3 gives 1080 - 144 = 936px.
                                val imageWidth: Int =
                                    SystemUtils.getScreenWidth(context) - UiKitUtils.dp2px(
                                        context,
                                        24 * 2f
                                    )
                                // Every image gets 18px rounded corners and is requested at
                                // imageWidth, so large sources are decoded to fit the bubble.
                                return ImageRequest.Builder(context)
                                    .transformations(RoundedCornersTransformation(18f))
                                    .data(drawable.destination)
                                    .allowHardware(true)
                                    .size(imageWidth)
                                    .build()
                            }

                            // Disposing the request keeps a finished load from landing on a
                            // drawable that is no longer shown.
                            override fun cancel(disposable: Disposable) {
                                disposable.dispose()
                            }
                        }, Coil.imageLoader(context))
                    )
                    .usePlugin(object : AbstractMarkwonPlugin() {
                        override fun configureSpansFactory(builder: MarkwonSpansFactory.Builder) {
                            // appendFactory keeps the normal image span and adds a LinkSpan over
                            // it, so taps on an image go to ImageLinkResolver.
                            builder.appendFactory(
                                Image::class.java
                            ) { configuration, props ->
                                val destination: String = ImageProps.DESTINATION.require(props)
                                LinkSpan(
                                    configuration.theme(),
                                    destination,
                                    com.aliyun.tongyi.markwon.ImageLinkResolver(configuration.linkResolver())
                                )
                            }
                        }
                    })
                    .usePlugin(object :AbstractMarkwonPlugin(){
                        override fun configureSpansFactory(builder: MarkwonSpansFactory.Builder) {
                            // setFactory replaces the default link span, so every markdown link is
                            // resolved by UrlLinkResolver instead of the default resolver.
                            builder.setFactory(Link::class.java) { configuration, props ->
                                val destination = CoreProps.LINK_DESTINATION.require(props)
                                LinkSpan(configuration.theme(), destination, UrlLinkResolver(configuration.linkResolver()))
                            }

                        }

                        override fun configureTheme(builder: MarkwonTheme.Builder) {
                            // Links are drawn in white in this instance.
                            builder.linkColor(ContextCompat.getColor(context, R.color.white))
                        }
                    })
                    .build()


            }
            return instance!!
        }

        /**
         * A second, separate instance: code and tables use CodePlugin and TableEntryPlugin, and
         * images get a placeholder while loading.
         */
        @JvmStatic
        @Synchronized
        fun getUiInstance(): Markwon {
            val context : Context = QianWenApplication.getInstance()
            if (uiInstance == null) {

                val baseTextSize: Int = 14
                val spTxtSize: Float = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_SP,
                    baseTextSize.toFloat(),
                    context.resources.displayMetrics
                )
                // 用于配置 table 的基本 theme，后面需要定制，在此处指定即可
                val configure: TablePlugin.ThemeConfigure = object : TablePlugin.ThemeConfigure {
                    // Table look here: 0.5dp border, 8dp padding, light grey header row with alpha
                    // 80, white rows.
                    override fun configureTheme(builder: TableTheme.Builder) {
                        val dip: Int = UiKitUtils.dp2px(context, 0.5f)
                        builder.tableBorderWidth(UiKitUtils.dp2px(context, 0.5f))
                            .tableBorderColor(Color.LTGRAY)
                            .tableCellPadding(UiKitUtils.dp2px(context, 8f))
                            .tableHeaderRowBackgroundColor(ColorUtils.applyAlpha(Color.LTGRAY, 80))
                            .tableEvenRowBackgroundColor(ColorUtils.applyAlpha(Color.WHITE, 80))
                            .tableOddRowBackgroundColor(ColorUtils.applyAlpha(Color.WHITE, 80))


                    }
                }

                uiInstance = Markwon.builder(context)
                    .usePlugin(MarkwonInlineParserPlugin.create())
                    .usePlugin(
                        CodePlugin.create(
                            prism4j, Prism4jThemeDefault.create(
                                ContextCompat.getColor(
                                    context,
                                    R.color.code_bg_1
                                )
                            )
                        )
                    )
                    .usePlugin(TableEntryPlugin.create(configure))
                    .usePlugin(SoftBreakAddsNewLinePlugin.create())
                    .usePlugin(TaskListPlugin.create(context))
                    .usePlugin(BulletSpanPlugin(context, R.color.general_text_1))
                    .usePlugin(ImagesPlugin.create())
                    .usePlugin(HtmlPlugin.create())
                    .usePlugin(
                        CoilImagesPlugin.create(object : CoilImagesPlugin.CoilStore {

                            override fun load(drawable: AsyncDrawable): ImageRequest {
                                val imageWidth: Int =
                                    SystemUtils.getScreenWidth(context) - UiKitUtils.dp2px(
                                        context,
                                        24 * 2f
                                    )
                                val placeholder: Drawable =
                                    context.getDrawable(R.drawable.default_img)!!.apply {
                                        // The placeholder is sized as an imageWidth square, so the
                                        // space reserved while loading matches the requested
                                        // width.
                                        bounds = Rect(0, 0, imageWidth, imageWidth)
                                    }
                                return ImageRequest.Builder(context)
                                    .transformations(RoundedCornersTransformation(18f))
                                    .data(drawable.destination)
                                    .allowHardware(true)
                                    .placeholder(placeholder)
                                    .size(imageWidth)
                                    .build()
                            }

                            override fun cancel(disposable: Disposable) {
                                disposable.dispose()
                            }

                        }, Coil.imageLoader(context))
                    )
                    .usePlugin(object : AbstractMarkwonPlugin() {
                        override fun configureSpansFactory(builder: MarkwonSpansFactory.Builder) {
                            builder.appendFactory(
                                Image::class.java
                            ) { configuration, props ->
                                val destination: String = ImageProps.DESTINATION.require(props)
                                LinkSpan(
                                    configuration.theme(),
                                    destination,
                                    com.aliyun.tongyi.markwon.ImageLinkResolver(configuration.linkResolver())
                                )
                            }
                        }
                    })
                    .usePlugin(object :AbstractMarkwonPlugin(){

                        override fun configureSpansFactory(builder: MarkwonSpansFactory.Builder) {
                            builder.setFactory(Link::class.java) { configuration, props ->
                                val destination = CoreProps.LINK_DESTINATION.require(props)
                                LinkSpan(configuration.theme(), destination, UrlLinkResolver(configuration.linkResolver()))
                            }

                        }

                        override fun configureTheme(builder: MarkwonTheme.Builder) {
                            builder.linkColor(ContextCompat.getColor(context, R.color.white))
                        }
                    })
                    .build()

            }
            return uiInstance!!
        }


        // 判断消息是否有表格
        @JvmStatic
        @Synchronized
        fun containsMarkdownTable(text: String): Boolean {
            // Finds a delimiter-row fragment anywhere: dashes with optional colons, a pipe, then
            // more dashes, e.g. "---|---" or ":--- | :---:". The pattern is compiled on every
            // call.
            return Pattern.compile(":{0,1}-+:{0,1} {0,}\\|{1} {0,}:{0,1}-+:{0,1} {0,}")
                .matcher(text).find()
        }

        // 判断消息是否有公式
        @JvmStatic
        @Synchronized
        fun containsMarkdownLaTeX(text: String): Boolean {
            // True for $$...$$ on one line or for any two dollar signs with no dollar between,
            // across lines too; "costs $5 or $6" also returns true.
            return Pattern.compile("\\$\\$.*?\\$\\$|\\$[^$]*?\\$").matcher(text).find()
        }

        @JvmStatic
        @Synchronized
        fun containsImageURL(text: String): Boolean {
            // Needs "![", an alt text, "](" and at least one character that is not ")"; the
            // closing parenthesis is not required, and "![a]()" returns false.
            val pattern = Pattern.compile("!\\[[^\\]]*\\]\\([^\\)]")
            val matcher = pattern.matcher(text)
            return matcher.find()
        }

        @JvmStatic
        @Synchronized
        fun containsTableOrLaTex(text: String?): Boolean {
            // Null is treated as empty text, which contains neither and yields false.
            val temp = text ?: ""
            return containsMarkdownTable(temp) || containsMarkdownLaTeX(temp)
        }

        /**
         * Makes sure the table has a blank line before the first '|' and after the last one. The
         * passed builder is changed in place as well as returned.
         */
        @JvmStatic
        fun formatTableData(source: StringBuilder): String {
            try {
                val idx = source.indexOf("|")
                val lastIdx = source.lastIndexOf("|") //最后一行表格
                // Zero or one pipe is not treated as a table and is returned unchanged.
                if (idx == -1 || idx == lastIdx) {
                    //单行表格 不处理
                    return source.toString()
                }
                // Text that starts with '|' and ends at or one character after the last '|' is
                // already a standalone table.
                if (idx == 0 && (lastIdx == source.length - 1 || lastIdx == source.length - 2)) {
                    //整个都是表格   不处理
                    return source.toString()
                }

                //前面的\n处理
                var newLineCount = 0
                var preIndex = idx - 1
                // Counts at most two newlines just before the first pipe; "text\n|a|" counts one
                // and gets one more, giving "text\n\n|a|".
                while (preIndex > -1 && newLineCount < 2 && source[preIndex] == '\n') {
                    ++newLineCount
                    --preIndex
                }
                if (newLineCount == 0) {
                    //没有换行符 添加2个
                    source.insert(idx, "\n\n")
                } else if (newLineCount == 1) {
                    //只有一个 添加补充一个
                    source.insert(idx, '\n')
                }
                //后面的\n处理
                newLineCount = 0
                // Looked up again because the insertion above shifted every later index.
                val tableEnd = source.lastIndexOf("|") + 1
                var nextIndex = tableEnd
                while (nextIndex < source.length && newLineCount < 2 && source[nextIndex] == '\n') {
                    ++newLineCount
                    ++nextIndex
                }
                if (newLineCount == 0) {
                    //没有换行符 添加2个
                    source.insert(tableEnd, "\n\n")
                } else if (newLineCount == 1) {
                    //只有一个 添加补充一个
                    source.insert(tableEnd, '\n')
                }
                return source.toString()
            } catch (exp: java.lang.Exception) {
                // On any exception the builder is returned as it stands, which may already include
                // the leading newlines.
                return source.toString()
            }
        }

        /**
         * With no size given, the image takes 100% width and its height is left unset.
         */
        private fun imageSize(props: RenderProps): ImageSize {
            val imageSize = ImageProps.IMAGE_SIZE[props]
            return imageSize ?: ImageSize(
                ImageSize.Dimension(100f, "%"),  /* height is unspecified */
                null
            )
        }

        @JvmField
        var PATTERN_IMAGE: String = "!\\[[^\\]]*\\]\\([^\\)]*\\)"

    }
}
