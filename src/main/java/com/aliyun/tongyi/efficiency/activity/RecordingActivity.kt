/*
 * Runs the live recording and transcription screen. It either redraws a session that
 * RecordingActivityDataManager already holds, resumes an unfinished record, or creates a new
 * meeting. In the last two cases it builds a "realtime-meeting" init message and hands it to the
 * manager. The manager owns the recording state, the ids, the stored init event and the service
 * binding; this activity only reads and updates that shared state and mirrors it in the views. A
 * coroutine observer closes the page when the recording state moves into RELEASE. Microphone,
 * screen-capture and overlay permission results feed back into re-initialising the recording or
 * switching the capture mode.
 */
package com.aliyun.tongyi.efficiency.activity

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.media.projection.MediaProjectionManager
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.view.MotionEvent
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.aliyun.aem.AEM
import com.aliyun.tongyi.Constants
import com.aliyun.tongyi.QianWenApplication
import com.aliyun.tongyi.R
import com.aliyun.tongyi.base.TYBaseActivity
import com.aliyun.tongyi.databinding.ActivityRecordingBinding
import com.aliyun.tongyi.efficiency.activity.guide.RecordGuidePopupManager
import com.aliyun.tongyi.efficiency.activity.guide.RecordGuidePopupParam
import com.aliyun.tongyi.efficiency.adapter.RecordingAdapter
import com.aliyun.tongyi.efficiency.idl.CreateRecordingResponse
import com.aliyun.tongyi.efficiency.idl.InitParams
import com.aliyun.tongyi.efficiency.idl.Language
import com.aliyun.tongyi.efficiency.idl.MeetingData
import com.aliyun.tongyi.efficiency.idl.RealtimeMeetingConfig
import com.aliyun.tongyi.efficiency.idl.Record
import com.aliyun.tongyi.efficiency.idl.RecordingData
import com.aliyun.tongyi.efficiency.idl.RecordingMessage
import com.aliyun.tongyi.efficiency.idl.RecordingMode
import com.aliyun.tongyi.efficiency.idl.RecordingState
import com.aliyun.tongyi.efficiency.idl.TYMeetingConclusionData
import com.aliyun.tongyi.efficiency.idl.TYTransTemplateId
import com.aliyun.tongyi.efficiency.idl.TransTag
import com.aliyun.tongyi.efficiency.util.RecordState
import com.aliyun.tongyi.efficiency.util.RecordingActivityDataManager
import com.aliyun.tongyi.efficiency.util.RecordingDataCache
import com.aliyun.tongyi.efficiency.util.RecordingUTTracker
import com.aliyun.tongyi.efficiency.viewmodel.RecordingViewModel
import com.aliyun.tongyi.extension.onDebounceClick
import com.aliyun.tongyi.kit.utils.EnvModeEnum
import com.aliyun.tongyi.kit.utils.EnvModeUtils
import com.aliyun.tongyi.kit.utils.MainLooper
import com.aliyun.tongyi.kit.utils.MessageEvent
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.network.ApiCaller
import com.aliyun.tongyi.realtime.transcription.TYTranscriptionService
import com.aliyun.tongyi.utils.PermissionUtil
import com.aliyun.tongyi.widget.dialog.KAliyunUI
import com.aliyun.tongyi.widget.floatingwindow.permission.FloatingWindowPermission
import com.aliyun.ut.tracker.UTTrackerHelper
import com.aliyun.tongyi.utils.DateUtils
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.distinctUntilChangedBy
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus
import org.greenrobot.eventbus.EventBus
import kotlin.random.Random

/**
 * The manager's activity field points at this instance from onCreate until onDestroy, so the
 * manager can reach the current page while it exists.
 */
class RecordingActivity : TYBaseActivity() {
    /**
     * The adapter's itemCount decides several times whether the "identifying" placeholder is
     * shown: it is visible only while the list is empty.
     */
    private val adapter by lazy {
        RecordingAdapter()
    }

    lateinit var binding: ActivityRecordingBinding

    /**
     * Parses the pg arrays (transcript) and ts arrays (translation) of the server JSON into
     * PgDataItem lists for the manager.
     */
    private val recordingDataCache = RecordingDataCache()
    /**
     * True while the list should follow new messages. A touch-down clears it; it is set again when
     * scrolling stops at the bottom or the scroll-to-bottom button is tapped.
     */
    private var needToScrollBottom = true
    /**
     * The running create request is cancelled before a new one starts, so only the latest request
     * writes isCreateMeetingSuccess.
     */
    private var createMeetingJob: Job? = null

    /**
     * Read by the saveTemplateId observer when it opens the summary page; it starts at 1 until
     * something assigns another template.
     */
    var selectedTemplateId: Long = 1L
    /**
     * Holds the latest list emitted by viewModel.transTemplateIdList.
     */
    private var templateIdList: List<TYTransTemplateId> = emptyList()
    private var templateList: List<TYMeetingConclusionData.TYMeetingTemplate> = emptyList()
    /**
     * A new dialog is built on each finish click; the template-list and saveTemplateId observers
     * push data into it or dismiss it.
     */
    var recordConclusionDialog: RecordingConclusionDialog? = null

    /**
     * Falls back to a default RecordingActivityInitParam when the extra is missing or has another
     * type. It is read only on the main thread, hence NONE.
     */
    private val initParam by lazy(LazyThreadSafetyMode.NONE) {
        val param = intent?.getSerializableExtra(KEY_INIT_PARAM)
        (param as? RecordingActivityInitParam) ?: RecordingActivityInitParam()
    }

    internal lateinit var viewModel: RecordingViewModel
    /**
     * Null while no create response has arrived, true or false after one. Only false enables the
     * retry on the pause button and the direct close on the finish button.
     */
    private var isCreateMeetingSuccess: Boolean? = null

    /**
     * Reads the shared manager state on every access, so changes made elsewhere are always seen.
     */
    private val state: RecordState
        get() = RecordingActivityDataManager.state

    private val mainHandler by lazy(LazyThreadSafetyMode.NONE) {
        Handler(Looper.getMainLooper())
    }

    internal fun log(msg: String) {
        TLogger.debug(TAG, msg)
    }

    /**
     * Handles only the screen-capture consent result. On consent it obtains the MediaProjection,
     * starts projection capture with the pending event, registers the manager's stop callback on
     * the main looper and switches the mode to PROJECTION. On refusal it falls back to microphone
     * recording.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode != RECORDING_REQUEST_CODE) return
        if (resultCode == Activity.RESULT_OK && data != null) {
            val mediaProjectionManager = getSystemService(Context.MEDIA_PROJECTION_SERVICE) as MediaProjectionManager
            RecordingActivityDataManager.mMediaProjection = mediaProjectionManager.getMediaProjection(resultCode, data)
            // Capture can start only if a pending projection event exists and the system returned
            // a projection; otherwise the result is just logged.
            if (RecordingActivityDataManager.mProjectionEventMessage != null && RecordingActivityDataManager.mMediaProjection != null) {
                RecordingActivityDataManager.startProjection(
                    RecordingActivityDataManager.mProjectionEventMessage!!,
                    RecordingActivityDataManager.mMediaProjection!!
                )
                RecordingActivityDataManager.mMediaProjection!!.registerCallback(
                    RecordingActivityDataManager.mMediaProjectionCallback,
                    Handler(MainLooper.getInstance().looper)
                )
                // Clearing the pending event stops a later result from starting capture again with
                // the same event.
                RecordingActivityDataManager.mProjectionEventMessage = null
                // The mode is checked before the update below sets it, so the snackbar appears
                // only when the mode actually changes from another mode to projection.
                if (state.mode != RecordingMode.PROJECTION) {
                    KAliyunUI.showSnackBar(this, "改为手机音频收音")
                }

                RecordingActivityDataManager.updateState {
                    copy(
                        mode = RecordingMode.PROJECTION
                    )
                }
            } else {
                TLogger.debug(TAG, "mediaProjection fail, mProjectionEventMessage is null")
            }
        } else { // 用户未授权录屏
            // Refusal matters only if a projection start was pending. If that start was a resume,
            // the microphone dialog is started instead, so the session keeps recording from the
            // microphone.
            if (RecordingActivityDataManager.mProjectionEventMessage != null) {
                if (RecordingActivityDataManager.mProjectionEventMessage?.type == "jsb_nui_start_projection_dialog") {
                    RecordingActivityDataManager.nuiStartDialog(MessageEvent("jsb_nui_start_dialog", Any()))
                }
                RecordingActivityDataManager.mProjectionEventMessage = null
                KAliyunUI.showSnackBar(this, "改为现场录音")
            }
        }
    }

    /**
     * The manager is set up before initObserver and initData, so the stateFlow and the stored ids
     * exist when the observer subscribes and the data paths run.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityRecordingBinding.inflate(layoutInflater)
        setContentView(binding.root)

        overridePendingTransition(R.anim.fade_in, R.anim.fade_out)

        UTTrackerHelper.viewExposureManualReporterSpm("5176.record_transcription.0.0", "record_transcription", "record_transcription_show", null)

        viewModel = ViewModelProvider(this)[RecordingViewModel::class.java]
        // Initialises the manager with the application instance and binds the service. It also
        // records this activity and takes the capture mode from the launch parameter.
        RecordingActivityDataManager.apply {
            init(QianWenApplication.getInstance())
            TYTranscriptionService.activityClass = RecordingActivity::class.java
            bindService()
            activity = this@RecordingActivity
            updateState {
                copy(
                    mode = initParam.recordingMode
                )
            }
        }

        // The observer is registered before initData, so RELEASE transitions caused during setup
        // are caught.
        initObserver()
        initData()
        initView()
        AEM.sendEvent("real_meeting_create", null)
        // Sends a fire-and-forget reward request each time the page is created.
        triggerGainEquity()

        RecordingActivityDataManager.updateState {
            copy(
                showBot = false
            )
        }

        // Registered here and unregistered in onDestroy.
        EventBus.getDefault().register(this)
    }

    /**
     * After the user is sent to the app settings page, the flag makes the first onStart on return
     * check the microphone permission again. The flag is cleared first, so the check runs only
     * once, and the recording re-initialises only if the permission is now granted.
     */
    override fun onStart() {
        super.onStart()
        log("onStart")
        // 用户在系统设置页修改了权限之后，再次返回APP，自动初始化录音
        if (waitForCheckPermissionFlag) {
            waitForCheckPermissionFlag = false
            val lackPermission = PermissionUtil.lacksPermission(Manifest.permission.RECORD_AUDIO)
            if (!lackPermission) {
                reinitRecord()
            }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        log("onAttachedToWindow")
    }

    override fun onResume() {
        super.onResume()
        log("onResume")
    }

    /**
     * The guide popup is tried each time the window gains focus; showGuidePopIfNeeded limits it to
     * one display per session.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        log("onWindowFocusChanged: hasFocus=$hasFocus")
        if (hasFocus) {
            showGuidePopIfNeeded()
        }
    }

    /**
     * 申请系统录屏权限
     */
    fun requestMediaProjection() {
        val mediaProjectionManager =
            getSystemService(Context.MEDIA_PROJECTION_SERVICE) as MediaProjectionManager
        val captureIntent = mediaProjectionManager.createScreenCaptureIntent()
        startActivityForResult(captureIntent, RECORDING_REQUEST_CODE)
    }

    /**
     * Syncs the status views with the shared state. PAUSE shows the paused text and the resume
     * icon and stops the animation; every other state shows the pause icon, clears the text and
     * runs the animation.
     */
    fun updateState() {
        if (RecordingActivityDataManager.state.recordingState == RecordingState.PAUSE) {
            binding.recordingState.text = "已暂停"
            binding.pauseRecordingBtn.setImageResource(R.drawable.ic_resume)
            binding.stateIcon.stopAnim()
        } else {
            binding.pauseRecordingBtn.setImageResource(R.drawable.ic_pause_fill)
            binding.recordingState.text = ""
            binding.stateIcon.startAnim()
        }
    }

    /**
     * Coroutines launched here are cancelled with the lifecycle, and their uncaught exceptions are
     * logged instead of crashing the page.
     */
    internal val scope by lazy(LazyThreadSafetyMode.NONE) {
        lifecycleScope + CoroutineExceptionHandler { _, throwable ->
            log("coroutine exception: ${throwable.message}")
        }
    }

    private fun initObserver() {
        scope.launch {
            // bindService() has just reset the state to RELEASE: only a later change into RELEASE
            // closes the page.
            RecordingActivityDataManager.stateFlow.distinctUntilChangedBy { it.recordingState }.drop(1).collect { state ->
                when (state.recordingState) {
                    // Release closes the page. If the conclusion dialog is open, stopMeeting is
                    // called first.
                    RecordingState.RELEASE -> {
                        // 结束弹窗仍打开时，先停止会议
                        if (state.openRecordConclusionDialog) {
                            viewModel.stopMeeting(RecordingActivityDataManager.meetingId)
                        }
                        finish()
                    }
                    else -> {}
                }
            }
        }
    }

    /**
     * Chooses one of three setups. With recover set, the manager's live session is redrawn from
     * its current state and nothing is re-created. With an unfinished record, that record is
     * resumed. Otherwise a new meeting is created.
     */
    @SuppressLint("NewApi")
    private fun initData() {
        getTemplateInfo()
        if (initParam.recover) {
            val state = RecordingActivityDataManager
            // For recover, the manager's update signal is emitted again and the stored duration
            // text is restored. The time limits and the pause UI are then checked again against
            // the existing session.
            state.emitUpdateSignal("")
            binding.recordingTime.text = state.duration
            checkTimeLimit()
            updateState()
            return
        }
        val record = initParam.unFinishedRecord
        if (record != null) {
            // 继续未完成的录音
            RecordingActivityDataManager.needAutoStart = false
            TYTranscriptionService.secondsElapsed = record.recordDuration
            TYTranscriptionService.hasStartedDuration = record.recordDuration
            requestTransResult(record)
            RecordingActivityDataManager.recordId = record.recordId
            // The translation observer is attached only on this path. When translation is on, the
            // realtime init waits for that file.
            observeTranslationFile()
        } else {
            // 新建录音
            TYTranscriptionService.hasStartedDuration = 0
            RecordingActivityDataManager.needAutoStart = true
            createMeetingAndSetTitle()
        }
    }

    private fun createMeeting(meetingTime: String) {
        createMeetingJob?.cancel()
        createMeetingJob = scope.launch {
            isCreateMeetingSuccess = null
            // isCreateMeetingSuccess is reset to null before the request and set from the response
            // afterwards. A successful response with no data ends the job without initialising the
            // recording.
            val response = viewModel.createMeeting(meetingTime, CreateMeetingResponseFilter)
            isCreateMeetingSuccess = response.success
            if (response.success) {
                val data = response.data
                handleRecordingInfo(data ?: return@launch)
            } else {
                // 错误提示
                toastOnFail(response)
            }
        }
    }

    /**
     * Does nothing on success. For the transcription-time-insufficient error code it shows a
     * warning about insufficient time; any other failure shows a generic "return and retry"
     * warning.
     */
    private fun toastOnFail(response: CreateRecordingResponse) {
        if (response.success) {
            return
        }
        KAliyunUI.showSnackBar(
            this@RecordingActivity,
            if (response.errorCode == "TINGWU.TIG.TransTimeInsufficient") "转写时长不足" else "录音失败，请返回重试",
            KAliyunUI.ToastType.WARNING
        )
    }

    /**
     * startTimestamp is set before it is formatted, so the meeting title, the meetingName state
     * and the createTime sent to chat all share the same instant. For example, the title is
     * "<time> 录音".
     */
    private fun createMeetingAndSetTitle() {
        RecordingActivityDataManager.startTimestamp = System.currentTimeMillis()

        val meetingTime = DateUtils.getCurrentTime(RecordingActivityDataManager.startTimestamp)
        createMeeting("$meetingTime 录音")
        RecordingActivityDataManager.updateState {
            copy(meetingName = "$meetingTime 录音")
        }
    }

    /**
     * Parses the result string as JSON, collects its pg array into new items and replaces the
     * manager's transcript with them before emitting an update signal.
     */
    private fun onGetTransResult(result: String) {
        val dataList: ArrayList<RecordingDataCache.PgDataItem> = ArrayList()
        val json = JSON.parseObject(result)
        recordingDataCache.parsePgArray(json, dataList)
        RecordingActivityDataManager.updatePgData(dataList)
        RecordingActivityDataManager.emitUpdateSignal("")
    }

    /**
     * Two values are stored: the raw userId goes into the observable state and the parsed identity
     * goes onto the manager.
     */
    private fun onGetRecordingTransTag(tag: TransTag) {
        RecordingActivityDataManager.updateState {
            copy(
                userIdentify = tag.userId
            )
        }
        RecordingActivityDataManager.userIdentify = tag.getParsedIdentify()
    }

    /**
     * Each emitted translation file is parsed into ts items and stored as completed translation.
     * The stored init event then starts the realtime recording, which on the resume path with
     * translation enabled has been waiting for this file.
     */
    private fun observeTranslationFile() {
        viewModel.translationFile.observe(this) {
            val dataList: ArrayList<RecordingDataCache.PgDataItem> = ArrayList()
            val translationResult = JSON.parseObject(it)
            recordingDataCache.parseTsArray(translationResult, dataList)
            RecordingActivityDataManager.updateTransComplete(dataList)
            RecordingActivityDataManager.emitUpdateSignal("")
            if (RecordingActivityDataManager.initEvent != null) {
                RecordingActivityDataManager.nuiInit(
                    RecordingActivityDataManager.initEvent!!
                )
            }
        }
    }

    /**
     * Resume path. The ids come from the meeting info and become empty strings when it is null.
     * Unlike a new meeting, the language comes from the meeting info rather than from
     * state.language.
     */
    private fun onGetMeetingInfo(currentRecord: Record, meetingInfo: MeetingData?, transTag: TransTag) {
        RecordingActivityDataManager.apply {
            meetingId = meetingInfo?.meetingId ?: ""
            transId = meetingInfo?.transId ?: ""
            updateState {
                copy(
                    showOriginalTranslate = meetingInfo?.chooseTransResult ?: false,
                    transTag = transTag.result
                )
            }

            val cfg = RealtimeMeetingConfig().apply {
                type = "realtime-meeting"
                initParams = InitParams().apply {
                    url = meetingInfo?.meetingJoinUrl
                    // task_id and message_id are each a fresh 32-character random hex string from
                    // getUUID.
                    task_id = getUUID()
                    message_id = getUUID()
                    mode = state.mode.id
                    lang = meetingInfo?.lang
                    // 多语言翻译结果开关
                    translate_languages = state.translateLanguage.id
                    translate_result_enabled = state.translateEnable
                }
            }
            val nuiInitParams = JSON.toJSONString(cfg)
            val event = MessageEvent("jsb_nui_init", nuiInitParams)
            RecordingActivityDataManager.initEvent = event
            // With translation enabled, init is deferred: the translation-file observer runs
            // nuiInit once the file arrives. Without translation, init runs immediately.
            if (state.translateEnable) {
                viewModel.getFileTranslation(
                    currentRecord.genRecordId,
                    state.translateLanguage.id,
                )
            } else {
                nuiInit(
                    event
                )
            }

            binding.stateIcon.startAnim()
            binding.identifying.visibility = if (adapter.itemCount > 0) {
                View.GONE
            } else {
                View.VISIBLE
            }
        }
    }

    /**
     * New-meeting path. The create response fills the manager's ids, with transId taken from
     * genRecordId. The tag is synced for that transId, and then the realtime recording is
     * initialised at once.
     */
    private fun handleRecordingInfo(recordingInfo: RecordingData) {
        RecordingActivityDataManager.apply {
            recordId = recordingInfo.recordId ?: ""
            meetingId = recordingInfo.meetingId ?: ""
            transId = recordingInfo.genRecordId ?: ""
            // 会议创建成功后，用返回的信息初始化实时转写
            val initParams = InitParams().apply {
                url = recordingInfo.meetingJoinUrl
                task_id = getUUID()
                message_id = getUUID()
                mode = state.mode.id
                lang = state.language.id
                translate_languages = state.translateLanguage.id
                translate_result_enabled = state.translateEnable
            }
            viewModel.syncTag(transId, "0", "")
            val cfg = RealtimeMeetingConfig().apply {
                type = "realtime-meeting"
                this.initParams = initParams
            }
            val params = JSON.toJSONString(cfg)
            val event = MessageEvent("jsb_nui_init", params)
            // The stored event is reused later by reinitRecord after a permission grant and by the
            // translation-file observer.
            initEvent = event
            nuiInit(event)
        }

        binding.stateIcon.startAnim()
        binding.identifying.visibility = if (adapter.itemCount > 0) {
            View.GONE
        } else {
            View.VISIBLE
        }
    }

    /**
     * Requests the saved template choice and the template list. The observers keep the conclusion
     * dialog's template list current.
     */
    private fun getTemplateInfo() {
        viewModel.getTemplateSelectedHistory()
        viewModel.getMeetingTemplateList_2()
        viewModel.meetingTemplateList.observe(this) { list ->
            templateList = list
            recordConclusionDialog?.setTemplateList(templateList)
        }
        // When a template is saved, the summary page is launched with the current ids before
        // resetData clears them, and then this page finishes.
        viewModel.saveTemplateId.observe(this) {
            recordConclusionDialog?.dismiss()
            RecordingSummarizeActivity.launch(this, RecordingActivityDataManager.transId, selectedTemplateId, RecordingActivityDataManager.recordId)
            RecordingActivityDataManager.resetData()
            finish()
        }
        viewModel.transTemplateIdList.observe(this) { idList ->
            templateIdList = idList
        }
    }

    /**
     * Set when a denial returns without a system dialog and the user is sent to the settings page;
     * onStart consumes it.
     */
    private var waitForCheckPermissionFlag = false
    /**
     * The time of the last microphone request. onRequestPermissionsResult uses it to tell a real
     * dialog from an immediate system denial.
     */
    private var requestTimestamp: Long? = null

    /**
     * Does nothing until an init event has been stored, meaning no meeting has been created or
     * loaded yet. Otherwise it restarts realtime recording with the same parameters and refreshes
     * the placeholder.
     */
    private fun reinitRecord() {
        if (RecordingActivityDataManager.initEvent != null) {
            RecordingActivityDataManager.nuiInit(RecordingActivityDataManager.initEvent!!)
            binding.identifying.visibility = if (adapter.itemCount > 0) {
                View.GONE
            } else {
                View.VISIBLE
            }
        }
    }

    private fun initView() {
        binding.minimize.setOnClickListener {
            minimize()
        }

        binding.title.onDebounceClick {
            RecordEditNameDialog.show(this@RecordingActivity, RecentEditNameDialogParam())
        }

        binding.recordingList.apply {
            // With no item animator, message updates replace rows without change animations.
            itemAnimator = null
            adapter = this@RecordingActivity.adapter
            layoutManager = LinearLayoutManager(this@RecordingActivity, RecyclerView.VERTICAL, false)
        }

        // Requires the microphone permission first. From START it sends a stop and pauses; from
        // PAUSE it restarts in the current mode and returns to START. From RELEASE it retries the
        // meeting creation only after a failed create. Other states are ignored.
        binding.pauseRecordingBtn.setOnClickListener {
            val isGranted = checkAudioPermission()
            if (!isGranted) {
                return@setOnClickListener
            }
            RecordingActivityDataManager.apply {
                when (state.recordingState) {
                    RecordingState.START -> {
                        nuiStopDialog(MessageEvent("jsb_nui_stop_dialog", Any()))
                        updateState {
                            copy(
                                recordingState = RecordingState.PAUSE,
                            )
                        }

                        RecordingUTTracker.reportRecordTranscriptionStatusChange("user_pause")

                        binding.pauseRecordingBtn.setImageResource(R.drawable.ic_resume)
                        binding.recordingState.text = "已暂停"
                        binding.stateIcon.stopAnim()
                        UTTrackerHelper.viewClickReporterSpm("5176.record_transcription.pause.clk", "record_transcription", "record_transcription_record_transcription_pause_clk")
                    }
                    RecordingState.PAUSE -> {
                        // The restart message depends on the mode: the microphone dialog for MIC,
                        // the projection dialog for PROJECTION.
                        if (state.mode == RecordingMode.MIC) {
                            nuiStartDialog(MessageEvent("jsb_nui_start_dialog", Any()))
                        } else if (state.mode == RecordingMode.PROJECTION) {
                            nuiStartProjectionDialog(MessageEvent("jsb_nui_start_projection_dialog", Any()))
                        }
                        updateState {
                            copy(
                                recordingState = RecordingState.START,
                            )
                        }

                        binding.pauseRecordingBtn.setImageResource(R.drawable.ic_pause_fill)
                        binding.recordingState.text = ""
                        binding.stateIcon.startAnim()
                        UTTrackerHelper.viewClickReporterSpm("5176.record_transcription.continue.clk", "record_transcription", "record_transcription_record_transcription_continue_clk")
                    }
                    RecordingState.RELEASE -> {
                        // Only a failed creation (false) retries; a pending request (null) or a
                        // successful one does not.
                        if (isCreateMeetingSuccess == false) {
                            createMeetingAndSetTitle()
                        }
                    }
                    else -> Unit
                }
            }
        }

        binding.finishRecordingBtn.setOnClickListener {
            // 创建录音失败且已释放时，直接关闭页面
            if (isCreateMeetingSuccess == false && RecordingActivityDataManager.state.recordingState == RecordingState.RELEASE) {
                finish()
                return@setOnClickListener
            }
            RecordingActivityDataManager.generateParticipantCount()
            recordConclusionDialog = RecordingConclusionDialog(
                this@RecordingActivity,
                ClearConclusionDialogAction(this@RecordingActivity)
            ).apply {
                setMeetingTitle(RecordingActivityDataManager.state.meetingName)
                setDialogActionListener(conclusionDialogActionListener)
                setTemplateList(templateList)
                setSelectedTemplateList()
                setMeetingDuration(TYTranscriptionService.timeString)
            }

            recordConclusionDialog?.show(this@RecordingActivity)
        }

        binding.ivFloat.onDebounceClick {
            onClickFloatingIcon()
        }

        binding.settingBtn.onDebounceClick {
            onClickSettingBtn()
        }

        binding.recordingList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // 检查滚动是否已停止
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                    val lastVisibleItemPosition = layoutManager.findLastCompletelyVisibleItemPosition()
                    val totalItemCount = layoutManager.itemCount
                    val bottomCheck = recyclerView.canScrollVertically(1)
                    needToScrollBottom = lastVisibleItemPosition == totalItemCount - 1 || !bottomCheck
                    binding.scrollBottom.visibility = if (needToScrollBottom) View.GONE else View.VISIBLE
                }
            }
        })
        binding.recordingList.addOnItemTouchListener(object : RecyclerView.OnItemTouchListener {
            override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
                // A touch-down stops auto-follow so new messages do not pull the list away from
                // what the user is reading. It returns false so the RecyclerView still handles the
                // scroll.
                if (e.action == MotionEvent.ACTION_DOWN) { // 检测触摸事件是否为按下
                    needToScrollBottom = false
                }
                return false
            }

            override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {}
            override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {}
        })
        // Jumps to the last row and turns auto-follow back on.
        binding.scrollBottom.setOnClickListener {
            binding.recordingList.scrollToPosition(adapter.itemCount - 1)
            binding.scrollBottom.visibility = View.GONE
            needToScrollBottom = true
        }
    }

    /**
     * Does nothing if the state is already RELEASE. Otherwise it stops the meeting on the server
     * side and sends a stop with next_action release_dialog.
     */
    internal fun stopMeeting() {
        RecordingActivityDataManager.apply {
            // 如果已经停止就不需要再次停止
            if (state.recordingState == RecordingState.RELEASE) {
                return
            }
            UTTrackerHelper.viewClickReporterSpm("5176.record_transcription.end.clk", "record_transcription", "record_transcription_record_transcription_end_clk")
            viewModel.stopMeeting(meetingId)
            nuiStopDialog(MessageEvent("jsb_nui_stop_dialog", mapOf("next_action" to "release_dialog")))
        }
    }

    /**
     * Only finishes the page. onDestroy keeps the manager's data while it is recording, so the
     * session continues without this page.
     */
    private fun minimize() {
        UTTrackerHelper.viewClickReporterSpm("5176.record_transcription.hide.clk", "record_transcription", "record_transcription_hide_clk")
        finish()
    }

    /**
     * Skipped while the page is finishing or destroyed, or once a popup has shown in this
     * transcription session. It is posted so the anchor views are laid out first, and errors while
     * showing are ignored. The flag is set only if a popup was actually shown.
     */
    private fun showGuidePopIfNeeded() {
        if (isFinishing || isDestroyed) {
            return
        }
        if (RecordingActivityDataManager.showGuidPopupFlag) {
            log("showGuidePopIfNeeded: 本次转写已经有浮窗展示过了，return")
            return
        }
        binding.root.post {
            try {
                val showed = RecordGuidePopupManager.tryShowGuidePopup(
                    RecordGuidePopupParam(
                        activity = this,
                        floatAnchorView = binding.ivFloat,
                        settingAnchorView = binding.settingBtn,
                        changeToProjectionModeAction = ShowGuidePopShowed(this),
                    )
                )
                if (showed) {
                    RecordingActivityDataManager.showGuidPopupFlag = true
                }
            } catch (e: Throwable) {}
        }
    }

    /**
     * Receives the timer text from outside this page; each update also re-checks the time limits.
     */
    fun setDuration(duration: String?) {
        binding.recordingTime.text = duration
        checkTimeLimit()
    }

    /**
     * Resume sequence: first the transcript result, which sets startTimestamp, the tag and the
     * transcript, then the meeting info, and finally the init. A null response at either step
     * stops the sequence.
     */
    private fun requestTransResult(record: Record) {
        scope.launch {
            val response = viewModel.requestTransResult(record.genRecordId) ?: return@launch
            RecordingActivityDataManager.startTimestamp = response.showTime
            onGetRecordingTransTag(response.tag)
            onGetTransResult(response.result)

            val meetingInfo = viewModel.getRecordingInfo(record.genRecordId) ?: return@launch
            onGetMeetingInfo(record, meetingInfo, response.tag)
        }
    }

    /**
     * At MIN_TIP_TIME or more elapsed seconds the time turns red and the tip is shown unless it
     * was closed before. At MAX_MEETING_TIME a timeout is reported and the dialog is stopped with
     * release. Closing the tip is remembered on the manager.
     */
    private fun checkTimeLimit() {
        if (TYTranscriptionService.secondsElapsed >= TYTranscriptionService.MIN_TIP_TIME) {
            RecordingActivityDataManager.apply {
                if (!timeLimitTipsClosed) {
                    binding.maxTimeTip.root.visibility = View.VISIBLE
                }
            }
            binding.recordingTime.setTextColor(resources.getColor(R.color.red))
        }
        binding.maxTimeTip.close.setOnClickListener {
            RecordingActivityDataManager.timeLimitTipsClosed = true
            binding.maxTimeTip.root.visibility = View.GONE
        }

        if (TYTranscriptionService.secondsElapsed >= TYTranscriptionService.MAX_MEETING_TIME) {
            RecordingUTTracker.apply {
                reportRecordTranscriptionStatusChange("timeout")
            }
            RecordingActivityDataManager.nuiStopDialog(MessageEvent("jsb_nui_stop_dialog", mapOf("next_action" to "release_dialog")))
        }
    }

    /**
     * Accepts only a list that is at least as long as the current one; a shorter list is ignored.
     * For example, with 5 rows a new 6-item list is applied, but a 5-item list whose last message
     * is smaller by isSmallThanLast is skipped. After setData, the list scrolls to the end only
     * while following.
     */
    fun updateRecordingListView(list: List<RecordingMessage>) {
        if (list.isNotEmpty()) {
            binding.identifying.visibility = View.GONE
        }

        val messageSize = list.size
        val adapterSize = adapter.itemCount

        val lastItemMessage = list.lastOrNull()
        if (messageSize >= adapterSize) {
            // 数量相同且最后一条变短时，不处理
            if (messageSize == adapterSize) {
                val isSmaller = adapter.isSmallThanLast(lastItemMessage)
                if (isSmaller) return
            }
            adapter.setData(list) {
                if (needToScrollBottom) binding.recordingList.scrollToPosition(list.size - 1)
            }
        }
    }

    /**
     * Returns true when the microphone permission is held. Otherwise it shows an explanation
     * dialog and returns false; the system request starts only from that dialog's confirm action.
     */
    fun checkAudioPermission(): Boolean {
        if (PermissionUtil.lacksPermission(Manifest.permission.RECORD_AUDIO)) {
            RecordRequestPermissionDialog.tryShow(
                this,
                RecordRequestPermissionDialogParam(
                    "请打开麦克风权限后，再尝试录音",
                    "录音需要开启麦克风权限",
                    {},
                    {
                        // 记录请求时间，用于判断系统是否未弹窗直接返回了拒绝
                        requestTimestamp = System.currentTimeMillis()
                        val permissions = arrayOf(Manifest.permission.RECORD_AUDIO)
                        requestPermissions(permissions, AUDIO_REQUEST_CODE)
                    },
                )
            )
            return false
        }
        return true
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // An empty result array means the request ended without an answer, so it is ignored.
        if (grantResults.isEmpty()) {
            return
        }
        // 只处理麦克风权限
        if (requestCode == AUDIO_REQUEST_CODE) {
            val requestTimestamp = requestTimestamp
            this.requestTimestamp = null
            // A denial within 300 ms of the request is treated as returned without a dialog. For
            // example, a request at t and a denial at t+120 ms opens the settings page, while a
            // denial at t+2 s is a user's choice. The timestamp is cleared so each request is
            // judged once.
            val deniedWithoutDialog = requestTimestamp != null && (System.currentTimeMillis() - requestTimestamp < 300L)
            // Only the first result is checked, because exactly one permission is requested.
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // 同意授权
                reinitRecord()
            } else {
                // 拒绝授权
                if (!deniedWithoutDialog) {
                    log("onRequestPermissionsResult: 展示了系统弹窗，用户点了拒绝")
                } else {
                    log("onRequestPermissionsResult: 之前在系统权限弹窗上请求过且拒绝了，这里系统没有出弹窗直接返回了 拒绝，直接跳设置页")
                    waitForCheckPermissionFlag = true
                    goToSettingPage()
                }
            }
        }
    }

    /**
     * Opens this app's system details page in a new task; onStart re-checks the permission on
     * return.
     */
    private fun goToSettingPage() {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        intent.data = Uri.parse("package:$packageName")
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        startActivity(intent)
    }

    /**
     * Passes the current mode id and translation language id to the settings dialog, which reports
     * back through updateSetting.
     */
    private fun onClickSettingBtn() {
        val bundle = Bundle().apply {
            putString("mode", state.mode.id)
            putString("lang", RecordingActivityDataManager.state.translateLanguage.id)
            putString("showLang", "2")
        }
        RecordingSettingDialog.newInstance(bundle)
            .show(supportFragmentManager, "RecordingSettingDialog")

        UTTrackerHelper.viewClickReporterSpm("5176.record_transcription.setting.clk", "record_transcription", "record_transcription_record_transcription_setting_clk")
    }

    /**
     * Builds len characters, each drawn uniformly from the 16 lowercase hex digits. The default is
     * 32 characters, used for task_id and message_id.
     */
    private fun getUUID(len: Int = 32): String {
        val sb = StringBuilder()
        val str = "0123456789abcdef"
        val arr = str.toCharArray()
        for (i in 0 until len) {
            sb.append(arr[Random.Default.nextInt(16)])
        }
        return sb.toString()
    }

    /**
     * The mode switch is handled before the translation language is updated.
     */
    fun updateSetting(updateMode: RecordingMode, lang: Language) {
        changModeIfNeeded(updateMode)
        RecordingActivityDataManager.updateSettingTransLanguage(lang)
    }

    /**
     * Switching to the mode already in use sends nothing.
     */
    internal fun changModeIfNeeded(updateMode: RecordingMode) {
        if (updateMode != state.mode) {
            changeMode(updateMode)
        }
    }

    /**
     * Reports the change and stops the current dialog, with next_action choosing which dialog
     * starts next. For MIC the snackbar shows here; for PROJECTION the mode and snackbar are set
     * only after consent in onActivityResult.
     */
    private fun changeMode(mode: RecordingMode) {
        RecordingUTTracker.reportRecordTranscriptionStatusChange("user_change_record_method")
        when (mode) {
            RecordingMode.MIC -> {
                val toMessage = MessageEvent(
                    "jsb_nui_stop_dialog",
                    mapOf("next_action" to "start_dialog")
                )
                RecordingActivityDataManager.nuiStopDialog(toMessage)
                KAliyunUI.showSnackBar(this, "改为现场录音")
            }
            RecordingMode.PROJECTION -> {
                val toMessage = MessageEvent(
                    "jsb_nui_stop_dialog",
                    mapOf("next_action" to "start_projection_dialog")
                )
                RecordingActivityDataManager.nuiStopDialog(toMessage)
            }
            else -> Unit
        }
    }

    /**
     * The conclusion-dialog flag is cleared, so a later release does not call stopMeeting for a
     * dialog that is gone. Data is reset only when not recording, and the manager's activity
     * reference is dropped.
     */
    override fun onDestroy() {
        super.onDestroy()
        RecordingActivityDataManager.updateState {
            copy(
                openRecordConclusionDialog = false,
            )
        }
        if (!RecordingActivityDataManager.isRecording) {
            RecordingActivityDataManager.resetData()
        }

        RecordingActivityDataManager.activity = null
        EventBus.getDefault().unregister(this)
    }

    // 一键录音天天领请求
    private fun triggerGainEquity() {
        ApiCaller.getInstance().callApiAsync<Any>(
            Constants.RECORDING_GAIN_EQUITY_URL,
            "POST",
            JSON.toJSONString(
                mapOf(
                    "equityType" to "daily_sign_in",
                    "equityCode" to "every_day"
                )
            ),
            hashMapOf("x-tw-from" to "tongyi"),
            null
        )
    }

    /**
     * Reports the click and shows the floating window at once if the overlay permission is held.
     * Otherwise the explanation dialog leads to the permission request, and the window is shown
     * from its callback, with any error caught by runCatching.
     */
    private fun onClickFloatingIcon() {
        RecordingUTTracker.reportRecordTranscriptionFloatingWindowClk(
            RecordingActivityDataManager.state.translateLanguage,
            state.mode
        )
        val targetAction = ShowFloatingWindowAction
        // 如果有overlay权限，直接展示。
        if (FloatingWindowPermission.checkPermission(this)) {
            targetAction()
        } else {
            //如果没有，走权限申请流程
            RecordRequestPermissionDialog.tryShow(
                this,
                RecordRequestPermissionDialogParam(
                    "开启悬浮窗功能",
                    "开启后，即可在APP外以小窗模式观看",
                    {},
                    {
                        System.currentTimeMillis()
                        FloatingWindowPermission.requestPermission(this) {
                            runCatching {
                                targetAction()
                            }
                        }
                    }
                )
            )
        }
    }

    /**
     * Created on first use, when the finish button first builds the conclusion dialog.
     */
    private val conclusionDialogActionListener: RecordingConclusionDialog.DialogActionListener by lazy(LazyThreadSafetyMode.NONE) {
        RecordingActivityDialogActionListener(this)
    }

    /**
     * Builds the record summary JSON: agentId depends on whether the environment is PREPARE, and
     * the other fields come from the manager. It is posted over EventBus as a "sendRecordMessage"
     * event.
     */
    internal fun sendRecordMessageToChat(templateId: Long) {
        val json = JSONObject().apply {
            put(
                "agentId", if (EnvModeUtils.getEnvIndex() == EnvModeEnum.PREPARE.envMode) {
                    "YOUR_PREPARE_AGENT_ID"
                } else {
                    "YOUR_AGENT_ID"
                }
            )
            put("transId", RecordingActivityDataManager.transId)
            put("recordId", RecordingActivityDataManager.recordId)
            put("title", RecordingActivityDataManager.state.meetingName)
            put("createTime", RecordingActivityDataManager.startTimestamp)
            put("templateId", templateId)
        }.toJSONString()
        EventBus.getDefault().post(MessageEvent("sendRecordMessage", json))
    }

    /**
     * The two request codes keep the screen-capture result and the microphone permission result
     * apart.
     */
    companion object {
        const val TAG = "RecordingActivity"
        private const val RECORDING_REQUEST_CODE = 100
        private const val AUDIO_REQUEST_CODE = 101
        const val KEY_TEMPLATE_ID = "template_id"
        private const val ERROR_CODE_TRANS_TIME_INSUFFICIENT = "TINGWU.TIG.TransTimeInsufficient"

        const val KEY_INIT_PARAM = "key_init_param"

        /**
         * Puts the init parameter into the intent under KEY_INIT_PARAM, where initParam reads it
         * back; the default parameter leads to a new recording.
         */
        fun launch(
            context: Context,
            initParam: RecordingActivityInitParam = RecordingActivityInitParam(),
        ) {
            val intent = Intent(context, RecordingActivity::class.java)
            intent.putExtra(KEY_INIT_PARAM, initParam)
            context.startActivity(intent)
        }
    }
}
