/*
 * Shows a paged list of the user's past chat sessions, with pull-to-refresh, load-more on scroll
 * and multi-select deletion. Each onResume clears the paging fields on the view model and requests
 * data again. Results come back through the view model's LiveData observers: list pages are either
 * set or appended, and numeric status codes switch between the normal, empty and network-error
 * layouts. Deletion goes from the confirm dialog to viewModel.deleteSession, then to
 * deleteLiveData and onDoDelete. Navigation and deletion are reported through EventBus: as a JS
 * event with a JSON payload when agentId is set, and as a native event otherwise.
 */
package com.aliyun.tongyi.personal

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.aliyun.tongyi.R
import com.aliyun.tongyi.base.TYBaseVMActivity
import com.aliyun.tongyi.beans.ApiDataResp
import com.aliyun.tongyi.beans.SessionData
import com.aliyun.tongyi.databinding.FragmentChatHistoryLayoutBinding
import com.aliyun.tongyi.event.EventData
import com.aliyun.tongyi.kit.utils.MessageEvent
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.personal.adapter.SessionHistoryGroupDecoration
import com.aliyun.tongyi.personal.adapter.SessionLogGroupAdapter
import com.aliyun.tongyi.utils.StatusBarTool
import com.aliyun.tongyi.kit.utils.UiKitUtils
import com.aliyun.tongyi.utils.VibrationUtils
import com.aliyun.tongyi.utils.ViewUtil
import com.aliyun.tongyi.widget.dialog.KAliyunUI
import com.aliyun.tongyi.widget.dialog.TYGeneralCommonDialog
import com.aliyun.tongyi.widget.refresh.TYRefreshHeader
import com.aliyun.ut.tracker.UTTrackerHelper
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import kotlin.LazyThreadSafetyMode
import org.greenrobot.eventbus.EventBus

@Route(path = "/app/chatHistory")
class SessionLogActivity : TYBaseVMActivity<FragmentChatHistoryLayoutBinding, SessionLogViewModel>() {
    /**
     * Holds the runtime simple class name and is used as the log tag.
     */
    val TAG : String = this.javaClass.simpleName

    private lateinit var sessionLogAdapter: SessionLogGroupAdapter
    private lateinit var emptyView: View
    private lateinit var networkErrorView: View

    companion object {
        const val ARG_TITLE = "title"
        const val ARG_AGENT_ID = "agentId"

        /**
         * Returns silently when context is null; title and agentId may be null and are stored as
         * null extras.
         */
        fun start(context: Context?, agentId: String?, title: String?) {
            context ?: return
            val intent = Intent(context, SessionLogActivity::class.java)
            intent.putExtra(ARG_TITLE, title);
            intent.putExtra(ARG_AGENT_ID, agentId);
            context.startActivity(intent)
        }
    }

    /**
     * Built on first access, which happens in initView, so the refresh listener is attached before
     * the user can pull. No locking is needed because it is only touched from main-thread
     * callbacks. A pull resets paging and requests with false, while onResume and the retry button
     * use the default argument.
     */
    private val refreshLayout by lazy(mode = LazyThreadSafetyMode.NONE) {
        binding.root.findViewById<SmartRefreshLayout>(R.id.refresh_scroll_view).apply {
            setOnRefreshListener {
                clearData()
                viewModel.reqSessionLogData(false)

            }
        }
    }

    /**
     * The extras must be copied into the view model before initView, because initView reads
     * viewModel.title to set the header.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel.title = intent.getStringExtra(ARG_TITLE)
        viewModel.agentId = intent.getStringExtra(ARG_AGENT_ID)
        initView()
        initAdapter()
    }


    /**
     * LiveData delivers to these observers on the main thread and only while this activity's
     * lifecycle is active.
     */
    override fun observeData() {
        viewModel.sessionLog.observe(this) {
            // An empty next token replaces the whole list; any other token appends. After
            // clearData empties the token, the next delivered page therefore rebuilds the list
            // instead of extending it.
            if (viewModel.sessionLogNextToken.isEmpty()) {
                sessionLogAdapter.setData(it)
            } else {
                sessionLogAdapter.updateData(it)
            }
            refreshLayout.finishRefresh(true)
        }
        viewModel.deleteLiveData.observe(this) {
            onDoDelete(it.first, it.second)
        }
        viewModel.dataHasError.observe(this) {
            // Status codes map to layouts: 1205 restores normal mode, 1206 shows the empty view,
            // 1207 shows the error view, and 1208 tells the adapter there is no more data. Any
            // other value is ignored.
            when (it) {
                1205 -> {
                    switchNormalMode()
                }
                1206 -> {
                    switchNoDataView()
                }
                1207 -> {
                    switchNetworkErrorView()
                }
                1208 -> {
                    sessionLogAdapter.setNoMoreData()
                }
                else -> {}
            }
        }
    }

    /**
     * Sets the header position and title, builds the two reusable state views, and installs the
     * refresh header.
     */
    private fun initView() {
        // 向下偏移状态栏高度
        val statusBarHeight = StatusBarTool.getStatusBarHeight(this)
        (binding.headerLayout.layoutParams as ViewGroup.MarginLayoutParams).topMargin =
                statusBarHeight + UiKitUtils.dp2px(this@SessionLogActivity, 12F)
        emptyView = ViewUtil.getEmptyView(this, R.drawable.ic_empty_data, R.string.no_data, R.string.record_important_information_for_you, R.string.btn_new_session) {
            jumpToNewSession()
        }
        networkErrorView = ViewUtil.getErrorView(this, R.drawable.icon_error, R.string.request_error, R.string.request_error_tips, R.string.retry) {
            // Retry resets paging first so the reloaded first page replaces whatever the list
            // held.
            clearData()
            viewModel.reqSessionLogData()
        }

        // A null or empty title leaves the layout's default text in place.
        viewModel.title?.run { if(isNotEmpty()) { binding.tvTitle.text = viewModel.title }}
        // 设置刷新头部主题
        refreshLayout.apply {
            setRefreshHeader(TYRefreshHeader(this@SessionLogActivity))
        }
    }

    override fun onResume() {
        super.onResume()
        clearData()
        // Runs on every resume, including the first one after onCreate, so the list is always
        // reloaded from the first page.
        viewModel.reqSessionLogData()
    }


    /**
     * Wires the list, its item callbacks, infinite scroll and the header and footer buttons.
     */
    private fun initAdapter() {
        val linearLayoutManager = LinearLayoutManager(this)
        binding.chatHistoryList.layoutManager = linearLayoutManager
        sessionLogAdapter = SessionLogGroupAdapter()
        binding.chatHistoryList.adapter = sessionLogAdapter
        binding.chatHistoryList.addItemDecoration(SessionHistoryGroupDecoration(this))
        sessionLogAdapter.setItemClickListener(object : SessionLogGroupAdapter.OnItemClickListener{
            override fun onItemClick(data: SessionData) {
                TLogger.debug(TAG, "onSessionItemClick")
                // The click is tracked even when sessionId is null, with an empty string in its
                // place, but only a non-null id opens the session.
                UTTrackerHelper.viewClickReporterSpm(
                        "5176.negative_screen_history.historylist.clk", pageName,
                        "historylist_clk", mapOf("c1" to (data.sessionId ?: ""))
                )
                if (data.sessionId != null) {
                    jumpToSessionHistory(data)
                }
            }

            override fun onSelectionChanged() {
                // The confirm label follows the selection: with 3 rows selected it shows the
                // counted delete text formatted with 3, and with 0 it falls back to the plain
                // delete text.
                binding.btnDeleteConfirm.text = if (sessionLogAdapter.selectedCount > 0) {
                    getString(R.string.action_delete_count, sessionLogAdapter.selectedCount)
                } else {
                    getString(R.string.action_delete)
                }
            }
        })
        binding.chatHistoryList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val layoutManager = recyclerView.layoutManager as LinearLayoutManager?
                if (layoutManager != null &&
                        layoutManager.findLastCompletelyVisibleItemPosition() == sessionLogAdapter.itemCount - 1
                        && viewModel.sessionLogHasNext) {
                    TLogger.debug(TAG, "onScrolled: load more")
                    sessionLogAdapter.addLoadingFooter()
                    viewModel.reqSessionLogData(false)
                }
            }
        })
        binding.btnNewSession.setOnClickListener {
            UTTrackerHelper.viewClickReporterSpm(
                    "5176.negative_screen_history.new_session_button.clk", pageName,
                    "newsession_clk", null
            )
            jumpToNewSession()
        }
        binding.btnDelete.setOnClickListener {
            switchDeleteMode()
        }
        binding.btnDeleteCancel.setOnClickListener {
            switchNormalMode()
        }
        binding.btnDeleteConfirm.setOnClickListener {
            showDeleteSessionDialog()
        }
        binding.btnBack.setOnClickListener {
            finish()
        }
    }

    private fun jumpToSessionHistory(data: SessionData) {
        // finish() only schedules the close, so the event below is still posted.
        finish()
        if (viewModel.agentId != null) {
            // With an agent, the session is sent as a JS event whose payload is a JSON string
            // holding agentId and sessionId; without one, the SessionData object itself is posted.
            EventBus.getDefault().post(
                    MessageEvent(
                            "event_post_js_event",
                            EventData.JSEvent("TYChatEvent.onClickSession", JSONObject().apply {
                                put("agentId", viewModel.agentId)
                                put("sessionId", data.sessionId)
                            }.toJSONString())
                    )
            )
        } else {
            EventBus.getDefault().post(MessageEvent("event_history_session_tab_change", data))
        }
    }

    /**
     * Closes the screen, gives light haptic feedback, and posts a new-session event in the JS or
     * native form depending on agentId.
     */
    private fun jumpToNewSession() {
        finish()
        VibrationUtils.lightVibrate(this)
        if (viewModel.agentId != null) {
            EventBus.getDefault().post(
                    MessageEvent(
                            "event_post_js_event",
                            EventData.JSEvent("TYChatEvent.onClickNewSession", JSONObject().apply {
                                put("agentId", viewModel.agentId)
                            }.toJSONString())
                    )
            )
        } else {
            EventBus.getDefault().post(MessageEvent("event_created_new_session", ""))
        }
    }

    private fun showDeleteSessionDialog() {
        // Selected rows with a null sessionId are dropped. If every selected id is null, or
        // nothing is selected, a warning is shown and no dialog opens.
        val toDelSessionIds = sessionLogAdapter.selectedData.mapNotNull { it.sessionId }.toCollection(ArrayList())
        if (toDelSessionIds.isEmpty()) {
            KAliyunUI.showSnackBar(
                    this,
                    getString(R.string.session_delete_least_one),
                    KAliyunUI.ToastType.WARNING, duration = Toast.LENGTH_SHORT)
            return
        }
        val builderConfig = TYGeneralCommonDialog.DialogBuildConfig(this).apply {
            title = getString(R.string.session_delete_content_title)
            content = getString(R.string.session_delete_content)
            contentViewType = TYGeneralCommonDialog.ContentViewType.TEXT.ordinal
            btnLText = getString(R.string.action_cancel)
            btnMText = ""
            btnRText = getString(R.string.action_delete)
            listener = object : TYGeneralCommonDialog.DialogListener() {
                override fun buttonLClick(dialog: DialogInterface?) {
                    super.buttonLClick(dialog)
                    // Cancelling leaves delete mode and resets the selection.
                    switchNormalMode()
                }

                override fun buttonRClick(dialog: DialogInterface?) {
                    super.buttonRClick(dialog)
                    // Deletes the ids captured when the dialog opened, not the selection at the
                    // time of the click.
                    viewModel.deleteSession(toDelSessionIds)
                }
            }
        }
        TYDeleteSessionDialog(this, builderConfig).apply {
            setTitleAlign(Gravity.CENTER)
            setBtnLTextBackGroundResource(TYGeneralCommonDialog.ButtonBackGroundColor.WEAKENING_LIGHT_BLUE.ordinal)
            setBtnRTextBackGroundResource(TYGeneralCommonDialog.ButtonBackGroundColor.INTENSIFY.ordinal)
        }.showNow(supportFragmentManager, "deleteSession_dialog")
    }

    /**
     * Receives the requested ids paired with the server response from deleteLiveData.
     */
    private fun onDoDelete(reqSessionIds: List<String>, resp: ApiDataResp<String>) {
        // Rows are removed locally only on success with a non-empty request, so the list matches
        // the server without reloading.
        if (reqSessionIds.isNotEmpty() && resp.success) {
            sessionLogAdapter.deleteData(reqSessionIds)
            if (sessionLogAdapter.itemsIsEmpty()) {
                switchNoDataView()
            } else {
                switchNormalMode()
            }
            KAliyunUI.showSnackBar(this, getString(R.string.session_delete_success), KAliyunUI.ToastType.SUCCESS, duration = Toast.LENGTH_SHORT)
            if (viewModel.agentId != null) {
                EventBus.getDefault().post(
                        MessageEvent(
                                "event_post_js_event",
                                EventData.JSEvent("TYChatEvent.onClickDeleteSession", JSONObject().apply {
                                    put("agentId", viewModel.agentId)
                                    // The id list is serialized separately and stored as a string
                                    // field, so ids a and b arrive as a sessionIds string
                                    // containing ["a","b"] inside the outer JSON.
                                    put("sessionIds", JSON.toJSONString(reqSessionIds))
                                }.toJSONString())
                        )
                )
            } else {
                EventBus.getDefault().post(MessageEvent("event_history_session_delete",
                        JSONObject().apply {
                            put("sessionIds", JSON.toJSONString(reqSessionIds))
                        }.toJSONString()))
            }
        } else {
            // On failure the selection is reset with false and a warning is shown; the screen
            // stays in delete mode because switchNormalMode is not called.
            sessionLogAdapter.resetSelect(false)
            KAliyunUI.showSnackBar(this, getString(R.string.session_delete_error), KAliyunUI.ToastType.WARNING, duration = Toast.LENGTH_SHORT)
        }
    }

    /**
     * Shows the list with the delete and new-session buttons, hides the delete footer, and calls
     * resetSelect with its default argument on the adapter.
     */
    private fun switchNormalMode() {
        binding.btnDelete.visibility = View.VISIBLE
        binding.footerLayout.visibility = View.GONE
        binding.btnNewSession.visibility = View.VISIBLE
        binding.emptyLayout.visibility = View.GONE
        binding.refreshScrollView.visibility = View.VISIBLE
        sessionLogAdapter.resetSelect()
    }

    /**
     * Each entry into delete mode resets the confirm label, since onSelectionChanged may have left
     * a count on it.
     */
    private fun switchDeleteMode() {
        binding.btnDeleteConfirm.text = getString(R.string.action_delete)
        binding.btnDelete.visibility = View.GONE
        binding.footerLayout.visibility = View.VISIBLE
        binding.btnNewSession.visibility = View.GONE
        binding.emptyLayout.visibility = View.GONE
        binding.refreshScrollView.visibility = View.VISIBLE
        sessionLogAdapter.multiSelect()
    }

    private fun switchNoDataView() {
        // The same emptyView instance is reused, so it is detached by removeAllViews before being
        // added again; adding a view that still has a parent throws IllegalStateException.
        binding.emptyLayout.removeAllViews()
        binding.emptyLayout.addView(emptyView)
        binding.btnDelete.visibility = View.GONE
        binding.footerLayout.visibility = View.GONE
        binding.btnNewSession.visibility = View.GONE
        binding.emptyLayout.visibility = View.VISIBLE
        binding.refreshScrollView.visibility = View.GONE
    }

    private fun switchNetworkErrorView() {
        // Clearing the container first also removes emptyView if it was showing, so only one state
        // view is present at a time.
        binding.emptyLayout.removeAllViews()
        binding.emptyLayout.addView(networkErrorView)
        binding.btnDelete.visibility = View.GONE
        binding.footerLayout.visibility = View.GONE
        binding.btnNewSession.visibility = View.GONE
        binding.emptyLayout.visibility = View.VISIBLE
        binding.refreshScrollView.visibility = View.GONE
    }

    /**
     * Resets the view model's paging fields. With hasNext false the scroll listener stops loading
     * more, and with an empty token the next page replaces the list.
     */
    private fun clearData() {
        viewModel.sessionLogHasNext = false
        viewModel.sessionLogNextToken = ""
        viewModel.sessionLogHasQuerying = false
    }

    /**
     * Page name that this activity reports for tracking.
     */
    override fun getPageName(): String? {
        return "negative_screen_history"
    }

    /**
     * Page-level tracking code that this activity reports.
     */
    override fun getPageSpmCnt(): String? {
        return "5176.negative_screen_history"
    }
}
