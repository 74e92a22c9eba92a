/*
 * Loads an agent's info by id on the view model's coroutine scope and publishes the Result,
 * success or failure, through read-only LiveData.
 */
package com.aliyun.tongyi.agentChat

import androidx.lifecycle.LiveData
import androidx.lifecycle.viewModelScope

import com.aliyun.tongyi.agentChat.entity.AgentInfoRespEntity
import com.aliyun.tongyi.agentChat.repo.TYAgentChatRepo
import com.aliyun.tongyi.chatcard.viewmodel.TYHybridChatBaseViewModel
import com.aliyun.tongyi.kit.lifecycle.SingleLiveData

import kotlin.Result

import kotlinx.coroutines.launch

class TYAgentChatCommonViewModel : TYHybridChatBaseViewModel() {

    private val _agentInfo by lazy { SingleLiveData<Result<AgentInfoRespEntity>>() }
    /**
     * Observers get each Result that fetchAgentInfo assigns.
     */
    val agentInfo: LiveData<Result<AgentInfoRespEntity>> = _agentInfo

    fun fetchAgentInfo(agentId: String) {
        viewModelScope.launch {
            val info = TYAgentChatRepo.getAgentInfo(agentId)
            // viewModelScope runs on the main dispatcher, so setting value directly is allowed.
            _agentInfo.value = info
        }
    }

}
