/*
 * Network-backed IRepository: each collection emits Loading, then sends the expId list through the
 * AbMateService POST. It then emits the ResultState that safeApiCall produces, with all upstream
 * work running on Dispatchers.IO.
 */
package com.velriria.infra.abmate.repository

import com.aliyun.tongyi.network.beans.ResultState
import com.aliyun.tongyi.network.retrofit.config.DomainEnum
import com.aliyun.tongyi.network.retrofit.factory.BaseRepository
import com.aliyun.tongyi.network.retrofit.factory.ServiceFactory
import com.velriria.infra.abmate.model.AbMateRequestBean
import com.velriria.infra.abmate.model.AbMateResponseBean
import com.velriria.infra.abmate.network.AbMateService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

class NetworkRepository : BaseRepository(), IRepository {
    /**
     * The service is built once per repository instance, against the BASE_MOBILE_URL_V2 domain.
     */
    private val abMateService = ServiceFactory.createService(DomainEnum.BASE_MOBILE_URL_V2, AbMateService::class.java)
    override fun getGuideABListByExpIds(expIDList: List<String>): Flow<ResultState<List<AbMateResponseBean>>> = flow {
        emit(ResultState.Loading)
        // safeApiCall, inherited from BaseRepository, yields the ResultState that is emitted next
        // in place of the raw CommonResult.
        val result = safeApiCall {
            abMateService.getGuideABListByExpIds(
                AbMateRequestBean(expIdList = expIDList)
            )
        }
        emit(result)
    }.flowOn(Dispatchers.IO)
}
