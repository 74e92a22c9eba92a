/*
 * Shows non-user text cards as selectable Markdown through one Markwon instance that every holder
 * shares. The first holder to be built creates that instance, adding a table theme and a plugin
 * that rewrites links before rendering. updateContent must put the card in the static
 * renderingCard before setData, because the plugin reads it. Touch and long-press listeners pass
 * the last press position to the event handler so it can open a pop menu. A layout listener moves
 * the checkbox to the top or the centre depending on the line count.
 */
package com.aliyun.tongyi.hybridfeed.vh

import android.annotation.SuppressLint
import android.graphics.Color
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import com.aliyun.tongyi.chatfeeds.R
import com.aliyun.tongyi.hybridfeed.bean.card.BaseCardData
import com.aliyun.tongyi.hybridfeed.bean.card.DynamicCardData
import com.aliyun.tongyi.hybridfeed.bean.card.StaticCardData
import com.aliyun.tongyi.hybridfeed.bean.enums.CardType
import com.aliyun.tongyi.hybridfeed.bean.enums.ContentType
import com.aliyun.tongyi.hybridfeed.bean.enums.EventType
import com.aliyun.tongyi.hybridfeed.bean.enums.PayloadParamType
import com.aliyun.tongyi.hybridfeed.bean.enums.RenderType
import com.aliyun.tongyi.hybridfeed.bean.enums.SenderType
import com.aliyun.tongyi.hybridfeed.bean.event.Event
import com.aliyun.tongyi.hybridfeed.util.CardTypeMapper
import com.aliyun.tongyi.hybridfeed.util.dp2px
import com.aliyun.tongyi.hybridfeed.util.safeLastOrNull
import com.aliyun.tongyi.infra.util.MarkwonUtil
import com.aliyun.tongyi.infra.view.MarkwonTextView
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.kit.utils.UiKitUtils
import com.google.gson.Gson
import io.noties.markwon.AbstractMarkwonPlugin
import io.noties.markwon.Markwon
import io.noties.markwon.ext.tables.TablePlugin
import io.noties.markwon.ext.tables.TableTheme
import io.noties.markwon.utils.ColorUtils
import java.util.concurrent.atomic.AtomicReference

/**
 * Native Markdown渲染
 *
 */
@SuppressLint("ClickableViewAccessibility")
@Deprecated("Use NativeMarkdownRecyclerVH instead")
class NativeMarkdownTextVH(
    layoutResourceId: Int,
    parent: ViewGroup,
    private val eventHandler: IViewHolder.IEventHandler
) :
    ISelectedViewHolder(layoutResourceId, parent, eventHandler) {

    companion object {

        const val TAG = "NativeMarkdownTextVH"
        /**
         * Created once, by the first holder's init, and shared by all holders; its table cell size
         * and width come from that first view and parent.
         */
        @JvmStatic
        var MARKWON: Markwon? = null

        // Card whose content the shared Markwon instance is rendering.
        private var renderingCard: BaseCardData? = null

        @JvmStatic
        fun newInstance(parent: ViewGroup, eventHandler: IViewHolder.IEventHandler): NativeMarkdownTextVH {
            return NativeMarkdownTextVH(
                R.layout.item_native_markdown_textview,
                parent,
                eventHandler
            )
        }

        @JvmStatic
        val NativeMarkdownTextMapper = object : CardTypeMapper.IMapper {
            // Returns MARKDOWN_TEXT_NATIVE only when the card is natively rendered, not sent by
            // the user, and of content type TEXT or TEXT_2_IMAGE; otherwise it returns null.
            override fun map(card: BaseCardData): CardType? {
                return if (card.renderType == RenderType.NATIVE.type
                    && card.senderType != SenderType.USER.type
                    && (card.contentType == ContentType.TEXT.type || card.contentType == ContentType.TEXT_2_IMAGE.type)
                ) {
                    CardType.MARKDOWN_TEXT_NATIVE
                } else null
            }
        }
    }

    private val markwonView: MarkwonTextView = itemView.findViewById(R.id.markdown_text_view)

    init {
        val context = parent.context
        if (MARKWON == null) {
            val markwonTextViewBuilder: Markwon.Builder =
                MarkwonUtil.getMarkwonTextViewBuilder(context)
                    .usePlugin(object : AbstractMarkwonPlugin() {
                        // Runs inside setData for whatever card updateContent stored last, so the
                        // static field and the rendered text must belong to the same card.
                        override fun beforeRender(root: org.commonmark.node.Node) {
                            try {
                                val card = renderingCard
                                if (card is StaticCardData) {
                                    // REF_LINKS is read as a JSON string array; if it is not a
                                    // String, the cast throws and the catch below skips all
                                    // rewriting.
                                    val refLinkData: Array<String>? = Gson().fromJson(
                                        card.payloadParams[PayloadParamType.REF_LINKS.type] as String?,
                                        Array<String>::class.java
                                    )

                                    if (null != refLinkData && refLinkData.isNotEmpty()) {
                                        // Breadth-first walk over every node in the parsed tree.
                                        val queue = ArrayDeque<org.commonmark.node.Node>()
                                        queue.addLast(root)

                                        while (queue.isNotEmpty()) {
                                            val node = queue.removeFirst()

                                            //内容替换
                                            if (node is org.commonmark.node.Link && node.firstChild is org.commonmark.node.Text) {
                                                // A link such as [ty-reference](2) becomes link text
                                                // "2" with title "2", and its destination becomes
                                                // refLinkData[2]. A destination that is not a
                                                // number, or an index out of range, throws.
                                                if ((node.firstChild as org.commonmark.node.Text).literal == "ty-reference") {
                                                    node.title = node.destination
                                                    (node.firstChild as org.commonmark.node.Text).literal =
                                                        node.destination
                                                    node.destination = refLinkData[node.destination.toInt()]
                                                }
                                            }

                                            var child = node.firstChild as? org.commonmark.node.Node

                                            while (child != null) {
                                                queue.addLast(child)
                                                child = child.next
                                            }
                                        }
                                    }
                                }
                            } catch (throwable: Throwable) {
                                //NOTHING TO DO
                            }
                            // The base hook is called only after the tree has been rewritten.
                            super.beforeRender(root)
                        }
                    })
            val tableTheme =
                TableTheme.buildWithDefaults(context)
            tableTheme.tableCellTextSize(markwonView.textSize.toInt())
            // Pre-layout width is the parent width minus 46dp on each side; if that is 138px at
            // 1080px, the width is 804. Before layout, parent.width may be 0, which gives a
            // negative width.
            tableTheme.tablePreLayoutWidth(parent.width - dp2px(46, context) * 2)
            // An alpha of 80 out of 255 makes the header and row backgrounds partly transparent.
            tableTheme.tableHeaderRowBackgroundColor(ColorUtils.applyAlpha(Color.LTGRAY, 80))
            tableTheme.tableEvenRowBackgroundColor(ColorUtils.applyAlpha(Color.WHITE, 80))
            tableTheme.tableOddRowBackgroundColor(ColorUtils.applyAlpha(Color.WHITE, 80))
            tableTheme.tableBorderColor(Color.LTGRAY)
            tableTheme.tableCellPadding(UiKitUtils.dp2px(context, 8f))
            MARKWON = markwonTextViewBuilder.usePlugin(TablePlugin.create(tableTheme.build()))
                .build()
        }
        // Every holder, not only the first, attaches the shared renderer, makes the text
        // selectable and uses a hardware layer.
        MARKWON?.let { markwon ->
            markwonView.setMarkwon(markwon)
            markwonView.setTextIsSelectable(true)
            markwonView.setLayerType(View.LAYER_TYPE_HARDWARE, null)
        }
        // Holds a copy of the latest ACTION_DOWN. The copy is made with obtain because the
        // framework reuses the original event, and the copy it replaces is recycled.
        val event = AtomicReference<MotionEvent>()
        markwonView.setOnTouchListener { _, motionEvent ->
            if (motionEvent.action == MotionEvent.ACTION_DOWN) {
                event.getAndSet(MotionEvent.obtain(motionEvent))?.recycle()
            }
            // Returning false lets normal touch handling, such as selection and long-click
            // detection, go on.
            false
        }
        markwonView.setOnLongClickListener {
            // The event may be null if no press has been seen yet.
            val map = mapOf("motionEvent" to event.get(), "view" to this.markwonView)
            val handleEvent = Event(EventType.SHOW_POP_MENU, map)
            eventHandler.handleEvent(handleEvent, bindingAdapterPosition)
            true
        }
        // Fires on every layout pass: more than one line puts the checkbox at the top, while a
        // single line centres it.
        this.markwonView.viewTreeObserver.addOnGlobalLayoutListener {
            if (markwonView.lineCount > 1) {
                makeCheckBoxInTopVeritical()
            } else {
                makeCheckBoxInCenterVeritical()
            }
        }
    }

    override fun updateContent(payload: BaseCardData) {
        // Must come before setData, which triggers beforeRender for this card.
        renderingCard = payload
        this.markwonView.setData(getContent(payload))
    }

    /**
     * A static card gives its "content" field, or "" if there is none. Any other card type gives
     * "".
     */
    override fun getContent(card: BaseCardData): String {
        return if (card is StaticCardData) {
            TLogger.info(TAG, "getContent StaticCardData : ${card.getContent()?.getString("content")}")
            card.getContent()?.getString("content") ?: ""
        } else if (card is DynamicCardData) {
            TLogger.info(
                TAG,
                "getContent DynamicCardData : ${card.incremental} ${card.contents.size}"
            )
            // Incremental cards whose last chunk's "incremental" is true, or null through the safe
            // calls, join all chunks: "Hel" and "lo" give "Hello". Otherwise only the last chunk's
            // content is used.
            if (card.incremental) {
                if (safeLastOrNull(card.contents)?.getBoolean("incremental") != false) {
                    val sb = StringBuffer()
                    card.contents.forEach {
                        sb.append(it.getString("content") ?: "")
                    }
                    TLogger.info(
                        TAG,
                        "getContent DynamicCardData : ${card.incremental} : $sb"
                    )

                    sb.toString()
                } else {
                    (safeLastOrNull(card.contents)?.getString("content") ?: "")
                }
            } else {
                (safeLastOrNull(card.contents)?.getString("content") ?: "")
            }
        } else {
            ""
        }
    }

    /**
     * Nothing is released on recycle; the shared renderer and renderingCard keep their values.
     */
    override fun onViewRecycled() {}
}
