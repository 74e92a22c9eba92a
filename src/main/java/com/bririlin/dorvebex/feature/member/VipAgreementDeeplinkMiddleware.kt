/*
 * Middleware for the member store that, when called, asks the message dispatcher to load a fixed
 * agreement URL and then runs MemberTrace.d(); the store argument is not read.
 */
package com.bririlin.dorvebex.feature.member

import com.bririlin.kmp.base.dispatcher.msgDispatcher
import com.bririlin.kmp.base.kmp_base.mvi.CallableMiddlewareAction
import com.bririlin.kmp.base.kmp_base.mvi.Store
import com.bririlin.dorvebex.feature.member.trace.MemberTrace
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class VipAgreementDeeplinkMiddleware : CallableMiddlewareAction<MemberState> {

    override suspend fun call(store: Store<MemberState>) {
        msgDispatcher().loadUrl("https://terms.example/legal-agreement/vip-agreement.html")
        // The URL load runs on the caller's dispatcher before this switch, and call suspends until
        // MemberTrace.d() returns on Dispatchers.Default.
        withContext(Dispatchers.Default) {
            MemberTrace.d()
        }
    }
}
