/*
 * Holds a discovery agent's fields and turns them into the URL used to open that agent. jumpToChat
 * uses a non-empty redirectUrl as is. Otherwise it picks a route from type: applications use
 * actionUrl or a default chat link, and group chats and all other types get fixed agent links. It
 * then adds spm and source_from and passes the URL to the router.
 */
package com.aliyun.tongyi.discovery.models

import android.content.Context
import android.text.Spanned
import androidx.core.text.HtmlCompat
import com.aliyun.tongyi.kit.utils.UriUtils
import com.aliyun.tongyi.router.RouterUtils
import java.io.Serializable

class DiscoveryAgent :Serializable{
    var agentId: String? = null
    var type: String? = null
    var userNick: String? = null
    var creatorIdentity: Int? = null
    var config: Config? = null
    var heat: Int? = null
    var profilePictureUrl: String? = null
    var name: String? = null
    var description: String? = null
    /**
     * A null name is parsed as an empty string, so this never fails on a missing name.
     */
    val nameAsSpanned: Spanned
        get() = (HtmlCompat.fromHtml(name.orEmpty(), HtmlCompat.FROM_HTML_MODE_LEGACY))
    val descriptionAsSpanned: Spanned get() = (HtmlCompat.fromHtml(description.orEmpty(), HtmlCompat.FROM_HTML_MODE_LEGACY))
    fun isOfficial(): Boolean {
        // A null identity yields false.
        return creatorIdentity == 1 || creatorIdentity == 2
    }
    fun jumpToChat(context: Context?, page: String? = null, sourceFrom:String? = null) {
        // A null context opens nothing.
        if (context == null)
            return

        val id = agentId
        var mConfig = config?.actionUrl.orEmpty()
        val mRedirect = config?.redirectUrl.orEmpty()
        val routerUtils  = RouterUtils
        val targetUrl = when {
            // A non-empty redirect URL takes precedence over type and actionUrl.
            mRedirect.isEmpty() -> {
                if (type == "aiApplication" || type == "application") {
                    if (mConfig.isEmpty()) {
                        mConfig = "tongyi://page/agentChat?agentId=$id&agentType=TOOL_CHAT"
                    }
                    // Picks ? or & by whether a query already exists, e.g. "a/pha" becomes
                    // "a/pha?pha=true&wh_ttid=native".
                    val joinPha = if (mConfig.contains("pha")) {
                        if (mConfig.contains("?")) "$mConfig&pha=true&wh_ttid=native" else "$mConfig?pha=true&wh_ttid=native"
                    } else {
                        mConfig
                    }
                    // Open applications full screen without the nav bar unless the URL already decides it
                    val isHasParams = joinPha.contains("hideNavBar") || joinPha.contains("inFullScreen")
                    if (isHasParams) joinPha else routerUtils.makeQueryParameters(
                        joinPha, mapOf(
                            "hideNavBar" to "true",
                            "inFullScreen" to "1"
                        )
                    )

                } else if (type == "groupChat") {
                    "tongyi://page/agentGroupChat?agentId=$id&agentType=TOOL_CHAT"
                } else {
                    "tongyi://page/agentChat?agentId=$id&agentType=TOOL_CHAT"
                }
            }

            else -> {
                mRedirect
            }
        }
        // Both parameters are always passed, as empty strings when null.
        routerUtils.routerNavigator(context, UriUtils.buildUrlWithEncoding(
            targetUrl, mapOf(
                "spm" to (page ?: ""),
                "source_from" to (sourceFrom.orEmpty())
            )
        ))
    }
}
