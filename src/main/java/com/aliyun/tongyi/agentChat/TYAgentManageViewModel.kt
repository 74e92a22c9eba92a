/*
 * Holds the state behind an agent's management screen: its info, whether it is pinned or liked,
 * loading and failure signals, and a share popup. reqAgentInfo fills agentInfoLiveData, and its
 * tag list is then the source both toggle requests read to decide which way to flip. On success
 * the toggles edit that same tag list in place and post the new flag, so a later toggle sees the
 * change without a reload. The share popup state is merged by showOrUpdateSharePopup and cleared
 * by dismissSharePopup.
 */
package com.aliyun.tongyi.agentChat

import android.content.Context

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.aliyun.tongyi.R
import com.aliyun.tongyi.agentChat.entity.AgentInfoRespEntity
import com.aliyun.tongyi.agentChat.entity.request.AgentTagParam
import com.aliyun.tongyi.agentChat.entity.request.AgentTopParam
import com.aliyun.tongyi.agentChat.repo.TYAgentChatRepo
import com.aliyun.tongyi.chatcard.viewmodel.TYHybridChatBaseViewModel
import com.aliyun.tongyi.utils.ContextUtil
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.network.AppException
import com.aliyun.tongyi.widget.dialog.KAliyunUI

import kotlinx.coroutines.launch

class TYAgentManageViewModel : TYHybridChatBaseViewModel() {

    val TAG = "TYAgentManageViewModel"

    /**
     * Sent to every repository call, so it must be set before any request is made.
     */
    var agentId: String? = ""

    val agentInfoLiveData = MutableLiveData<AgentInfoRespEntity?>()

    val topValue = MutableLiveData<Boolean?>()

    val likeValue = MutableLiveData<Boolean?>()

    val showLoading = MutableLiveData<Boolean?>()

    val reqFailure = MutableLiveData<StateAction?>()

    private val _shareLiveData = MutableLiveData<ShareData?>()
    val shareLiveData: LiveData<ShareData?>
        get() = _shareLiveData

    /**
     * Turns loading on, then turns it off once the repository result arrives, whether the request
     * succeeded or failed.
     */
    fun reqAgentInfo() {
        showLoading.postValue(true)
        viewModelScope.launch {
            TYAgentChatRepo.getAgentInfo(agentId.toString()).also {
                showLoading.postValue(false)
                if (it.isSuccess) {
                    //请求成功，刷新数据
                    val data = it.getOrNull()
                    agentInfoLiveData.postValue(data)

                    // 判断是否置顶
                    data?.apply {
                        // The pinned and liked flags come only from tag strings. For example, a
                        // tag list of ["top"] posts topValue true and likeValue false.
                        val isTop = tag.contains("top")
                        val isLike = tag.contains("like")
                        TLogger.debug(TAG, "isTop: $isTop")
                        topValue.postValue(isTop)
                        likeValue.postValue(isLike)
                    }

                } else {
                    it.exceptionOrNull()?.let {
                        val error = it as AppException
                        error.let { exp ->
                            TLogger.debug(TAG, "reqAgentInfo() error: ${exp.errCode}  ${exp.errorMsg}")
                        }
                    }
                    // The action name lets an observer tell which request failed.
                    reqFailure.postValue(StateAction(StateAction.REQ_AGENT_INFO))
                }
            }
        }
    }

    fun reqSetAgentTop() {
        viewModelScope.launch {
            // The new state is the opposite of what the cached tags show, and counts as "not
            // pinned" when no info has loaded yet. For example, tags ["top"] give isTopBefore
            // true, so false is sent; on success "top" is removed and the cancel toast is shown.
            val isTopBefore = agentInfoLiveData.value?.tag?.contains("top") ?: false
            val isTopAfter = !isTopBefore
            val param = AgentTopParam(agentId, isTopAfter)
            TYAgentChatRepo.reqAgentTop(param).also {
                if (it.isSuccess) {
                    if (isTopAfter) {
                        topValue.postValue(true)
                        // Edits the cached tag list in place without posting agentInfoLiveData
                        // again, so only topValue observers are notified.
                        agentInfoLiveData.value?.tag?.add("top")
                        KAliyunUI.showNewToast(ContextUtil.getString(R.string.agent_top), 1)
                    } else {
                        topValue.postValue(false)
                        agentInfoLiveData.value?.tag?.remove("top")
                        KAliyunUI.showNewToast(ContextUtil.getString(R.string.agent_top_cancel), 1)
                    }
                } else {
                    it.exceptionOrNull()?.let {
                        val error = it as AppException
                        error.let { exp ->
                            TLogger.debug(TAG, "reqSetAgentTop() error: ${exp.errCode}  ${exp.errorMsg}")
                        }
                    }
                    //请求连接异常
                    var errorStr = (it.exceptionOrNull() as AppException?)?.errorMsg ?: ""
                    if (errorStr.isEmpty()) {
                        errorStr = ContextUtil.getString(R.string.network_error)
                    }
                    KAliyunUI.showNewToast(errorStr, 2)
                }
            }
        }
    }

    // 分享按钮
    fun showOrUpdateSharePopup(shareData: ShareData) {
        // When a popup is already showing, the incoming non-null fields replace the current ones
        // and null fields keep the current values. For example, current (info A, "x") plus
        // incoming (null, "y") gives (info A, "y").
        _shareLiveData.value?.apply {
            val currentValue = this
            var newValue = copy(agentInfo = shareData.agentInfo ?: currentValue.agentInfo, title = shareData.title ?: currentValue.title)
            _shareLiveData.postValue(newValue)
            return
        }
        // With nothing showing, the given data is posted as it is.
        _shareLiveData.postValue(shareData)
    }

    fun dismissSharePopup() {
        // Null means the popup is closed, so the next show starts from the given data with nothing
        // merged.
        _shareLiveData.postValue(null)
    }

    fun reqSetAgentLike(){
        // Decided before launching, from the tags cached at call time. Missing info counts as not
        // liked.
        val isLikeAfter = !(agentInfoLiveData.value?.tag?.contains("like") ?: false)
        val param = AgentTagParam(agentId, "like", isLikeAfter)
        viewModelScope.launch {
            TYAgentChatRepo.reqSetAgentLike(param).also {
                if (it.isSuccess) {
                    if (isLikeAfter) {
                        likeValue.postValue(true)
                        agentInfoLiveData.value?.tag?.add("like")
                    } else {
                        likeValue.postValue(false)
                        agentInfoLiveData.value?.tag?.remove("like")
                    }
                } else {
                    // A failed like request is only logged. The flag and tags stay unchanged and
                    // no toast is shown.
                    it.exceptionOrNull()?.let {
                        val error = it as AppException
                        error.let { exp ->
                            TLogger.debug(TAG, "reqSetAgentTop() error: ${exp.errCode}  ${exp.errorMsg}")
                        }
                    }
                }
            }
        }
    }

    class StateAction @JvmOverloads constructor(action: String) {

        var action: String = action

        companion object {
            const val REQ_AGENT_INFO = "reqAgentInfo"
            const val REQ_AGENT_TOP = "reqAgentTop"
        }
    }

    data class ShareData(val agentInfo: AgentInfoRespEntity? = null, val title: String? = null) {

        companion object {
            /**
             * Fills the title with the localized share prompt string.
             */
            fun build(context: Context, agentInfo: AgentInfoRespEntity): ShareData = ShareData(agentInfo, context.getString(R.string.share_to_where))
        }
    }
}
