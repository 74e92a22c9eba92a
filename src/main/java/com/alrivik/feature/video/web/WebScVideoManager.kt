/*
 * Picks a configured apolloStr for a web video player from the CMS entry
 * "cms_web_sc_video_config", using only the first item of its bizDataList. `getApolloStr` needs
 * the feature to be enabled and needs the player's extras to hold the "uc-biz-sm_sc_name" key. It
 * then takes the first list item that matches both the web content type and that name. When the
 * matched item has a non-empty apolloStr and isDisableEdge is set, the callback data is tagged
 * "from_sc" and passed to ConditionApolloSmartManager before the string is returned.
 */
package com.alrivik.feature.video.web

import android.os.BaseBundle
import com.uc.sdk.cms.CMSService
import com.uc.wamafeature.remotefeature.EdgeCmsFeatureManager
import com.alrivik.feature.clouddrive.saveto.smart.apollostr.ConditionApolloSmartManager
import com.alrivik.feature.video.player.PlayerCallBackData

object WebScVideoManager {

    private val TAG = "WebScVideoManager"

    /**
     * The config is loaded on first use and kept for the life of the process. A null result is
     * cached as well, so the lookup is not retried.
     */
    private val configLazy = lazy {
        loadConfig()
    }

    private fun loadConfig(): CmsScVideoConfigData? {
        val config = CMSService.getInstance()
            .getMultiDataConfig("cms_web_sc_video_config", CmsScVideoConfigData::class.java)
        return config?.bizDataList?.firstOrNull()
    }

    private fun getConfig(): CmsScVideoConfigData? {
        return configLazy.value
    }

    private fun isEnabled(): Boolean {
        val config: CmsScVideoConfigData? = getConfig()
        return config?.isEnable() ?: false
    }

    private fun matchScName(scName: String, configName: String?): Boolean {
        // A '*' in the configured name turns the match into a substring match
        if (configName?.contains('*') == true) {
            // Every '*' is removed before the substring check, so "news*" matches "top_news_feed",
            // and a bare "*" becomes "" and matches any name.
            return scName.contains(configName.replace("*", ""))
        }
        // Without a '*' the names must be equal exactly, so a null configured name never matches.
        return scName == configName
    }

    fun getApolloStr(data: PlayerCallBackData?): String? {
        if (!isEnabled() || data == null) {
            return null
        }
        val wmp: WebMediaPlayer? = WebMediaPlayerManager.getInstance().getPlayer(data.getPlayerId())
        var extras: BaseBundle? = wmp?.getsExtras()
        if (extras != null) {
            val scName = extras.getString("uc-biz-sm_sc_name")
            if (scName != null) {
                val contentType = EdgeCmsFeatureManager.getWebContentType(data)
                val items = getConfig()?.apolloStrList
                // The list is searched in order and the first item matching both conditions wins.
                val config = items?.firstOrNull { item ->
                    item.hasContentType(contentType)
                            && matchScName(scName, item.scName)
                }
                if (!config?.apolloStr.isNullOrEmpty() && config?.isDisableEdge == true) {
                    data.setFrom("from_sc")
                    ConditionApolloSmartManager.getInstance().process(data)
                }
                // The string is returned even when isDisableEdge is false. The result is null when
                // no item matches.
                return config?.apolloStr
            }

        }
        return null
    }
}
