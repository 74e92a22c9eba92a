/*
 * Contract for sources that turn a list of expId values into a Flow of ResultState carrying
 * response beans.
 */
package com.velriria.infra.abmate.repository

import com.aliyun.tongyi.network.beans.ResultState
import com.velriria.infra.abmate.model.AbMateResponseBean
import kotlinx.coroutines.flow.Flow

interface IRepository {
    fun getGuideABListByExpIds(expIDList: List<String>): Flow<ResultState<List<AbMateResponseBean>>>
}
