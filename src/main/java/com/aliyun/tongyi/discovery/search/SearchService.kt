/*
 * Declares the Retrofit endpoints behind agent search: browsing by category, loading the guess-tab
 * config, keyword search, and reading and updating the stored search history. Each call is a
 * suspend POST that sends its request object as the body and returns the reply wrapped in
 * CommonResult, so callers must run it inside a coroutine.
 */
package com.aliyun.tongyi.discovery.search

import com.aliyun.tongyi.discovery.models.AgentParse
import com.aliyun.tongyi.discovery.models.AgentRequest
import com.aliyun.tongyi.beans.CommonResult
import com.aliyun.tongyi.network.beans.EmptyRequest
import retrofit2.http.Body
import retrofit2.http.POST

interface SearchService {
    @POST("dialog/agent/exploreTabV2")
    suspend fun getAgentsByCategory(
        @Body request: AgentRequest
    ): CommonResult<AgentParse>

    @POST("dialog/agent/browse/category/list/v3")
    suspend fun guessSearchAgents(
        @Body request: EmptyRequest
    ): CommonResult<List<TabConfig>>

    @POST("dialog/agent/browse/searchV2")
    suspend fun searchAgents(
        @Body request: SquareSearchAgentRequest
    ): CommonResult<AgentParse>

    /**
     * Search history is read and written through the general config endpoints, not through a
     * search-specific path.
     */
    @POST("api/general/config/query")
    suspend fun getSearchHistoryConfig(
        @Body request: SquareSearchHistoryRequest
    ): CommonResult<SquareSearchHistoryBean>

    @POST("api/general/config/update")
    suspend fun updateSearchHistoryConfig(
        @Body request : SquareUpdateHistoryRequest
    ): CommonResult<Boolean>
}
