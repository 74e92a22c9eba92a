/*
 * Shows the user's own agents and keeps them in sync with the server each time the screen resumes.
 * The list is first filled from the "agents_data_type_mine" cache, or a spinner is shown if that
 * cache is empty, and then a request always asks for up to 1000 agents. A successful response
 * refills the shared Vector on the main thread, sorts it newest first by publishTime, refreshes
 * the header count and the empty view, and writes the sorted list back to the cache. A failed or
 * unsuccessful request shows the error page only when AgentCacheUtils reports no cache. Tapping an
 * item records an event and opens that agent's chat.
 */
package com.aliyun.tongyi.mine

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.view.MotionEvent
import android.view.View

import androidx.recyclerview.widget.DefaultItemAnimator

import com.alibaba.fastjson.JSON
import com.aliyun.tongyi.kit.utils.ToastUtils
import com.aliyun.tongyi.ApiUrls
import com.aliyun.tongyi.R
import com.aliyun.tongyi.base.TongYiBaseActivity
import com.aliyun.tongyi.beans.AgentBean
import com.aliyun.tongyi.beans.AgentListResponse
import com.aliyun.tongyi.databinding.ActivityPersonalAgentListBinding
import com.aliyun.tongyi.mine.adapter.PersonalAgentListAdapter
import com.aliyun.tongyi.network.HttpClient
import com.aliyun.ut.tracker.SPM
import com.aliyun.tongyi.ut.UtTracker
import com.aliyun.tongyi.utils.AgentCacheUtils
import com.aliyun.tongyi.utils.MainThreadHelper
import com.aliyun.tongyi.utils.NetworkStateNotify
import com.aliyun.tongyi.widget.recyclerview.WrapContentLinearLayoutManager

import java.util.HashMap
import java.util.Vector

import okhttp3.Call

@SPM(value = "5176.28979440", page = "Qwen-App-Page-Mine-MyAgentList")
class PersonAgentListActivity : TongYiBaseActivity(), NetworkStateNotify.NetworkStateListener {
    private val TAG = "PersonAgentListActivity"
    private var mineAdapter: PersonalAgentListAdapter? = null
    private var networkStateNotify: NetworkStateNotify? = null
    /**
     * Last known network state. It is read once in initView and updated by each notifyNetwork
     * call, becomes -1 after onLost and 2 after onAvailable, and is read again by showErrorPage
     * before that method checks for -1.
     */
    private var networkState = 2
    private var rotationAnimator: ObjectAnimator? = null
    /**
     * The adapter holds this same instance. The shown code only clears and refills it and never
     * reassigns it, so the adapter always sees the current contents.
     */
    private var mineAllList: Vector<AgentBean> = Vector<AgentBean>()
    private lateinit var binding: ActivityPersonalAgentListBinding
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityPersonalAgentListBinding.inflate(layoutInflater)
        setContentView(binding.getRoot())
        initView()
        initListener()
    }

    private fun initView() {
        networkState = NetworkStateNotify.getNetworkState(this, null)
        networkStateNotify = NetworkStateNotify()
        // Listening starts here and is stopped in onDestroy, which keeps the listener tied to this
        // activity's lifetime.
        networkStateNotify!!.startListening(this, this)
        binding.header.showLeft()
        binding.header.setTitle(getString(R.string.personal_center_mine_agent))
        binding.header.setLeftButtonClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                finish()
            }
        })
        // Pull gestures are turned off because the whole list arrives in one request of page 1
        // with size 1000.
        binding.refreshLayout.setEnableRefresh(false)
        binding.refreshLayout.setEnableLoadMore(false)
        mineAdapter = PersonalAgentListAdapter(mineAllList)
        mineAdapter?.setOnItemClickListener(object : PersonalAgentListAdapter.OnItemClickListener {
            override fun onItemClick(bean: AgentBean) {
                jumpToChat(bean)
            }

            // Long presses do nothing on this screen.
            override fun onItemLongClick(
                position: Int,
                bean: AgentBean,
                view: View,
                motionEvent: MotionEvent?
            ) {
            }
        })
        binding.rvMine.setLayoutManager(WrapContentLinearLayoutManager(this))
        val ani = DefaultItemAnimator()
        // With change animations off and a change duration of 0, the full refresh in updateList
        // redraws rows without animating the changes.
        ani.setSupportsChangeAnimations(false)
        ani.changeDuration = 0
        binding.rvMine.setItemAnimator(ani)
        binding.rvMine.setAdapter(mineAdapter)
    }

    private fun initListener() {
        binding.layoutNetworkError!!.btnCheckNetwork.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val intent = Intent(Settings.ACTION_WIFI_SETTINGS)
                startActivity(intent)
            }
        })
        binding.layoutNetworkError!!.btnRefresh.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The panel is hidden straight away. If the new request fails with no cache,
                // showErrorPage can show it again.
                getAgentsData()
                binding.layoutNetworkError!!.getRoot().setVisibility(View.GONE)
            }
        })
    }

    override fun onResume() {
        super.onResume()
        // Each return to the screen reloads the data, so agents added or removed elsewhere show up
        // here.
        getAgentsData()
    }

    private fun updateList() {
        // Posting to the RecyclerView's queue runs the UI work in a later main-thread pass. For
        // example, with 3 agents the header shows the title followed by the count 3.
        binding.rvMine.post(Runnable {
            binding.header.setTitle(getString(R.string.personal_center_mine_agent) + " (" + mineAllList.size + "）")
            // When the list is empty the adapter is not notified. Only the empty view is shown,
            // and the list container is hidden.
            if (mineAllList.size > 0) {
                mineAdapter?.notifyDataSetChanged()
                binding.llEmpty.setVisibility(View.GONE)
                binding.refreshLayout.setVisibility(View.VISIBLE)
            } else {
                binding.llEmpty.setVisibility(View.VISIBLE)
                binding.refreshLayout.setVisibility(View.GONE)
            }
        })
    }

    private fun getAgentsData() {
        val cacheMineList = AgentCacheUtils.getAgents("agents_data_type_mine")
        // A non-empty cache is shown at once with no spinner. Either way, fresh data is then
        // requested.
        if (cacheMineList.size > 0) {
            mineAllList.clear()
            mineAllList.addAll(cacheMineList)
            updateList()
        } else {
            showLoading()
        }
        getNewAgents()
    }

    private fun getNewAgents() {
        val paramMap = HashMap<String, Any>()
        paramMap["pageNo"] = 1
        paramMap["pageSize"] = 1000
        HttpClient.getInstance().request(
            ApiUrls.URL_MINE_AGENTS,
            "POST",
            JSON.toJSONString(paramMap),
            object : HttpClient.ResponseCallback<AgentListResponse?>() {
                override fun onSuccess(response: AgentListResponse?) {
                    super.onSuccess(response)
                    // hideLoading already posts to the view, so this outer post adds one more hop
                    // to the main thread.
                    MainThreadHelper.post(Runnable {
                        //关闭loading
                        hideLoading()
                    })
                    if (response != null) {
                        if (response.success) {
                            // Refilled on the main thread, where the adapter reads the same list.
                            MainThreadHelper.post(Runnable {
                                mineAllList.clear()
                                mineAllList.addAll(response.agentList)
                                // Sorting happens before both updateList and saveAgents, so the
                                // screen and the cache hold the same newest-first order.
                                calculateCollectList(mineAllList)
                                updateList()
                                AgentCacheUtils.saveAgents(
                                    "agents_data_type_mine",
                                    mineAllList
                                )
                            })
                        } else {
                            // If a cache exists, the cached list stays on screen and no error is
                            // shown.
                            if (!AgentCacheUtils.hasCache()) {
                                showErrorPage()
                            }
                        }
                    } else {
                        if (!AgentCacheUtils.hasCache()) {
                            showErrorPage()
                        }
                    }
                }

                override fun onFailure(call: Call, e: Exception?) {
                    super.onFailure(call, e)
                    // This call can run off the main thread because hideLoading posts its work to
                    // the view.
                    hideLoading()
                    if (!AgentCacheUtils.hasCache()) {
                        showErrorPage()
                    }
                }
            })
    }

    private fun calculateCollectList(list: Vector<AgentBean>) {
        // 按发布时间降序排列
        list.sortWith { o1: AgentBean, o2: AgentBean ->
            if (o1.publishTime < o2.publishTime) 1 else -1
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        networkStateNotify?.stopListening(this)
    }

    override fun notifyNetwork(networkState: Int) {
        this.networkState = networkState
    }

    override fun onLost() {
        networkState = -1
    }

    override fun onAvailable() {
        networkState = 2
    }

    private fun showLoading() {
        // The animator is created once and reused. It turns commonLeftView from 0 to 360 degrees
        // every 2 seconds and repeats until hideLoading ends it.
        if (rotationAnimator == null) {
            rotationAnimator =
                ObjectAnimator.ofFloat(binding.commonLeftView, "rotation", 0f, 360f)
            rotationAnimator?.setDuration(2000)
            rotationAnimator?.setRepeatCount(ValueAnimator.INFINITE)
        }
        rotationAnimator?.start()
        binding.loadingLayout.setVisibility(View.VISIBLE)
    }

    private fun hideLoading() {
        binding.loadingLayout.post {
            // end() jumps the rotation to its final value and stops the repeating animation before
            // the layout is hidden.
            rotationAnimator?.end()
            binding.loadingLayout.setVisibility(View.GONE)
        }
    }

    private fun showErrorPage() {
        binding.getRoot().post {
            // The state is read again when the page is shown, not taken from the stored field. A
            // value of -1 shows the panel with its Wi-Fi settings and refresh buttons. Any other
            // value hides the panel and shows a service-error toast.
            networkState = NetworkStateNotify.getNetworkState(
                this,
                null
            )
            if (networkState == -1) {
                binding.layoutNetworkError!!.getRoot().setVisibility(View.VISIBLE)
            } else {
                binding.layoutNetworkError!!.getRoot().setVisibility(View.GONE)
                ToastUtils.showToast(this, "服务异常，请重试")
            }
        }
    }

    private fun jumpToChat(bean: AgentBean) {
        val param = HashMap<String, String>()
        // The openAgent event carries the agent id and this list as its source, and it is recorded
        // before the chat opens.
        param["c1"] = bean.agentId
        param["c2"] = "mineAgentList"
        UtTracker.track(this@PersonAgentListActivity, "openAgent", param)
        // The agent's chat opens the way this version opens every agent chat (its page link).
        bean.jumpToChat(this, "privateAgentList")
    }
}
