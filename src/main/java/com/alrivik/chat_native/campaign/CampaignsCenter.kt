package com.alrivik.chat_native.campaign

import com.alrivik.chat_native.campaign.festival2026.Festival2026Manager

/** The chat's campaigns: the 2026 festival's red packets. */
class CampaignsCenter {
    private val festival2026Manager = Festival2026Manager()

    fun festival2026Manager(): Festival2026Manager = festival2026Manager
}
