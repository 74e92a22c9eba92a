/*
 * Shows a pull-to-refresh list of agents that the view model loads page by page, keeping the rows
 * in a Vector that the adapter reads directly. onCreate sets up views, then listeners, then
 * requests page 1. Results arrive through the view model's LiveData in observeData, which rebuilds
 * or extends the list, sorts it and redraws it. A long press opens a pop menu for edit, pin and
 * delete; pin and delete report back through their own LiveData, which either reloads the list or
 * removes the row. Network callbacks keep a state value that the error page checks when deciding
 * between the network-error layout and a toast.
 */
package com.aliyun.tongyi.agent.view

import android.animation.ObjectAnimator
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.text.TextUtils
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.DefaultItemAnimator
import com.aliyun.iicbaselib.utils.ToastUtils
import com.aliyun.tongyi.Constants
import com.aliyun.tongyi.R
import com.aliyun.tongyi.adapter.AgentRecentlyUsedAdapter
import com.aliyun.tongyi.agent.viewmodel.AgentRecentlyUsedViewModel
import com.aliyun.tongyi.base.TYBaseVMActivity
import com.aliyun.tongyi.beans.AgentBean
import com.aliyun.tongyi.beans.ResultState
import com.aliyun.tongyi.browser.launcher.BrowserLauncher
import com.aliyun.tongyi.databinding.ActivityRecentlyUsedAgentListBinding
import com.aliyun.tongyi.router.UrlRouter
import com.aliyun.tongyi.ut.SPM
import com.aliyun.tongyi.ut.UtTracker
import com.aliyun.tongyi.utils.NetworkStateNotify
import com.aliyun.tongyi.widget.AgentDeleteDialog
import com.aliyun.tongyi.widget.AgentListPopMenu
import com.aliyun.tongyi.widget.dialog.MessageDialogHelper
import com.aliyun.tongyi.widget.recyclerview.WrapContentLinearLayoutManager
import com.aliyun.tongyi.widget.refresh.RefreshHeaderView
import com.aliyun.tongyi.widget.refresh.TYRefreshFooter
import java.util.Vector

@SPM(
    page = "Qwen-App-Page-AgentRecentlyUsedList",
    value = "5176.29075370"
)
class AgentRecentlyUsedActivity : TYBaseVMActivity<ActivityRecentlyUsedAgentListBinding, AgentRecentlyUsedViewModel>(), NetworkStateNotify.NetworkStateListener {
    private var mAdapter: AgentRecentlyUsedAdapter? = null
    /**
     * Starts at 2, the value onAvailable writes; -1 is what onLost writes and what showErrorPage
     * reads as no connection.
     */
    private var networkState = 2
    private var rotationAnimator: ObjectAnimator? = null

    private var networkStateNotify: NetworkStateNotify? = null
    /**
     * The adapter is built on this same Vector instance, so every change here must be followed by
     * an adapter notify call for the rows to match.
     */
    private var recentlyUsedList: Vector<AgentBean> = Vector()
    /**
     * pageNum is the page last requested, while loadedPageNum only advances on success. If page 2
     * fails, loadedPageNum stays 1, so the next load-more asks for page 2 again instead of
     * skipping it.
     */
    private var pageNum = 1
    private var loadedPageNum = 1
    /**
     * Also used in the no-more-data check in observeData, which compares the list size against
     * pageSize * pageNum.
     */
    private var pageSize = 500
    /**
     * onCreate already requests page 1, so the first onResume must not fetch it again; this flag
     * skips exactly one refreshList call.
     */
    private var isFirst = true
    private var deleteDialog: AgentDeleteDialog? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
        // Must come after initView: mAdapter is created there, and with a null adapter the safe
        // call would silently drop the item listener.
        initListener()
        // Unlike the other load calls, this one leaves out the third argument and relies on its
        // default.
        getRecentUsedListData()
    }

    private fun initView() {
        // Reads the current state once, because the listener registered next only reports later
        // changes.
        networkState = NetworkStateNotify.getNetworkState(this, null)
        networkStateNotify = NetworkStateNotify().also {
            it.register(this, this)
        }

        binding.header.showLeft()
        binding.header.setTitle(getString(R.string.agent_recently_used))
        binding.header.setLeftButtonClickListener { finish() }

        binding.refreshLayout.setRefreshHeader(RefreshHeaderView(this))
        binding.refreshLayout.setRefreshFooter(TYRefreshFooter(this)
            .setMainTextColor(getColor(R.color.voice_color))
            .setTextSizeTitle(TypedValue.COMPLEX_UNIT_SP, 12f)
            .setDrawableProgressSize(12f)
            .setDrawableMarginRight(3f))

        binding.refreshLayout.setOnRefreshListener {
            pageNum = 1
            viewModel.loadRecentlyUsed(pageNum, pageSize, false)
        }
        binding.refreshLayout.setOnLoadMoreListener {
            // Continues from the last successfully loaded page rather than from pageNum, which may
            // hold a failed request.
            pageNum = loadedPageNum + 1
            viewModel.loadRecentlyUsed(pageNum, pageSize, false)
        }

        mAdapter = AgentRecentlyUsedAdapter(recentlyUsedList)
        binding.rvRecentlyUsed.layoutManager = WrapContentLinearLayoutManager(this)
        binding.rvRecentlyUsed.itemAnimator = DefaultItemAnimator().also {
            it.supportsChangeAnimations = false
            it.d(0L)
        }
        binding.rvRecentlyUsed.adapter = mAdapter
    }

    private fun initListener() {
        binding.layoutNetworkError.btnCheckNetwork.setOnClickListener {
            val intent = Intent(Settings.ACTION_WIFI_SETTINGS)
            startActivity(intent)
        }
        binding.layoutNetworkError.btnRefresh.setOnClickListener {
            viewModel.loadRecentlyUsed(pageNum, pageSize, false)
            // Retries the same pageNum that failed, so a failed load-more is retried as load-more
            // and a failed refresh as page 1.
            binding.layoutNetworkError.root.visibility = View.GONE
        }
        mAdapter?.setListener(object : AgentRecentlyUsedAdapter.OnItemClickListener {
            override fun onItemClick(position: Int, bean: AgentBean) {
                jumpToChat(bean)
            }

            override fun onItemLongClick(position: Int, bean: AgentBean, view: View, event: MotionEvent?) {
                showMenu(position, bean, view, event)
            }
        })

    }

    override fun observeData() {
        viewModel.recentAgents.observe(this){
            when (it) {
                is ResultState.Loading -> showLoading()
                is ResultState.Success -> {
                    hideLoading()
                    completeRefresh()
                    // A page-1 result replaces the list, and later pages append; e.g.
                    // pull-to-refresh after two pages drops both before adding the new first page.
                    if (pageNum == 1) {
                        recentlyUsedList.clear()
                    }
                    recentlyUsedList.addAll(it.data?: arrayListOf())
                    loadedPageNum = pageNum
                    // Sorting runs on the whole merged list after each page, so appended rows may
                    // move ahead of earlier ones.
                    viewModel.sortAgents(recentlyUsedList)
                    updateList()
                    // A short page ends paging: with pageSize 500, page 1 returning 120 rows gives
                    // 120 < 500; on page 2 with 900 rows total, 900 < 1000.
                    if (recentlyUsedList.size < pageSize * pageNum) {
                        binding.refreshLayout.setNoMoreData(true)
                    }
                }
                is ResultState.Error -> {
                    hideLoading()
                    showErrorPage()
                    completeRefresh()
                }

                else -> {

                }
            }
        }
        viewModel.deleteState.observe(this) { result ->
            if (result is ResultState.Loading) return@observe
            if (result is ResultState.Success) {
                val op = result.data
                op?.let {
                    // op.position is the index captured when the menu opened, so it relies on the
                    // list not having been reloaded since then.
                    recentlyUsedList.removeAt(op.position)
                    mAdapter?.run {
                        notifyItemRangeRemoved(op.position, 1);
                        // Rows after the removed one shift down by one, so every row is rebound to
                        // pick up its new position for later clicks.
                        notifyItemRangeChanged(0, recentlyUsedList.size)
                    }
                    // updateList is only needed to swap in the empty view; a non-empty list is
                    // already handled by the notifications above.
                    if (recentlyUsedList.isEmpty()) updateList()
                }
            } else if (result is ResultState.Error) {
                showErrorPage()
            }
        }

        viewModel.topState.observe(this) { result ->
            if (result is ResultState.Loading) return@observe
            if (result is ResultState.Success) {
                refreshList()
            } else if (result is ResultState.Error) {
                // These three codes mean the agent itself can no longer be pinned, so the server
                // message is shown and the list is reloaded instead of showing the error page.
                if (result.error.errCode == "AGENT_FORBIDDEN"
                    || result.error.errCode == "AGENT_PRIVATE_ONLY"
                    || result.error.errCode == "AGENT_DELETED") {
                    MessageDialogHelper.show(this, result.error.errorMsg)
                    refreshList()
                    return@observe
                }
                showErrorPage()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every return to this screen, so changes made elsewhere, such as editing or
        // chatting with an agent, show up here.
        refreshList()
    }

    private fun refreshList() {
        if (isFirst) {
            isFirst = false
        } else {
            pageNum = 1
            viewModel.loadRecentlyUsed(pageNum, pageSize, false)
        }
    }

    private fun updateList() {
        // Posted to the view's queue, so the visibility switch and full rebind run after the
        // current frame's work.
        binding.rvRecentlyUsed.post {
            if (recentlyUsedList.size > 0) {
                mAdapter?.notifyDataSetChanged()
                binding.llEmpty.visibility = View.GONE
                binding.refreshLayout.visibility = View.VISIBLE
            } else {
                binding.llEmpty.visibility = View.VISIBLE
                binding.refreshLayout.visibility = View.GONE
            }
        }

    }


    private fun getRecentUsedListData() {
        pageNum = 1
        viewModel.loadRecentlyUsed(pageNum, pageSize)
    }

    private fun showMenu(
        position: Int,
        bean: AgentBean,
        view: View,
        event: MotionEvent?
    ) {
        // The pop menu is positioned from the touch event, so a long press without one opens
        // nothing.
        if (event == null) return
        AgentListPopMenu(view.context, bean, object: AgentListPopMenu.PopupListener {
            override fun onEdit() {
                val params = mapOf(
                    "agentId" to bean.agentId,
                    "hideNavBar" to "true",
                    "pha" to "true",
                    "wh_ttid" to "native"
                )
                BrowserLauncher.open(
                    Uri.parse(UrlRouter.buildUrl(Constants.URL_EDIT_AGENT, params)), this@AgentRecentlyUsedActivity
                )
                UtTracker.track(this@AgentRecentlyUsedActivity, "editAgent", hashMapOf(
                    "c1" to bean.agentId,
                    "c2" to "agent_recently_used_list",
                ))
            }

            override fun onCollect(isTopped: Boolean) {
                // The pin result comes back through topState, which reloads the whole list rather
                // than moving the row in place.
                viewModel.moveAgentToTop(position, bean.agentId, isTopped)
                val action = if (isTopped) { "topAgent" } else { "cancelTopAgent" }
                UtTracker.track(this@AgentRecentlyUsedActivity, action, hashMapOf(
                    "c1" to bean.agentId,
                    "c2" to "agent_recently_used_list",
                ))
            }

            override fun onDelete() {
                showDeleteDialog(position, bean)
                UtTracker.track(this@AgentRecentlyUsedActivity, "delAgent", hashMapOf(
                    "c1" to bean.agentId,
                    "c2" to "agent_recently_used_list",
                ))
            }
        }).show(view, event)
    }

    private fun showDeleteDialog(position: Int, bean: AgentBean) {
        // Only agents with a nonzero status that are not private get a confirmation dialog; all
        // others are deleted right away without asking.
        if (bean.status != 0 && !bean.isPrivate) {
            // The dialog is created once and reused; its tip and listener are replaced on every
            // call so the closures hold the current position and bean.
            if (deleteDialog == null) {
                deleteDialog = AgentDeleteDialog()
            }

            var tip = ""
            if (bean.publishScope == "public") {
                tip = getString(R.string.ai_partner_delete_tip_2)
            } else {
                tip = getString(R.string.ai_partner_delete_tip)
            }

            deleteDialog?.setTip(tip)
            deleteDialog?.setDialogListener(object : AgentDeleteDialog.DialogListener {

                override fun onCancel() {
                    // not implemented
                }

                override fun onDelete() {
                    viewModel.deleteAgent(position, bean)
                    UtTracker.track(this@AgentRecentlyUsedActivity, "confirmDelAgent", hashMapOf(
                        "c1" to bean.agentId,
                        "c2" to "agent_recently_used_list",
                    ))
                }

            })
            deleteDialog?.show(supportFragmentManager, "AgentRecentlyUsedDeleteDialog")
            return
        }
        viewModel.deleteAgent(position, bean)
    }


    private fun jumpToChat(bean: AgentBean) {
        UtTracker.track(this, "openAgent", hashMapOf(
            "c1" to bean.agentId,
            "c2" to "agent_recently_used_list",
        ))
        // With no actionUrl, group chats go through the router with the agent id and everything
        // else opens AgentConversationActivity; any actionUrl is opened as given.
        if (TextUtils.isEmpty(bean.actionUrl)) {
            if (bean.type == "groupChat") {
                val params = mapOf(
                    "backPage" to "recentAgentList",
                    "agentId" to bean.agentId
                )
                UrlRouter.open(this, Uri.parse(UrlRouter.buildUrl(Constants.AGENT_GROUP_CHAT, params)))
                return
            }
            val intent = Intent(this, AgentConversationActivity::class.java)
            intent.putExtra("agentId", bean.agentId)
            intent.putExtra("backPage", "recentAgentList")
            startActivity(intent)
            return
        }

        val uri = Uri.parse(bean.actionUrl)
        UrlRouter.open(this, uri)
    }


    /**
     * The stored value is not used for display, since showErrorPage reads the state again before
     * deciding.
     */
    override fun notifyNetwork(state: Int) {
        networkState = state

    }

    override fun onLost() {
        networkState = -1
    }

    override fun onAvailable() {
        networkState = 2
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with register in initView so the listener does not outlive the activity.
        networkStateNotify?.unregister(this)
    }

    private fun showLoading() {
        // The animator is built once and reused; it spins commonLeftView from 0 to 360 degrees
        // every 2000 ms and repeats until hideLoading ends it.
        if (rotationAnimator == null) {
            rotationAnimator = ObjectAnimator.ofFloat(binding.commonLeftView, "rotation",  0f, 360f)
            rotationAnimator?.duration = 2000
            rotationAnimator?.repeatCount = ObjectAnimator.INFINITE
        }
        rotationAnimator?.start()
        binding.loadingLayout.visibility = View.VISIBLE
    }

    private fun hideLoading() {
        // Posted so it runs after any pending showLoading work on the queue; end() is needed
        // because the rotation repeats forever.
        binding.loadingLayout.post {
            rotationAnimator?.end()
            binding.loadingLayout.visibility = View.GONE
        }
    }
    private fun showErrorPage() {
        binding.root.post {
            // Reads the state again here instead of trusting the field, so a missed callback
            // cannot pick the wrong error view.
            networkState = NetworkStateNotify.getNetworkState(this, null)
            // -1 means no network connection
            if (networkState == -1) {
                binding.layoutNetworkError.root.visibility = View.VISIBLE
            } else {
                binding.layoutNetworkError.root.visibility = View.GONE
                ToastUtils.showToast(this, "服务异常，请重试")
            }
        }
    }
    /**
     * Both are finished because this method does not know whether pull-to-refresh or load-more
     * started the request.
     */
    private fun completeRefresh() {
        binding.refreshLayout.post {
            binding.refreshLayout.finishRefresh()
            binding.refreshLayout.finishLoadMore()
        }

    }

}
