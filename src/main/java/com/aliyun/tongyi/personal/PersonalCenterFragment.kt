/*
 * Drives a side panel that shows the user's avatar and nickname, message and creation counts,
 * recently used agents, and a paged, deletable list of past sessions. The view model publishes
 * each result as LiveData holding Result values, and observeData binds them to the views, while
 * initView sets the layout, click listeners, the session adapter and an Rx subscription. Data is
 * requested on resume, on preload and from the error view's retry button, and further session
 * pages are fetched when the list is scrolled to its last row while a next token exists. Session
 * selection, creation and deletion are broadcast to other screens as EventBus MessageEvents, and
 * incoming bus events update the local flags. The fragment registers on the bus in onCreate and,
 * in onDestroy, unregisters and disposes its Rx subscriptions.
 */
package com.aliyun.tongyi.personal

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.aliyun.tongyi.MainConversationContainer
import com.aliyun.tongyi.MainConversationSubPageFragment
import com.aliyun.tongyi.R
import com.aliyun.tongyi.beans.ApiDataResp
import com.aliyun.tongyi.beans.MemberInfoResponse
import com.aliyun.tongyi.beans.SessionLogData
import com.aliyun.tongyi.databinding.FragmentPersonalCenterLayoutBinding
import com.aliyun.tongyi.utils.CollectionUtils
import com.aliyun.tongyi.kit.utils.MessageEvent
import com.aliyun.tongyi.kit.utils.RxBusUtil
import com.aliyun.tongyi.kit.utils.StatusBarTool
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.utils.VibrationUtils
import com.aliyun.tongyi.personal.adapter.PersonCenterItemType
import com.aliyun.tongyi.personal.adapter.SessionLogGroupPersonAdapter
import com.aliyun.tongyi.personal.data.SessionGroup
import com.aliyun.tongyi.personal.dialog.DeleteRecordPopMenu
import com.aliyun.tongyi.personal.dialog.RecordDeleteDialog
import com.aliyun.tongyi.personal.models.PersonalCenterSpSetting
import com.aliyun.tongyi.qrcode.TYScanQrActivity
import com.aliyun.tongyi.router.RouterUtils
import com.aliyun.tongyi.session.SessionLogActivity
import com.aliyun.tongyi.session.data.SessionItem
import com.aliyun.tongyi.setting.view.CurrentSettingActivity
import com.aliyun.tongyi.socket.im.event.CreationEvent
import com.aliyun.tongyi.uikit.permission.IPermissionRequestCallback
import com.aliyun.tongyi.uikit.permission.PermissionHelper
import com.aliyun.tongyi.widget.dialog.KAliyunUI
import com.aliyun.tongyi.utils.ViewUtil
import com.aliyun.ut.tracker.SPM
import com.aliyun.ut.tracker.UTTrackerHelper
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.concurrent.TimeUnit
import kotlin.math.min

@SPM(page = "negative_screen", value = "5176.negative_screen.0.0")
class PersonalCenterFragment :
    MainConversationSubPageFragment<PersonalCenterViewModel, FragmentPersonalCenterLayoutBinding>() {

    companion object {
        private const val TAG = "PersonalCenterFragment"
        const val MIN_SESSION_GROUP_FOLD_COUNT = 3
        /**
         * Creation counts above this value are shown as a string resource instead of a number.
         */
        private const val MAX_SHOW_CREATION_COUNT = 99
    }

    /**
     * Set from event_record_session_change; on the first session load it is passed to the adapter,
     * unless a delete or create is flagged.
     */
    private var sessionId: String? = null
    /**
     * Holds the last value given to setSessionLoadStatus; only the error layout's visibility is
     * derived from it.
     */
    private var sessionLoadStatus: SessionLoadStatus = SessionLoadStatus.Success
    /**
     * Set true by event_record_session_delete and cleared only by event_record_session_change.
     */
    private var isDelete = false
    private var isCreate = false
    /**
     * Created in initAdapter, which runs from initView; the session observers and the scroll
     * listener all use it, so it must exist before they fire.
     */
    private lateinit var sessionLogAdapter: SessionLogGroupPersonAdapter
    /**
     * Collects the Rx subscriptions, which are disposed together in onDestroy.
     */
    private var subscriptions: CompositeDisposable = CompositeDisposable()
    override fun getPageName(): String = "negative_screen"
    override fun getPageSpmCnt(): String = "5176.negative_screen"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The subscription lasts from onCreate to onDestroy, so onMessageEvent, which only touches
        // fields, can run while no view exists.
        EventBus.getDefault().register(this)
    }

    override fun observeData() {
        super.observeData()
        viewModel.messageLiveData.observe(viewLifecycleOwner) {
            // A failed or null result counts as zero and hides the dot.
            val count = it.getOrNull() ?: 0
            binding.ivMessage.setDotShow(count > 0)
        }
        viewModel.memberInfoLiveData.observe(viewLifecycleOwner) {
            it.getOrNull()?.let { info ->
                updateMemberInfo(info)
            }
        }
        // A failed request is treated as zero creations, which hides the count and may show the
        // tip instead.
        viewModel.createMessageLiveData.observe(viewLifecycleOwner) {
            it.getOrNull()?.let { response ->
                loadCreationMessage(response.count)
            } ?: loadCreationMessage(0)
        }
        viewModel.agentHistoryLiveData.observe(viewLifecycleOwner) {
            // A failed request leaves the section as it was; a successful one with null or empty
            // data hides it.
            val response = it.getOrNull() ?: return@observe
            if (response.data.isNullOrEmpty()) {
                binding.llRecentUse.visibility = View.GONE
            } else {
                binding.llRecentUse.visibility = View.VISIBLE
                val list: List<String>? =
                    response.data?.take(3)?.map { agentBean -> agentBean.baseInfo.profilePictureUrl }
                list?.let { urls ->
                    binding.avatarGroup.setImageUrls(urls)
                }
            }
        }
        viewModel.totalMessageLiveData.observe(viewLifecycleOwner) {
            // Forwards the total count unchanged so other screens can set their avatar badge.
            EventBus.getDefault().post(
                MessageEvent(
                    "event_set_unread_badge_num_avatar", it
                )
            )
        }

        // This LiveData carries both first-page and later-page results;
        // viewModel.isFirstInitialize tells which one arrived.
        viewModel.sessionData.observe(viewLifecycleOwner) {
            if (it.isSuccess) {
                val item = it.getOrNull() ?: return@observe
                setSessionLoadStatus(SessionLoadStatus.Success)
                if (viewModel.isFirstInitialize) {
                    // Cleared on the first successful page, so every later result is appended as a
                    // further page.
                    viewModel.isFirstInitialize = false
                    if (!isDelete && !isCreate && !CollectionUtils.isEmpty(sessionLogAdapter.getData())) {
                        sessionId?.let { sessionLogAdapter.setSessionId(it) }
                    }
                    // When isPrefixOf is true for the new items, the list is left as it is and the
                    // stored next token is not updated.
                    if (sessionLogAdapter.isPrefixOf(item.items)) {
                        return@observe
                    }
                    TLogger.debug(TAG, item.nextToken)
                    viewModel.sessionLogNextToken = item.nextToken
                    sessionLogAdapter.setData(item.items)
                } else {
                    viewModel.sessionLogNextToken = item.nextToken
                    sessionLogAdapter.addData(item.items)
                }
            } else {
                val exception = it.exceptionOrNull()
                // Only a failure whose message is exactly "data is empty" means no sessions; any
                // other failure shows the error layout with its retry button.
                val isEmptyData = exception != null && exception.message == "data is empty"
                if (isEmptyData) {
                    setSessionLoadStatus(SessionLoadStatus.Empty)
                    if (viewModel.isFirstInitialize) {
                        // With nothing loaded yet, a single empty-item row becomes the whole list.
                        val sessionList = arrayListOf<SessionItem>()
                        sessionList.add(
                            SessionItem(
                                SessionLogData(), false,
                                "",
                                PersonCenterItemType.TYPE_EMPTY_ITEM.code
                            )
                        )
                        sessionLogAdapter.setData(sessionList)
                    } else {
                        // On a later page, empty data means the end of the list: the loading
                        // footer is replaced by a no-more footer and the status returns to
                        // Success.
                        setSessionLoadStatus(SessionLoadStatus.Success)
                        sessionLogAdapter.removeLoadingFooterAddNoMoreFooter()
                    }
                } else {
                    setSessionLoadStatus(SessionLoadStatus.Error)
                }
            }
        }

        // Observed with the view lifecycle as owner, so delete results stop being observed when
        // the view is destroyed.
        viewModel.deleteSessionData_2.observe(viewLifecycleOwner) { (reqSessionIds, resp) ->
            onDoDelete(reqSessionIds, resp)
        }
    }

    /**
     * On success the adapter drops the ids, the status follows from the first remaining row, a
     * snack bar confirms, and the ids are broadcast; an empty id list or failed response only
     * shows a warning.
     */
    private fun onDoDelete(reqSessionIds: List<String>, resp: ApiDataResp<String>) {
        if (reqSessionIds.isNotEmpty() && resp.success) {
            sessionLogAdapter.deleteData(reqSessionIds)
            // After deletion the first row is the empty placeholder when no sessions remain, which
            // selects Empty.
            if (sessionLogAdapter.getData()[0].code == PersonCenterItemType.TYPE_EMPTY_ITEM.code) {
                setSessionLoadStatus(SessionLoadStatus.Empty)
            } else {
                setSessionLoadStatus(SessionLoadStatus.Success)
            }
            activity?.let {
                KAliyunUI.showSnackBar(
                    it,
                    getString(R.string.session_delete_success),
                    KAliyunUI.ToastType.SUCCESS
                )
            }
            val jsonObject = JSONObject()
            // The id list is encoded to a JSON array string and stored as a string value, e.g.
            // ["a"] becomes {"sessionIds":"[\"a\"]"}.
            jsonObject.put("sessionIds", JSON.toJSONString(reqSessionIds))
            val data = jsonObject.toJSONString()
            EventBus.getDefault().post(
                MessageEvent(
                    "event_history_session_data_delete",
                    data
                )
            )
        } else {
            activity?.let {
                KAliyunUI.showSnackBar(
                    it, getString(R.string.session_delete_error), KAliyunUI.ToastType.WARNING
                )
            }
        }
    }

    /**
     * Loads the avatar with Glide, circle-cropped, showing the smile drawable while loading and on
     * failure, and cuts the nickname to 11 characters, so a 15-character nick shows its first 11.
     */
    private fun updateMemberInfo(it: MemberInfoResponse) {
        activity?.let { activity ->
            val options = RequestOptions()
                .placeholder(R.drawable.ic_smile)
                .error(R.drawable.ic_smile).circleCrop()
            Glide.with(activity)
                .load(it.userAvatar)
                .apply(options)
                .into(binding.ivUserHead)
        }
        binding.tvUserName.text = it.userNick.take(11)
    }

    override fun onResume() {
        super.onResume()
        // Reports an exposure each time the page resumes, then reloads all data.
        UTTrackerHelper.viewExposureManualReporterSpm(
            "5176.negative_screen.0.0",
            pageName,
            "negative_screen_page_exp"
        )
        initAllData()
        // This is the same key that decides whether ivTips shows in loadCreationMessage.
        PersonalCenterSpSetting.consumeTips("key_personal_center_tips")
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        subscriptions.dispose()
    }

    override fun onPreload() {
        // Loads data before the panel is shown, the same way onResume does.
        initAllData()
    }

    override fun initView() {
        super.initView()
        val activity = activity ?: return

        // The header's top margin is set to the status bar height so it sits below the bar; the
        // cast requires MarginLayoutParams.
        binding.headerLayout.let { rootView ->
            val layoutParams: ViewGroup.MarginLayoutParams =
                rootView.layoutParams as ViewGroup.MarginLayoutParams
            layoutParams.topMargin = StatusBarTool.getStatusBarHeight(activity)
            rootView.layoutParams = layoutParams
        }

        // The error view's retry button reloads everything through initAllData.
        binding.errorLayout.addView(
            ViewUtil.getErrorView(
                activity,
                R.drawable.icon_error_session,
                R.string.request_error,
                R.string.request_error_tips,
                R.string.retry,
                { initAllData() })
        )

        initListener(binding, activity)
        // The adapter has to exist before any observer or scroll callback reaches it.
        initAdapter()
        initSubscription()
    }

    /**
     * Each listener reports its click to the tracker before acting.
     */
    private fun initListener(binding: FragmentPersonalCenterLayoutBinding, activity: FragmentActivity) {
        binding.ivScan.setOnClickListener {
            UTTrackerHelper.viewClickReporterSpm(
                "5176.negative_screen.scan.clk", pageName,
                "scan_clk", null
            )
            checkCameraPermission()
        }
        binding.ivMessage.setOnClickListener {
            UTTrackerHelper.viewClickReporterSpm(
                "5176.negative_screen.message.clk", pageName, "message_clk", null
            )
            // The message center is opened through the router by URI rather than a direct Intent.
            RouterUtils.routerNavigator(
                activity, Uri.parse(PersonalConst.PAGE_MESSAGE_CENTER)
            )
        }
        binding.ivSetting.setOnClickListener {
            UTTrackerHelper.viewClickReporterSpm(
                "5176.negative_screen.setting.clk", pageName, "setting_clk", null
            )
            startSettingPage()
        }

        // part 1 : 最近使用
        binding.llRecentUse.setOnClickListener {
            UTTrackerHelper.viewClickReporterSpm(
                "5176.negative_screen.recently_entrance.clk", pageName, "recently_entrance_clk", null
            )
            RouterUtils.routerNavigator(activity, PersonalConst.URL_AGENT_USE)
        }

        // part 2 : 我的信息
        binding.llUserInfo.setOnClickListener {
            UTTrackerHelper.viewClickReporterSpm(
                 "5176.negative_screen.myprofile_entrance.clk", pageName, "myprofile_entrance_clk", null
            )
            // Opening the profile consumes the tips key, which affects whether ivTips shows in
            // loadCreationMessage.
            PersonalCenterSpSetting.consumeTips(
                "key_personal_center_tips",
                3
            )
            RouterUtils.routerNavigator(activity, PersonalConst.URL_MINE)
        }

        // part 3 : 会话记录
        binding.layoutSessionRecord.setOnClickListener {
            UTTrackerHelper.viewClickReporterSpm(
                "5176.negative_screen.history_list_entrance.clk",
                pageName,
                "negative_screen_history_list_entrance"
            )
            startSessionLog(false)
        }
        binding.ivSessionSearch.setOnClickListener {
            UTTrackerHelper.viewClickReporterSpm(
                "5176.negative_screen.history_list_search.clk",
                pageName, "negative_screen_history_list_search"
            )
            startSessionLog(true)
        }
        // Starting a new session posts the event and closes the side panel.
        binding.ivSessionCreate.setOnClickListener {
            jumpToNewSession()
            closeSelf()
        }

        // Tapping the mask outside the panel closes it.
        binding.ivMask.setOnClickListener {
            closeSelf()
        }
    }

    private fun initSubscription() {
        // throttleLast keeps only the latest event in each one-second window, e.g. five creation
        // events within 300 ms cause one requestMessage call, delivered on the main thread.
        val observable = RxBusUtil.listen(CreationEvent::class.java)
            .throttleLast(1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread())
        subscriptions.add(observable.subscribe {
            viewModel.requestMessage()
        })
    }

    private fun initAllData() {
        // init load
        viewModel.requestData()
    }

    /**
     * For example, 5 shows "5", 120 shows the max-count string, and 0 hides the count and may show
     * the tip.
     */
    private fun loadCreationMessage(count: Int) {
        val activity = activity ?: return
        val hasMessage = count > 0
        binding.tvCreationMessage.text = if (count > MAX_SHOW_CREATION_COUNT) {
            activity.getString(R.string.negative_asset_message_max_count)
        } else {
            min(MAX_SHOW_CREATION_COUNT, count).toString()
        }
        binding.tvCreationMessage.visibility = if (hasMessage) View.VISIBLE else View.GONE
        binding.ivTips.visibility =
            if (!hasMessage && PersonalCenterSpSetting.showTips("key_personal_center_tips")) View.VISIBLE else View.GONE
    }

    private fun initAdapter() {
        binding.rvConversationRecord.layoutManager = LinearLayoutManager(activity)
        sessionLogAdapter = SessionLogGroupPersonAdapter()
        binding.rvConversationRecord.adapter = sessionLogAdapter

        sessionLogAdapter.setItemClickListener(object :
            SessionLogGroupPersonAdapter.OnItemClickListener {
            override fun onItemClick(data: SessionLogData) {
                TLogger.debug(TAG, "onSessionItemClick")
                // The click is tracked before the null check, so a row without a session id is
                // still reported with an empty c1.
                UTTrackerHelper.viewClickReporterSpm(
                    "5176.negative_screen.history_list.clk",
                    pageName, "negative_screen_history_list_clk",
                    mutableMapOf("c1" to data.sessionId.orEmpty())
                )
                if (null == data.sessionId) {
                    return
                }
                jumpToHistorySession(data)
            }

            override fun onItemLongClick(view: View, data: SessionLogData): Boolean {
                showRecordMenu(view, data)
                // Returning true consumes the long press, so it does not also count as a normal
                // click.
                return true
            }

            override fun onCreateSessionClick() {
                UTTrackerHelper.viewClickReporterSpm(
                    "5176.negative_screen.history_list_newsession.clk", pageName,
                    "negative_screen_history_list_newsession"
                )
                jumpToNewSession()
                closeSelf()
            }

        })

        // More pages are requested only when the last completely visible row is the adapter's last
        // row, a next token exists, the list is not empty and its last row is not the no-more
        // footer.
        binding.rvConversationRecord.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val layoutManager = recyclerView.layoutManager as LinearLayoutManager? ?: return
                val lastVisibleItemPosition = layoutManager.findLastCompletelyVisibleItemPosition()
                val isLoadMore =
                    (lastVisibleItemPosition == sessionLogAdapter.itemCount - 1) && viewModel.sessionLogNextToken.isNotEmpty()
                if (isLoadMore && !CollectionUtils.isEmpty(sessionLogAdapter.getData())) {
                    if (sessionLogAdapter.getData()[sessionLogAdapter.itemCount - 1].code != PersonCenterItemType.TYPE_NO_MORE_FOOTER.code) {
                        TLogger.debug(TAG, "onScrolled: load more")
                        viewModel.fetchSessionLogData(false)
                    }
                }
            }
        })
    }

    /**
     * Highlights the row and shows the pop menu; dismissing the menu restores the transparent
     * background. Delete asks for confirmation only when the row has a session id, and edit opens
     * the session log in delete mode.
     */
    fun showRecordMenu(targetView: View, dataBean: SessionLogData) {
        val activity = activity ?: return
        isSelected(targetView, true)
        val sessionId = dataBean.sessionId
        val deleteRecordPop =
            DeleteRecordPopMenu(activity, object : DeleteRecordPopMenu.PopupListener {
                override fun onDelete() {
                    sessionId?.let { showRecordDeleteDialog(sessionId) }
                }

                override fun onEdit() {
                    startSessionLog(false, true)
                }
            })
        deleteRecordPop.show(targetView)
        deleteRecordPop.setOnDismissListener {
            isSelected(targetView, false)
        }
    }

    fun isSelected(targetView: View, isSelected: Boolean) {
        // Selected rows get the tag background, and all others get a transparent background.
        targetView.setBackgroundResource(if (isSelected) R.drawable.bg_rectangle_background_tag_8 else R.color.transparent)
    }

    /**
     * Confirming calls deleteSession with one id; the outcome comes back through
     * deleteSessionData_2 to onDoDelete.
     */
    fun showRecordDeleteDialog(sessionId: String) {
        activity?.let {
            val fragmentManager = it.supportFragmentManager
            fragmentManager?.let {
                val deleteDialog: RecordDeleteDialog =
                    RecordDeleteDialog.create().setOnConfirmListener {
                        viewModel.deleteSession(mutableListOf(sessionId))
                    }
                deleteDialog.showNow(fragmentManager, "show_record_delete_dialog")
            }
        }

    }

    /**
     * Gives a light vibration and posts the event with an empty payload; any navigation is left to
     * the event's subscribers.
     */
    private fun jumpToNewSession() {
        activity?.let { VibrationUtils.lightVibrate(it) }
        EventBus.getDefault().post(
            MessageEvent(
                "event_created_new_session",
                ""
            )
        )
    }

    private fun jumpToHistorySession(data: SessionLogData) {
        // The chosen SessionLogData itself is posted so subscribers can switch to that session.
        EventBus.getDefault().post(
            MessageEvent(
                "event_history_session_tab_change",
                data
            )
        )
    }

    /**
     * Runs on the main thread, whatever thread posted the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: MessageEvent) {
        when (event.type) {
            "event_session_group_change" -> {
                val group = (event.objectData as? SessionGroup) ?: return
            }

            "event_record_session_change" -> {
                // If the payload is not a SessionLogData, the handler returns here with isCreate
                // still true; otherwise it stores the id and clears both flags.
                isCreate = true
                val data = (event.objectData as? SessionLogData) ?: return
                sessionId = data.sessionId
                isDelete = false
                isCreate = false
            }

            "event_record_session_delete" -> {
                isDelete = true
            }
        }
    }

    /**
     * Granting the camera permission opens the scanner, and denying it shows a warning snack bar.
     */
    private fun checkCameraPermission() {
        PermissionHelper.requestCameraPermission(requireContext(), object : IPermissionRequestCallback {
            override fun onGranted(permissions: List<String>, allGranted: Boolean) {
                startQrScan()
            }

            override fun onDenied(permissions: List<String>, doNotAskAgain: Boolean) {
                context?.let {
                    KAliyunUI.showSnackBar(
                        it, getString(R.string.camera_with_no_denied), KAliyunUI.ToastType.WARNING
                    )
                }
            }
        })
    }


    private fun startQrScan() {
        try {
            // Started from the host activity, so the result with request code 16 goes to the
            // activity's onActivityResult, not this fragment; any exception is only logged.
            activity?.startActivityForResult(
                Intent(activity, TYScanQrActivity::class.java),
                16
            )
        } catch (e: Exception) {
            TLogger.debug(TAG, "Multi Qr scan: Exception " + e.message)
        }
    }

    /**
     * Does nothing when the host activity is not a MainConversationContainer.
     */
    private fun closeSelf() {
        (activity as? MainConversationContainer)?.closeLeftPage()
    }

    private fun startSettingPage() {
        try {
            activity?.startActivity(Intent(activity, CurrentSettingActivity::class.java))
        } catch (e: Exception) {
            TLogger.debug(TAG, "startSettingPage: Exception " + e.message)
        }
    }

    fun startSessionLog(search: Boolean, delete: Boolean = false) {
        // Search takes precedence over delete, and with both false the page opens without a
        // parameter.
        val param = if (search) "search" else if (delete) "delete" else null
        SessionLogActivity.start(activity, param)
    }

    fun updateMaskView(range: Float) {
        // The value is used directly as the mask's View alpha, where 0 is transparent and 1
        // opaque.
        binding.ivMask.alpha = range
    }

    private fun setSessionLoadStatus(value: SessionLoadStatus) {
        // Only Error shows the error layout; Empty and Success both hide it.
        sessionLoadStatus = value
        when (sessionLoadStatus) {
            is SessionLoadStatus.Empty -> {
                binding.errorLayout.visibility = View.GONE
            }

            is SessionLoadStatus.Error -> {
                binding.errorLayout.visibility = View.VISIBLE
            }

            is SessionLoadStatus.Success -> {
                binding.errorLayout.visibility = View.GONE
            }
        }
    }

    /**
     * Each state is a singleton object, so the when in setSessionLoadStatus covers every case
     * without an else branch.
     */
    sealed class SessionLoadStatus {
        object Empty : SessionLoadStatus()
        object Error : SessionLoadStatus()
        object Success : SessionLoadStatus()
    }

}
