/*
 * Opens the full privacy policy page through the message dispatcher, then records that an
 * agreement was opened. The store is neither read nor changed.
 */
package com.bririlin.dorvebex.feature.member

import com.bririlin.kmp.base.dispatcher.msgDispatcher
import com.bririlin.kmp.base.kmp_base.mvi.CallableMiddlewareAction
import com.bririlin.kmp.base.kmp_base.mvi.Store
import com.bririlin.dorvebex.feature.member.trace.MemberTrace
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class PrivacyPolicyDeeplinkMiddleware : CallableMiddlewareAction<MemberState> {
    override suspend fun call(store: Store<MemberState>) {
        // 跳转隐私政策详情页协议链接
        msgDispatcher().loadUrl(
            url = "https://terms.docscan.example/terms/privacy_policy_full/20241119174143361/20241119174143361.html"
        )
        // The trace runs only after loadUrl returns. It runs on Dispatchers.Default, and call
        // suspends until it completes.
        withContext(Dispatchers.Default) {
            MemberTrace.traceAgreementOpened()
        }
    }
}
