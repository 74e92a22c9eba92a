/*
 * Declares the suspend POST endpoint that returns a session count wrapped in CommonResult<Int>.
 */
package com.aliyun.tongyi.session.api

import com.aliyun.tongyi.beans.CommonResult
import retrofit2.http.POST

interface SessionService {

    /**
     * 获取单个Agent对话总数
     */
    @POST("/dialog/session/count")
    suspend fun getSessionCount(agentId:String? = "0"): CommonResult<Int>
}
