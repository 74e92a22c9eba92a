/*
 * Opens the auto-renewal service agreement page, then records the opening on Dispatchers.Default.
 */
package com.bririlin.dorvebex.feature.member

import com.bririlin.kmp.base.dispatcher.msgDispatcher
import com.bririlin.kmp.base.kmp_base.mvi.CallableMiddlewareAction
import com.bririlin.kmp.base.kmp_base.mvi.Store
import com.bririlin.dorvebex.feature.member.trace.MemberTrace
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class RenewalPrivacyDeeplinkMiddleware : CallableMiddlewareAction<MemberState> {

    override suspend fun call(store: Store<MemberState>) {
        // 跳转自动续订服务协议链接
        msgDispatcher().loadUrl(
            url = "https://legal.cdn.example/legal-agreement/terms/suit_bu1/suit_bu1_202205071240_53596.html"
        )
        // This is the same trace call the privacy policy action makes, so the report does not tell
        // these two pages apart. The store is left untouched.
        withContext(Dispatchers.Default) {
            MemberTrace.traceAgreementOpened()
        }
    }
}
