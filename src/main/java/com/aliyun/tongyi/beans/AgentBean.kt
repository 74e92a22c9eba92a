/*
 * Serializable agent record that maps itself to the discovery model, answers tag and status
 * checks, builds a chat route and detects changes in displayed fields. jumpToChat picks a URL in
 * priority order: an enabled non-empty redirect, then the application action URL with extra query
 * parameters, then a group chat or single chat page. It then appends tracking parameters and
 * navigates. hasBoundPropertiesChanged compares a fixed set of displayed fields between two
 * instances.
 */
package com.aliyun.tongyi.beans

import android.content.Context
import com.aliyun.tongyi.kit.utils.UriUtils
import com.aliyun.tongyi.router.RouterUtils
import java.io.Serializable

class AgentBean : Serializable {
    var agentId: String = ""
    var type: String = ""
    var broadCategory: String = ""
    var baseInfo: BaseAgentBean = BaseAgentBean()
    var category: String? = null
    var tags: ArrayList<AgentTagBean>? = java.util.ArrayList()
    var recommend: Boolean = false
    /**
     * isDeleted treats 0 and 2 as stopped; null or any other value counts as active.
     */
    var status: Int? = null
    var displayInfo: DisplayInfo? = null
    var algorithmEmbeddingData: RecommendTraceBean? = null
    /** When the agent was published (ms); the user's agent list shows the newest first. */
    var publishTime: Long = 0


    /** The agent as the discovery lists show it (its name, picture, description and links). */
    fun mapToDiscoveryAgent(): com.aliyun.tongyi.discovery.models.DiscoveryAgent {
        val bean = this
        return com.aliyun.tongyi.discovery.models.DiscoveryAgent().apply {
            agentId = bean.agentId
            type = bean.type
            name = bean.baseInfo.name
            description = bean.baseInfo.description
            profilePictureUrl = bean.baseInfo.profilePictureUrl
            config = com.aliyun.tongyi.discovery.models.Config().apply {
                actionUrl = bean.baseInfo.config.actionUrl
                redirectUrl = bean.baseInfo.config.redirectUrl
            }
        }
    }

    /**
     * 是否是置顶
     */
    fun isTop() = tags?.any { it.tag == "top" } ?: false

    /**
     * 是否有红点标签
     */
    fun hasRedDot() = tags?.any { it.tag == "redDot" } ?: false


    /**
     * 是否已停用
     */
    val isDeleted get() = status == 0 || status == 2

    /**
     * 优先按agent配置跳转，为空再按类型跳转
     */
    fun jumpToChat(context: Context?, page: String? = null, sourceFrom: String? = null) {

        if(context == null){
            return
        }

        val agentId = agentId
        // This local type shadows the property and only feeds the agentType query value, while the
        // when branches read this.type.
        val type = if(broadCategory == "tool") "TOOL_CHAT" else "ROLE_CHAT"

        val router = baseInfo.config.redirectUrl
        val url = when {

            // A redirect wins only when the flag is on and the URL is non-empty; otherwise the
            // type rules apply.
            baseInfo.config.redirect && !router.isNullOrEmpty() -> router

            (this.type == "aiApplication" || this.type == "application") -> {

                var actionUrl = (baseInfo.config.actionUrl) ?: ""
                if (actionUrl.isEmpty()) {
                    actionUrl = "tongyi://page/agentChat?agentId=$agentId&agentType=$type"
                }
                // Any URL containing "pha" gets pha=true&wh_ttid=native, joined with & if a query
                // already exists, so a?x=1 becomes a?x=1&pha=true&wh_ttid=native.
                if( actionUrl.contains("pha")){
                    actionUrl += if (actionUrl.contains("?")) "&pha=true&wh_ttid=native" else "?pha=true&wh_ttid=native"
                }

                // Both hideNavBar=true and inFullScreen=1 are added only when neither key appears,
                // so a URL already carrying either keeps its own settings.
                if(!actionUrl.contains("hideNavBar") && !actionUrl.contains("inFullScreen")){
                    actionUrl = RouterUtils.makeQueryParameters(actionUrl, mapOf("hideNavBar" to "true", "inFullScreen" to "1"))
                }
                actionUrl
            }

            this.type == "groupChat" -> {
                "tongyi://page/agentGroupChat?agentId=$agentId&agentType=$type"
            }

            else -> {
                "tongyi://page/agentChat?agentId=$agentId&agentType=$type"
            }
        }

        // A null page or sourceFrom becomes an empty spm or source_from value rather than being
        // left out.
        RouterUtils.routerNavigator(context, UriUtils.buildUrlWithEncoding(url,
            mapOf(
                "spm" to (page ?: ""),
                "source_from" to (sourceFrom ?: "")
            )
        ))
    }

    /**
     * 是否已绑定属性发生变化
     */
    fun hasBoundPropertiesChanged(other: AgentBean): Boolean {
        // Returns true at the first differing field; unchecked fields such as tags or status never
        // count as a change.
        if (this.agentId != other.agentId) {
            return true
        }
        if (this.baseInfo.name != other.baseInfo.name) {
            return true
        }
        if(this.displayInfo?.chatCount != other.displayInfo?.chatCount){
            return true
        }

        // 检查banner
        val thisBanner = this.baseInfo.config.displayConfig?.banner
        val otherBanner = other.baseInfo.config.displayConfig?.banner

        // Safe calls make a missing banner compare as null, so two agents without banners are
        // equal here.
        if (thisBanner?.bannerUrl != otherBanner?.bannerUrl) {
            return true
        }
        if (thisBanner?.bannerColor != otherBanner?.bannerColor) {
            return true
        }

        // 检查operationTag
        if (thisBanner?.operationTag?.text != otherBanner?.operationTag?.text) {
            return true
        }
        if (thisBanner?.operationTag?.normalDynamicBanner !=
            otherBanner?.operationTag?.normalDynamicBanner
        ) {
            return true
        }


        return false
    }
}
