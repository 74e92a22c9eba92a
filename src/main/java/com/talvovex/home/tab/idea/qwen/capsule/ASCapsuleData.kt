package com.talvovex.home.tab.idea.qwen.capsule

import androidx.annotation.Keep
import com.alibaba.fastjson.annotation.JSONField
import com.uc.sdk.cms.data.BaseCMSBizData

/** One capsule of the AI studio home's capsule bar, as the CMS delivers it. */
@Keep
class ASCapsuleData : BaseCMSBizData() {
    @field:JSONField(name = "key")
    var key: String? = null

    @field:JSONField(name = "title")
    var title: String? = null

    @field:JSONField(name = "icon")
    var icon: String? = null

    @field:JSONField(name = "icon_night")
    var iconNight: String? = null

    /** A theme drawable's name, taken before the icon addresses. */
    @field:JSONField(name = "icon_res")
    var iconRes: String? = null

    @field:JSONField(name = "deeplink")
    var deeplink: String? = null

    @field:JSONField(name = "title_shimmer_enable")
    var titleShimmerEnable: Boolean? = null

    @field:JSONField(name = "title_colors")
    var titleColors: ASCapsuleTitleColors? = null

    @field:JSONField(name = "title_images")
    var titleImages: ASCapsuleTitleImages? = null

    @field:JSONField(name = "background")
    var background: ASCapsuleBackground? = null

    @field:JSONField(name = "flag")
    var flag: ASCapsuleFlag? = null
}
