/*
 * Describes one novel video item mapped from JSON by fastjson. It extends QkVideoPlayArticle with
 * entry, id, query and metadata fields. A companion property builds the play page URL from the
 * server environment setting and lets a CMS config value take its place.
 */
package com.alrivik.feature.solvirex.bean.novel

import androidx.annotation.Keep
import com.alibaba.fastjson.annotation.JSONField
import com.alrivik.feature.novel.NovelSetting
import com.alrivik.feature.solvirex.bean.QkVideoPlayArticle
import com.alrivik.services.cms.CMSServiceUtil

@Keep
class NovelVideoArticle : QkVideoPlayArticle() {
    var entry = ""

    @JSONField(name = "metadata")
    var metaData: MetaData? = null
    var articleId = ""
    var oriId = ""
    var queryParams = ""

    companion object {
        /**
         * The getter runs on every read, so a change to the environment type or to the CMS value
         * shows up on the next access.
         */
        val playUrl: String
            get() {
                val prodPath = "/apps/qknovel_video/routes/video?uc_param_str=dnfrpfbivessbtbmnilauputogpintnwmtsvcppcprsnnnchmicckposxs&webCompass=true&uc_biz_str=OPT%3ABACK_BTN_STYLE%400%7COPT%3ATOOLBAR_STYLE%400%7COPT%3AW_PAGE_REFRESH%400%7COPT%3ASAREA%400%7COPT%3AIMMERSIVE%401%7COPT%3ANIGHT_MODE_MASK%400%7COPT%3AW_ENTER_ANI%401%7COPT%3Aqk_long_clk%400%7Cqk_enable_gesture%3Afalse%7COPT%3ADISABLE_RIGHT_BACK%401%7COPT%3ANOVEL_CONTAINER%401"
                val prefixUrl = "https://b.video.example"
                val urlTest = "$prefixUrl/apps/qknovel_video_test/routes/test_video?uc_param_str=dnfrpfbivessbtbmnilauputogpintnwmtsvcppcprsnnnchmicckposxs&uc_biz_str=OPT%3ABACK_BTN_STYLE%400%7COPT%3ATOOLBAR_STYLE%400%7COPT%3AW_PAGE_REFRESH%400%7COPT%3ASAREA%400%7COPT%3AIMMERSIVE%401%7COPT%3ANIGHT_MODE_MASK%400%7COPT%3AW_ENTER_ANI%401%7COPT%3Aqk_long_clk%400%7Cqk_enable_gesture%3Afalse&webCompass=true"
                val preUrl = "$prefixUrl/apps/qknovel_video_test/routes/test_video?uc_param_str=dnfrpfbivessbtbmnilauputogpintnwmtsvcppcprsnnnchmicckposxs&webCompass=true&uc_biz_str=OPT%3ABACK_BTN_STYLE%400%7COPT%3ATOOLBAR_STYLE%400%7COPT%3AW_PAGE_REFRESH%400%7COPT%3ASAREA%400%7COPT%3AIMMERSIVE%401%7COPT%3ANIGHT_MODE_MASK%400%7COPT%3AW_ENTER_ANI%401%7COPT%3Aqk_long_clk%400%7Cqk_enable_gesture%3Afalse%7COPT%3ADISABLE_RIGHT_BACK%401%7COPT%3ANOVEL_CONTAINER%401&env=pre"
                // For example, type 0 gives the test route and type 2 gives the same test route
                // with env=pre appended. Any other value, such as 1, gives the production route on
                // the same host.
                val defUrl = when (NovelSetting.sNovelQkServerEnvType) {// 默认地址按服务端环境选择，可被 CMS 配置覆盖
                    0 -> urlTest
                    2 -> preUrl
                    else -> prefixUrl + prodPath
                }
                // The !! throws a NullPointerException if the config lookup returns null instead
                // of a string.
                return CMSServiceUtil.getConfigString("cms_qk_vf_novel_video_play_url", defUrl)!!
            }
    }
}
