/*
 * Installs a Ktor client plugin that stamps each outgoing request with account headers during the
 * Transform phase of the request pipeline. The clock is read once per request, and that value is
 * used both as the vcode header and as the input to AccountService.createSignWg, so the signature
 * and the timestamp match.
 */
package com.bririlin.kmp.base.net.plugin

import com.bririlin.kmp.base.account.AccountService
import com.bririlin.kmp.base.platform.UrlEncodeHelper
import com.bririlin.kmp.base.utils.getAppUtilAbility
import io.ktor.client.HttpClient
import io.ktor.client.plugins.HttpClientPlugin
import io.ktor.client.request.HttpRequestPipeline
import io.ktor.util.AttributeKey

internal object UserInfoPlugin : HttpClientPlugin<Unit, Unit> {

    override val key: AttributeKey<Unit> = AttributeKey("UserInfoPlugin")

    override fun install(plugin: Unit, scope: HttpClient) {
        // Adds the account headers and the request timestamp to every request
        scope.requestPipeline.intercept(HttpRequestPipeline.Phases.Transform) { _ ->
            context.headers.apply {
                // The time is read once so the signature and the vcode header share the same
                // millisecond value; two separate reads could give different values.
                val vcode = getAppUtilAbility().getCurrentTimeMillis().toString()
                val kpsWg = AccountService.createKpsWg()
                val signWg = AccountService.createSignWg(vcode)
                // A null or empty value is skipped, so a request without account data carries no
                // kps_wg or sign_wg header, while vcode is added in every case.
                if (!kpsWg.isNullOrEmpty()) {
                    append("kps_wg", UrlEncodeHelper.urlencode(kpsWg))
                }
                if (!signWg.isNullOrEmpty()) {
                    append("sign_wg", UrlEncodeHelper.urlencode(signWg))
                }
                append("vcode", UrlEncodeHelper.urlencode(vcode))
            }
            // Resumes the pipeline with the body unchanged; only the headers are modified here.
            proceed()
        }
    }

    /**
     * The plugin has no configuration, so the block is never invoked and Unit is returned.
     */
    override fun prepare(block: Unit.() -> Unit): Unit {
        return Unit
    }

}
