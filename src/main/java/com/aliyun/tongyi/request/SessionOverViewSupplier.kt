/*
 * Wraps the chat view model's overview call in a Supplier, returning code 0 without data when API
 * calls are blocked and otherwise code 1 with that call's result.
 */
package com.aliyun.tongyi.request

import com.aliyun.tongyi.Constants
import com.aliyun.tongyi.beans.SessionOverviewResponse
import com.aliyun.tongyi.chatcard.viewmodel.TYMainChatViewModel
import com.aliyun.tongyi.utils.AppEnvModeUtils
import java.util.function.Supplier

class SessionOverViewSupplier: Supplier<RequestResult<SessionOverviewResponse>> {
    override fun get(): RequestResult<SessionOverviewResponse> {
        return if (!AppEnvModeUtils.canApiCall()) RequestResult(0, null, Constants.URL_SESSION_OVERVIEW)
        else RequestResult(1, TYMainChatViewModel.callOverviewNetApi(), Constants.URL_SESSION_OVERVIEW)
    }
}
