/*
 * Hosts the real-time meeting web page and connects its JS bridge to a background recognition
 * service. JS requests arrive as EventBus MessageEvents in onMessageEvent and go to the service
 * through the activity's sendMessageToService, each with its own numeric code. Service replies
 * come back through handleNuiOperateMsg, as a callback result on the original event, and through
 * handleJSEvent, as notifications to the page. Recognition and translation events are also parsed
 * into NuiDataCache, which feeds the floating window built in showAppFloat. Audio permission and
 * screen-capture consent are asynchronous, so the pending event is parked in a field and finished
 * when the result arrives.
 */
package com.aliyun.tongyi.realtime.meeting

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
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.Switch
import androidx.activity.result.ActivityResultLauncher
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

class TYRealtimeMeetingFragment : TYPHAFragment() {

    /**
     * Must be assigned before any bridge event or projection result is handled, since both paths
     * call into it; reading it unassigned throws UninitializedPropertyAccessException.
     */
    lateinit var mRealtimeMeetingActivity: TYRealtimeMeetingActivity

    /**
     * Shared buffer of recognised and translated text; the JS event parsers write to it and the
     * floating window reads from it.
     */
    private val mNuiDataCache = NuiDataCache()
    /**
     * Filled on the first handleJSEvent call and then reused for every later notification.
     */
    private var myWebView: IWVWebView? = null

    /**
     * The jsb_nui_init event held while the audio permission dialog is open;
     * onRequestPermissionsResult consumes it and then clears it.
     */
    private var initEvent: MessageEvent? = null
    var adapterOriginal: FloatingContentAdapter? = null
    var adapterTranslate: FloatingTranslateAdapter? = null
    private var realtimeMeetingTaskId: String? = null

    /**
     * Index of the last translated sentence appended; -1 means none, so the next translated item
     * always starts a new line.
     */
    var translateIndex: Int = -1
    /**
     * Request code matched in onRequestPermissionsResult so that only this fragment's audio
     * request is handled there.
     */
    private val AUDIO_REQUEST_CODE = 0x600010

    lateinit var recyclerViewOriginal: RecyclerView
    lateinit var recyclerViewTranslate: RecyclerView
    lateinit var divideLine: View

    /**
     * Non-null only while a granted projection is active; onMessageEvent reuses it instead of
     * asking for consent again.
     */
    private var mMediaProjection: MediaProjection? = null
    private var NUI_SENTENCE_START = false
    /**
     * The projection request waiting on the consent screen; the launcher result consumes it and
     * clears it.
     */
    private var mProjectionEventMessage: MessageEvent? = null

    /**
     * Runs when the projection stops; stopProjectionFromEvent unregisters it first, so only stops
     * the app did not start reach stopProjectionFromUser.
     */
    private val mMediaProjectionCallback: MediaProjection.Callback =
        object : MediaProjection.Callback() {
            override fun onStop() {
                super.onStop()
                stopProjectionFromUser()
            }
        }

    /**
     * Attaches the projection to the event's objectData and forwards it to the service with code
     * 5, the code used only for projection requests.
     */
    private fun startProjection(msg: MessageEvent, mediaProjection: MediaProjection) {
        msg.objectData = mediaProjection
        mRealtimeMeetingActivity.sendMessageToService(5, msg.data, msg)
    }

    /**
     * 暂停屏幕捕获
     */
    private fun stopProjectionFromUser() {
        // Skips stop() because the projection has already ended, then tells the page with state
        // stopProjectionFromUser over the same path the service uses.
        if (mMediaProjection != null) {
            // 用户撤销了MediaProjec权限
            mMediaProjection?.unregisterCallback(mMediaProjectionCallback)
            mMediaProjection = null

            val jsonObject = JSONObject()
            jsonObject["state"] = "stopProjectionFromUser"
            val json = jsonObject.toJSONString()
            val msg: Message = createMessageToJS("TYEvent.nuiOnAudioStateChanged", json)
            handleJSEvent(msg)
        }
    }

    /**
     * Builds a message in the shape handleJSEvent expects: obj holds the JS event name and the
     * bundle key "data" holds the JSON payload.
     */
    private fun createMessageToJS(type: String, json: String): Message {
        val msg = Message.obtain(null, 26)
        val bundle = Bundle()
        msg.obj = type
        bundle.putString("data", json)
        msg.data = bundle
        return msg
    }

    /**
     * Unregisters before stop() so that stopping does not come back through
     * mMediaProjectionCallback and get reported to the page as a user stop.
     */
    private fun stopProjectionFromEvent() {
        if (mMediaProjection == null) return
        mMediaProjection?.unregisterCallback(mMediaProjectionCallback)
        mMediaProjection?.stop()
        mMediaProjection = null
    }

    /**
     * The consent result arrives as a nullable (resultCode, data) pair; null means the user
     * refused.
     */
    private val mMediaProjectionLauncher: ActivityResultLauncher<MessageEvent> by lazy {
        registerForActivityResult(MediaProjectionContract()) { result ->
            if (result == null) {
                // The waiting JS call receives code 10004, which handleMessageCallBack reports as
                // a failure because it is non-zero.
                if (mProjectionEventMessage != null) {
                    handleMessageCallBack(mProjectionEventMessage!!, 10004)
                    mProjectionEventMessage = null
                }
                AEM.sendEvent("real_meeting_permission_deny", null)
                return@registerForActivityResult
            }

            val resultCode = result.first
            val data = result.second
            // Turns the consent result into a MediaProjection through the system
            // MediaProjectionManager.
            mMediaProjection = mRealtimeMeetingActivity.getSystemService(Context.MEDIA_PROJECTION_SERVICE).let {
                (it as MediaProjectionManager).getMediaProjection(resultCode, data)
            }

            val msg = mProjectionEventMessage
            val mediaProjection = mMediaProjection

            // Without a pending request the projection is stored but not started, and a later
            // projection request reuses it.
            if (msg != null && mediaProjection != null) {
                startProjection(msg, mediaProjection)
                // The callback is registered on the main looper, so stopProjectionFromUser runs on
                // the UI thread.
                mMediaProjection!!.registerCallback(
                    mMediaProjectionCallback,
                    Handler(MainLooper.getInstance().looper)
                )
                mProjectionEventMessage = null
            } else {
                TLogger.debug(
                    "TYRealtimeMeeting",
                    "mediaProjection fail, mProjectionEventMessage is null"
                )
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Reading the lazy property forces registerForActivityResult to run during onCreate; the
        // AndroidX result API rejects registration once a fragment is already started.
        mMediaProjectionLauncher
        realtimeMeetingTaskId = arguments?.getString("key_realtime_meeting_task_id")
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases any active projection so it does not outlive the fragment.
        stopProjectionFromEvent()
    }

    @Subscribe
    override fun onMessageEvent(nuiEvent: MessageEvent) {
        super.onMessageEvent(nuiEvent)
        // Event types not listed here are ignored by this override and are left to the superclass
        // call above.
        when (nuiEvent.type) {
            "jsb_nui_start_projection_dialog" -> {
                // Each new dialog first resets the translation line tracking and closes the
                // buffered transcript entry.
                continueDialog()
                val mediaProjection = mMediaProjection
                // Opens the consent screen only when no projection is held; otherwise the existing
                // one is passed to the service directly.
                if (mediaProjection == null) {
                    mProjectionEventMessage = nuiEvent
                    mMediaProjectionLauncher.launch(nuiEvent)
                } else {
                    startProjection(nuiEvent, mediaProjection)
                }
            }
            "jsb_nui_start_dialog" -> {
                continueDialog()
                mRealtimeMeetingActivity.sendMessageToService(2, nuiEvent.data, nuiEvent)
                // A plain dialog start also ends any running screen capture.
                stopProjectionFromEvent()
            }
            "jsb_nui_init" -> {
                // When checkAudioPermission returns false, the event is parked in initEvent and
                // the page is answered at once with 10003; onRequestPermissionsResult continues
                // once the user decides.
                val audioGranted = checkAudioPermission(AUDIO_REQUEST_CODE)
                if (!audioGranted) {
                    initEvent = nuiEvent
                    handleMessageCallBack(nuiEvent, 10003)
                    return
                }
                mRealtimeMeetingActivity.sendMessageToService(1, nuiEvent.data, nuiEvent)
                handleInitEvent(nuiEvent.data)
            }
            "jsb_nui_release" -> {
                // Release sends code 4, drops the projection and unbinds the service, in that
                // order.
                mRealtimeMeetingActivity.sendMessageToService(4, nuiEvent.data, nuiEvent)
                stopProjectionFromEvent()
                mRealtimeMeetingActivity.unbindServiceFromNuiRelease()
            }
            "jsb_nui_show_floating_dialog" -> {
                invokeFloatWindow()
            }
            "jsb_nui_stop_dialog" -> {
                mRealtimeMeetingActivity.sendMessageToService(3, nuiEvent.data, nuiEvent)
            }
        }
    }

    /**
     * Resetting translateIndex to -1 makes the first translated item of the new dialog start on a
     * new line.
     */
    private fun continueDialog() {
        translateIndex = -1
        // Appends an empty entry with the flag true, the same flag used after the stash text at
        // sentence end.
        mNuiDataCache.appendAsrResult("", true)
    }

    /**
     * Only code 0 counts as success. For example, 10003 becomes WVResult("10003") and is delivered
     * with success false.
     */
    private fun handleMessageCallBack(nuiEvent: MessageEvent, resultCode: Int) {
        val wvResult = WVResult(resultCode.toString())
        nuiEvent.callback.onCallback(resultCode == 0, wvResult.toJsonString())
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only the first grant result is checked, since this request code is used for the audio
        // permission alone.
        if (AUDIO_REQUEST_CODE == requestCode && grantResults.isNotEmpty()) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                PermissionUtil.hidePermissionStatement()
                // On a grant, the page is told recordGranted and the stored init parameters are
                // parsed. No service call is made from this branch.
                initEvent?.run {
                    sendRecordGranted2JS(
                        (initEvent as WVMessageEvent).iWVWebView,
                        "recordGranted"
                    )
                    handleInitEvent(data)
                }
            } else {
                PermissionUtil.showPermissionGuideDialog(requireActivity())
            }
            // Cleared on grant and on denial alike, so a later result cannot replay the event.
            initEvent = null
        }
    }


    /**
     * Posts a nuiOnAudioStateChanged notification whose state field carries msgType.
     */
    private fun sendRecordGranted2JS(webView: IWVWebView, msgType: String) {
        TLogger.debug(
            "TYRealtimeMeeting",
            "sendRecordGranted2JS TYEvent.nuiOnAudioStateChanged : $msgType"
        )
        val jsonObject = JSONObject()
        jsonObject["state"] = msgType
        WVStandardEventCenter.postNotificationToJS(
            webView,
            "TYEvent.nuiOnAudioStateChanged",
            jsonObject.toJSONString()
        )
    }

    /**
     * Only logs the receipt; the message is not used.
     */
    fun handleBindMsg(msg: Message) {
        TLogger.debug(TAG, "--realtime meeting receive")
    }

    /**
     * Reads only initParams.translate_result_enabled. For example,
     * {"initParams":{"translate_result_enabled":true}} sets hasTranslateFeature to true. A missing
     * key leaves the flag unchanged, and empty or absent initParams returns early.
     */
    fun handleInitEvent(data: String?) {
        if (data.isNullOrEmpty()) {
            return
        }
        val jsonObject: JSONObject
        try {
            jsonObject = JSON.parseObject(data)
            val initData = jsonObject.getJSONObject("initParams")
            if (initData == null || initData.isEmpty()) {
                return
            }
            val languageLabel = initData.getString("translate_languages")

            // 解析 translate_result_enabled
            val translateEnabled = initData.getBoolean("translate_result_enabled")
            translateEnabled?.let { mNuiDataCache.hasTranslateFeature = it }
        } catch (e: JSONException) {
            TLogger.error(TAG, "realmeeting init json parse err - ${e.printStackTrace()}")
        }
    }

    //============================= NUI回调：处理JS通信 ===============================
    fun handleJSEvent(msg: Message) {
        // Uses the top page view of appController, cast to TYPHAWVUCWebView; once cached, it is
        // not looked up again.
        if (myWebView == null) {
            myWebView = appController.getTopPageView().view as TYPHAWVUCWebView
        }
        myWebView?.run {
            WVStandardEventCenter.postNotificationToJS(
                this,
                msg.obj as String,
                msg.data.getString("data")
            )
        }
        // setParamsByConvEvent在WV-js通信通道断开的时候，也需要响应。
        setParamsByConvEvent(msg)
    }

    /**
     * Completes the pending JS call carried in msg.obj. A bundle without "data" yields 999999,
     * which is reported as a failure.
     */
    fun handleNuiOperateMsg(msg: Message) {
        val code = msg.data.getInt("data", 999999)
        val obj = msg.obj
        if (obj is MessageEvent) {
            handleMessageCallBack(obj, code)
        }
    }

    /**
     * Handles only TYEvent.nuiOnEventCallback. eventType is read from the root object and the
     * response object goes to the handler, e.g.
     * {"eventType":"EVENT_SENTENCE_END","response":{"payload":{...}}}.
     */
    fun setParamsByConvEvent(msg: Message) {
        if ("TYEvent.nuiOnEventCallback" == msg.obj) {
            val jsonMessage = msg.data.getString("data")
            if (jsonMessage.isNullOrEmpty()) {
                Log.e(TAG, "Received data is null or empty")
                return
            }

            try {
                // 解析整体 JSON 对象
                val rootObject = JSON.parseObject(jsonMessage)

                // 获取 response 字段
                val eventObject = rootObject.getJSONObject("response")

                // 获取 eventType 并根据不同类型进行处理
                val eventType = rootObject.getString("eventType")
                // Event types not listed here are dropped.
                when (eventType) {
                    "EVENT_RESULT_TRANSLATED" -> setEventResultTranslated(eventObject)
                    "EVENT_ASR_PARTIAL_RESULT" -> setAsrResultPartial(eventObject)
                    "EVENT_SENTENCE_END" -> setEventSentenceEnd(eventObject)
                }
            } catch (e: JSONException) {
                Log.e(TAG, "Error parsing JSON", e)
            }
        }
    }

    /**
     * An interim result is appended with the flag false.
     */
    private fun setAsrResultPartial(eventObject: JSONObject) {
        val payloadObject = eventObject.getJSONObject("payload")
        val wordResult = payloadObject.getString("result")
        mNuiDataCache.appendAsrResult(wordResult, false)
        mNuiDataCache.getAsrResultString(20)
    }

    /**
     * The final text is appended with false and the stash text with true, so the stash entry ends
     * with the same flag continueDialog uses.
     */
    private fun setEventSentenceEnd(eventObject: JSONObject) {
        val payloadObject = eventObject.getJSONObject("payload")
        val wordResult = payloadObject.getString("result")
        mNuiDataCache.appendAsrResult(wordResult, false)

        // A missing stash_result object or text becomes an empty string, so the append below still
        // runs.
        var stashResult = payloadObject.getJSONObject("stash_result")?.getString("text") as String? ?: ""
        if (TextUtils.isEmpty(stashResult)) {
            stashResult = ""
        }
        mNuiDataCache.appendAsrResult(stashResult, true)
        mNuiDataCache.getAsrResultString(20)
    }

    // 当翻译结果较长时，会有多句翻译结果拼接，需要循环处理
    private fun setEventResultTranslated(eventObject: JSONObject) {
        // The target and source languages are overwritten by every translated event, so the cache
        // always holds the latest pair.
        val payloadObject = eventObject.getJSONObject("payload")
        val targetLang = payloadObject.getString("target_lang")
        mNuiDataCache.translateLang = targetLang
        val sourceLang = payloadObject.getString("source_lang")
        mNuiDataCache.sourceLang = sourceLang
        val translateArray = payloadObject.getJSONArray("translate_result")
        for (i in 0 until translateArray.size) {
            translateArray.getJSONObject(i).run {
                val index = getInteger("index")
                val text = getString("text")
                // A new line starts when the index is absent or changes. With translateIndex -1
                // and items indexed 3, 3, 4, the flags are true, false, true and translateIndex
                // ends at 4.
                val addNextLine = (index == null) || translateIndex != index
                // 下文和翻译间是换行的，所以这里需要表示下要不要换行
                mNuiDataCache.appendTranslateResult(text, addNextLine)
                // A missing index stores -1, so the next item also starts a new line.
                translateIndex = index ?: -1
            }
        }
        mNuiDataCache.getTranslateResultString(8)
    }

    // 退到后台的浮窗
    private fun invokeFloatWindow() {
        // With overlay permission, the app moves to the home screen and then shows the window;
        // without it, an explanatory dialog is shown instead.
        val permissionAllowed = FloatingWindowPermission.checkPermission(requireContext())
        if (permissionAllowed) {
            DesktopUtils.switchToDesktop(requireContext())
            showAppFloat()
        } else {
            val activity = activity
            if (activity != null && context != null) {
                val title = ""
                val desc = getString(R.string.permission_float_window_content)
                val dialog = TYGeneralCommonDialog.create(
                    requireActivity(),
                    activity.getString(R.string.permission_float_window_title),
                    TYGeneralCommonDialog.ContentViewType.TEXT.ordinal,
                    title,
                    activity.getString(R.string.action_cancel),
                    "",
                    activity.getString(R.string.permission_shortcut_dialog_right_btn),
                    object : TYGeneralCommonDialog.DialogListener() {
                        override fun buttonLClick(builder: DialogInterface?) {
                            super.buttonLClick(builder)
                            PermissionUtil.hidePermissionStatement()
                        }

                        // The right button still calls showAppFloat, leaving the outcome to
                        // FloatingWindow when permission is missing.
                        override fun buttonRClick(builder: DialogInterface?) {
                            super.buttonRClick(builder)
                            PermissionUtil.hidePermissionStatement()
                            showAppFloat()
                        }
                    })
                dialog.setTitleAlign(Gravity.CENTER)
                dialog.setContent(desc, Gravity.CENTER)
                dialog.setBtnLTextBackGroundResource(TYGeneralCommonDialog.ButtonBackGroundColor.WEAKENING_LIGHT_BLUE.ordinal)
                dialog.setBtnRTextBackGroundResource(TYGeneralCommonDialog.ButtonBackGroundColor.WARNING.ordinal)
                dialog.showNow(activity.supportFragmentManager, "permission_dialog")
            }
        }
    }

    /**
     * Assigns the lateinit views and adapters that setAsrViewList and
     * switchFloatingContentViewByFlag use, so those must not run before this window has been
     * shown. Each call creates new, empty adapters.
     */
    @SuppressLint("SetTextI18n")
    private fun showAppFloat() {
        val activity = requireActivity()
        FloatingWindow.with(activity)
            .setGravity(Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL, 0, 0)
            .setLayout(R.layout.dialog_floating_window, object : OnInvokeView {
                override fun invoke(view: View) {
                    // The stretch icon closes the window and routes back to the meeting page;
                    // without an attached context it only logs.
                    fun onClick(v: View?) {
                        FloatingWindow.dismiss()
                        context?.let {
                            RouterUtils.routerNavigator(it, Uri.parse("tongyi://page/realtimeMeeting"))
                        } ?: run {
                            TLogger.debug(TAG, "context is not attached")
                        }
                    }

                    val switchRt = view.findViewById<Switch>(R.id.translate_switch)
                    val translateLayout = view.findViewById<LinearLayout>(R.id.translate_layout)

                    divideLine = view.findViewById(R.id.floating_divide_line)
                    recyclerViewOriginal = view.findViewById(R.id.floating_original_rv)
                    adapterOriginal = FloatingContentAdapter(arrayListOf())
                    recyclerViewOriginal.adapter = adapterOriginal
                    recyclerViewOriginal.layoutManager = LinearLayoutManager(context)

                    recyclerViewTranslate = view.findViewById(R.id.floating_translate_rv)
                    adapterTranslate = FloatingTranslateAdapter(arrayListOf())
                    recyclerViewTranslate.adapter = adapterTranslate
                    recyclerViewTranslate.layoutManager = LinearLayoutManager(context)

                    // The switch's initial state and the translate row's visibility follow
                    // hasTranslateFeature, so the row is hidden entirely when translation is off.
                    switchRt.isChecked = mNuiDataCache.hasTranslateFeature
                    translateLayout.visibility = if (!mNuiDataCache.hasTranslateFeature) View.GONE else
                        View.VISIBLE
                    switchFloatingContentViewByFlag(mNuiDataCache.hasTranslateFeature)

                    // When switched on, the original list is refilled with the latest transcript
                    // text (argument 8) before the translation list is shown.
                    switchRt.setOnClickListener { switch ->
                        switch as Switch
                        switchFloatingContentViewByFlag(switch.isChecked)
                        val resultStr = mNuiDataCache.getAsrResultString(8)
                        if (switch.isChecked) {
                            setAsrViewList(resultStr)
                        }
                        // Tracker fields: c1 holds the task id, or an empty string when none was
                        // passed in the arguments, and c2 holds open or close.
                        val map = mutableMapOf<String, String>()
                        map["c1"] = realtimeMeetingTaskId ?: ""
                        if (switch.isChecked) {
                            map["c2"] = "open"
                        } else {
                            map["c2"] = "close"
                        }
                        UTTrackerHelper.viewClickReporter(
                            "Qwen-App-Page-Public",
                            "showTranslation",
                            map
                        )
                    }
                    // 点击关闭按钮就不会显示浮窗了
                    view.findViewById<ImageView>(R.id.floating_close_iv).setOnClickListener {
                        FloatingWindow.dismiss()
                    }
                    val iv = view.findViewById<ImageView>(R.id.floating_stretch_iv)

                    iv.setOnClickListener {
                        onClick(
                            it
                        )
                    }
                }
            })
            .show()
    }

    /**
     * Replaces the list with a single item, so the scroll target below is always position 0. It
     * scrolls only when the text takes more than two lines.
     */
    private fun setAsrViewList(resultStr: String) {
        val contentList: ArrayList<String> = ArrayList()
        contentList.add(resultStr)
        adapterOriginal?.setData(contentList)
        if (ScreenUtils.calculateLineCount(context, resultStr) > 2) {
            recyclerViewOriginal.smoothScrollToPosition(contentList.size - 1)
        }
    }

    /**
     * With translation shown, the original list is 36dp tall above the translation list; without
     * it, the list is 102dp. Both sit below the close icon with 16dp top and bottom margins.
     */
    private fun switchFloatingContentViewByFlag(open: Boolean) {
        divideLine.visibility = if (open) View.VISIBLE else View.GONE
        recyclerViewTranslate.visibility = if (!open) View.GONE else View.VISIBLE
        val params: RelativeLayout.LayoutParams
        if (open) {
            params = RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                UiKitUtils.dp2px(context, 36f)
            )
            params.addRule(RelativeLayout.BELOW, R.id.floating_close_iv)
            params.topMargin = UiKitUtils.dp2px(context, 16f)
            params.bottomMargin = UiKitUtils.dp2px(context, 16f)
        } else {
            params = RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                UiKitUtils.dp2px(context, 102f)
            )
            params.addRule(RelativeLayout.BELOW, R.id.floating_close_iv)
            params.topMargin = UiKitUtils.dp2px(context, 16f)
            params.bottomMargin = UiKitUtils.dp2px(context, 16f)

        }
        recyclerViewOriginal.layoutParams = params
    }

    /**
     * A missing configuration_orientation key gives 0, which is still passed to FloatingWindow.
     */
    fun handleFloatingOrientationMsg(msg: Message) {
        val messageData = msg.data.getInt("configuration_orientation")
        FloatingWindow.setUpdateLandscapeLocation(null, requireContext(), messageData)
    }
}
