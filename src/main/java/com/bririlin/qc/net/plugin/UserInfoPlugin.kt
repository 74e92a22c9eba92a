/*
 * Builds a Ktor client plugin that adds account-derived headers to outgoing requests while a user
 * is logged in. For each request, the onRequest hook builds a UserInfo from AccountService, stores
 * it in the request attributes and appends the URL-encoded headers; logged-out requests pass
 * through unchanged.
 */
package com.bririlin.qc.net.plugin

import com.bririlin.kmp.base.account.AccountService
import com.bririlin.kmp.base.platform.UrlEncodeHelper
import com.bririlin.kmp.base.utils.TimeUtil
import io.ktor.client.plugins.api.ClientPlugin
import io.ktor.client.plugins.api.ClientPluginBuilder
import io.ktor.client.plugins.api.SendingRequest
import io.ktor.client.plugins.api.createClientPlugin
import io.ktor.util.AttributeKey

private val plugin = createClientPlugin("UserInfo", ::PluginConfig) {
    configurePlugin(this)
}

fun getPlugin(): ClientPlugin<PluginConfig> {
    return plugin
}

private fun configurePlugin(builder: ClientPluginBuilder<PluginConfig>) {
    val userInfoAttributeKey = AttributeKey<UserInfo>("UserInfo")

    builder.onRequest { request, _ ->
        val userInfo = if (AccountService.isLogin()) {
            // The current time in milliseconds is both the vcode header and the input to the sign
            // value, so one request's headers share it.
            val vcode = TimeUtil().getCurrentTimeMillis().toString()
            val kpsWg = AccountService.createKpsWg()
            val signWg = AccountService.createSignWg(vcode)
            val uid = AccountService.getUid()
            UserInfo(kpsWg, signWg, vcode, uid)
        } else {
            null
        }

        userInfo?.let {
            // 设置到请求的 attributes
            request.attributes.put(userInfoAttributeKey, it)
            // 添加请求 headers
            val kpsWg = it.kpsWg
            // Null or empty values add no header, while X-U-VCODE is appended for every logged-in
            // request.
            if (!kpsWg.isNullOrEmpty()) {
                request.headers.append(
                    "X-U-KPS-WG",
                    UrlEncodeHelper.urlencode(kpsWg)
                )
            }
            val signWg = it.signWg
            if (!signWg.isNullOrEmpty()) {
                request.headers.append(
                    "X-U-SIGN-WG",
                    UrlEncodeHelper.urlencode(signWg)
                )
            }
            request.headers.append(
                "X-U-VCODE",
                UrlEncodeHelper.urlencode(it.vcode)
            )
        }
    }

    builder.on(SendingRequest) { _, _ ->
    }
}
