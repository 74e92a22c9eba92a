/*
 * Runs a chat screen where the user talks with a builder to configure a new agent, then creates it
 * and opens the result page. Text or voice input goes through sendMessageUI, which adds a question
 * and an empty answer to the adapter and, after a delay, asks the view model for an answer.
 * Streamed replies arrive as EventBus events that feed the adapter. A close or failure event for
 * AGENT_ID re-enables input and recomputes the progress bar from the round count and the "percent"
 * value in configJson. The session id is stored in shared preferences under SESSION_KEY and the
 * parent message id in mParentMsgId; both are cleared on start, on reset and on confirmed exit.
 */
package com.aliyun.tongyi.agent.view

import android.content.Context
import android.content.DialogInterface
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import android.widget.FrameLayout
import android.widget.RelativeLayout
import androidx.core.app.ActivityCompat
import androidx.core.view.ViewCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.fastjson.JSONObject
import com.aliyun.tongyi.R
import com.aliyun.tongyi.widget.inputunderstand.media.TYMediaUsController
import com.aliyun.tongyi.agent.ConversationConstants
import com.aliyun.tongyi.agent.conversation.SessionLifeHelper
import com.aliyun.tongyi.agent.recommend.RecommendView2
import com.aliyun.tongyi.agent.viewmodel.DialogueCreationViewModel
import com.aliyun.tongyi.base.TYBaseActivity
import com.aliyun.tongyi.beans.AgentRecommend
import com.aliyun.tongyi.beans.Content
import com.aliyun.tongyi.beans.ConversationRequest
import com.aliyun.tongyi.beans.ConversationResponseV2
import com.aliyun.tongyi.beans.MsgBeanV2
import com.aliyun.tongyi.browser.pha.TYPHAUtil
import com.aliyun.tongyi.databinding.ActivityDialogueCreationBinding
import com.aliyun.tongyi.kit.utils.MainLooper
import com.aliyun.tongyi.kit.utils.MessageEvent
import com.aliyun.tongyi.kit.utils.SharedPreferencesUtils
import com.aliyun.tongyi.kit.utils.SystemUtils
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.router.RouterUtils
import com.aliyun.tongyi.widget.dialog.KAliyunUI
import com.aliyun.tongyi.utils.ActivityRecordManager
import com.aliyun.tongyi.utils.PermissionUtil
import com.aliyun.tongyi.utils.UserInfo
import com.aliyun.tongyi.widget.dialog.TYGeneralCommonDialog
import com.aliyun.tongyi.widget.inputview.TYChatInputPlaceholder
import com.aliyun.tongyi.widget.inputview.TYInputViewV2
import com.aliyun.tongyi.widget.kpswitch.util.KeyboardUtil
import com.aliyun.tongyi.widget.recyclerview.StubFooter
import com.aliyun.tongyi.widget.recyclerview.TYLRecyclerView
import com.aliyun.tongyi.widget.recyclerview.lrecyclerview.LRecyclerViewAdapter
import com.aliyun.tongyi.widget.waveview.TYSettingView
import com.aliyun.ut.tracker.SPM
import com.aliyun.ut.tracker.UTTrackerHelper
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.UUID
import java.util.regex.Pattern

/**
 * Registered with the router at this path and tagged with a tracking page name.
 */
@SPM(value = "5176.28857566", page = "Qwen-App-Page-AgentChatCreate")
@Route(path = "/app/agentChatBuilder")
class DialogueCreationActivity : TYBaseActivity() {

    init {
        // Runs for every new instance, before onCreate, and overwrites the shared companion
        // SESSION_KEY with a key that includes the account id, so each account keeps its own
        // stored session id; with no account id the key is TAG alone.
        SESSION_KEY = TAG + (if (UserInfo.ACCOUNT_ID.isNullOrEmpty()) "" else UserInfo.ACCOUNT_ID + "current_session_id")
    }

    /**
     * Inflated on first access; onCreate touches it first in setContentView, so every view exists
     * before initView runs.
     */
    private val b by lazy { ActivityDialogueCreationBinding.inflate(layoutInflater) }
    private val mContext: Context by lazy { this }
    /**
     * Built lazily, so helper, which is declared later and set during construction, is already
     * assigned when the adapter is first created.
     */
    private val mAdapter by lazy { DialogueAdapter(this, helper) }
    private lateinit var viewModel: DialogueCreationViewModel
    /**
     * True until the first message of a round; sendMessageUI uses it to reset the tip progress
     * once, and resetAgentCreation sets it back to true.
     */
    private var isFirstSentAction = true
    /**
     * Latest message id reported by the view model, sent as parentMsgId in the next request so
     * replies chain; an empty value starts a fresh thread.
     */
    private var mParentMsgId = ""
    private var voiceInputBuffer = StringBuffer()
    /**
     * Mirrors keyboardHeight whenever the inset listener sees a new IME height.
     */
    private var currentKeyboardHeight = 0
    private var isShowKeyBoard = false
    /**
     * Bottom margin last applied from the system window inset while the keyboard is hidden; 0
     * means it has not been applied yet.
     */
    private var rootViewBM = 0
    private var keyboardHeight = 0
    /**
     * Sent to createAgent and scanned by getConfigState for its "percent" value.
     */
    var configJson = ""
    /**
     * Set from the main button click until createAgentResult fires; while true,
     * showDoubleCheckDialog refuses to leave.
     */
    private var isCreatingAgent = false
    private var pageFrom = ""
    /**
     * Counts conversation rounds; the count drives the progress bar and decides whether leaving
     * needs confirmation.
     */
    private val helper = SessionLifeHelper()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(b.root)
        initView()
        // Observers are attached before initData fires the recommendation request, and EventBus is
        // registered before any message can be sent.
        viewModel = ViewModelProvider(this).get(DialogueCreationViewModel::class.java)
        observeData()
        EventBus.getDefault().register(this)
        initData()
    }

    private fun initData() {
        // Falls back to "agentList" when the caller passed no backPage; the value is forwarded to
        // the result page.
        pageFrom = intent.extras?.getString("backPage") ?: "agentList"
        // Clearing the stored session id makes the first request open a new session instead of
        // continuing an old one.
        SharedPreferencesUtils.setString(SESSION_KEY, "")
        mParentMsgId = ""
        helper.clear()
        viewModel.getRecommendList()
    }

    private fun observeData() {
        // A null id is ignored, so the previous parent id stays in use.
        viewModel.parentMsgId.observe(this) {
            if (it != null) {
                mParentMsgId = it
            }
        }
        // A null recommendation falls back to the built-in DEFAULT_REC.
        viewModel.recommendBean.observe(this) {
            if (it != null) {
                b.recommend.setData(it)
            } else {
                b.recommend.setData(DEFAULT_REC)
            }
        }
        // A null result is treated as a failure. An empty agentId is a refusal, and the second
        // value is shown as the message when present. Otherwise the result page opens and this
        // screen finishes.
        viewModel.createAgentResult.observe(this) {
            if (it != null) {
                val (agentId, requestId) = it
                if (agentId.isNullOrEmpty()) {
                    val str = if (requestId.isNullOrEmpty()) {
                        getString(R.string.agent_create_tip)
                    } else {
                        requestId
                    }
                    KAliyunUI.showSnackBar(this, str, KAliyunUI.ToastType.EXCEPTION)
                } else {
                    val url =
                        String.format(ConversationConstants.URL_AGENT_CREATE_RESULT, agentId)
                    val paramsMap = mapOf("backPage" to pageFrom)
                    val combinedUrl = RouterUtils.makeQueryParameters(url, paramsMap)
                    TYPHAUtil.startPHA(Uri.parse(combinedUrl), this)
                    finish()
                }
            } else {
                KAliyunUI.showSnackBar(
                    this,
                    getString(R.string.agent_create_fail),
                    KAliyunUI.ToastType.EXCEPTION
                )
            }
            // Runs for every outcome and undoes the input lock and loading state set by the main
            // button.
            b.tipView.stopLoading()
            b.inputView.setEnabledInput(true)
            isCreatingAgent = false
        }
    }

    /**
     * Pins the list to the container height once it nearly fills it. Example: container 1000, list
     * 975 gives 975 >= 970, so height becomes 1000; with a list of 900 nothing changes.
     */
    private fun dynamicAdjustHeight() {
        if (b.rv.height > 0 && b.rv.height >= b.llContentList.height - 30) {
            b.rv.layoutParams.height = b.llContentList.height
        }
    }

    /**
     * Same threshold as dynamicAdjustHeight, but below it the list returns to WRAP_CONTENT so a
     * short conversation shrinks back.
     */
    private fun recoveryWrapHeight() {
        if (b.rv.height > 0 && b.rv.height >= b.llContentList.height - 30) {
            b.rv.layoutParams.height = b.llContentList.height
        } else {
            b.rv.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        }
    }

    private fun initView() {
        b.header.setLeftButtonClickListener { showDoubleCheckDialog() }
        // A suggestion only fills the edit box; the user still has to send it.
        b.recommend.setItemClick(object : RecommendView2.ItemClick {
            override fun onItemClick(content: String) {
                b.inputView.getEditView().setText(content)
            }
        })
        b.rv.apply {
            // stackFromEnd keeps a short conversation anchored at the bottom, next to the input.
            val mLayoutManager = LinearLayoutManager(this@DialogueCreationActivity, LinearLayoutManager.VERTICAL, false)
            mLayoutManager.isItemPrefetchEnabled = false
            mLayoutManager.setRecycleChildrenOnDetach(true)
            mLayoutManager.stackFromEnd = true
            layoutManager = mLayoutManager
            mAdapter.setParentRV(b.rv)
            setHasFixedSize(false)
            val lRecyclerViewAdapter = LRecyclerViewAdapter(mAdapter)
            adapter = lRecyclerViewAdapter
            isFocusableInTouchMode = false
            isFocusable = false
            setPullRefreshEnabled(false)
            setLoadMoreEnabled(false)

            // The adapter itself listens for rows attaching and detaching.
            addOnChildAttachStateChangeListener(mAdapter)
            // No item animator, so rows updated repeatedly while streaming do not animate.
            itemAnimator = null
            setPushActionEnabled(false)
            lRecyclerViewAdapter.addFooterView(StubFooter(context))
        }

        b.llContentList.setTouchListener(object : TYLRecyclerView.TouchListener {
            override fun onTouch(ev: MotionEvent?) {
                if (ev?.action == MotionEvent.ACTION_DOWN) {
                    // Hiding waits 100 ms after a touch down on the list, so the touch is handled
                    // first.
                    MainLooper.getInstance().postDelayed({ implicitHidePanelAndKeyboard() }, 100L)
                }
            }
        })

        // Starts agent creation from the current configJson and locks input until
        // createAgentResult arrives.
        b.tipView.mainButton.setOnClickListener {
            isCreatingAgent = true
            viewModel.createAgent(configJson)
            b.inputView.setEnabledInput(false)
            b.tipView.startLoading()
            UTTrackerHelper.viewClickReporter(this, "goCreateAgent", null)
        }

        // Starts from the saved keyboard height; the inset listener replaces it when the IME
        // reports a different one.
        keyboardHeight = SystemUtils.getKeyboardHeight(this)
        handleKeyboardEvent()

        b.inputView.setBlockInput(false)
        b.inputView.setListener(object : TYInputViewV2.InputListener {
            override fun clearInput() {
                voiceInputBuffer.setLength(0)
            }

            override fun onViewChange(event: String) {
            }

            override fun afterTextChanged(lineCount: Int, isChange: Boolean) {
            }

            override fun stopAnswer() {
            }

            // No session id is given to the input view.
            override fun getCurrentSessionId(): String? {
                return null
            }

            override fun getMediaListener(): TYMediaUsController.MediaUsListener? = null

            override fun inputContent(
                content: String,
                action: String?,
                formParam: String?,
                bizExtInfo: JSONObject?
            ) {

                // Text path: guide messages are removed, the message is sent, and input stays
                // disabled until finishCurrentOneChat re-enables it.
                mAdapter.removeAllGuideMessage()
                sendMessageUI(content)
                b.inputView.getEditView().setText("")
                b.inputView.setEnabledInput(false)
                voiceInputBuffer.setLength(0)

                implicitHidePanelAndKeyboard()
            }
        })
        b.inputView.setVoiceListener(object : TYInputViewV2.InputVoiceListener {
            override fun inputVoiceContent(
                content: String,
                action: String?,
                formParam: String?,
                asrTaskId: String?,
                asrRequestId: String?,
                bizExtInfo: JSONObject?
            ) {
                // Empty voice results are dropped; unlike the text path, the edit box is not
                // cleared.
                if (content.isEmpty()) {
                    return
                }
                mAdapter.removeAllGuideMessage()
                sendMessageUI(content)
                b.inputView.setEnabledInput(false)
                voiceInputBuffer.setLength(0)
                implicitHidePanelAndKeyboard()
            }
        })
        b.inputView.setPlaceHolder(
            TYChatInputPlaceholder.build(getString(R.string.dialogue_creation_input_placeholder))
        )
        voiceInputBuffer = StringBuffer()
        // On gaining focus the list returns to WRAP_CONTENT; on any focus change it scrolls to the
        // bottom after 100 ms by scrolling by Int.MAX_VALUE.
        b.inputView.getEditView().onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                b.rv.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            }
            MainLooper.getInstance().postDelayed({
                b.rv.scrollBy(0, Int.MAX_VALUE)
            }, 100L)
        }
    }

    fun sendMessageUI(text: String?) {
        // The first send of a round moves the tip view from PREPARE to ZERO.
        if (isFirstSentAction) {
            b.tipView.setProgress(TYSettingView.Progress.ZERO)
            isFirstSentAction = false
        }
        b.recommend.visibility = View.GONE
        val queryRequest = makeUserMsgBean(text ?: "")
        // The returned value identifies the question row and is handed to getAnswer with the
        // request.
        val v = mAdapter.addQuestionMessage(queryRequest)
        // The round is counted when it is sent, before any reply arrives, so the exit dialog
        // already applies to it.
        helper.incCreateConvCount()
        // The tip view stays blocked until finishCurrentOneChat unblocks it.
        b.tipView.setBlocked(true)
        mAdapter.addAnswerMessage(
            ConversationResponseV2(),
            -1
        )  // empty. just for waiting
        // The 500 ms delay lets the placeholder rows lay out before scrolling and before the
        // request starts.
        MainLooper.getInstance().postDelayed({
            b.rv.scrollBy(0, Int.MAX_VALUE)
            viewModel.getAnswer(v, queryRequest)
        }, 500L)
    }

    /**
     * Maps round count n and config percent to a stage: n=0 gives PREPARE; n=5 with 100 gives
     * EXPECTED_COMPLETE; n=12 with 100 gives MUST_COMPLETE; n=3 with 40 gives CUSTOM carrying 40;
     * n>=100 blocks input and gives MAX_LIMIT; negative n gives ZERO.
     */
    private fun updateSettingViewProgress(n: Int, configProgress: Int) {
        val progress = when {
            n == 0 -> {
                TYSettingView.Progress.PREPARE
            }

            n in 1..99 -> {
                when (configProgress) {
                    0 -> {
                        TYSettingView.Progress.ZERO
                    }

                    100 -> {
                        if (n < 10) {
                            TYSettingView.Progress.EXPECTED_COMPLETE
                        } else {
                            TYSettingView.Progress.MUST_COMPLETE
                        }
                    }

                    else -> {
                        // CUSTOM is a single enum constant, so this value is shared and replaced
                        // on every call.
                        TYSettingView.Progress.CUSTOM.customValue = configProgress
                        TYSettingView.Progress.CUSTOM
                    }
                }
            }

            n >= 100 -> {
                // Input stays blocked until resetAgentCreation unblocks it.
                b.inputView.setBlockInput(true)
                TYSettingView.Progress.MAX_LIMIT
            }

            else -> {
                TYSettingView.Progress.ZERO
            }
        }

        b.tipView.setProgress(progress)
    }

    private fun makeUserMsgBean(text: String): ConversationRequest {
        val content = Content().apply {
            contentType = "text"
            role = "user"
            content = text
        }

        // A missing stored session id is sent as an empty string.
        val v: String? = SharedPreferencesUtils.getString(SESSION_KEY)
        return ConversationRequest().apply {
            // A random UUID with its dashes removed, giving 32 hex characters per request.
            requestId = UUID.randomUUID().toString().replace("-", "")
            contents = listOf(content)
            parentMsgId = mParentMsgId
            sessionId = v ?: ""
            mode = "agent_builder"
            userAction = "chat"
            isOpenSearch = true
            action = "next"
            timeout = 17
        }
    }


    override fun onPause() {
        super.onPause()
    }

    /**
     * Balances the register call in onCreate, so no events reach a destroyed activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Runs on the main thread; event.type picks the branch and unknown types are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun onMessageEvent(event: MessageEvent) {
        super.onMessageEvent(event)
        when (event.type) {
            "event_sse_connect_close", "event_sse_connect_failure" -> {
                // Only stream endings tagged with this screen's AGENT_ID end the round; events
                // from other screens are skipped.
                if (AGENT_ID == event.data as? String) {
                    finishCurrentOneChat()
                }
            }

            "event_agent_chatting_no_network" -> {
                // handle no network
                val errorMsg = getString(R.string.network_error)
                KAliyunUI.showSnackBar(this, errorMsg, KAliyunUI.ToastType.WARNING)
                // When the event carries the stream message, its answer row is rewritten to the
                // no-network state.
                val objSSE = event.objectData as? MsgBeanV2
                if (objSSE != null) {
                    mAdapter.rewriteAnswerMsgToNoNetwork(objSSE)
                }
            }

            "enable_input_false" -> {
                // Only acts when this screen is on top. It blocks input and switches the tip view
                // to its FAQ state.
                if (ActivityRecordManager.getTopActivityRecord() is DialogueCreationActivity) {
                    b.inputView.setBlockInput(true)
                    b.tipView.hitFAQ()
                }
            }

            "reset_agent_creation" -> {
                resetAgentCreation()
            }
            "event_agent_dialog_create_message" -> {
                runOnUiThread {
                    val pair = event.objectData
                    // The first value is a stream state code: 1 pins the list height, any other
                    // code lets it recover. The same code and the response are then passed to the
                    // adapter.
                    if (pair is Pair<*, *>) {
                        if (1 == (pair.first as Number).toInt()) {
                            dynamicAdjustHeight()
                        } else {
                            recoveryWrapHeight()
                        }
                        mAdapter.acceptSSEResponse(
                            (pair.first as Number).toInt(),
                            pair.second as ConversationResponseV2?
                        )
                    }
                }
            }

            "event_request_permission" -> {
                // Only the top screen asks, requesting the permission named in event.data and
                // showing the audio explanation at the same time.
                val current = ActivityRecordManager.getTopActivityRecord()
                if (current !is DialogueCreationActivity) {
                    return
                }
                ActivityCompat.requestPermissions(
                    this,
                    arrayOf(event.data),
                    AUDIO_REQUEST_CODE
                )
                val title = this.getString(R.string.permission_audio_title)
                val content: String = this.getString(R.string.permission_audio_content)
                PermissionUtil.showPermissionStatement(this, title, content)
            }
        }
    }

    /**
     * Returns to the state of a fresh page: counter, session, parent id, first-send flag,
     * recommendations, list height, input lock, messages and progress all go back to their start
     * values.
     */
    private fun resetAgentCreation() {
        helper.clearCreateConvCount()
        SharedPreferencesUtils.setString(SESSION_KEY, "")
        mParentMsgId = ""
        isFirstSentAction = true
        b.recommend.visibility = View.VISIBLE
        b.rv.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        b.inputView.setBlockInput(false)
        mAdapter.clearMessageList()
        b.tipView.setProgress(TYSettingView.Progress.PREPARE)
    }

    /**
     * Ends a round: input and tip view are unlocked and progress is recomputed from the round
     * count and the current config percent.
     */
    private fun finishCurrentOneChat() {
        b.inputView.setEnabledInput(true)
        b.tipView.setBlocked(false)
        val state = getConfigState(configJson)
        updateSettingViewProgress(helper.createConversationCount, state)
    }

    /**
     * Takes the first "percent": N in the config text. Example: {"name":"a","percent": 60} returns
     * 60; text without the key returns 0.
     */
    private fun getConfigState(config: String): Int {
        var percent = 0
        val pattern = Pattern.compile("\"percent\":\\s*(\\d+)")
        val matcher = pattern.matcher(config)
        if (matcher.find()) {
            percent = matcher.group(1).toInt()
        }
        TLogger.debug(TAG, "configJson percent = $percent")
        return percent
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String?>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only the first grant result is checked. Granted hides the explanation; denied opens the
        // guide dialog with the non-null permission names.
        if (AUDIO_REQUEST_CODE == requestCode && grantResults.isNotEmpty()) {
            when (grantResults[0]) {
                PackageManager.PERMISSION_GRANTED -> {
                    PermissionUtil.hidePermissionStatement()
                }

                PackageManager.PERMISSION_DENIED -> {
                    // show dialog
                    PermissionUtil.showPermissionGuideDialog(this, permissions.filterNotNull().toTypedArray())
                }
            }
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // Back goes through the same confirmation as the header button.
        showDoubleCheckDialog()
    }

    private fun implicitHidePanelAndKeyboard() {
        // 隐式隐藏键盘
        if (isShowKeyBoard) {
            KeyboardUtil.hideKeyboard(b.inputView.getEditView(), true)
        }
    }

    /**
     * A back key release while the keyboard is shown is consumed to close the keyboard, so the
     * exit dialog does not open.
     */
    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        if (event.action == KeyEvent.ACTION_UP && event.keyCode == KeyEvent.KEYCODE_BACK && isShowKeyBoard) {
            implicitHidePanelAndKeyboard()
            return true
        }
        return super.dispatchKeyEvent(event)
    }

    private fun handleKeyboardEvent() {
        // On API 30 and above the window draws behind the system bars, and margins are set here by
        // hand from the insets.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            window.setDecorFitsSystemWindows(false)
            b.root.fitsSystemWindows = false

            b.rootView.setOnApplyWindowInsetsListener { v1: View, insets: WindowInsets ->
                val imeBottomHeight = insets.getInsets(WindowInsets.Type.ime()).bottom

                var param: FrameLayout.LayoutParams
                run {
                    if (imeBottomHeight > 0) {
                        // A changed IME height is saved, so the next launch starts from it.
                        if (imeBottomHeight != keyboardHeight) {
                            SystemUtils.saveKeyboardHeight(this, imeBottomHeight)
                            keyboardHeight = imeBottomHeight
                            currentKeyboardHeight = keyboardHeight
                        }
                        param = v1.layoutParams as FrameLayout.LayoutParams
                        // A bottom margin equal to the IME height lifts the content above the
                        // keyboard.
                        param.bottomMargin = imeBottomHeight
                        isShowKeyBoard = true
                        v1.requestLayout()
                    } else {
                        // The keyboard has just closed, so the margin drops to the navigation
                        // inset.
                        if (isShowKeyBoard) {
                            isShowKeyBoard = false
                            param = v1.layoutParams as FrameLayout.LayoutParams
                            param.bottomMargin = insets.systemWindowInsetBottom
                            rootViewBM = insets.systemWindowInsetBottom
                            v1.requestLayout()
                        } else if (rootViewBM == 0 && insets.systemWindowInsetBottom > 0) {
                            param = v1.layoutParams as FrameLayout.LayoutParams
                            param.bottomMargin = insets.systemWindowInsetBottom
                            rootViewBM = insets.systemWindowInsetBottom
                            v1.requestLayout()
                        }
                    }
                }
                // The insets are returned unconsumed, so child views still receive them.
                insets
            }
            ViewCompat.setOnApplyWindowInsetsListener(b.header) { v, insets ->
                val params = v.layoutParams as RelativeLayout.LayoutParams
                // The header is pushed below the status bar.
                params.topMargin = insets.systemWindowInsetTop
                insets
            }
        } else {
            // Below API 30 only keyboard visibility is tracked; layout is left to KeyboardUtil.
            KeyboardUtil.attach(this, null) { isShowing ->
                isShowKeyBoard = isShowing
            }
        }


    }


    private fun showDoubleCheckDialog() {
        // While creation is running, leaving is refused with a warning.
        if (isCreatingAgent) {
            KAliyunUI.showSnackBar(
                this,
                getString(R.string.agent_creating_state_1),
                KAliyunUI.ToastType.WARNING
            )
            return
        }
        // With no rounds sent, the screen closes without asking.
        if (helper.createConversationCount == 0) {
            finish()
            return
        }
        val dialog = TYGeneralCommonDialog.Instance.create(
            this,
            getString(R.string.double_check_dialog_title),
            TYGeneralCommonDialog.ContentViewType.TEXT.ordinal,
            "",
            getString(R.string.double_check_dialog_negative),
            "",
            getString(R.string.double_check_dialog_positive), object :
                TYGeneralCommonDialog.DialogListener() {
                override fun buttonLClick(dialog: DialogInterface?) {
                    super.buttonLClick(dialog)
                    // The confirm button clears the round count, stored session and parent id
                    // before closing, so the next visit starts fresh.
                    helper.clearCreateConvCount()
                    SharedPreferencesUtils.setString(SESSION_KEY, "")
                    mParentMsgId = ""
                    finish()
                }

                // The other button only lets the dialog close and keeps the conversation.
                override fun buttonRClick(dialog: DialogInterface?) {
                    super.buttonRClick(dialog)
                }
            })
        dialog.setTitleAlign(Gravity.CENTER)
        dialog.setContentAlign(Gravity.LEFT)
        dialog.setBtnLTextBackGroundResource(
            TYGeneralCommonDialog.ButtonBackGroundColor.WEAKENING.ordinal
        )
        dialog.setBtnRTextBackGroundResource(
            TYGeneralCommonDialog.ButtonBackGroundColor.WARNING.ordinal
        )
        // showNow commits the dialog fragment at once, not later.
        dialog.showNow(supportFragmentManager, "double_check_dialog")
    }

    companion object {
        const val TAG = "DialogueCreationActivity"
        const val AGENT_ID = "dialogue_creation"
        private const val AUDIO_REQUEST_CODE = 2454
        /**
         * Default key, replaced by the init block on every new instance.
         */
        var SESSION_KEY = TAG + "current_session_id"
        /**
         * Fallback recommendation used when the view model delivers null: a prologue plus three
         * phrase and prompt starters.
         */
        val DEFAULT_REC = AgentRecommend.Data().apply {
            prologue = "我可以帮助你创建工具，请问你想要一个什么样的工具？"
            builderStarter = listOf(
                AgentRecommend.ListData().apply {
                    phrase = "健身教练"
                    prompt = "我想要一个健身教练，每天督促我锻炼身体"
                },
                AgentRecommend.ListData().apply {
                    phrase = "小众徒步景点向导"
                    prompt = "我想要一个小众徒步景点向导，每天带我玩耍"
                },
                AgentRecommend.ListData().apply {
                    phrase = "唯美风画家"
                    prompt = "我想要一个唯美风画家，每天督促我画画"
                }
            )
        }
    }
}
