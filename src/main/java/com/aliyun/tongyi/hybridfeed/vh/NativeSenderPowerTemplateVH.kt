/*
 * Shows the PPT template poster on a user-sent native card and turns a tap on it into a
 * template-preview event. The companion mapper picks out these cards, and newInstance inflates the
 * layout for them. updateContent reads templateId and templatePoster from the "ext" object of the
 * card's last content. It then loads the poster with Glide and sets the click handler.
 */
package com.aliyun.tongyi.hybridfeed.vh

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.alibaba.fastjson.JSONObject
import com.aliyun.tongyi.chatfeeds.R
import com.aliyun.tongyi.hybridfeed.bean.card.BaseCardData
import com.aliyun.tongyi.hybridfeed.bean.enums.CardType
import com.aliyun.tongyi.hybridfeed.bean.enums.ContentType
import com.aliyun.tongyi.hybridfeed.bean.enums.EventType
import com.aliyun.tongyi.hybridfeed.bean.enums.RenderType
import com.aliyun.tongyi.hybridfeed.bean.enums.SenderType
import com.aliyun.tongyi.hybridfeed.bean.event.Event
import com.aliyun.tongyi.hybridfeed.util.CardTypeMapper
import com.aliyun.tongyi.hybridfeed.vh.updater.IPayloadParamsUpdater
import com.aliyun.tongyi.kit.utils.UiKitUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners

class NativeSenderPowerTemplateVH(
    itemView: View, eventHandler: IViewHolder.IEventHandler
) : IViewHolder(itemView, eventHandler), IPayloadParamsUpdater {

    companion object {
        private const val TAG = "NativeSenderPowerTemplateVH"

        @JvmStatic
        fun newInstance(parent: ViewGroup, eventHandler: IEventHandler): NativeSenderPowerTemplateVH {
            // attachToRoot is false so the list attaches the view itself, while parent still
            // supplies layout params.
            val itemView = LayoutInflater.from(parent.context).inflate(R.layout.vh_native_sender_ai_ppt_template,
                parent, false
            )
            return NativeSenderPowerTemplateVH(itemView, eventHandler)
        }

        private val NativeSenderPowerTemplateMapper = object : CardTypeMapper.IMapper {
            // Claims a card only when all three fields match, for example a native card with a
            // user sender and the append-PPT-send-template content type; any other card gets null.
            override fun map(card: BaseCardData): CardType? {
                return if (RenderType.NATIVE.type == card.renderType
                    && SenderType.USER.type == card.senderType
                    && ContentType.APPEND_PPT_SEND_TEMPLATE.type == card.contentType
                ) {
                    CardType.SENDER_AI_PPT_TEMPLATE_NATIVE
                } else null
            }
        }

        @JvmStatic
        val nativeSenderPowerTemplateMapper: CardTypeMapper.IMapper get() {
            return NativeSenderPowerTemplateMapper
        }
    }

    private val ivPPTTemplatePreview: ImageView = itemView.findViewById(R.id.iv_ppt_template_preview)

    override fun updateContent(cardData: BaseCardData) {
        // Only static cards are bound; when isStatic is false the poster and its tap handler are
        // cleared.
        if (cardData.isStatic) {
            // Returns without touching the view when there is no content or no ext object.
            val content = cardData.lastOrNullContent() ?: return
            val ext = content.getJSONObject("ext") ?: return
            // templateId is captured at bind time, so the click sends the id of the card last
            // bound here.
            val templateId = ext.getString("templateId")
            val templatePoster = ext.getString("templatePoster")
            // Fixes the target size at 280 by 158 dp converted to pixels, then rounds the corners
            // with a 15 dp radius.
            Glide.with(ivPPTTemplatePreview).load(templatePoster)
                .override(
                    UiKitUtils.dp2px(itemView.context, 280.0f),
                    UiKitUtils.dp2px(itemView.context, 158.0f)
                )
                .transform(RoundedCorners(UiKitUtils.dp2px(itemView.context, 15.0f)))
                .into(ivPPTTemplatePreview)
            // Tapping the poster opens the template preview for this template
            ivPPTTemplatePreview.setOnClickListener {
                eventHandler.handleEvent(
                    Event(EventType.NATIVE_ROUTE_PPT_TEMPLATE_PREVIEW, JSONObject().apply {
                        put("templateId", templateId)
                        put("from", "mainChat")
                        put("fromPage", "chat")
                    }),
                    bindingAdapterPosition
                )
            }
        } else {
            // Cancels any pending load so a reused view does not show an earlier card's poster.
            Glide.with(ivPPTTemplatePreview).clear(ivPPTTemplatePreview)
            ivPPTTemplatePreview.setOnClickListener(null)
        }
    }

    /**
     * Nothing is released when the view is recycled.
     */
    override fun onViewRecycled() {
    }
}
