/*
 * Sends a member who hit the device limit to a device-management web page, then logs a statistic.
 * isOverseas chooses one of two fixed addresses, ktMsgDispatcher loads it, and the trace runs on
 * the Default dispatcher. The store is neither read nor reduced.
 */
package com.bririlin.dorvebex.feature.member

import com.bririlin.kmp.base.dispatcher.ktMsgDispatcher
import com.bririlin.kmp.base.kmp_base.mvi.CallableMiddlewareAction
import com.bririlin.kmp.base.kmp_base.mvi.Store
import com.bririlin.dorvebex.feature.member.trace.MemberTrace
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * isOverseas is a var that defaults to false, and it is read only when call runs, so any change
 * made before then decides which page opens.
 */
class DeviceLimitReLoginAction(var isOverseas: Boolean = false) : CallableMiddlewareAction<MemberState> {
    override suspend fun call(store: Store<MemberState>) {
        // true picks the first address and false picks the second; both end in the
        // device-management route.
        val url = if (isOverseas) "https://member.example/blm/app-member-607/index?uc_biz_str=S%3Acustom%7COPT%3ABACK_BTN_STYLE%400%7COPT%3ASAREA%400%7COPT%3AIMMERSIVE%401%7Cqk_enable_gesture%3Afalse%7COPT%3AS_BAR_MODE%400%7COPT%3AW_PAGE_REFRESH%400&sep=1&webCompass=true&compass_params=prerender:1#/device-management?entry=property&successClose=0&source=camera-member" else "https://intl.example/blm/device-manage-intl-990/index?uc_biz_str=OPT%3ABACK_BTN_STYLE%400%7COPT%3ASAREA%400%7COPT%3AIMMERSIVE%401%7COPT%3AS_BAR_MODE%400%7COPT%3AW_PAGE_REFRESH%400&webCompass=true#/device-management"
        ktMsgDispatcher().loadUrl(url)
        withContext(Dispatchers.Default) { MemberTrace.statDeviceLimitReLogin() }
    }
}
