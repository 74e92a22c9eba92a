package com.alrivik.feature.navigation.more.cms

import androidx.annotation.Keep
import com.alibaba.fastjson.annotation.JSONField
import com.uc.sdk.cms.data.BaseCMSBizData

/**
 * One category of the "more navigation" page (CMS "cms_navi_category"): its key and title and the
 * sites it offers.
 */
@Keep
class NaviCateCmsData : BaseCMSBizData() {
    @JSONField(name = "key")
    var key: String? = null

    @JSONField(name = "title")
    var title: String? = null

    @JSONField(name = "material_type")
    var materialType: String? = null

    @JSONField(name = "list")
    var list: List<NaviItem>? = null

    /** A site of a category: what the navigation shows and opens for it. */
    @Keep
    class NaviItem {
        @JSONField(name = "biz_id")
        var bizId: String? = null

        @JSONField(name = "title")
        var title: String? = null

        @JSONField(name = "sub_title")
        var subTitle: String? = null

        @JSONField(name = "url")
        var url: String? = null

        @JSONField(name = "icon")
        var icon: String? = null

        @JSONField(name = "mid")
        var mid: String? = null

        /** Whether the icon was downloaded, set once its download ends. */
        @JSONField(serialize = false, deserialize = false)
        var downloadSuccess: Boolean = false
    }
}
