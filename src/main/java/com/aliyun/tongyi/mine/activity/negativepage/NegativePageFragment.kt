/*
 * Drives a slide-in panel inside ConversationActivity that shows three recent-history lists (chat
 * sessions, tool agents and role agents), plus a profile header, an entry list, a QR scan button
 * and a new-chat button. Each list keeps its own paging state: a next token for sessions and a
 * page number for tools and roles. Each also has a querying flag that blocks overlapping requests,
 * and init, has-next and no-data flags. handleTabSelectEvent loads a tab the first time it is
 * shown, the scroll and load-more listeners fetch further pages, and clearTabInfo resets a tab so
 * its next fetch starts from the beginning. ApiCaller results are applied on the main looper and
 * failures go through showDataError, while currentLinkType records which tab the user left through
 * so onResume can reload only that list.
 */
package com.aliyun.tongyi.mine.activity.negativepage

import android.Manifest
import android.app.AlertDialog
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.content.PermissionChecker
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSON
import com.aliyun.tongyi.Constants
import com.aliyun.tongyi.ConversationActivity
import com.aliyun.tongyi.R
import com.aliyun.tongyi.base.TYBaseVMFragment
import com.aliyun.tongyi.beans.AgentBean
import com.aliyun.tongyi.databinding.FragmentNegativePageLayoutBinding
import com.aliyun.tongyi.kit.utils.MessageEvent
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.mine.activity.negativepage.history.AgentHistoryAdapter
import com.aliyun.tongyi.mine.activity.negativepage.history.SessionHistoryAdapter
import com.aliyun.tongyi.mine.bean.RecentlyRedDotBean
import com.aliyun.tongyi.mine.bean.SessionRecentlyBean
import com.aliyun.tongyi.mine.bean.SessionRecentlyResponse
import com.aliyun.tongyi.mine.bean.ToolRecentlyResponse
import com.aliyun.tongyi.mine.viewmodel.negativepage.NegativePageViewModel
import com.aliyun.tongyi.network.ApiCaller
import com.aliyun.tongyi.qrcode.MultiScanQrPreviewActivity
import com.aliyun.tongyi.qrcode.multiscan.ScanCodeConfig
import com.aliyun.tongyi.router.RouterUtils
import com.aliyun.tongyi.ut.SPM
import com.aliyun.tongyi.ut.UTTrackerHelper
import com.aliyun.tongyi.utils.GlideUtil
import com.aliyun.tongyi.utils.MainLooper
import com.aliyun.tongyi.utils.PermissionUtil
import com.aliyun.tongyi.utils.StatusBarTool
import com.aliyun.tongyi.widget.dialog.KAliyunUI
import com.aliyun.tongyi.widget.recyclerview.RecyclerViewFooter
import com.aliyun.tongyi.widget.recyclerview.TYLRecyclerView
import com.aliyun.tongyi.widget.recyclerview.lrecyclerview.LRecyclerViewAdapter
import com.taobao.pha.core.utils.CommonUtils
import java.util.HashMap
import java.util.LinkedHashMap
import kotlin.math.min
import okhttp3.Call
import org.greenrobot.eventbus.EventBus

/**
 * The page name here is the same one reportUT passes with every click report from this panel.
 */
@SPM(value = "5176.29528372", page = "Qwen-App-Page-NegativeScreen")
class NegativePageFragment
    : TYBaseVMFragment<NegativePageViewModel, FragmentNegativePageLayoutBinding>() {

    val TAG = NegativePageFragment::class.simpleName

    // Tab keys compared in handleTabSelectEvent, clearTabInfo, refreshTabList and showDataError;
    // TOOL and ROLE are also the payload of the event_tab_selected event posted by navToToolTab
    // and navToRoleTab.
    val TYPE_ASSISTANT = "ASSISTANT"
    val TYPE_TOOL = "TOOL"
    val TYPE_ROLE = "ROLE"
    var preAlpha = 0F
    var scrollHeight = 0F

    //assistant
    var assistantTextToken = ""
    // True while a session request is in flight, so scroll and load-more triggers do not send a
    // second one; the success path or showDataError clears it.
    var assistantHasQuerying = false
    var assistantPageNo = 1
    var assistantHasNext = true
    // HasInit marks that the tab's first page was requested, so reselecting the tab does not fetch
    // again. HasNoneData remembers an empty first page so that reselecting shows the empty view
    // again.
    var assistantHasInit = false
    var assistantHasNoneData = false

    //tool
    var toolPageNo = 1
    var toolHasInit = false
    var toolHasQuerying = false
    // Becomes false after an empty page, after which load-more only marks the footer as finished.
    var toolHasNext = true
    var toolHasNoneData = false
    // Whether red-dot data has arrived from the view model; while false, every tab selection asks
    // for it. Resetting the tool or role tab sets it back to false.
    var hasQueryRedDot = false

    //role
    var rolePageNo = 1
    // Role paging state follows the same rules as the tool fields above, with its own page number
    // and flags.
    var roleHasQuerying = false
    var roleHasInit = false
    var roleHasNext = true
    var roleHasNoneData = false

    // Tab to reset and reload in onResume after the user leaves through a list item or voice chat;
    // empty means there is nothing to reload.
    var currentLinkType: String = ""
    var isFirstEntry = true

    // Sent as limit for sessions and as pageSize for tools and roles.
    var pageSize: Int = 20
    var selectedType = TYPE_ASSISTANT

    // One list object shared with both agent adapters; the observer clears and refills it in place
    // rather than replacing it.
    var redDotData: MutableList<RecentlyRedDotBean> = mutableListOf()

    private val assistantAdapter: SessionHistoryAdapter by lazy {
        SessionHistoryAdapter()
    }

    private val toolAdapter: AgentHistoryAdapter by lazy {
        AgentHistoryAdapter()
    }

    // Tools and roles use two separate AgentHistoryAdapter instances, so their data and red dots
    // are applied independently.
    private val roleAdapter: AgentHistoryAdapter by lazy {
        AgentHistoryAdapter()
    }

    // Request code passed to requestPermissions and matched in onRequestPermissionsResult;
    // startQrScan also passes it to setStyle.
    private val REQUEST_CAMERA_PERMISSION = 1001

    // One handler shared by all three adapters: session rows open that session, agent rows go
    // through jumpToChat.
    private val itemClick: ItemClick = object : ItemClick {
        override fun onSessionItemClick(dataBean: SessionRecentlyBean?) {
            TLogger.debug(TAG,  "onSessionItemClick")
            // A null bean or null sessionId is ignored. Otherwise the session list is cleared at
            // once and currentLinkType is set, so onResume reloads it from the first page when the
            // user comes back.
            if (dataBean != null && dataBean.sessionId != null) {
                currentLinkType = TYPE_ASSISTANT
                clearTabInfo(currentLinkType)
                navToSessionTab(dataBean.sessionId ?: "")
                reportUT("helperListClk", "main_chat", "", dataBean.sessionId ?: "")
            }
        }

        override fun onAgentItemClick(dataBean: AgentBean?) {
            TLogger.debug(TAG, "onAgentItemClick")
            if (dataBean != null) {
                jumpToChat(dataBean)
            }
        }

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // initListener, which wires the adapters and listeners through binding, runs after
        // super.onCreateView returns and before the view is handed back.
        val view = super.onCreateView(inflater, container, savedInstanceState)
        initListener()
        return view
    }

    override fun observeData() {
        // Each LiveData updates one part of the header; entrySelectParam starts a voice chat with
        // the string it carries.
        viewModel.avatarUrl.observe(this, Observer {
            GlideUtil.showImage( binding.avatarImg, it)
        })

        viewModel.nameStr.observe(this, Observer {
            binding.name.text = it
        })

        viewModel.entrySelectParam.observe(this, Observer {
            callVoiceChat(it)
        })

        // Each emission replaces the shared list, so a null or empty value clears every red dot.
        // Setting hasQueryRedDot stops handleTabSelectEvent from requesting the data again.
        viewModel.redDotData.observe(this, Observer {
            hasQueryRedDot = true
            redDotData.clear()
            if (it != null && it.isNotEmpty()) {
                redDotData.addAll(it)
            }
            toolAdapter.setRedDotDataList(redDotData)
            roleAdapter.setRedDotDataList(redDotData)
        })
    }

    // Rebuilds the entry list on demand, the same call initData makes on first setup.
    fun initEntryList() {
        viewModel.initEntryList(activity, binding.entryList)
    }

    // The session tab is the default, so its first page loads as soon as data setup runs.
    override fun initData() {
        viewModel.initEntryList(activity, binding.entryList)
        handleTabSelectEvent(TYPE_ASSISTANT)
    }

    override fun initView() {
        // The title layout is the status bar height plus 60 dp; for example, a 72 px status bar
        // and 180 px from dp2px(60) give 252 px.
        val statusBarHeight = StatusBarTool.getStatusBarHeight(activity)
        binding.statusBarView.layoutParams.height = statusBarHeight
        val titleHeight = CommonUtils.dp2px(60)
        binding.titleLayout.layoutParams.height = statusBarHeight + titleHeight
    }

    private fun initAdapter() {
        // Only the session list enables push action; all three disable pull refresh and item
        // animations and show a footer while loading more.
        binding.rvAssistant.apply {
            layoutManager = LinearLayoutManager(this@NegativePageFragment.context)
            adapter =
                LRecyclerViewAdapter(assistantAdapter)
            isFocusableInTouchMode = false
            isFocusable = false
            setPullRefreshEnabled(false)
            setPushActionEnabled(true)
            setLoadMoreEnabled(true)
            itemAnimator = null
            setLoadMoreFooter(RecyclerViewFooter(this.context), true)
        }

        binding.rvTool.apply {
            layoutManager = LinearLayoutManager(this@NegativePageFragment.context)
            adapter =
                LRecyclerViewAdapter(toolAdapter)
            isFocusableInTouchMode = false
            isFocusable = false
            itemAnimator = null
            setPullRefreshEnabled(false)
            setLoadMoreEnabled(true)
            setLoadMoreFooter(RecyclerViewFooter(context), true)
        }

        binding.rvRole.apply {
            layoutManager = LinearLayoutManager(this@NegativePageFragment.context)
            adapter =
                LRecyclerViewAdapter(roleAdapter)
            isFocusableInTouchMode = false
            isFocusable = false
            itemAnimator = null
            setLoadMoreEnabled(true)
            setPullRefreshEnabled(false)
            setLoadMoreFooter(RecyclerViewFooter(context), true)
        }

        assistantAdapter.setItemClick(itemClick)
        toolAdapter.setItemClick(itemClick)
        roleAdapter.setItemClick(itemClick)
    }

    override fun onResume() {
        super.onResume()
        TLogger.debug(TAG,  "onResume")
        // Only the tab the user left through is cleared and reloaded. Then the marker is emptied
        // so a later resume does not repeat the reload.
        if (currentLinkType.isNotEmpty()) {
            clearTabInfo(currentLinkType)
            refreshTabList(currentLinkType)
            currentLinkType = ""
        }
        // Config message data is requested on every resume, whether or not a tab was reloaded.
        viewModel.reqConfigMsgData()
    }

    fun refreshLayoutView() {
        TLogger.debug(TAG,  "refreshLayoutView")
        // The first call is skipped because initData has already loaded the default tab. Later
        // calls reset all three tabs and reload the selected one, while the others reload when
        // next selected because their HasInit flags are now false.
        if (isFirstEntry) {
            isFirstEntry = false
            return
        }
        try {
            clearTabInfo(TYPE_ASSISTANT)
            clearTabInfo(TYPE_TOOL)
            clearTabInfo(TYPE_ROLE)
            handleTabSelectEvent(selectedType)
            viewModel.reqConfigMsgData()
        } catch (e: Exception) {
            TLogger.error(TAG, "refreshLayoutView: exception:" + e.localizedMessage)
        }
    }

    private fun initListener() {
        initAdapter()
        binding.scanBut.setOnClickListener {
            invokeMultiQrCode()
            reportUT("scanClk", "", "", "")
        }

        binding.arrowRight.setOnClickListener {
            closeSelf()
        }

        // Tapping the avatar starts voice chat with an empty string, whereas the entrySelectParam
        // observer passes the view model's value.
        binding.avatarLayout.setOnClickListener {
            callVoiceChat("")
            reportUT("clkVoiceChatIcon", "", "", "")
        }

        binding.tvNegaAssistant.setOnClickListener {
            handleTabSelectEvent(TYPE_ASSISTANT)
            reportUT("topTabChange", "chat", "", "")
        }

        binding.tvNegaTool.setOnClickListener {
            handleTabSelectEvent(TYPE_TOOL)
            reportUT("topTabChange", "agent", "", "")
        }

        binding.tvNegaRole.setOnClickListener {
            handleTabSelectEvent(TYPE_ROLE)
            reportUT("topTabChange", "role", "", "")
        }

        // Manual load-more fetches the next page if the tab has one; otherwise it marks the footer
        // as having no more items.
        binding.rvAssistant.setOnLoadMoreListener {
            TLogger.debug(TAG, "assistantLayout setOnLoadMoreListener")
            if (assistantHasNext) {
                TLogger.debug(TAG, "触发手动刷新:Assistant")
                obtainAssistantHistoryData(assistantTextToken)
            } else {
                binding.rvAssistant.setNoMore(true)
            }
        }

        binding.rvTool.setOnLoadMoreListener {
            TLogger.debug(TAG, "toolLayout setOnLoadMoreListener")
            if (toolHasNext) {
                TLogger.debug(TAG, "触发手动刷新:Tool")
                obtainToolHistoryData(toolPageNo)
            } else {
                binding.rvTool.setNoMore(true)
            }
        }

        binding.rvRole.setOnLoadMoreListener {
            TLogger.debug(TAG, "roleLayout setOnLoadMoreListener")
            if (roleHasNext) {
                TLogger.debug(TAG, "触发手动刷新:Role")
                obtainRoleHistoryData(rolePageNo)
            } else {
                binding.rvRole.setNoMore(true)
            }
        }

        binding.rvAssistant.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val layoutManager = recyclerView.layoutManager as LinearLayoutManager?
                if (layoutManager != null) {
                    val last = layoutManager.findLastVisibleItemPosition()
                    // Auto-prefetch fires only when the last visible position equals itemCount
                    // minus 5; for example, with 20 sessions loaded it fires when position 15 is
                    // the last one visible. The selectedType check keeps hidden tabs from
                    // fetching.
                    if (last == (assistantAdapter.itemCount - 5) && assistantHasNext && selectedType == TYPE_ASSISTANT) {
                        TLogger.debug(TAG, "触发自动刷新:Assistant")
                        obtainAssistantHistoryData(assistantTextToken)
                    }
                }
            }
        })

        binding.rvTool.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val layoutManager = recyclerView.layoutManager as LinearLayoutManager?
                if (layoutManager != null) {
                    // The tool and role lists use the last completely visible position instead, so
                    // the fifth row from the end must be fully on screen before they prefetch.
                    val last = layoutManager.findLastCompletelyVisibleItemPosition()
                    if (last == (toolAdapter.itemCount - 5) && toolHasNext && selectedType == TYPE_TOOL) {
                        TLogger.debug(TAG, "触发自动刷新:Tool")
                        obtainToolHistoryData(toolPageNo)
                    }
                }
            }
        })

        binding.rvRole.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val layoutManager = recyclerView.layoutManager as LinearLayoutManager?
                if (layoutManager != null) {
                    val last = layoutManager.findLastCompletelyVisibleItemPosition()
                    if (last == (roleAdapter.itemCount - 5) && roleHasNext && selectedType == TYPE_ROLE) {
                        TLogger.debug(TAG, "触发自动刷新:Role")
                        obtainRoleHistoryData(rolePageNo)
                    }
                }
            }
        })

        // The panel closes before the new-session event is posted on the default EventBus.
        binding.btNewSession.setOnClickListener {
            closeSelf()
            EventBus.getDefault().post(MessageEvent("event_created_new_session", ""))
            reportUT("newChatClk", "main_chat", "", "")
        }

        // The link text doubles as a mode flag: it reads the retry string only after
        // showNoneDataView showed a network error, and then red dots and the tab are fetched
        // again. Otherwise it is the empty-list link that opens the full tool or role tab.
        binding.tvNoneLinkTips.setOnClickListener {
            if (binding.tvNoneLinkTips.text == getString(R.string.retry)) {
                hasQueryRedDot = false
                handleTabSelectEvent(selectedType)
            } else {
                if (selectedType == TYPE_TOOL) {
                    navToToolTab()
                } else if (selectedType == TYPE_ROLE) {
                    navToRoleTab()
                }
                reportUT("negativeScreenRecentlyUsedclkAll", if (TYPE_TOOL == selectedType) "agent" else "role", "", "")
            }
        }

        // tvNoneTips acts as a retry button only when it shows the network-error text that
        // showNoneDataView sets for the session tab.
        binding.tvNoneTips.setOnClickListener {
            if (binding.tvNoneTips.text == getString(R.string.network_error_retry)) {
                handleTabSelectEvent(selectedType)
            }
        }

        // A left slide on the root layout closes the panel, the same as the arrow button.
        binding.indexLayout.setOnSlideListener(object : SlideConstraintLayout.OnSlideListener {
            override fun onLeftSlide() {
                closeSelf()
            }
        })
    }


    private fun invokeMultiQrCode() {
        val context = context
        // A null context also takes the request branch, but the permission statement is shown only
        // when a context exists.
        if (null == context || PermissionChecker.checkSelfPermission(
                context, Manifest.permission.CAMERA
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            requestPermissions(
                arrayOf(Manifest.permission.CAMERA),
                REQUEST_CAMERA_PERMISSION
            )
            context?.let {
                PermissionUtil.showPermissionStatement(
                    it, getString(R.string.permission_camera_title),
                    getString(R.string.permission_scan_camera_content)
                )
            }
        } else {
            try {
                startQrScan()
            } catch (e: Exception) {
                Log.e(TAG, "Multi Qr scan: Exception " + e.message)
            }
        }

    }

    // Builds the multi-code scanner config from the host activity and launches
    // MultiScanQrPreviewActivity; both callers catch and log any exception it throws.
    private fun startQrScan() {
        ScanCodeConfig.create(activity)
            .setStyle(REQUEST_CAMERA_PERMISSION)
            .setPlayAudio(true) //是否播放音频
            .setAudioId(R.raw.beep) //识别成功提示音
            .setLimitRect(true)
            .setScanMode(2)
            .setScanDuration(3000)
            .setScanBitmapId(R.drawable.ic_scan_ray) //扫描线的bitmap
            .setIdentifyMultiple(true)
            .setStartCodeHintAnimation(true) // 打开扫码提示动画
            .setQrCodeHintAlpha(0.5f)
            .builder()
            .start(MultiScanQrPreviewActivity::class.java)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<String>, grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            REQUEST_CAMERA_PERMISSION -> {
                // The loop stops at the shorter array so a mismatched result cannot index out of
                // range; the first CAMERA entry decides the outcome and ends the handler.
                for (i in 0 until min(permissions.size, grantResults.size)) {
                    if (TextUtils.equals(permissions[i], Manifest.permission.CAMERA)) {
                        if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                            try {
                                // The statement shown while asking for the permission is hidden
                                // before the scanner opens.
                                PermissionUtil.hidePermissionStatement()
                                startQrScan()
                            } catch (e: Exception) {
                                Log.e(TAG, "Multi Qr scan: Exception " + e.message)
                            }
                        } else {
                            showPermissionDenied(requestCode)
                        }
                        return
                    }
                }
            }
        }
    }

    fun showPermissionDenied(requestId: Int) {
        // Nothing is shown while the host activity is finishing; ids 1 and 2 each show a dialog
        // with their own message.
        if (null != activity && (activity!!.isFinishing)) {
            return
        }
        when (requestId) {
            1 -> {
                val content = getString(R.string.msg_camera_no_permission)
                showAlertDialog(content)
            }
            2 -> {
                val content = getString(R.string.msg_read_no_permission)
                showAlertDialog(content)
            }
        }
    }

    // Confirming the dialog finishes the host activity, not just the dialog.
    fun showAlertDialog(msg: String) {
        val builder = AlertDialog.Builder(context)
        builder.setMessage(msg)
            .setPositiveButton(
                getString(R.string.ok)
            ) { dialog, id -> if (activity != null) activity!!.finish() }
        builder.show()
    }

    private fun getRedDotInfo() {
        viewModel.reqRedDotInfo()
    }

    private fun reportRedDot(agentId: String) {
        viewModel.reportRedDot(agentId)
    }

    // Only a ConversationActivity host has a sliding panel to close; in any other host this does
    // nothing.
    private fun closeSelf() {
        if (activity is ConversationActivity) {
            (activity as ConversationActivity).closeSlidingPanel()
        }
    }

    // Marks the session tab for reload on resume, then hands the string to the host's voice chat.
    private fun callVoiceChat(jsonStr: String) {
        currentLinkType = TYPE_ASSISTANT
        if (activity is ConversationActivity) {
            (activity as ConversationActivity).callForVoiceChat(jsonStr)
        }
    }

    // Closes the panel first, then posts the session id in an event_history_session_tab_change
    // event.
    private fun navToSessionTab(sessionId: String) {
        closeSelf()
        EventBus.getDefault().post(MessageEvent("event_history_session_tab_change", sessionId))
    }

    private fun navToToolTab() {
        closeSelf()
        EventBus.getDefault().post(MessageEvent("event_tab_selected", TYPE_TOOL))
    }

    private fun navToRoleTab() {
        closeSelf()
        EventBus.getDefault().post(MessageEvent("event_tab_selected", TYPE_ROLE))
    }

    // Fetches red dots if they have not arrived, hides any empty view, then styles the three tabs
    // so only the chosen list is visible. The first selection of a tab loads its first page; later
    // selections keep the loaded list or re-show the empty view if the first page was empty. Only
    // the session tab shows the new-session button.
    private fun handleTabSelectEvent(type: String) {
        if (!hasQueryRedDot) {
            getRedDotInfo()
        }
        // showNoneDataView may have hidden tabContent, so it is made visible again whenever a tab
        // is selected.
        binding.tabContent.visibility = View.VISIBLE
        selectedType = type
        hideNoneDataView()
        selectedType = type

        val isAssistantSelected = TYPE_ASSISTANT == type
        setTabSelected(isAssistantSelected, binding.tvNegaAssistant, binding.rvAssistant)

        val isToolSelected = TYPE_TOOL == type
        setTabSelected(isToolSelected, binding.tvNegaTool, binding.rvTool)

        val isRoleSelected = TYPE_ROLE == type
        setTabSelected(isRoleSelected, binding.tvNegaRole, binding.rvRole)

        if (TYPE_ASSISTANT == type) {
            binding.btNewSession.visibility = View.VISIBLE
            if (!assistantHasInit) {
                assistantHasInit = true
                obtainAssistantHistoryData(assistantTextToken)
            } else if (assistantHasNoneData) {
                showNoneDataView(TYPE_ASSISTANT, true)
            }
        } else if (TYPE_TOOL == type) {
            binding.btNewSession.visibility = View.GONE
            if (!toolHasInit) {
                toolHasInit = true
                obtainToolHistoryData(toolPageNo)
            } else if (toolHasNoneData) {
                showNoneDataView(TYPE_TOOL, true)
            }
        } else if (TYPE_ROLE == type) {
            binding.btNewSession.visibility = View.GONE
            if (!roleHasInit) {
                roleHasInit = true
                obtainRoleHistoryData(rolePageNo)
            } else if (roleHasNoneData) {
                showNoneDataView(TYPE_ROLE, true)
            }
        }
    }

    private fun setTabSelected(
        isChecked: Boolean,
        tabView: TextView,
        contentView: TYLRecyclerView
    ) {
        // Without a context the tab is left unchanged, because the text color lookup needs one.
        val context = context ?: return
        tabView.setBackgroundResource(
            if (isChecked) R.drawable.bg_history_tab_button_selected else R.drawable.bg_history_tab_button
        )
        tabView.setTextColor(
            ContextCompat.getColor(
                context,
                if (isChecked) R.color.text_brand_1 else R.color.text_1
            )
        )
        contentView.visibility = if (isChecked) View.VISIBLE else View.GONE
    }

    private fun showNoneDataView(type: String, needRetry: Boolean) {
        // Ignored unless type is still the selected tab, so a late response for a hidden tab does
        // not cover the visible one. needRetry true shows the empty-history texts; false shows the
        // network-error texts, and for tools and roles sets the link to the retry string its click
        // handler checks.
        if (selectedType != type) return
        if (context == null) return

        binding.layoutNoneData.visibility = View.VISIBLE
        binding.appBarLayout.setExpanded(true)
        if (TYPE_ASSISTANT == type) {
            binding.tabContent.visibility = View.GONE
            binding.tvNoneTips.text =
                getString(if (needRetry) R.string.history_assistant_none_tip else R.string.network_error_retry)
            binding.tvNoneTips.visibility = View.VISIBLE

            binding.tvNoneLinkTips.visibility = View.GONE

            // The retry icon appears only in the network-error case of the session tab.
            binding.ivNoNetworkRetry.visibility = if (needRetry) View.GONE else View.VISIBLE
        } else if (TYPE_TOOL == type) {
            binding.tabContent.visibility = View.GONE
            binding.tvNoneTips.text =
                getString(if (needRetry) R.string.history_tool_none_tip else R.string.tip_network_error)
            binding.tvNoneLinkTips.text =
                getString(if (needRetry) R.string.history_tool_link_tip else R.string.retry)

            binding.tvNoneTips.visibility = View.VISIBLE
            binding.tvNoneLinkTips.visibility = View.VISIBLE

            binding.ivNoNetworkRetry.visibility = View.GONE
        } else if (TYPE_ROLE == type) {
            binding.tabContent.visibility = View.GONE
            binding.tvNoneTips.text =
                getString(if (needRetry) R.string.history_role_none_tip else R.string.tip_network_error)
            binding.tvNoneLinkTips.text =
                getString(if (needRetry) R.string.history_role_link_tip else R.string.retry)

            binding.tvNoneTips.visibility = View.VISIBLE
            binding.tvNoneLinkTips.visibility = View.VISIBLE

            binding.ivNoNetworkRetry.visibility = View.GONE
        }
    }

    private fun hideNoneDataView() {
        binding.layoutNoneData.visibility = View.GONE
    }

    private fun refreshTabList(type: String?) {
        // Tool and role refreshes also fetch red dots, since clearing those tabs set
        // hasQueryRedDot back to false. Each fetch uses the tab's current token or page, which
        // clearTabInfo has just reset.
        if (TYPE_TOOL == type || TYPE_ROLE == type) {
            getRedDotInfo()
        }
        if (type == TYPE_ASSISTANT) {
            obtainAssistantHistoryData(assistantTextToken)
        } else if (type == TYPE_TOOL) {
            obtainToolHistoryData(toolPageNo)
        } else if (type == TYPE_ROLE) {
            obtainRoleHistoryData(rolePageNo)
        }
    }

    private fun clearTabInfo(type: String?) {
        // Returns a tab to its pre-load state: empty token or page 1, no request in flight, an
        // empty adapter, and HasInit false so the next selection or refresh starts from the first
        // page.
        if (type == TYPE_ASSISTANT) {
            assistantTextToken = ""
            assistantHasQuerying = false

            assistantAdapter.clearData()
            // setNoMore(false) re-arms the footer after an earlier end of list, so load-more can
            // fire again.
            binding.rvAssistant.setNoMore(false)

            assistantHasInit = false
            assistantHasNext = true
            assistantHasNoneData = false
        } else if (type == TYPE_TOOL) {
            // Clearing this flag makes the next tab selection or refresh fetch red dots again.
            hasQueryRedDot = false
            toolPageNo = 1
            toolHasQuerying = false

            binding.rvTool.setNoMore(false)

            toolHasInit = false
            toolHasNext = true
            toolHasNoneData = false

            toolAdapter.clearData()
        } else if (type == TYPE_ROLE) {
            hasQueryRedDot = false
            rolePageNo = 1
            roleHasQuerying = false
            binding.rvRole.setNoMore(false)

            roleHasInit = false
            roleHasNext = true
            roleHasNoneData = false

            roleAdapter.clearData()
        }
    }

    private fun obtainAssistantHistoryData(nextToken: String) {
        // Returns at once if a session request is already in flight. The body posts agentId 0,
        // pageSize as limit and the given token. All UI and state work in the success callback is
        // posted to the main looper.
        if (assistantHasQuerying) return
        assistantHasQuerying = true
        val querySession: MutableMap<String, Any> = HashMap()
        querySession["agentId"] = "0"
        querySession["limit"] = pageSize
        querySession["nextToken"] = nextToken

        ApiCaller.getInstance().callApiAsync(
            Constants.URL_SESSION_RECENTLY_USED,
            "POST",
            JSON.toJSONString(querySession),
            object : ApiCaller.ApiCallback<SessionRecentlyResponse>() {
                override fun onResponse(response: SessionRecentlyResponse?) {
                    TLogger.debug(TAG, "obtainAssistantHistoryData result")
                    if (response != null && response.success) {
                        MainLooper.runOnUiThread {
                            try {
                                // An empty stored token means this is the first page, so the list
                                // is replaced; otherwise the new items go to updateData.
                                response.data?.data.let {
                                    if (it != null) {
                                        if (assistantTextToken.isEmpty()) {
                                            assistantAdapter.setData(it)
                                        } else {
                                            assistantAdapter.updateData(it)
                                        }
                                    }
                                }

                                // Only an empty first page shows the empty view; an empty later
                                // page just ends paging through the token check below.
                                if ((response.data?.data == null || response.data?.data!!.isEmpty())
                                    && assistantTextToken.isEmpty()) {
                                    assistantHasNoneData = true
                                    showNoneDataView(TYPE_ASSISTANT, true)
                                }

                                // refreshComplete receives the number of items just received, or 0
                                // when the list is null.
                                binding.rvAssistant.refreshComplete(response.data?.data?.size ?: 0)

                                // A missing or empty token ends paging and marks the footer as
                                // finished. Otherwise the token is stored and sent with the next
                                // load-more request.
                                response.data?.nextToken.let {
                                    if (it.isNullOrEmpty()) {
                                        assistantHasNext = false
                                        binding.rvAssistant.setNoMore(true)
                                    } else {
                                        assistantTextToken = it
                                        assistantHasNext = true
                                    }
                                }
                                assistantHasQuerying = false
                            } catch (e: Exception) {
                                TLogger.debug(TAG, "obtainAssistantHistoryData error result:" + e.localizedMessage)
                                // nextToken is the token this request was sent with, so an empty
                                // one makes the error a first-page error.
                                showDataError(TYPE_ASSISTANT, nextToken.isEmpty())
                            }
                        }
                    } else {
                        showDataError(TYPE_ASSISTANT, nextToken.isEmpty())
                    }
                }

                override fun onFailure(call: Call, e: Exception) {
                    TLogger.debug(TAG, "obtainAssistantHistoryData onFailure result:" + e.localizedMessage)
                    showDataError(TYPE_ASSISTANT, nextToken.isEmpty())
                }
            })
    }

    private fun obtainToolHistoryData(pageNo: Int) {
        // Same in-flight guard as the session list, but paged by number: pageNo and pageSize are
        // posted, and callers pass toolPageNo.
        if (toolHasQuerying) return
        toolHasQuerying = true
        val queryTool: MutableMap<String, Any> = HashMap()
        queryTool["pageNo"] = pageNo
        queryTool["pageSize"] = pageSize

        ApiCaller.getInstance().callApiAsync(
            Constants.URL_AGENTS_RECENTLY_USED,
            "POST",
            JSON.toJSONString(queryTool),
            object : ApiCaller.ApiCallback<ToolRecentlyResponse>() {
                override fun onResponse(response: ToolRecentlyResponse?) {
                    TLogger.debug(TAG,  "obtainToolHistoryData result")
                    if (response != null && response.success) {
                        MainLooper.runOnUiThread {
                            try {
                                // Page 1 replaces the list and reapplies the shared red dots;
                                // later pages go to updateData.
                                if (pageNo == 1) {
                                    response.data?.let {
                                        it.data?.let { it1 ->
                                            toolAdapter.setData(it1)
                                        }
                                    }
                                    toolAdapter.setRedDotDataList(redDotData)
                                } else {
                                    response.data?.let {
                                        it.data?.let { it1 ->
                                            toolAdapter.updateData(it1)
                                        }
                                    }
                                }

                                binding.rvTool.refreshComplete(response.data?.data?.size ?: 0)

                                // A page counts as loaded when the list is non-empty and total is
                                // not 0; a null total also passes this test. In the else branch
                                // toolHasQuerying stays true, so this tab sends no more requests
                                // until clearTabInfo resets it.
                                if (!response.data?.data.isNullOrEmpty() && response.data?.total != 0) {
                                    toolPageNo++
                                    toolHasNext = true
                                    toolHasQuerying = false
                                } else {
                                    // An empty first page shows the empty view; an empty later
                                    // page marks the footer as having no more.
                                    if (pageNo == 1) {
                                        toolHasNoneData = true
                                        showNoneDataView(TYPE_TOOL, true)
                                        toolHasNext = false
                                    } else {
                                        binding.rvTool.setNoMore(true)
                                        toolHasNext = false
                                    }
                                }
                            } catch (e: Exception) {
                                TLogger.debug(TAG,  "obtainToolHistoryData error result:" + e.localizedMessage)
                                // An exception while applying the result is reported the same way
                                // as a failed request.
                                showDataError(TYPE_TOOL, pageNo == 1)
                            }
                        }
                    } else {
                        showDataError(TYPE_TOOL, pageNo == 1)
                    }
                }

                override fun onFailure(call: Call, e: Exception) {
                    TLogger.debug(TAG,  "obtainToolHistoryData onFailure result:" + e.localizedMessage)
                    showDataError(TYPE_TOOL, pageNo == 1)
                }
            })
    }

    private fun obtainRoleHistoryData(pageNo: Int) {
        // Mirrors obtainToolHistoryData for roles, with its own URL, page state and adapter, and
        // the same response type.
        if (roleHasQuerying) return
        roleHasQuerying = true
        val queryRole: MutableMap<String, Any> = HashMap()
        queryRole["pageNo"] = pageNo
        queryRole["pageSize"] = pageSize

        ApiCaller.getInstance().callApiAsync(
            Constants.URL_ROLES_RECENTLY_USED,
            "POST",
            JSON.toJSONString(queryRole),
            object : ApiCaller.ApiCallback<ToolRecentlyResponse>() {
                override fun onResponse(response: ToolRecentlyResponse?) {
                    TLogger.debug(TAG,  "obtainRoleHistoryData result")
                    if (response != null && response.success) {
                        MainLooper.runOnUiThread {
                            try {
                                if (pageNo == 1) {
                                    response.data?.let {
                                        it.data?.let { it1 ->
                                            roleAdapter.setData(it1)
                                        }
                                    }
                                    // Reapplies the shared red dots after a first-page replace, as
                                    // the tool list does.
                                    roleAdapter.setRedDotDataList(redDotData)
                                } else {
                                    response.data?.let {
                                        it.data?.let { it1 ->
                                            roleAdapter.updateData(it1)
                                        }
                                    }
                                }

                                binding.rvRole.refreshComplete(response.data?.data?.size ?: 0)

                                // Same rule as the tool list: a non-empty list and a total other
                                // than 0 (a null total passes) advance rolePageNo. Otherwise
                                // roleHasQuerying stays true until clearTabInfo runs.
                                if (!response.data?.data.isNullOrEmpty() && response.data?.total != 0) {
                                    rolePageNo++
                                    roleHasNext = true
                                    roleHasQuerying = false
                                } else {
                                    if (pageNo == 1) {
                                        roleHasNoneData = true
                                        showNoneDataView(TYPE_ROLE, true)
                                        roleHasNext = false
                                    } else {
                                        binding.rvRole.setNoMore(true)
                                        roleHasNext = false
                                    }
                                }
                            } catch (e: Exception) {
                                TLogger.debug(TAG,  "obtainRoleHistoryData error result:" + e.localizedMessage)
                                showDataError(TYPE_ROLE, pageNo == 1)
                            }
                        }
                    } else {
                        showDataError(TYPE_ROLE, pageNo == 1)
                    }
                }

                override fun onFailure(call: Call, e: Exception) {
                    TLogger.debug(TAG,  "obtainRoleHistoryData onFailure result:" + e.localizedMessage)
                    showDataError(TYPE_ROLE, pageNo == 1)
                }
            })
    }

    private fun showDataError(type: String, firstPage: Boolean) {
        // Common error path for all three lists, run on the main looper. It ends the footer's
        // loading state and clears the querying flag so the tab can fetch again. A first-page
        // error also clears HasInit, so reselecting the tab retries, and shows the network-error
        // empty view; a later-page error shows a snack bar instead. Either message appears only if
        // the failing tab is still selected.
        MainLooper.runOnUiThread {
            if (TYPE_ASSISTANT == type) {
                binding.rvAssistant.refreshComplete(0)
                assistantHasQuerying = false
            } else if (TYPE_TOOL == type) {
                binding.rvTool.refreshComplete(0)
                toolHasQuerying = false
            } else if (TYPE_ROLE == type) {
                binding.rvRole.refreshComplete(0)
                roleHasQuerying = false
            }
            if (firstPage) {
                if (TYPE_ASSISTANT == type) {
                    assistantHasInit = false
                } else if (TYPE_TOOL == type) {
                    toolHasInit = false
                } else if (TYPE_ROLE == type) {
                    roleHasInit = false
                }
                if (selectedType != type) return@runOnUiThread
                showNoneDataView(type, false)
            } else {
                TLogger.error(TAG, "showErrorTips:" + selectedType  + ", type:" + type)
                if (selectedType != type) return@runOnUiThread
                showErrorTips()
            }
        }
    }

    private fun showErrorTips() {
        // Shows nothing once the fragment has no activity.
        val ctx = activity ?: return
        MainLooper.runOnUiThread {
            KAliyunUI.showSnackBar(ctx, getString(R.string.no_net_tip), KAliyunUI.ToastType.EXCEPTION)
        }
    }

    private fun jumpToChat(bean: AgentBean) {
        // An agent with a red dot first reports it through the view model. broadCategory "tool"
        // selects TOOL_CHAT and the tool tab; any other value, null included, selects ROLE_CHAT
        // and the role tab, which onResume then reloads.
        if (bean.hasRedDot == true) {
            reportRedDot(bean.agentId ?: "")
        }
        reportUT("openAgent", bean.agentId ?: "", if (bean.broadCategory == "tool") "agent" else "role", "")

        val entityId: String = bean.agentId ?: ""
        val chatType: String = if (bean.broadCategory == "tool") "TOOL_CHAT" else "ROLE_CHAT"
        currentLinkType = if (bean.broadCategory == "tool") TYPE_TOOL else TYPE_ROLE

        val url = when (bean.type ) {
            "aiApplication", "application" -> {
                if (bean.config.actionUrl.isNotEmpty()) {
                    var openUrl: String = bean.config.actionUrl
                    // Any actionUrl containing "pha" anywhere gets these parameters appended,
                    // after "&" when it already has a query.
                    if (openUrl.contains("pha")) {
                        openUrl += if (openUrl.contains("?")) "&pha=true&wh_ttid=native" else "?pha=true&wh_ttid=native"
                    }
                    openUrl
                } else {
                    "tongyi://page/agentChat?agentId=$entityId&agentType=$chatType"
                }
            }

            "groupChat" -> {
                "tongyi://page/agentGroupChat?agentId=$entityId&agentType=$chatType"
            }

            else -> {
                "tongyi://page/agentChat?agentId=$entityId&agentType=$chatType"
            }
        }

        // No navigation happens when the fragment has no context.
        context?.let { RouterUtils.routerNavigator(it, Uri.parse(url)) }
    }

    private fun reportUT(subPageSpm: String, c1: String, c3: String, c4: String) {
        try {
            // A LinkedHashMap keeps the keys in c1, c2, c3, c4 order, and c2 is always
            // negative_screen. Empty values are left out, so reportUT("topTabChange", "agent", "",
            // "") sends only c1=agent and c2=negative_screen. Reporting errors are logged and
            // never reach the caller.
            val params: MutableMap<String, String> = LinkedHashMap()
            if (c1.isNotEmpty()) {
                params["c1"] = c1
            }
            params["c2"] = "negative_screen"

            if (c3.isNotEmpty()) {
                params["c3"] = c3
            }
            if (c4.isNotEmpty()) {
                params["c4"] = c4
            }
            UTTrackerHelper.viewClickReporter(context, "Qwen-App-Page-NegativeScreen", subPageSpm, params)
        } catch (e: Exception) {
            TLogger.error(TAG, "reportUT:e:" + e.localizedMessage)
        }
    }

    // Callback the adapters use to hand a tapped row back to this fragment; either argument may be
    // null and is then ignored.
    interface ItemClick {
        fun onSessionItemClick(dataBean: SessionRecentlyBean?)
        fun onAgentItemClick(dataBean: AgentBean?)
    }
}
