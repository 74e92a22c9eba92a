/*
 * Shows a chat card's text as HTML in a selectable text view and turns a long press on it into a
 * pop-menu event. On each bind, a touch listener keeps a copy of the latest ACTION_DOWN, and the
 * long-click listener passes that copy, the text view and the adapter position to the event
 * handler. getContent takes the "content" strings from static or dynamic cards, joining them when
 * updates are incremental, and unwraps an "answer" field when the text is JSON. The companion's
 * mapper picks HTML_TEXT_NATIVE for native, non-user HTML cards, and newInstance builds the holder
 * on vh_normal_text.
 */
package com.aliyun.tongyi.hybridfeed.vh

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import com.alibaba.fastjson.JSON
import com.aliyun.tongyi.chatfeeds.R
import com.aliyun.tongyi.hybridfeed.bean.card.BaseCardData
import com.aliyun.tongyi.hybridfeed.bean.card.DynamicCardData
import com.aliyun.tongyi.hybridfeed.bean.card.StaticCardData
import com.aliyun.tongyi.hybridfeed.bean.enums.CardType
import com.aliyun.tongyi.hybridfeed.bean.enums.ContentType
import com.aliyun.tongyi.hybridfeed.bean.enums.EventType
import com.aliyun.tongyi.hybridfeed.bean.enums.RenderType
import com.aliyun.tongyi.hybridfeed.bean.enums.SenderType
import com.aliyun.tongyi.hybridfeed.bean.event.Event
import com.aliyun.tongyi.hybridfeed.util.CardTypeMapper
import com.aliyun.tongyi.hybridfeed.util.safeLastOrNull
import com.aliyun.tongyi.infra.util.HtmlCompatUtil
import com.aliyun.tongyi.infra.view.selectable.SelectableTextView
import java.util.concurrent.atomic.AtomicReference

/**
 * 原生渲染模块的HTML文本卡片视图持有者
 * 负责处理HTML类型的文本卡片渲染，支持HTML标签解析和富文本显示
 */
class NativeNormalHtmlVH(
    @LayoutRes layoutResourceId: Int,
    parent: ViewGroup,
    private val eventHandler: IViewHolder.IEventHandler
) : ISelectedViewHolder(layoutResourceId, parent, eventHandler) {

    /**
     * 文本视图
     * 用于显示解析后的HTML内容
     */
    private val textView: SelectableTextView = itemView.findViewById(R.id.text_view)

    /**
     * 绑定卡片数据到视图
     * 重写父类方法，添加触摸和长按事件处理
     * 
     * @param card 要绑定的卡片数据对象
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun bind(card: BaseCardData) {
        super.bind(card)
        // A new holder is made on every bind and shared only by the two listeners below, so a long
        // press reads the press-down of the current binding.
        val lastMotionEvent = AtomicReference<MotionEvent>()
        textView.setOnTouchListener { _view, motionEvent ->
            if (motionEvent.action == MotionEvent.ACTION_DOWN) {
                // Only presses are stored; move and up events leave the stored press-down in
                // place, so the long press reports where the finger first landed.
                lastMotionEvent.set(MotionEvent.obtain(motionEvent))
            }
            // Whatever this shared listener returns becomes this listener's result.
            noHorizontalScrollTouchListener.onTouch(_view, motionEvent)
        }
        textView.setOnLongClickListener { view ->
            val map = mapOf(
                "motionEvent" to lastMotionEvent.get(),
                "view" to this@NativeNormalHtmlVH.textView,
            )
            // If no ACTION_DOWN has been seen since this bind, the "motionEvent" entry is null.
            eventHandler.handleEvent(
                Event(EventType.SHOW_POP_MENU, map),
                this@NativeNormalHtmlVH.bindingAdapterPosition
            )
            // Returning true marks the long press as handled.
            true
        }
    }

    /**
     * 更新视图内容
     * 处理HTML内容的解析和显示
     * 
     * @param payload 新的卡片数据
     */
    override fun updateContent(payload: BaseCardData) {
        // The full text is rendered again each time; nothing is appended to what is already shown.
        HtmlCompatUtil.setHtmlText(textView, getContent(payload))
    }

    /**
     * 从卡片数据中提取HTML内容
     * 处理不同类型卡片（静态/动态）的内容提取逻辑
     * 
     * 支持两种卡片类型：
     * 1. 静态卡片：直接从content字段获取内容
     * 2. 动态卡片：从incremental字段判断是增量还是全量更新
     * 
     * @param card 卡片数据
     * @return 提取出的HTML内容
     */
    override fun getContent(card: BaseCardData): String {
        // Cards that are neither static nor dynamic keep this empty string.
        var contentString = ""
        if (card is StaticCardData) {
            contentString = card.getContent()?.getString("content").orEmpty()
        } else if (card is DynamicCardData) {
            // Incremental cards hold chunks that are joined in order, e.g. ["<b>He", "llo</b>"]
            // gives "<b>Hello</b>"; otherwise only the last entry is used as the full text.
            contentString = if (card.incremental) {
                val sb = StringBuffer()
                card.contents.forEach {
                    sb.append(it.getString("content").orEmpty())
                }
                sb.toString()
            } else {
                // When no last entry is found, or it has no "content" key, the result is "".
                card.contents.safeLastOrNull()?.getString("content").orEmpty()
            }
        }
        // 内容可能是带answer字段的JSON，解析失败时使用原始内容
        val content = runCatching {
            // Plain HTML that is not valid JSON throws here and is caught, e.g.
            // {"answer":"<p>Hi</p>"} yields "<p>Hi</p>" while "<p>Hi</p>" stays as it is.
            JSON.parseObject(contentString).getString("answer").toString()
        }
        // On any failure the extracted text is returned unchanged.
        return content.getOrNull() ?: contentString
    }

    /**
     * No cleanup happens on recycle; the next bind replaces both listeners.
     */
    override fun onViewRecycled() {
    }

    /**
     * 伴生对象
     * 包含卡片类型映射器和工厂方法
     */
    companion object {
        /**
         * HTML文本卡片的类型映射器
         * 用于将符合条件的卡片数据映射到HTML_TEXT_NATIVE类型
         * 
         * 映射条件：
         * 1. 渲染类型必须是NATIVE
         * 2. 发送者类型不能是USER
         * 3. 内容类型必须是HTML
         */
        @JvmStatic
        val NativeNormalHtmlMapper: CardTypeMapper.IMapper = object : CardTypeMapper.IMapper {
            override fun map(card: BaseCardData): CardType? {
                // All three checks must hold; any other card yields null, meaning this mapper does
                // not claim it.
                return if (card.renderType == RenderType.NATIVE.type && card.senderType != SenderType.USER.type && card.contentType == ContentType.HTML.type) {
                    CardType.HTML_TEXT_NATIVE
                } else null
            }
        }

        /**
         * 创建NativeNormalHtmlVH的新实例
         * 工厂方法，用于创建视图持有者实例
         * 
         * @param parent 父视图组，用于填充布局
         * @param eventHandler 事件处理器，用于处理视图事件
         * @return 新创建的NativeNormalHtmlVH实例
         */
        @JvmStatic
        fun newInstance(
            parent: ViewGroup,
            eventHandler: IViewHolder.IEventHandler
        ): NativeNormalHtmlVH {
            // Every instance uses the vh_normal_text layout, which must contain R.id.text_view.
            return NativeNormalHtmlVH(R.layout.vh_normal_text, parent, eventHandler)
        }
    }
}
