package com.talvovex.home.detail

import com.bririlin.kmp_ai_studio.home.net.bean.ASHomeIdeaTemplateData
import com.talvovex.xchannel.card.XChannelCardData
import com.talvovex.xchannel.card.XChannelCardType

/** Helpers of the AI studio's detail pages. */
object ASDetailHelper {

    /** A template's card on a detail list, keyed by its id; null for a template without one. */
    @JvmStatic
    fun toCardData(template: ASHomeIdeaTemplateData): XChannelCardData? {
        val id = template.id ?: return null
        return XChannelCardData(id, template).apply { cardType = XChannelCardType.PROFILE_NORMAL_CARD }
    }
}
