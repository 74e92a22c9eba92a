/*
 * SharedPreferences-backed IRepository: putItems saves each bean as Gson JSON under its expId, and
 * the flow emits Loading then Success with the beans found for the requested IDs. Batch reads and
 * writes lock on the preferences object, so they never interleave within this class.
 */
package com.velriria.infra.abmate.repository

import android.content.Context
import androidx.core.content.edit
import com.aliyun.tongyi.network.beans.ResultState
import com.google.gson.Gson
import com.velriria.infra.abmate.model.AbMateResponseBean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

class SPRepository(val context: Context) : IRepository {
    private val sp = context.getSharedPreferences(SP_KEY, Context.MODE_PRIVATE)

    override fun getGuideABListByExpIds(expIDList: List<String>): Flow<ResultState<List<AbMateResponseBean>>> = flow {
        emit(ResultState.Loading)
        // Always Success: IDs with no stored entry are skipped, so [a, b, c] with only b stored
        // yields [b], and an empty list yields an empty Success.
        val result = ResultState.Success(getItems(expIDList))
        emit(result)
    }.flowOn(Dispatchers.IO)

    private fun getItem(expID: String): AbMateResponseBean? {
        // Stored text that is not valid JSON makes fromJson throw, ending the flow with that
        // exception.
        return sp.getString(expID, null)?.let {
            GSON.fromJson(it, AbMateResponseBean::class.java)
        }
    }

    private fun putItem(expID: String, item: AbMateResponseBean) {
        // edit without commit = true applies the write asynchronously.
        sp.edit {
            putString(expID, GSON.toJson(item))
        }
    }

    private fun getItems(expIDList: List<String>): List<AbMateResponseBean> = synchronized(sp) {
        val result = mutableListOf<AbMateResponseBean>()
        expIDList.forEach { expID ->
            getItem(expID)?.let { item ->
                result.add(item)
            }
        }
        return@synchronized result
    }

    fun putItems(items: List<AbMateResponseBean>) = synchronized(sp) {
        items.forEach {
            // A repeated expId overwrites the earlier entry, so the last item in the list wins.
            putItem(it.expId, it)
        }
    }

    companion object {
        const val SP_KEY = "abmate_exp_info"
        val GSON = Gson()
    }
}
