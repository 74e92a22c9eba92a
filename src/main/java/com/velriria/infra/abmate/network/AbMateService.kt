/*
 * Retrofit declaration: a suspending POST sends an AbMateRequestBean as the body and returns a
 * CommonResult holding a list of AbMateResponseBean.
 */
package com.velriria.infra.abmate.network

import com.aliyun.tongyi.beans.CommonResult
import com.velriria.infra.abmate.model.AbMateRequestBean
import com.velriria.infra.abmate.model.AbMateResponseBean
import retrofit2.http.Body
import retrofit2.http.POST

interface AbMateService {
    @POST("dialog/abMate/expId/list")
    suspend fun getGuideABListByExpIds(
        @Body request: AbMateRequestBean
    ): CommonResult<List<AbMateResponseBean>>
}
