/*
 * Shows a paged list of past chat sessions and supports searching them and deleting them with
 * multi-select. The view model publishes LiveData results for history pages, search pages and
 * delete responses. observeData routes each result into the adapter, or replaces the list with an
 * empty view or an error view. Scrolling until the last item is fully visible asks for the next
 * page while the matching next-token is non-empty. With an agent id, opening, creating and
 * deleting sessions are announced as EventBus messages with JSON payloads and the activity
 * finishes; without one, a plain event is posted and ConversationActivity is launched.
 */
package com.aliyun.tongyi.session

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.aliyun.tongyi.ConversationActivity
import com.aliyun.tongyi.R
import com.aliyun.tongyi.base.TYBaseVMActivity
import com.aliyun.tongyi.beans.ApiDataResp
import com.aliyun.tongyi.beans.SessionLogData
import com.aliyun.tongyi.databinding.FragmentChatHistoryLayoutBinding
import com.aliyun.tongyi.event.EventData
import com.aliyun.tongyi.kit.utils.JsonUtil
import com.aliyun.tongyi.kit.utils.MessageEvent
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.utils.VibrationUtils
import com.aliyun.tongyi.session.adapter.SessionLogGroupAdapter
import com.aliyun.tongyi.session.api.SessionRepo
import com.aliyun.tongyi.session.help.SessionHistoryGroupDecoration
import com.aliyun.tongyi.widget.dialog.KAliyunUI
import com.aliyun.tongyi.utils.ViewUtil
import com.aliyun.tongyi.widget.dialog.TYDeleteSessionDialog
import com.aliyun.tongyi.widget.dialog.TYGeneralCommonDialog
import com.aliyun.tongyi.uikit.widget.smartrefreshlayout.header.TYRefreshHeader
import com.aliyun.ut.tracker.UTTrackerHelper
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus

/**
 * @Description 历史会话
 */
@Route(path = "/app/chatHistory")
class SessionLogActivity : TYBaseVMActivity<FragmentChatHistoryLayoutBinding, SessionLogViewModel>() {
    /**
     * Total session count from SessionRepo, used only by changeSelectStatus when everything is
     * selected with some exclusions. It stays 0 until the asynchronous request succeeds.
     */
    internal var sessionCount = 0
    /**
     * Phrase of the latest search request. Search responses carrying any other phrase are dropped,
     * and reqSearchData skips a repeat of it.
     */
    private var curSearchPhrase: String = ""
    /**
     * Decides which pager onScrolled drives: search results or history.
     */
    private var isSearchMode = false

    /**
     * The refresh listener is attached the first time this property is read, which happens in
     * initView. A pull-to-refresh reloads history from the first page.
     */
    private val refreshLayout by lazy {
        binding.root.findViewById<SmartRefreshLayout>(R.id.refresh_scroll_view).also { smartRefreshLayout ->
            smartRefreshLayout.setOnRefreshListener {
                viewModel.initializeData()
            }
        }
    }
    /**
     * These four are assigned in initView and initAdapter, which onCreate runs before anything
     * reads them.
     */
    private lateinit var emptyView: View
    private lateinit var networkErrorView: View
    private lateinit var sessionLogAdapter: SessionLogGroupAdapter
    private lateinit var sessionHistoryGroupDecoration: SessionHistoryGroupDecoration

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Both extras may be null. A null agentId selects the non-agent branches for navigation
        // and delete events.
        viewModel.title = intent.getStringExtra(ARG_TITLE)
        viewModel.agentId = intent.getStringExtra(ARG_AGENT_ID)

        UTTrackerHelper.viewExposureManualReporterSpm(
            "5176.negative_screen_history.0.0",
            "negative_screen_history",
            "negative_screen_history_list_exp"
        )
        // Views and the adapter must exist before the JUMP_TO branches below, because
        // switchSearchMode and switchMultiSelectMode use the adapter and the decoration.
        initView()
        initAdapter()

        // Runs asynchronously, so sessionCount can still be 0 when the first selection is made.
        lifecycleScope.launch {
            SessionRepo.getSessionCount(viewModel.agentId).onSuccess { count ->
                sessionCount = count.toInt()
            }
        }

        // Each JUMP_TO branch returns early. Search mode therefore never loads history, and delete
        // mode loads it once, then enters multi-select with the list visible.
        when (intent.getStringExtra(JUMP_TO)) {
            SEARCH -> {
                viewModel.initializeSearchBar()
                switchSearchMode()
                return
            }
            DELETE -> {
                viewModel.initializeData()
                switchContainerMode(show = false)
                switchMultiSelectMode(isDelete = true)
                binding.btnSelectAll.text = getString(R.string.select_all)
                return
            }
        }
        viewModel.initializeData()
    }

    override fun observeData() {
        // Receives history pages.
        viewModel.sessionData.observe(this) { result ->
            if (result.isSuccess) {
                result.getOrNull()?.let { sessionData ->
                    if (viewModel.isFirstInitialize) {
                        sessionLogAdapter.setData(sessionData)
                        viewModel.isFirstInitialize = false
                    } else {
                        sessionLogAdapter.addData(sessionData)
                    }
                }
            } else {
                // The error message is compared literally. A null message falls to the
                // network-error branch. "data is empty" on the first load shows emptyView. On a
                // later page it marks the end of the list, so the loading footer becomes a no-more
                // footer.
                result.exceptionOrNull()?.message.let { errorMsg ->
                    if (errorMsg == "data is empty") {
                        // 显示空白内容
                        if (viewModel.isFirstInitialize) {
                            switchContainerMode(show = true, emptyView)
                        } else {
                            sessionLogAdapter.removeLoadingFooterAddNoMoreFooter()
                        }
                    } else {
                        // 异常模式
                        switchContainerMode(show = true, networkErrorView)
                    }
                }
            }
            // Runs for every emission, success or failure, so a pull-to-refresh spinner always
            // stops.
            refreshLayout.finishRefresh(true)
        }

        // Receives pairs of the phrase that was searched and its results.
        viewModel.searchSessionData.observe(this) { result ->
            if (result.isSuccess) {
                result.getOrNull()?.let { sessionData ->
                    // 判断搜索内容是否改变
                    if (sessionData.first != curSearchPhrase) {
                        // 搜索内容不一致，返回
                        return@observe
                    }
                    // The first page of a search replaces the results, and later pages append.
                    if (viewModel.isFirstSearch) {
                        sessionLogAdapter.setSearchData(sessionData.second)
                    } else {
                        sessionLogAdapter.addData(sessionData.second)
                    }
                } ?: kotlin.run {
                    // 没有命中结果
                    sessionLogAdapter.setSearchData(null)
                }
            } else {
                result.exceptionOrNull()?.message.let { errorMsg ->
                    TLogger.debug(TAG, "getSearchSessionData error: ${errorMsg}")
                    // An empty-phrase error or any failure on the first page clears the results. A
                    // failure while loading more only ends paging with the no-more footer.
                    if (errorMsg == "searchPhrase不能为空") {
                        sessionLogAdapter.setSearchData(null)
                    } else if (viewModel.isFirstSearch) {
                        // 查询异常模式，直接清空
                        sessionLogAdapter.setSearchData(null)
                    } else {
                        sessionLogAdapter.removeLoadingFooterAddNoMoreFooter()
                    }
                }
            }
        }

        // Each pair holds the requested ids and the server response.
        viewModel.deleteSessionData.observe(this) { pair ->
            onDoDelete(pair.first, pair.second)
        }

        // Here the ids are the ones to keep, and everything else was deleted.
        viewModel.excludeDeleteSessionData.observe(this) { pair ->
            onDoDelete(pair.first, pair.second, isExcluded = true)
        }
    }

    private fun initView() {
        // The empty view's button starts a new session. The error view below retries the history
        // load.
        emptyView = ViewUtil.getErrorView(
            context = this,
            iconResId = R.drawable.ic_empty_session,
            tileResId = R.string.no_data,
            hintResId = R.string.record_important_information_for_you,
            actionResId = R.string.btn_new_session,
            action = {
                jumpToNewSession()
            }
        )
        networkErrorView = ViewUtil.getErrorView(
            context = this,
            iconResId = R.drawable.icon_error,
            tileResId = R.string.request_error,
            hintResId = R.string.request_error_tips,
            actionResId = R.string.retry,
            action = {
                viewModel.initializeData()
            })
        // The title is set only when it is non-empty; otherwise the layout's default text stays.
        viewModel.title.isNullOrEmpty().apply {
            if (!this) {
                binding.tvTitle.text = viewModel.title
            }
        }

        //设置下拉刷新样式
        refreshLayout.setRefreshHeader(TYRefreshHeader(this))
    }

    private fun initAdapter() {
        val layoutManager = LinearLayoutManager(this)
        binding.chatHistoryList.layoutManager = layoutManager
        sessionLogAdapter = SessionLogGroupAdapter()
        sessionHistoryGroupDecoration = SessionHistoryGroupDecoration(this)
        binding.chatHistoryList.adapter = sessionLogAdapter
        binding.chatHistoryList.addItemDecoration(sessionHistoryGroupDecoration)
        // Item taps are reported to tracking first. A session without a sessionId is tracked but
        // not opened.
        sessionLogAdapter.setItemClickListener(object : SessionLogGroupAdapter.OnItemClickListener {
            override fun onItemClick(data: SessionLogData) {
                TLogger.debug(TAG, "onSessionItemClick")
                UTTrackerHelper.viewClickReporterSpm("5176.negative_screen_history.historylist.clk",
                    pageName, "historylist_clk", mapOf("c1" to (data.sessionId ?: "")))
                if (data.sessionId != null) {
                    jumpToHistorySession(data)
                }
            }

            override fun onSearchItemClick(data: SessionLogData) {
                UTTrackerHelper.viewClickReporterSpm("5176.negative_screen_history.search_result.clk",
                    "negative_screen_history", "searchresult_clk", mapOf("c1" to (data.msgId ?: ""), "c2" to curSearchPhrase))
                if (data.sessionId != null) {
                    jumpToSearchSession(data)
                }
            }

            // An unSelectedCount of 0 means everything is selected, so the button then offers to
            // cancel the selection.
            override fun onSelectionChanged() {
                changeSelectStatus()

                if (sessionLogAdapter.unSelectedCount == 0) {
                    binding.btnSelectAll.text = getString(R.string.cancel_all)
                } else {
                    binding.btnSelectAll.text = getString(R.string.select_all)
                }
            }
        })

        // Fires on every scroll step. The next page is requested whenever the last adapter item is
        // completely visible and a next-token exists; an empty token means there are no more
        // pages.
        binding.chatHistoryList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // The cast is nullable, so a missing layout manager simply skips loading.
                val layoutManager = recyclerView.layoutManager as LinearLayoutManager?
                layoutManager?.findLastCompletelyVisibleItemPosition()?.apply {
                    if (this == sessionLogAdapter.itemCount - 1) {
                        if (isSearchMode) {
                            // 搜索内容
                            if (viewModel.sessionSearchNextToken.isNotEmpty()) {
                                TLogger.debug(TAG, "onScrolled Search: load more")
                                viewModel.loadMoreSearchSessionData(curSearchPhrase)
                            }
                        } else {
                            // 历史记录
                            if (viewModel.sessionLogNextToken.isNotEmpty()) {
                                TLogger.debug(TAG, "onScrolled: load more")
                                viewModel.reqSessionLogData()
                            }
                        }
                    }
                }
            }
        })

        binding.btnNewSession.setOnClickListener {
            UTTrackerHelper.viewClickReporterSpm(
                "5176.negative_screen_history.new_session_button.clk",
                pageName,
                "newsession_clk",
                null
            )
            jumpToNewSession()
        }

        // Hides any empty or error container and enters delete mode.
        binding.btnDelete.setOnClickListener {
            switchContainerMode(show = false)
            switchMultiSelectMode(isDelete = true)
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

        // Refreshes the total in the background and updates the delete label again when the count
        // arrives. If everything is already selected, the adapter goes back to plain multi-select.
        // Otherwise allSelect switches it to AllSelect mode, where a delete is sent as the list of
        // unselected ids to exclude.
        binding.btnSelectAll.setOnClickListener {
            // 重新加载会话总数，以便更新删除按钮文字
            lifecycleScope.launch {
                SessionRepo.getSessionCount(viewModel.agentId).onSuccess { count ->
                    sessionCount = count.toInt()
                    changeSelectStatus()
                }
            }

            if (sessionLogAdapter.unSelectedCount == 0) {
                binding.btnSelectAll.text = getString(R.string.select_all)
                sessionLogAdapter.multiSelect()
            } else {
                binding.btnSelectAll.text = getString(R.string.cancel_all)
                sessionLogAdapter.allSelect()
            }
        }
    }

    /**
     * Finishes, then posts the tab-change event. apply sets isFromSearch on the same data object
     * that is sent.
     */
    private fun jumpToSearchSession(data: SessionLogData) {
        finish()
        EventBus.getDefault().post(MessageEvent("event_history_session_tab_change",
            data.apply {
                isFromSearch = true
            }))
    }

    /**
     * With an agent, two events are posted: a JS event with agentId and sessionId, and an
     * agent-history change carrying the whole session serialized. Without an agent, this activity
     * stays open under ConversationActivity.
     */
    private fun jumpToHistorySession(data: SessionLogData) {
        if (viewModel.agentId != null) {
            finish()
            EventBus.getDefault().apply {
                post(MessageEvent("event_post_js_event", EventData.JSEvent("TYChatEvent.onClickSession",
                    JSONObject().apply {
                        put("agentId", viewModel.agentId)
                        put("sessionId", data.sessionId)
                    }.toJSONString())))
                post(MessageEvent("event_agent_history_session_change", JSONObject().apply {
                    put("agentId", viewModel.agentId)
                    put("sessionData", JsonUtil.toJson(data))
                }.toJSONString()))
            }
        } else {
            EventBus.getDefault().post(MessageEvent("event_history_session_tab_change", data))
            ConversationActivity.launch(this, null)
        }
    }

    /**
     * Vibrates first, then follows the same agent/non-agent split as opening a history session.
     */
    private fun jumpToNewSession() {
        VibrationUtils.lightVibrate(this)
        if (viewModel.agentId != null) {
            finish()
            EventBus.getDefault().apply {
                post(MessageEvent("event_post_js_event", EventData.JSEvent("TYChatEvent.onClickNewSession",
                    JSONObject().apply {
                        put("agentId", viewModel.agentId)
                    }.toJSONString())))
                post(MessageEvent("event_agent_created_session", JSONObject().apply {
                    put("agentId", viewModel.agentId)
                }.toJSONString()))
            }
        } else {
            EventBus.getDefault().post(MessageEvent("event_created_new_session", ""))
            ConversationActivity.launch(this, null)
        }
    }

    /**
     * Builds the delete button label. Example: sessionCount 50 in AllSelect mode with 3 unselected
     * gives "delete 47". If the count has not loaded yet (0), or is not larger than the unselected
     * count, the label falls back to selectedCount, which covers only loaded items. With nothing
     * selected, the plain delete text is shown.
     */
    internal fun changeSelectStatus() {
        binding.btnDeleteConfirm.text = if (sessionLogAdapter.selectedCount > 0) {
            if (sessionLogAdapter.unSelectedCount == 0) {
                getString(R.string.action_delete_all)
            } else {
                if (sessionLogAdapter.selectMode == SessionLogGroupAdapter.SelectionMode.AllSelect && sessionCount > sessionLogAdapter.unSelectedCount) {
                    getString(R.string.action_delete_count, sessionCount - sessionLogAdapter.unSelectedCount)
                } else {
                    getString(R.string.action_delete_count, sessionLogAdapter.selectedCount)
                }
            }
        } else {
            getString(R.string.action_delete)
        }
    }

    /**
     * A warning appears if nothing is selected. AllSelect mode deletes by exclusion; any other
     * mode deletes by the selected ids.
     */
    private fun showDeleteSessionDialog() {
        if (sessionLogAdapter.selectedCount <= 0) {
            KAliyunUI.showSnackBar(this, getString(R.string.session_delete_least_one),
                KAliyunUI.ToastType.WARNING)
            return
        }
        if (sessionLogAdapter.selectMode == SessionLogGroupAdapter.SelectionMode.AllSelect) {
            excludeDelete()
        } else {
            normalDelete()
        }
    }

    private fun normalDelete() {
        showTYDeleteSessionDialog(
            title = getString(R.string.session_delete_content_title),
            content = getString(R.string.session_delete_content),
            btnRText = getString(R.string.action_delete)
        ) {
            // Sends only the explicitly selected ids.
            viewModel.deleteSession(sessionLogAdapter.getSelectedIds())
        }
    }

    private fun excludeDelete() {
        // Both branches send the unselected ids, and only the dialog wording differs. With none
        // unselected the list is empty, which here means delete every session.
        if (sessionLogAdapter.unSelectedCount == 0) {
            showTYDeleteSessionDialog(
                title = getString(R.string.session_delete_all_content_title),
                content = getString(R.string.session_delete_all_content),
                btnRText = getString(R.string.action_confirm_delete)
            ) {
                viewModel.excludeDeleteSession(sessionLogAdapter.getUnSelectedIds())
            }
        } else {
            showTYDeleteSessionDialog(
                title = getString(R.string.session_delete_content_title),
                content = getString(R.string.session_delete_content),
                btnRText = getString(R.string.action_delete)
            ) {
                viewModel.excludeDeleteSession(sessionLogAdapter.getUnSelectedIds())
            }
        }
    }

    /**
     * The left button cancels and leaves multi-select entirely. The right button runs the caller's
     * delete request.
     */
    private fun showTYDeleteSessionDialog(
        title: String,
        content: String,
        btnRText: String,
        buttonRClickFun: () -> Unit
    ) {
        val dialogBuildConfig = TYGeneralCommonDialog.DialogBuildConfig(this).apply {
            this.title = title
            this.content = content
            // The dialog config takes enum values as ordinal Ints. The same is true of the button
            // backgrounds below.
            this.contentViewType = TYGeneralCommonDialog.ContentViewType.TEXT.ordinal
            this.btnLText = getString(R.string.action_cancel)
            this.btnMText = ""
            this.btnRText = btnRText
            this.listener = object : TYGeneralCommonDialog.DialogListener() {
                override fun buttonLClick(dialog: DialogInterface?) {
                    super.buttonLClick(dialog)
                    switchNormalMode()
                }

                override fun buttonRClick(di: DialogInterface?) {
                    super.buttonRClick(di)
                    buttonRClickFun()
                }
            }
        }

        TYDeleteSessionDialog(this, dialogBuildConfig).apply {
            setTitleAlign(Gravity.CENTER)
            setBtnLTextBackGroundResource(TYGeneralCommonDialog.ButtonBackGroundColor.WEAKENING_LIGHT_BLUE.ordinal)
            setBtnRTextBackGroundResource(TYGeneralCommonDialog.ButtonBackGroundColor.INTENSIFY.ordinal)
        }.showNow(supportFragmentManager, "deleteSession_dialog")
    }

    /**
     * Handles both delete kinds once the server has answered.
     */
    private fun onDoDelete(reqSessionIds: List<String>, resp: ApiDataResp<String>, isExcluded: Boolean = false) {
        if (resp.success) {
            // An exclusion delete may remove sessions that were never loaded, so the list is
            // reloaded from the server. A normal delete removes the ids from the adapter locally.
            if (isExcluded) {
                viewModel.initializeData()
            } else {
                sessionLogAdapter.deleteData(reqSessionIds)
            }
            if (sessionLogAdapter.itemsIsEmpty()) {
                switchContainerMode(show = true, emptyView)
            } else {
                switchNormalMode()
            }
            KAliyunUI.showSnackBar(this, getString(R.string.session_delete_success),
                KAliyunUI.ToastType.SUCCESS)
            // A generic deletion notice is posted on every success, in addition to the specific
            // events below.
            EventBus.getDefault().post(MessageEvent("event_record_session_delete", null))
            // The payload key is excludeSessionIds or sessionIds, depending on the delete kind.
            // The ids are a JSON array string nested inside the JSON payload string.
            if (viewModel.agentId != null) {
                EventBus.getDefault().apply {
                    post(MessageEvent("event_post_js_event", EventData.JSEvent("TYChatEvent.onClickDeleteSession",
                        JSONObject().apply {
                            put("agentId", viewModel.agentId)
                            if (isExcluded) {
                                put("excludeSessionIds", JSON.toJSONString(reqSessionIds))
                            } else {
                                put("sessionIds", JSON.toJSONString(reqSessionIds))
                            }
                        }.toJSONString())))
                    post(MessageEvent("event_agent_history_session_data_delete", JSONObject().apply {
                        put("agentId", viewModel.agentId)
                        if (isExcluded) {
                            put("excludeSessionIds", JSON.toJSONString(reqSessionIds))
                        } else {
                            put("sessionIds", JSON.toJSONString(reqSessionIds))
                        }
                    }.toJSONString()))
                }
            } else {
                EventBus.getDefault().post(MessageEvent("event_history_session_data_delete", JSONObject().apply {
                    if (isExcluded) {
                        put("excludeSessionIds", JSON.toJSONString(reqSessionIds))
                    } else {
                        put("sessionIds", JSON.toJSONString(reqSessionIds))
                    }
                }.toJSONString()))
            }
        } else {
            // On failure the selection is cleared, a warning is shown and the screen returns to
            // normal mode.
            sessionLogAdapter.resetSelect()
            KAliyunUI.showSnackBar(this, getString(R.string.session_delete_error),
                KAliyunUI.ToastType.WARNING)
            switchNormalMode()
        }
    }

    /**
     * Entering delete mode hides the new-session and delete buttons and shows select-all and the
     * confirm footer. Leaving it does the reverse and clears the adapter's selection.
     */
    private fun switchMultiSelectMode(isDelete: Boolean) {
        binding.apply {
            btnDelete.visibility = if (isDelete) View.GONE else View.VISIBLE
            btnSelectAll.visibility = if (isDelete) View.VISIBLE else View.GONE
            footerLayout.visibility = if (isDelete) View.VISIBLE else View.GONE
            btnNewSession.visibility = if (isDelete) View.GONE else View.VISIBLE
        }
        if (isDelete) {
            sessionLogAdapter.multiSelect()
        } else {
            sessionLogAdapter.resetSelect()
        }
    }

    /**
     * 切换显示模式，[show] 为 true 容器模式，[view] 是要显示的异常情况 View（比如无历史会话情况）
     */
    private fun switchContainerMode(show: Boolean, view: View? = null) {
        binding.apply {
            containerLayout.visibility = if (show) View.VISIBLE else View.GONE
            refreshScrollView.visibility = if (show) View.GONE else View.VISIBLE
            if (show && view != null) {
                // 添加新视图之前先移除原有的视图
                containerLayout.removeAllViews()
                containerLayout.addView(view)
                btnDelete.visibility = View.GONE
                footerLayout.visibility = View.GONE
                btnNewSession.visibility = View.GONE
                btnSelectAll.visibility = View.GONE
            }
        }
    }

    /**
     * Disables pull-to-refresh, hides every action button and the grouping decoration, and keeps
     * only search content in the adapter before the search data is initialized.
     */
    public fun switchSearchMode() {
        isSearchMode = true
        binding.apply {
            refreshScrollView.setEnableRefresh(false)
            btnNewSession.visibility = View.GONE
            footerLayout.visibility = View.GONE
            btnDelete.visibility = View.GONE
            btnSelectAll.visibility = View.GONE
        }
        // 切换搜索模式，历史记录等其他功能区全部消失
        binding.chatHistoryList.removeItemDecoration(sessionHistoryGroupDecoration)
        sessionLogAdapter.clearWithoutSearch()

        // 初始化搜索页面数据
        viewModel.initializeSearchData()
    }

    /**
     * The decoration is added back, the adapter is emptied and deselected, and history reloads
     * from the first page. The footer and select-all stay hidden.
     */
    public fun exitSearchMode() {
        isSearchMode = false
        binding.apply {
            refreshScrollView.setEnableRefresh(true)
            btnNewSession.visibility = View.VISIBLE
            btnDelete.visibility = View.VISIBLE
        }
        // 退出搜索模式，历史记录等其他功能区全部显示，恢复原始数据
        binding.chatHistoryList.addItemDecoration(sessionHistoryGroupDecoration)
        sessionLogAdapter.clear()
        sessionLogAdapter.resetSelect()
        // 重新加载历史记录数据
        viewModel.initializeData()
    }

    /**
     * curSearchPhrase is updated before the request, so the search observer accepts only responses
     * for this phrase.
     */
    public fun reqSearchData(searchPhrase: String) {
        if (searchPhrase == curSearchPhrase) {
            return
        }
        curSearchPhrase = searchPhrase
        viewModel.reqSearchData(curSearchPhrase)
    }

    /**
     * Shows the list again and leaves multi-select. It is used after cancel, after a failed
     * delete, and after a delete that leaves items.
     */
    private fun switchNormalMode() {
        switchContainerMode(show = false)
        switchMultiSelectMode(isDelete = false)
    }

    companion object {
        const val TAG = "SessionLogActivity"
        const val ARG_TITLE = "title"
        const val ARG_AGENT_ID = "agentId"
        const val JUMP_TO = "jumpTo"
        const val SEARCH = "search"
        const val DELETE = "delete"
        /**
         * Opens the agent-scoped history. A non-null agentId selects the agent branches throughout
         * this activity.
         */
        fun start(context: Context?, agentId: String?, title: String?) {
            context ?: return
            Intent(context, SessionLogActivity::class.java).apply {
                putExtra(ARG_TITLE, title)
                putExtra(ARG_AGENT_ID, agentId)
                context.startActivity(this)
            }
        }

        /**
         * Opens the general history with no agent id. A null jumpTo shows the plain list; SEARCH
         * or DELETE opens that mode directly.
         */
        fun start(context: Context?, jumpTo: String? = null) {
            context ?: return
            Intent(context, SessionLogActivity::class.java).apply {
                // 只能设置为显示搜索页面或者多选页面
                jumpTo?.let {
                    putExtra(JUMP_TO, jumpTo)
                }
                context.startActivity(this)
            }
        }
    }

    /**
     * Matches the page name used in this activity's tracking calls.
     */
    override fun getPageName(): String {
        return "negative_screen_history"
    }

    override fun getPageSpmCnt(): String {
        return "5176.negative_screen_history"
    }
}
