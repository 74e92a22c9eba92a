package com.bririlin.dorvebex.feature.member.trace

import com.bririlin.kmp.base.stat.logClick
import com.bririlin.kmp.base.stat.logPageExpose

/**
 * The member page's statistics: each of its actions is one event of the page.
 */
object MemberTrace {
    private const val PAGE_ID = "page_member"

    /** The VIP agreement was opened. */
    fun d() = click("vip_agreement")

    fun traceAgreementOpened() = click("privacy_agreement")

    fun traceTeamServiceAgreementOpened() = click("team_service_agreement")

    fun statDeviceLimitReLogin() = click("device_limit_relogin")

    fun statCommoditySkuSelect() = click("commodity_sku_select")

    fun traceLifecycleCreate() = logPageExpose(PAGE_ID, "create") {}

    fun traceLifecycleDestroy() = logPageExpose(PAGE_ID, "destroy") {}

    private fun click(action: String) = logClick(PAGE_ID, "$PAGE_ID.$action", action) {}
}
