/*
 * Renders a native card's JSON as footer text in which each listed link phrase becomes a clickable
 * span. Each span is theme-colored, has no underline and reports a NATIVE_FOOTER event carrying
 * its link. updateContent parses the content into a FooterBean and places one ClickableSpan per
 * link where its text first appears. It then sets LinkMovementMethod so the TextView passes taps
 * to those spans. The companion keeps its mapper private behind getNativeFooterMapper, matching
 * native render type, card content type and the health footer card code, and newInstance inflates
 * the layout that the view binding wraps.
 */
package com.aliyun.tongyi.hybridfeed.vh

import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.TextPaint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat

import com.alibaba.fastjson.JSON
import com.aliyun.tongyi.chatfeeds.R
import com.aliyun.tongyi.chatfeeds.databinding.ItemNativeHealthFooterLayoutBinding
import com.aliyun.tongyi.hybridfeed.bean.card.BaseCardData
import com.aliyun.tongyi.hybridfeed.bean.card.FooterBean
import com.aliyun.tongyi.hybridfeed.bean.enums.CardCodeType
import com.aliyun.tongyi.hybridfeed.bean.enums.CardType
import com.aliyun.tongyi.hybridfeed.bean.enums.ContentType
import com.aliyun.tongyi.hybridfeed.bean.enums.EventType
import com.aliyun.tongyi.hybridfeed.bean.enums.ExtParamType
import com.aliyun.tongyi.hybridfeed.bean.enums.RenderType
import com.aliyun.tongyi.hybridfeed.bean.event.Event
import com.aliyun.tongyi.hybridfeed.util.CardTypeMapper
import com.aliyun.tongyi.kit.utils.TLogger

import kotlin.jvm.internal.Ref

class NativeHealthFooterVH(itemView: View, eventHandler: IViewHolder.IEventHandler) :
    IViewHolder(itemView, eventHandler) {

    /**
     * Bound to the already inflated itemView, so tvFooter comes from the layout that newInstance
     * inflates.
     */
    private val binding = ItemNativeHealthFooterLayoutBinding.bind(itemView)

    override fun updateContent(cardData: BaseCardData) {
        val content = getContent(cardData)
        // Logs the full raw content on every bind.
        TLogger.debug(TAG, "content: $content")
        try {
            // A null result skips the block and leaves the previous text and spans in place.
            val footerData = JSON.parseObject(content, FooterBean::class.java)

            footerData?.let {

                val string = SpannableString(it.text)

                // A null links list still sets the plain text. Links are applied in list order,
                // and phrases that overlap get overlapping spans.
                it.links?.forEach { link ->
                    val startIndex = Ref.IntRef()
                    // indexOf finds only the first occurrence, so a repeated link text is
                    // clickable once. If link.text is absent the start is -1 and the link is
                    // skipped.
                    startIndex.element = it.text.indexOf(link.text)
                    if (startIndex.element < 0) return@forEach
                    val endIndex = Ref.IntRef()
                    // Worked example: for the text "Tap here now" and the link text "here", the
                    // start is 4 and the end is 8, so the exclusive span covers exactly those four
                    // characters.
                    endIndex.element = startIndex.element + link.text.length
                    // A separate span object is created for each link, each holding its own index
                    // holders and link, so a tap reports the link under the finger.
                    val clickableSpan = object : ClickableSpan() {
                        override fun onClick(widget: View) {
                            TLogger.debug(
                                TAG,
                                "startIndex: ${startIndex.element}, endIndex: ${endIndex.element}, content: onClick()..."
                            )
                            val event = Event(
                                EventType.NATIVE_FOOTER,
                                link
                            )
                            // The position is read when tapped, not when bound.
                            eventHandler.handleEvent(event, bindingAdapterPosition)
                        }

                        // Runs when the text is drawn. super applies the default link style first,
                        // and the two assignments then replace its color and underline.
                        override fun updateDrawState(ds: TextPaint) {
                            super.updateDrawState(ds)
                            ds.color = ContextCompat.getColor(itemView.context, R.color.text_theme);
                            ds.isUnderlineText = false
                        }
                    }
                    string.setSpan(
                        clickableSpan,
                        startIndex.element,
                        endIndex.element,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
                // Without this movement method the ClickableSpans would be drawn but would never
                // receive taps.
                binding.tvFooter.setMovementMethod(LinkMovementMethod.getInstance());
                binding.tvFooter.text = string
            }
        } catch (exception: Exception) {
            // Any failure in parsing, span placement or setting text is logged with the raw
            // content and not rethrown.
            TLogger.error(
                TAG, "error: content {$content}  error:{${exception.message}}"
            )
        }
    }

    /**
     * Nothing to release, because the next bind replaces the text and all its spans.
     */
    override fun onViewRecycled() {}

    companion object {
        const val TAG = "NativeFooterVH"

        private val nativeFooterMapper: CardTypeMapper.IMapper =
            object : CardTypeMapper.IMapper {
                override fun map(card: BaseCardData): CardType? {
                    // Unlike the recommend card's mapper, this one does not check the sender type.
                    // Any mismatch returns null.
                    return if (card.renderType == RenderType.NATIVE.type &&
                        card.contentType == ContentType.CARD.type &&
                        card.extParams[ExtParamType.CARD_CODE.type] == CardCodeType.HEALTH_FOOTER.type
                    ) CardType.HEALTH_FOOTER else null
                }

            }

        /**
         * Gives Java callers static access to the private mapper instance.
         */
        @JvmStatic
        fun getNativeFooterMapper(): CardTypeMapper.IMapper {
            return nativeFooterMapper
        }

        @JvmStatic
        fun newInstance(parent: ViewGroup, eventHandler: IViewHolder.IEventHandler): NativeHealthFooterVH {
            // Inflated with attachToRoot false, so the view comes back unattached for the adapter
            // to add.
            return NativeHealthFooterVH(
                LayoutInflater.from(parent.context)
                    .inflate(
                        R.layout.item_native_health_footer_layout,
                        parent,
                        false
                    ),
                eventHandler
            )
        }
    }

}
