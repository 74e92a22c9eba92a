/*
 * Groups share event types: a landing URL, cards with an optional agent id, and an agent-info
 * marker.
 */
package com.aliyun.tongyi.mainchat.popup.event

import com.aliyun.tongyi.hybridfeed.bean.card.BaseCardData

class ShareImgEventData {
    data class ShareImgUrlEvent(val landingUrl: String)

    data class ShareImgBaseCardsEvent(val baseCards: List<BaseCardData>, val agentId: String? = null)

    class ShareAgentInfoEvent
}
