/*
 * Bridges a web page's speech-transcription requests to a background transcription service and
 * shows the recognized text in a floating window. Requests arrive as MessageEvents through
 * onMessageEvent. They are gated on microphone or screen-capture permission and forwarded through
 * mRealtimeMeetingActivity. Replies come back as Messages: handleNuiOperateMsg resolves the page's
 * callback, and handleJSEvent posts events to the page. handleJSEvent also feeds recognition
 * events into transcriptionDataCache, which the floating window reads. A screen-capture grant is
 * kept in mMediaProjection and reused for later projection requests until it is released, stopped
 * by the system, or the fragment is destroyed.
 */
package com.aliyun.tongyi.realtime.transcription

import android.annotation.SuppressLint
import android.content.Context
import android.content.DialogInterface
import android.content.pm.PackageManager
import android.media.projection.MediaProjection
import android.media.projection.MediaProjectionManager
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.taobao.windvane.jsbridge.WVResult
import android.taobao.windvane.standardmodal.WVStandardEventCenter
import android.taobao.windvane.webview.IWVWebView
import android.util.Log
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.Switch

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONException
import com.alibaba.fastjson.JSONObject
import com.aliyun.aem.AEM
import com.aliyun.tongyi.R
import com.aliyun.tongyi.browser.WVMessageEvent
import com.aliyun.tongyi.browser.pha.TYPHAFragment
import com.aliyun.tongyi.browser.webview.TYPHAWVUCWebView
import com.aliyun.tongyi.kit.utils.MainLooper
import com.aliyun.tongyi.kit.utils.MessageEvent
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.realtime.adapter.FloatingContentAdapter
import com.aliyun.tongyi.realtime.adapter.FloatingTranslateAdapter
import com.aliyun.tongyi.realtime.meeting.MediaProjectionContract
import com.aliyun.tongyi.router.RouterUtils
import com.aliyun.tongyi.utils.DesktopUtils
import com.aliyun.tongyi.utils.PermissionUtil
import com.aliyun.tongyi.utils.ScreenUtils
import com.aliyun.tongyi.kit.utils.UiKitUtils
import com.aliyun.tongyi.widget.dialog.TYGeneralCommonDialog
import com.aliyun.tongyi.widget.floatingwindow.core.FloatingWindow
import com.aliyun.tongyi.widget.floatingwindow.interfaces.OnInvokeView
import com.aliyun.tongyi.widget.floatingwindow.permission.FloatingWindowPermission
import com.aliyun.ut.tracker.UTTrackerHelper

import org.greenrobot.eventbus.Subscribe

class TYTranscriptionFragment : TYPHAFragment() {
    /**
     * Passed to checkAudioPermission and matched again in onRequestPermissionsResult, so both must
     * use this same value.
     */
    private val AUDIO_REQUEST_CODE = 6291472
    /**
     * Init request held back while audio permission is pending; onRequestPermissionsResult
     * re-parses its data once the user answers, then clears it after any non-empty result.
     */
    private var initEvent: MessageEvent? = null
    /**
     * Must be assigned by the host before any event or launcher result arrives, because every
     * forward to the service goes through it.
     */
    lateinit var mRealtimeMeetingActivity: TYTranscriptionActivity
    /**
     * Read from the fragment arguments in onCreate and reported as c1 when the translate switch is
     * clicked, or an empty string when absent.
     */
    private var realtimeMeetingTaskId: String? = null
    /**
     * Looked up from the top page once, on the first handleJSEvent call, and reused for every
     * later event posted to the page.
     */
    private var myWebView: IWVWebView? = null

    val TAG = "TranscriptionControl"

    private var NUI_SENTENCE_START = false

    /**
     * Holds the translate flag and the recognized text; continueDialog empties its result list at
     * the start of every dialog.
     */
    private val transcriptionDataCache = TranscriptionDataCache()

    /**
     * These views are assigned only when the floating layout is inflated in showAppFloat, so code
     * touching them must run after that point.
     */
    lateinit var divideLine: View
    lateinit var recyclerViewOriginal: RecyclerView
    lateinit var recyclerViewTranslate: RecyclerView
    var adapterOriginal: FloatingContentAdapter? = null
    var adapterTranslate: FloatingTranslateAdapter? = null

    /**
     * Projection request waiting for the system capture dialog; the launcher result consumes it
     * and sets it back to null.
     */
    private var mProjectionEventMessage: MessageEvent? = null

    /**
     * Non-null while a screen-capture grant is held; later projection requests reuse it instead of
     * asking the user again.
     */
    private var mMediaProjection: MediaProjection? = null

    private fun startProjection(projectionMessage: MessageEvent, mediaProjection: MediaProjection) {
        projectionMessage.objectData = mediaProjection
        // The projection rides in objectData so the service receives it together with the JS
        // request.
        mRealtimeMeetingActivity.sendMessageToService(TYTranscriptionService.MSG_NUI_START_PROJECTION_DIALOG, projectionMessage.data, projectionMessage)
    }

    /**
     * Registered only while a projection is held. stopProjectionFromEvent unregisters it before
     * calling stop(), so only stops not made through this class reach the page.
     */
    private val mMediaProjectionCallback = object : MediaProjection.Callback() {
        override fun onStop() {
            super.onStop()
            stopProjectionFromUser()
        }
    }

    /**
     * Clears the field without calling stop() and reports state stopProjectionFromUser to the
     * page. The let block makes a repeated onStop do nothing once the field is null.
     */
    private fun stopProjectionFromUser() {
        mMediaProjection?.let {
            it.unregisterCallback(mMediaProjectionCallback)
            mMediaProjection = null
            val jsonObject = JSONObject().apply {
                put("state", "stopProjectionFromUser")
            }
            handleJSEvent(createMessageToJS(
                "TYEvent.nuiOnAudioStateChanged",
                jsonObject.toJSONString()
            ))
        }
    }

    /**
     * Builds a Message in the same shape handleJSEvent reads: obj carries the event name, and the
     * bundle key "data" carries the JSON payload string.
     */
    private fun createMessageToJS(evenName: String, eventData: String): Message {
        // Message type for sending an event to JS
        return Message.obtain(null, TYTranscriptionService.MSG_SEND_JS_EVENT).apply {
            val dataBundle = Bundle()
            this.obj = evenName
            dataBundle.putString("data", eventData)
            this.data = dataBundle
        }
    }

    /**
     * Does nothing when no projection is held. Unregistering first keeps the stop() call from
     * reaching the callback and being reported as a user stop.
     */
    private fun stopProjectionFromEvent() {
        mMediaProjection?.unregisterCallback(mMediaProjectionCallback)
        mMediaProjection?.stop()
        mMediaProjection = null
    }

    /**
     * registerForActivityResult must run before the fragment is started, which is why onCreate
     * touches this lazy value.
     */
    private val mMediaProjectionLauncher by lazy {
        registerForActivityResult(MediaProjectionContract()) { result ->
            if (result != null) {
                val resultCode = result.first
                val data = result.second
                mMediaProjection = (mRealtimeMeetingActivity.getSystemService(Context.MEDIA_PROJECTION_SERVICE) as MediaProjectionManager)
                    .getMediaProjection(resultCode, data)
                // When there is no pending request, this returns early without starting capture or
                // registering the stop callback.
                if (mProjectionEventMessage == null || mMediaProjection == null) {
                    TLogger.debug(TAG,  "mediaProjection fail, mProjectionEventMessage is null")
                    return@registerForActivityResult
                }
                mProjectionEventMessage?.let {
                    if (mMediaProjection != null) {
                        startProjection(it, mMediaProjection!!)
                        // The callback runs on the main looper, so stopProjectionFromUser touches
                        // fields on the same thread as the event handlers.
                        mMediaProjection!!.registerCallback(mMediaProjectionCallback, Handler(MainLooper.getInstance().getLooper()))
                        Log.d(TAG, "mediaProjection success = $mMediaProjection")
                        mProjectionEventMessage = null
                    }
                }
            } else {
                // 10004: screen capture permission was denied
                mProjectionEventMessage?.let {
                    handleMessageCallBack(it, 10004)
                    mProjectionEventMessage = null
                }
                // The denial is also recorded as an AEM event whether or not a request was
                // pending.
                AEM.sendEvent("real_meeting_permission_deny", null)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // initializes the lazy launcher
        mMediaProjectionLauncher
        realtimeMeetingTaskId = arguments?.getString("key_realtime_meeting_task_id")
    }

    /**
     * Stops any held projection so screen capture does not outlive the fragment.
     */
    override fun onDestroy() {
        super.onDestroy()
        stopProjectionFromEvent()
    }

    /**
     * Dispatches the page's bridge calls by event.type after the parent class has handled the
     * event; unknown types are ignored here.
     */
    @Subscribe
    override fun onMessageEvent(event: MessageEvent) {
        super.onMessageEvent(event)
        when (event.type) {
            "jsb_nui_init" -> {
                // When the check fails, the page gets code 10003 at once and the init is not sent
                // to the service; the event is kept for the permission result.
                if (!checkAudioPermission(AUDIO_REQUEST_CODE)) {
                    initEvent = event
                    // 10003: audio permission not granted yet
                    handleMessageCallBack(event, 10003);
                    return;
                }
                // The service gets the init first, then the local parse records whether
                // translation is enabled.
                mRealtimeMeetingActivity.sendMessageToService(TYTranscriptionService.MSG_NUI_INIT, event.data, event)
                handleInitEvent(event.data);
            }
            "jsb_nui_start_dialog" -> {
                // After a microphone dialog is requested, any held projection is stopped, so a
                // later projection dialog shows the system capture prompt again.
                continueDialog()
                mRealtimeMeetingActivity.sendMessageToService(TYTranscriptionService.MSG_NUI_START_DIALOG, event.data, event)
                stopProjectionFromEvent()
            }
            "jsb_nui_start_projection_dialog" -> {
                continueDialog()
                // A held projection is reused directly. Otherwise the request is parked in
                // mProjectionEventMessage and the capture prompt is launched with the event as
                // input.
                mMediaProjection?.let {
                    startProjection(event, it)
                } ?: run {
                    mProjectionEventMessage = event
                    mMediaProjectionLauncher.launch(event)
                }
            }
            "jsb_nui_stop_dialog" -> {
                mRealtimeMeetingActivity.sendMessageToService(TYTranscriptionService.MSG_NUI_STOP_DIALOG, event.data, event)
            }
            "jsb_nui_release" -> {
                // Release sends the release message, drops screen capture, then unbinds the
                // service through the activity, in that order.
                mRealtimeMeetingActivity.sendMessageToService(TYTranscriptionService.MSG_NUI_RELEASE, event.data, event)
                stopProjectionFromEvent()
                mRealtimeMeetingActivity.unbindServiceFromNuiRelease()
            }
            "jsb_nui_show_floating_dialog" -> {
                invokeFloatWindow()
            }
        }
    }

    private fun continueDialog() {
        transcriptionDataCache.resetAsrResultList()
    }

    // a return code of 0 means success
    private fun handleMessageCallBack(event: MessageEvent, ret: Int) {
        val result: WVResult = WVResult(ret.toString())
        event.callback.onCallback(ret == 0, result.toJsonString())
    }

    /**
     * Only the audio request is handled. An empty grantResults array leaves initEvent pending;
     * otherwise a grant tells the page recordGranted and parses the stored init data, and a denial
     * shows the permission guide.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (AUDIO_REQUEST_CODE == requestCode) {
            if (grantResults.isNotEmpty()) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    PermissionUtil.hidePermissionStatement()
                    initEvent?.let {
                        // The stored event is cast to WVMessageEvent so the page that asked is the
                        // one notified.
                        sendRecordGranted2JS((it as WVMessageEvent).iWVWebView, "recordGranted")
                        handleInitEvent(it.data);
                    }
                } else {
                    activity?.let {
                        PermissionUtil.showPermissionGuideDialog(it, arrayOf(android.Manifest.permission.RECORD_AUDIO))
                    }
                }
                initEvent = null
            }
        }
    }

    /**
     * Posts to the given web view rather than the cached myWebView.
     */
    private fun sendRecordGranted2JS(
        webView: IWVWebView?,
        message: String,
    ) {
        TLogger.debug(
            TAG,
            "sendRecordGranted2JS TYEvent.nuiOnAudioStateChanged : $message"
        )
        val audioStateObj = JSONObject()
        audioStateObj["state"] = message
        WVStandardEventCenter.postNotificationToJS(
            webView,
            "TYEvent.nuiOnAudioStateChanged",
            audioStateObj.toJSONString()
        )
    }

    /**
     * Only logs.
     */
    fun handleBindMsg(msg: Message) {
        TLogger.debug(TAG, "--realtime meeting receive")
    }

    /**
     * Reads initParams.translate_result_enabled. For example,
     * {"initParams":{"translate_result_enabled":true}} sets hasTranslateFeature to true, while a
     * missing key or empty initParams keeps the previous value. Parse errors are logged and
     * ignored.
     */
    fun handleInitEvent(data: String?) {
        if (!data.isNullOrEmpty()) {
            try {
                val initParamsJson = JSON.parseObject(data).getJSONObject("initParams")
                if (initParamsJson?.isEmpty() == false) {
                    val translateLanguages = initParamsJson?.getString("translate_languages")
                    val captionsTranslateEnableParam = initParamsJson?.getBoolean("translate_result_enabled")
                    if (captionsTranslateEnableParam != null) {
                        transcriptionDataCache.hasTranslateFeature = captionsTranslateEnableParam
                    }
                }
            } catch (e: JSONException) {
                TLogger.error(TAG, "realmeeting init json parse err - ${e.printStackTrace()}")
            }
        }
    }

    /**
     * Expects msg.obj to be the event name String and the bundle key "data" to be the payload.
     * Every message is then also offered to setParamsByConvEvent.
     */
    fun handleJSEvent(msg: Message) {
        if (myWebView == null) {
            myWebView = appController.topPageView.view as TYPHAWVUCWebView
        }
        if (myWebView != null) {
            WVStandardEventCenter.postNotificationToJS(myWebView, msg.obj as String, msg.data.getString("data"))
        }
        setParamsByConvEvent(msg)
    }

    fun handleNuiOperateMsg(msg: Message) {
        // The service's return code is read from key "data". A missing key falls back to 999999,
        // which is nonzero, so JS sees a failure. Only a MessageEvent in obj gets a callback.
        val data = msg.data.getInt("data", 999999)
        if (msg.obj is MessageEvent) {
            handleMessageCallBack(msg.obj as MessageEvent, data)
        }
    }

    /**
     * Acts only on TYEvent.nuiOnEventCallback payloads shaped like {"eventType":...,
     * "response":{...}}; other event names pass through untouched.
     */
    private fun setParamsByConvEvent(msg: Message) {
        if ("TYEvent.nuiOnEventCallback" == msg.obj) {
            val data = msg.data.getString("data")
            if (!data.isNullOrEmpty()) {
                try {
                    val jsonObject = JSON.parseObject(data)
                    val response = jsonObject.getJSONObject("response")
                    when (jsonObject.getString("eventType")) {
                        "EVENT_RESULT_TRANSLATED" -> {
                            val eventResultTranslated = transcriptionDataCache.parseResultTranslated(response)
                            eventResultTranslated?.joinToString()
                        }
                        "EVENT_ASR_PARTIAL_RESULT" -> {
                            // A partial result replaces the stashed in-progress text instead of
                            // being appended.
                            val transcriptionText = transcriptionDataCache.parseTranscriptionResultChanged(response)
                            transcriptionDataCache.asrStashText = transcriptionText
                            transcriptionDataCache.getAsrResultString(20)
                        }
                        "EVENT_SENTENCE_START" -> {
                        }
                        "EVENT_SENTENCE_END" -> {
                            val dataList = mutableListOf<TranscriptionDataCache.PgDataItem>()
                            // At sentence end, parseParagraphChanged fills dataList; those items
                            // are appended to the finished results and the returned text becomes
                            // the new stash.
                            val pgDataItemList = transcriptionDataCache.parseParagraphChanged(response, dataList)
                            transcriptionDataCache.asrStashText = pgDataItemList
                            transcriptionDataCache.appendResultString(dataList)
                            transcriptionDataCache.getAsrResultString(20)
                        }
                    }
                } catch (e: JSONException) {
                    Log.e(TAG, "Error parsing JSON", e)
                }
            } else {
                Log.e(TAG, "Received data is null or empty")
            }
        }
    }

    /**
     * With overlay permission, the app switches to the desktop and shows the window. Without it, a
     * dialog appears: the left button only hides the permission statement, and the right one also
     * calls showAppFloat.
     */
    private fun invokeFloatWindow() {
        activity?.let { activity ->
            if (FloatingWindowPermission.checkPermission(activity)) {
                DesktopUtils.switchToDesktop(activity)
                showAppFloat()
            } else {
                val strPermission = getString(R.string.permission_float_window_content)
                val dialog = TYGeneralCommonDialog.create(
                    activity,
                    activity.getString(R.string.permission_float_window_title),
                    TYGeneralCommonDialog.ContentViewType.TEXT.ordinal,
                    "",
                    activity.getString(R.string.action_cancel),
                    "",
                    activity.getString(R.string.permission_shortcut_dialog_right_btn),
                    object : TYGeneralCommonDialog.DialogListener() {
                        override fun buttonLClick(dialog: DialogInterface?) {
                            super.buttonLClick(dialog)
                            PermissionUtil.hidePermissionStatement()
                        }

                        override fun buttonRClick(dialog: DialogInterface?) {
                            super.buttonRClick(dialog)
                            PermissionUtil.hidePermissionStatement()
                            showAppFloat()
                        }
                    })
                dialog.titleAlign = Gravity.CENTER
                dialog.setContent(strPermission, Gravity.CENTER)
                dialog.setBtnLTextBackGroundResource(TYGeneralCommonDialog.ButtonBackGroundColor.WEAKENING_LIGHT_BLUE.ordinal)
                dialog.setBtnRTextBackGroundResource(TYGeneralCommonDialog.ButtonBackGroundColor.WARNING.ordinal)
                dialog.showNow(activity.supportFragmentManager, "permission_dialog")
            }
        }
    }

    @SuppressLint("SetTextI18n")
    private fun showAppFloat() {
        activity?.let {
            FloatingWindow.with(it)
                .setGravity(Gravity.CENTER_HORIZONTAL or Gravity.BOTTOM, 0, 0)
                .setLayout(R.layout.dialog_floating_window, object : OnInvokeView {
                    override fun invoke(view: View) {
                        val translateSwitch = view.findViewById<Switch>(R.id.translate_switch)
                        val translateLayout = view.findViewById<LinearLayout>(R.id.translate_layout)
                        divideLine = view.findViewById<View>(R.id.floating_divide_line)
                        recyclerViewOriginal = view.findViewById(R.id.floating_original_rv)
                        adapterOriginal = FloatingContentAdapter(mutableListOf<String>())
                        recyclerViewOriginal.adapter = adapterOriginal
                        recyclerViewOriginal.layoutManager = LinearLayoutManager(context)
                        recyclerViewTranslate = view.findViewById<RecyclerView>(R.id.floating_translate_rv)
                        adapterTranslate = FloatingTranslateAdapter(mutableListOf<String>())
                        recyclerViewTranslate.adapter = adapterTranslate
                        recyclerViewTranslate.layoutManager = LinearLayoutManager(context)
                        // The switch and translate area start from the cached translate flag set
                        // by handleInitEvent.
                        translateSwitch.isChecked = transcriptionDataCache.hasTranslateFeature
                        translateLayout.visibility = if (transcriptionDataCache.hasTranslateFeature) View.VISIBLE else View.GONE
                        switchFloatingContentViewByFlag(transcriptionDataCache.hasTranslateFeature)
                        // Turning the switch on replaces the original list with the cached
                        // recognition text. Every click is reported with c1 as the task id and c2
                        // as open or close.
                        translateSwitch.setOnClickListener { clickedView ->
                            val isToggleOn = (clickedView as Switch).isChecked
                            switchFloatingContentViewByFlag(isToggleOn)
                            val asrResultString = transcriptionDataCache.getAsrResultString(20)
                            if (isToggleOn) {
                                setAsrViewList(asrResultString)
                            }
                            val params = mutableMapOf<String, String>()
                            params["c1"] = realtimeMeetingTaskId ?: ""
                            if (isToggleOn){
                                params["c2"] = "open"
                            } else {
                                params["c2"] = "close"
                            }
                            UTTrackerHelper.viewClickReporter(context, "showTranslation", params)
                        }
                        val btnCancel = view.findViewById<ImageView>(R.id.floating_close_iv)
                        btnCancel.setOnClickListener { FloatingWindow.dismiss() }
                        val stretchIv = view.findViewById<ImageView>(R.id.floating_stretch_iv)
                        // Closes the window and opens the in-app page through the router; when the
                        // fragment has no context, it only logs.
                        stretchIv.setOnClickListener {
                            FloatingWindow.dismiss()
                            context?.apply {
                                val nativeUri = Uri.parse("tongyi://page/realtimeMeeting")
                                RouterUtils.routerNavigator(this, nativeUri);
                            } ?: run {
                                TLogger.debug(TAG, "context is not attached")
                            }
                        }
                    }
                }).show()
        }
    }

    /**
     * The list always holds one entry, so the scroll target is index 0. It scrolls only when the
     * text measures more than two lines.
     */
    private fun setAsrViewList(content: String) {
        var mList = mutableListOf<String>()
        mList.add(content)
        adapterOriginal?.setData(mList)
        if (ScreenUtils.calculateLineCount(context, content) > 2) {
            recyclerViewOriginal.smoothScrollToPosition(mList.size - 1)
        }
    }

    /**
     * With translation on, the original list is 36dp tall, leaving room below the divider for the
     * translate list. With it off, the list is 102dp. Both layouts sit below the close icon with
     * 16dp margins, and requireContext throws if the fragment is detached.
     */
    private fun switchFloatingContentViewByFlag(isChecked: Boolean) {
        divideLine.visibility = if (isChecked) View.VISIBLE else View.GONE
        recyclerViewTranslate.visibility = if (isChecked) View.VISIBLE else View.GONE
        val layoutParams = if (isChecked) {
            RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                UiKitUtils.dp2px(requireContext(), 36.0f))
        } else {
            RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                UiKitUtils.dp2px(requireContext(), 102.0f))
        }
        layoutParams.addRule(RelativeLayout.BELOW, R.id.floating_close_iv);
        layoutParams.topMargin = UiKitUtils.dp2px(requireContext(), 16.0f);
        layoutParams.bottomMargin = UiKitUtils.dp2px(requireContext(), 16.0f);
        recyclerViewOriginal.layoutParams = layoutParams;
    }

    fun handleFloatingOrientationMsg(message: Message) {
        // A missing key yields Bundle's default of 0; the window update is skipped when the
        // fragment has no context.
        val configurationOrientation = message.data.getInt("configuration_orientation")
        context?.let {
            FloatingWindow.setUpdateLandscapeLocation(null, it, configurationOrientation)
        }
    }

}
