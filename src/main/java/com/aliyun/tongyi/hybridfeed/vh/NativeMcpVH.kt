/*
 * Renders a native card for a plugin result that changes a client setting: font size, theme mode
 * or auto-read. The companion mapper claims native plugin cards not sent by the user that carry
 * one of those three plugin codes. On bind, updateContent parses the last content as JSON and
 * reads pluginResult. It fills the title and routes taps to jumpLink, then dispatches executeLink
 * as a CLIENT_MCP_COMMAND event and hides or shows the item from the card's gone flag. The command
 * is marked as done in the card's own payloadParams.
 */
package com.aliyun.tongyi.hybridfeed.vh

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.alibaba.fastjson.JSON
import com.aliyun.tongyi.chatfeeds.R
import com.aliyun.tongyi.hybridfeed.bean.card.BaseCardData
import com.aliyun.tongyi.hybridfeed.bean.enums.CardType
import com.aliyun.tongyi.hybridfeed.bean.enums.ContentType
import com.aliyun.tongyi.hybridfeed.bean.enums.EventType
import com.aliyun.tongyi.hybridfeed.bean.enums.ExtParamType
import com.aliyun.tongyi.hybridfeed.bean.enums.PayloadParamType
import com.aliyun.tongyi.hybridfeed.bean.enums.PluginCodeType
import com.aliyun.tongyi.hybridfeed.bean.enums.RenderType
import com.aliyun.tongyi.hybridfeed.bean.enums.SenderType
import com.aliyun.tongyi.hybridfeed.bean.event.Event
import com.aliyun.tongyi.hybridfeed.util.CardTypeMapper
import com.aliyun.tongyi.hybridfeed.util.content
import com.aliyun.tongyi.router.RouterUtils

class NativeMcpVH(layoutResourceId: Int, parent: ViewGroup, eventHandler: IEventHandler) : ISelectedViewHolder(layoutResourceId, parent, eventHandler) {
    private val root: ViewGroup = itemView.findViewById(R.id.vh_client_mcp_container)
    private val title: TextView = itemView.findViewById(R.id.vh_title)

    override fun updateContent(cardData: BaseCardData) {
        // Any exception in this block is swallowed, leaving the views unchanged and sending no
        // event. For example, content that is not JSON, or a missing pluginResult that makes the
        // next call throw a NullPointerException.
        runCatching {
            // Nothing is bound when the card has no content.
            cardData.lastOrNullContent()?.let {
                val pluginResult =
                    JSON.parseObject(it.content()).getJSONObject("pluginResult")
                // When cardInfo is null or empty, the title and click listener are left untouched.
                if (pluginResult.getJSONObject("cardInfo") != null && !pluginResult.getJSONObject(
                        "cardInfo"
                    ).isEmpty()) {
                    title.text = pluginResult.getJSONObject("cardInfo").getString("title")
                    // The tap reads jumpLink from the pluginResult captured at bind time.
                    root.setOnClickListener {
                        RouterUtils.routerNavigator(
                            itemView.context, pluginResult.getJSONObject("cardInfo")
                                .getString("jumpLink")
                        )
                    }
                }
                // The MCP command is sent only once per live card.
                if (!cardData.isStatic &&
                    cardData.payloadParams[PayloadParamType.DONE_MCP_YET.type] != "true"
                ) {
                    // The flag is stored on the card data rather than the holder, so rebinding the
                    // same card after scrolling finds "true" and skips the send.
                    cardData.payloadParams[PayloadParamType.DONE_MCP_YET.type] = "true"
                    eventHandler.handleEvent(
                        Event(
                            EventType.CLIENT_MCP_COMMAND, pluginResult.getString("executeLink")
                        ), bindingAdapterPosition
                    )
                }

                // Only the exact string "true" hides the card; an absent or other value shows it.
                // Both branches set visibility because reused holders may carry the previous
                // card's state.
                if (cardData.payloadParams[PayloadParamType.CARD_IS_GONE.type] == "true") {
                    itemView.visibility = View.GONE
                    root.visibility = View.GONE
                } else {
                    itemView.visibility = View.VISIBLE
                    root.visibility = View.VISIBLE
                }
            }
        }
    }

    companion object {
        private val nativeMcpMapperInstance = object : CardTypeMapper.IMapper {
            override fun map(card: BaseCardData): CardType? {
                // Any sender except the user qualifies. A missing plugin-code entry in extParams
                // gives null, which is not in the list, so the card is not matched.
                val isMatch = card.renderType == RenderType.NATIVE.type
                        && card.senderType != SenderType.USER.type
                        && card.contentType == ContentType.PLUGIN.type
                        && listOf(
                    PluginCodeType.SET_FONT_SIZE.type,
                    PluginCodeType.SET_THEME_MODE.type,
                    PluginCodeType.TOGGLE_AUTO_READ.type
                ).contains(card.extParams[ExtParamType.PLUGIN_CODE.type])
                return if (isMatch) {
                    CardType.MCP_PLUGIN_NATIVE
                } else null
            }
        }

        @JvmStatic
        val nativeMcpMapper: CardTypeMapper.IMapper get() {
            return nativeMcpMapperInstance
        }

        @JvmStatic
        fun newInstance(parent: ViewGroup, eventHandler: IEventHandler): NativeMcpVH {
            // The layout id and parent go to the base class, which supplies itemView.
            return NativeMcpVH(R.layout.vh_client_mcp, parent, eventHandler)
        }
    }
}
