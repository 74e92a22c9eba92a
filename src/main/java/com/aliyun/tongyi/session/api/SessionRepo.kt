/*
 * Exposes the session-count request through a Retrofit service that is built once, on first use,
 * for the BASE_MOBILE_URL_V2 domain.
 */
package com.aliyun.tongyi.session.api

import com.aliyun.tongyi.network.retrofit.config.DomainEnum
import com.aliyun.tongyi.network.retrofit.factory.BaseRepository
import com.aliyun.tongyi.network.retrofit.factory.ServiceFactory

internal object SessionRepo: BaseRepository() {

    private val sessionService: SessionService by lazy {
        ServiceFactory.createService(DomainEnum.BASE_MOBILE_URL_V2, SessionService::class.java)
    }

    /**
     * Omitting agentId sends "0"; the call runs inside handleApiResult.
     */
    suspend fun getSessionCount(agentId:String? = "0") = handleApiResult {
        sessionService.getSessionCount(agentId)
    }
}
