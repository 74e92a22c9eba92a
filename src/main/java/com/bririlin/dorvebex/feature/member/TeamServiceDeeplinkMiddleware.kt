/*
 * Opens the group service agreement page through the message dispatcher, then reports it as its
 * own team-service trace event.
 */
package com.bririlin.dorvebex.feature.member

import com.bririlin.kmp.base.dispatcher.msgDispatcher
import com.bririlin.kmp.base.kmp_base.mvi.CallableMiddlewareAction
import com.bririlin.kmp.base.kmp_base.mvi.Store
import com.bririlin.dorvebex.feature.member.trace.MemberTrace
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class TeamServiceDeeplinkMiddleware : CallableMiddlewareAction<MemberState> {
    override suspend fun call(store: Store<MemberState>) {
        // 跳转团体服务协议页
        msgDispatcher().loadUrl(
            url = "https://terms.docscan.example/terms/c_end_product_protocol/20241119160823930/20241119160823930.html"
        )
        // Unlike the other two agreement actions, this one uses a separate trace event. It runs on
        // Dispatchers.Default, and call suspends until it returns.
        withContext(Dispatchers.Default) {
            MemberTrace.traceTeamServiceAgreementOpened()
        }
    }
}
