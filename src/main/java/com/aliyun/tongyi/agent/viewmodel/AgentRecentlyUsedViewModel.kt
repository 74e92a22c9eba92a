/*
 * Loads the current user's recently used agents page by page, deletes or removes an agent, pins or
 * unpins one, and reorders a list so pinned agents come first. Each request method launches a
 * coroutine on the main dispatcher in GlobalScope, builds a JSON body from a HashMap and sends it
 * as a POST through NetworkClient. Results come back in the NetworkClient callbacks and are
 * reported as loading, success or error ResultState values on one of three LiveData fields. Delete
 * and pin results carry the list position passed in by the caller, so an observer can update that
 * row. Page one can be shown from a local cache first, and that cache is refreshed when page one
 * loads.
 */
package com.aliyun.tongyi.agent.viewmodel

import androidx.lifecycle.MutableLiveData
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.aliyun.tongyi.ApiUrls
import com.aliyun.tongyi.base.TYBaseViewModel
import com.aliyun.tongyi.beans.AgentBean
import com.aliyun.tongyi.beans.AgentListResponse
import com.aliyun.tongyi.beans.OperateAgentBean
import com.aliyun.tongyi.beans.ResultState
import com.aliyun.tongyi.network.AppException
import com.aliyun.tongyi.network.NetworkClient
import com.aliyun.tongyi.utils.AgentCacheUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import okhttp3.Call
import java.util.ArrayList
import java.util.Comparator
import java.util.HashMap
import java.util.Vector

class AgentRecentlyUsedViewModel : TYBaseViewModel() {
    /**
     * For page one with needCache set, observers can get two states per call: the cached list or a
     * loading state, then the network result.
     */
    var recentAgents = MutableLiveData<ResultState<List<AgentBean>>>()
    var deleteState = MutableLiveData<ResultState<OperateAgentBean>>()
    var topState = MutableLiveData<ResultState<OperateAgentBean>>()

    /**
     * needCache only matters when pageNum is 1; later pages skip the cache and emit no loading
     * state before the result arrives.
     */
    fun getRecentUsedRequest(pageNum: Int, pageSize: Int, needCache: Boolean=true) {
        GlobalScope.launch(Dispatchers.Main) {
            // An empty or missing cache falls back to a loading state, so the screen never shows
            // an empty success before the request returns.
            if (pageNum == 1 && needCache) {
                val dataList = AgentCacheUtils.getAgentList("agents_data_type_recently_used")
                if (dataList != null && dataList.size > 0) {
                    recentAgents.a(ResultState.onAppSuccess(dataList))
                } else {
                    recentAgents.a(ResultState.onAppLoading())
                }
            }
            val map = HashMap<String, Any>().apply {
                put("pageNo", pageNum)
                put("pageSize", pageSize)
            }
            NetworkClient.instance().request(ApiUrls.URL_AGENTS_RECENTLY_USED, "POST", JSON.toJSONString(map), object : NetworkClient.ResponseCallback<AgentListResponse?>() {
                override fun onSuccess(response: AgentListResponse?) {
                    super.onSuccess(response)
                    // A null response and a response whose success is false both end in the same
                    // bare AppException, with no code or message from the server.
                    if (response != null && response.success) {
                        val data: List<AgentBean>? = response.getAgentList()
                        // A null list from the server is turned into an empty list, so observers
                        // see success rather than an error.
                        recentAgents.a(ResultState.onAppSuccess(if (data != null) data else ArrayList<AgentBean>()))
                        // Only the first page is cached, trimmed to pageSize. For example, with
                        // pageSize 20 and 25 items returned, the cache keeps the first 20, while
                        // 12 returned items are all kept.
                        if (pageNum == 1) {
                            AgentCacheUtils.saveAgentList("agents_data_type_recently_used", (data ?: ArrayList<AgentBean>()).take(pageSize).toList())
                        }
                    } else {
                        recentAgents.a(ResultState.onAppError(AppException()))
                    }
                }

                override fun onFailure(call: Call, e: Exception?) {
                    super.onFailure(call, e)
                    recentAgents.a(ResultState.onAppError(AppException(e)))
                }
            })
        }
    }

    /**
     * The position is never sent to the server; it is only echoed back in the OperateAgentBean.
     */
    fun deleteAgent(position: Int, agentBean: AgentBean) {
        GlobalScope.launch(Dispatchers.Main) {
            deleteState.a(ResultState.onAppLoading())
            val map = HashMap<String, Any>().apply { put("agentId", agentBean.getAgentId()) }
            // Agents the user created go to the delete endpoint, and others go to the remove
            // endpoint. Both use the same body and handle results the same way.
            if (agentBean.isMineCrated()) {
                NetworkClient.instance().request(ApiUrls.URL_AGENT_DELETE, "POST", JSON.toJSONString(map), object : NetworkClient.ResponseCallback<JSONObject?>() {
                    override fun onSuccess(obj: JSONObject?) {
                        super.onSuccess(obj)
                        // Comparing with true treats a null body, a missing field or false as
                        // failure.
                        if (obj?.getBoolean("success") == true) {
                            val deleteBean: OperateAgentBean = OperateAgentBean().apply {
                                setPosition(position)
                                setResult(true)
                            }
                            deleteState.a(ResultState.onAppSuccess(deleteBean))
                        } else {
                            deleteState.a(ResultState.onAppError(AppException()))
                        }
                    }

                    override fun onFailure(call: Call, e: Exception?) {
                        super.onFailure(call, e)
                        deleteState.a(ResultState.onAppError(AppException(e)))
                    }
                })
            } else {
                NetworkClient.instance().request(ApiUrls.URL_AGENT_REMOVE, "POST", JSON.toJSONString(map), object : NetworkClient.ResponseCallback<JSONObject?>() {
                    override fun onSuccess(obj: JSONObject?) {
                        super.onSuccess(obj)
                        if (obj?.getBoolean("success") == true) {
                            val deleteBean: OperateAgentBean = OperateAgentBean().apply {
                                setPosition(position)
                                setResult(true)
                            }
                            deleteState.a(ResultState.onAppSuccess(deleteBean))
                        } else {
                            deleteState.a(ResultState.onAppError(AppException()))
                        }
                    }

                    override fun onFailure(call: Call, e: Exception?) {
                        super.onFailure(call, e)
                        deleteState.a(ResultState.onAppError(AppException(e)))
                    }
                })
            }
        }
    }

    /**
     * The success bean's result is set to isTop, so it tells whether the agent was pinned or
     * unpinned rather than just that the call worked.
     */
    fun agentToTop(position: Int, agentId: String, isTop: Boolean) {
        GlobalScope.launch(Dispatchers.Main) {
            topState.a(ResultState.onAppLoading())
            val map = HashMap<String, Any>().apply {
                put("agentId", agentId)
                put("top", isTop)
            }
            NetworkClient.instance().request(ApiUrls.URL_AGENT_TO_TOP, "POST", JSON.toJSONString(map), object : NetworkClient.ResponseCallback<JSONObject?>() {
                override fun onSuccess(obj: JSONObject?) {
                    super.onSuccess(obj)
                    if (obj?.getBoolean("success") == true) {
                        val topBean: OperateAgentBean = OperateAgentBean().apply {
                            setPosition(position)
                            setResult(isTop)
                        }
                        topState.a(ResultState.onAppSuccess(topBean))
                    } else {
                        // Unlike delete, a failed pin copies errorCode and errorMsg from the body,
                        // using empty strings when they are absent.
                        val appException = AppException()
                        appException.setErrCode(obj?.getString("errorCode") ?: "")
                        appException.errorMsg = obj?.getString("errorMsg") ?: ""
                        topState.a(ResultState.onAppError(appException))
                    }
                }

                override fun onFailure(call: Call, e: Exception?) {
                    super.onFailure(call, e)
                    topState.a(ResultState.onAppError(AppException(e)))
                }
            })
        }
    }

    /**
     * Sorts in place. The caller's Vector is cleared and refilled, so the same instance ends up
     * ordered with pinned agents first and unpinned agents after.
     */
    fun sortAgents(agentBeans: Vector<AgentBean>) {
        val topBeans = Vector<AgentBean>()
        val unTopBeans = Vector<AgentBean>()
        for (bean in agentBeans) {
            if (bean.isTop()) {
                topBeans.add(bean)
            } else {
                unTopBeans.add(bean)
            }
        }
        // Each group is sorted on its own with a different comparator, so the two orders never
        // mix.
        topBeans.sortWith(ActivityComparator)
        unTopBeans.sortWith(ChatTimeComparator)
        agentBeans.clear()
        agentBeans.addAll(topBeans)
        agentBeans.addAll(unTopBeans)
    }

    /** 按活动时间（最后会话、置顶时间）降序 */
    private object ActivityComparator : Comparator<AgentBean> {
        override fun compare(o1: AgentBean, o2: AgentBean): Int = compareByActivity(o1, o2)

        fun compareByActivity(o1: AgentBean, o2: AgentBean): Int {
            // A pinned agent ranks by the later of its top time and chat time. For example, top
            // 100 and chat 250 give 250, which ranks above top 200 and chat 150, which give 200.
            val t1 = Math.max(o1.getTopTime(), o1.getChatTime())
            val t2 = Math.max(o2.getTopTime(), o2.getChatTime())
            // The arguments are reversed in compareTo, so the larger time sorts first.
            return t2.compareTo(t1)
        }
    }

    /** 按最后会话时间降序 */
    private object ChatTimeComparator : Comparator<AgentBean> {
        override fun compare(o1: AgentBean, o2: AgentBean): Int = compareByChatTime(o1, o2)

        /**
         * Unpinned agents use chat time alone, also with the larger value first.
         */
        fun compareByChatTime(o1: AgentBean, o2: AgentBean): Int =
            o2.getChatTime().compareTo(o1.getChatTime())
    }
}
