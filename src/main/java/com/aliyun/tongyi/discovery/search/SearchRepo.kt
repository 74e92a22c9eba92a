/*
 * Singleton repository that turns search-related service calls into Kotlin Results for callers
 * running in coroutines. Each suspend method builds its request object, calls the matching method
 * on one shared service, and passes that call to a BaseRepository handler that returns a Result.
 */
package com.aliyun.tongyi.discovery.search

import com.aliyun.tongyi.discovery.models.AgentParse
import com.aliyun.tongyi.discovery.models.AgentRequest
import com.aliyun.tongyi.network.beans.EmptyRequest
import com.aliyun.tongyi.network.retrofit.config.DomainEnum
import com.aliyun.tongyi.network.retrofit.factory.BaseRepository
import com.aliyun.tongyi.network.retrofit.factory.ServiceFactory

object SearchRepo : BaseRepository() {
    private const val TAG = "SearchRepo"
    /**
     * Built lazily on first use against the mobile V2 base domain, so no service instance exists
     * until some method here runs.
     */
    private val service: SearchService by lazy {
        ServiceFactory.createService(
            DomainEnum.BASE_MOBILE_URL_V2,
            SearchService::class.java
        )
    }

    suspend fun guessSearchAgents(): Result<List<TabConfig>> {
        return handleApiResult { service.guessSearchAgents(EmptyRequest()) }
    }

    suspend fun getAgentsByCategory(category: String?): Result<AgentParse> {
        // The first two constructor arguments are fixed at 50 and 0 on every call; only the
        // category, which may be null, varies.
        return handleApiResult { service.getAgentsByCategory(AgentRequest(50, 0, category)) }
    }

    suspend fun getSearchHistoryConfig(): Result<SquareSearchHistoryBean> {
        return handleApiResult { service.getSearchHistoryConfig(SquareSearchHistoryRequest()) }
    }

    suspend fun updateSearchHistoryConfig(searchHistoryString: String): Result<Boolean?> {
        // This uses the nullable handler because the success value is typed Boolean? here rather
        // than a non-null type.
        return handleApiResultNullable {
            service.updateSearchHistoryConfig(
                SquareUpdateHistoryRequest(
                    configValue = searchHistoryString
                )
            )
        }
    }

    suspend fun searchAgents(request: SquareSearchAgentRequest): Result<AgentParse> {
        return handleApiResult { service.searchAgents(request) }
    }
}
