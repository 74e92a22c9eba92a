package com.aliyun.tongyi.agentChat.compass

import android.content.Intent
import android.content.pm.PackageManager
import android.text.TextUtils
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.aliyun.midware.iproviders.IAccountHandler
import com.aliyun.tongyi.beans.SendMsgModel
import com.aliyun.tongyi.chatcard.TYHybridChatBaseSupportCameraFragment
import com.aliyun.tongyi.chatcard.util.ChatSendMsgBuilder
import com.aliyun.tongyi.chatcard.viewmodel.TYHybridChatBaseViewModel
import com.aliyun.tongyi.constant.AppMemeryCache
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.tts.enums.EnumChatTTSStopSource
import com.aliyun.tongyi.widget.dialog.KAliyunUI
import com.aliyun.tongyi.utils.PermissionUtil
import com.aliyun.tongyi.widget.inputview.TYInputViewV2
import com.aliyun.ut.tracker.UTTrackerHelper
import com.bririlin.browser.R
import com.taobao.codetrack.sdk.util.ReportUtil
import com.uc.compass.export.view.ICompassWebView

/**
 * Base for compass-hosted chat pages. Every method first asks InstrumentAPI whether the surgeon
 * handler supports its id; if so the call goes there and, where a return follows, the body below
 * is skipped.
 */
abstract class TYHybridChatCompassBaseFragment<VB : TYHybridChatBaseViewModel, B : ViewBinding?> : TYHybridChatBaseSupportCameraFragment<VB, B>() {

    enum class UploadingWarnFrom {
        KEYBOARD,
        VOICE
    }

    enum class UploadingWarnReason {
        FILE, IMAGE, VIDEO
    }

    private var recyclerView: RecyclerView? = null
    /**
     * Lazy, so the input view is built on the first getInputView call. Reading it before it is
     * assigned throws UninitializedPropertyAccessException.
     */
    private lateinit var inputViewLazy: Lazy<TYInputViewV2>
    private lateinit var sendMsgBuilder: ChatSendMsgBuilder
    private lateinit var activityResultLauncher: ActivityResultLauncher<Intent>
    private var answering = false
    protected lateinit var agentType: String
    /**
     * Both lateinit fields throw if read before setSessionId or setChatId has run.
     */
    protected lateinit var sessionId2: String
    protected open fun onPageIndexChanged(index: Int) {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "157")) {
            surgeon!!.`surgeon$dispatch`("157", arrayOf(this, index))
        }
    }

    protected open fun onEnabledChanged(enabled: Boolean?) {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "136")) {
            surgeon!!.`surgeon$dispatch`("136", arrayOf(this, enabled))
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "113")) {
            surgeon!!.`surgeon$dispatch`(
                "113",
                arrayOf(this, requestCode, permissions, grantResults)
            )
            return
        }

        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only the first grant result decides. An empty result array, as from a cancelled request,
        // does nothing for any code.
        if (requestCode == 0x6000 && grantResults.isNotEmpty()) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                PermissionUtil.onPermissionGranted()
            } else {
                activity?.let { PermissionUtil.onPermissionDenied(it, permissions) }
            }
        } else if (requestCode == 0x6001 && grantResults.isNotEmpty()) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // The pending action runs before PermissionUtil.onPermissionGranted, for every
                // code.
                doCallWithDefaults()
                PermissionUtil.onPermissionGranted()
            } else {
                activity?.let { PermissionUtil.onPermissionDenied(it, permissions) }
            }
        } else if (requestCode == 0x6002 && grantResults.isNotEmpty()) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startVideoChat()
                PermissionUtil.onPermissionGranted()
            } else {
                activity?.let { PermissionUtil.onPermissionDenied(it, permissions) }
            }
        } else if (requestCode == 0x6004 && grantResults.isNotEmpty()) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                sendScene("translate_qa")
                PermissionUtil.onPermissionGranted()
            } else {
                activity?.let { PermissionUtil.onPermissionDenied(it, permissions) }
            }
        } else if (requestCode == 0x6005 && grantResults.isNotEmpty()) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                sendScene("translate_meeting")
                PermissionUtil.onPermissionGranted()
            } else {
                activity?.let { PermissionUtil.onPermissionDenied(it, permissions) }
            }
        } else if (requestCode == 0x6006 && grantResults.isNotEmpty()) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                sendScene("translate_face_to_face_meeting")
                PermissionUtil.onPermissionGranted()
            } else {
                activity?.let { PermissionUtil.onPermissionDenied(it, permissions) }
            }
        }
    }

    fun reloadFromSource(source: String) {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "143")) {
            surgeon!!.`surgeon$dispatch`(
                "143",
                arrayOf(this, source)
            )
            return
        }
        doCallWithDefaults()
    }

    fun resetCameraState() {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "119")) {
            surgeon!!.`surgeon$dispatch`(
                "119",
                arrayOf(this)
            )
            return
        }
        AppMemeryCache.setCameraMode(false)
        getInputView().updateCameraFunctionName(true)
    }

    fun resetUploadState() {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "153")) {
            surgeon!!.`surgeon$dispatch`(
                "153",
                arrayOf(this)
            )
            return
        }
        getInputView().setUploadMediaViewVisibility(View.GONE)
        getMediaUsController2()?.apply {
            // Media is removed from the scene before reset, and input is enabled again with an
            // empty reason.
            removeMedia(getScene3(), getMediaItems())
            reset(getScene3())
        }
        getInputView().setEnabledInputFromUploadImg(true, "")
    }

    protected fun setSessionId(sessionId: String) {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "72")) {
            surgeon!!.`surgeon$dispatch`(
                "72",
                arrayOf(this, sessionId)
            )
            return
        }
        // Stored in sessionId2, not in a field named sessionId.
        this.sessionId2 = sessionId
    }

    protected fun setChatId(chatId: String) {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "74")) {
            surgeon!!.`surgeon$dispatch`(
                "74",
                arrayOf(this, chatId)
            )
            return
        }
        // The chat id is stored in agentType.
        this.agentType = chatId
    }

    fun startAnswering(data: JSONObject?) {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "120")) {
            surgeon!!.`surgeon$dispatch`(
                "120",
                arrayOf(this, data)
            )
            return
        }
        // Input stays disabled until finishAnswering2 enables it again.
        answering = true
        setPayload(data)
        TLogger.debugAll("answeringMsg : " + getExtraInfo())
        getInputView().setEnabledInput(false)
    }

    fun finishAnswering2() {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "117")) {
            surgeon!!.`surgeon$dispatch`(
                "117",
                arrayOf(this)
            )
            return
        }
        // Order: hide the stop control, clear the answering state and payload, enable input, then
        // open a new session and leave camera mode.
        getInputView().showStopAnswer(false)
        this.answering = false
        setPayload(null)
        getInputView().setEnabledInput(true)
        createSession()
        resetCameraState()
    }

    protected open fun notifyStopAnswer(data: JSONObject, stopTTSSource: EnumChatTTSStopSource) {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "171")) {
            surgeon!!.`surgeon$dispatch`(
                "171",
                arrayOf(this, data, stopTTSSource)
            )
            return
        }
        postJSEvent("TYChatEvent.onStopAnswer", data.toJSONString())
    }

    protected open fun scrollToBottom() {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "172")) {
            surgeon!!.`surgeon$dispatch`(
                "172",
                arrayOf(this)
            )
            return
        }
        postJSEvent("TYChatEvent.scrollToBottom", "")
    }

    companion object {
        @Transient
        private var `$surgeonFlag`: ISurgeon? = null

        init {
            ReportUtil.addClassCallTime(287825170)
        }

        @JvmStatic
        fun dispatchWebEvent(webView: ICompassWebView, eventName: String?, jsonString: String?) {
            val surgeon = `$surgeonFlag`
            if (InstrumentAPI.support(surgeon, "3")) {
                surgeon!!.`surgeon$dispatch`(
                    "3",
                    arrayOf(this, webView, eventName, jsonString)
                )
                return
            }

            // A null or empty payload becomes "{}", so detail is always an object. Anything else
            // is inserted into the script as is, so it must be valid JavaScript object or JSON
            // text.
            var dataString = jsonString
            var jsCmd = ""
            if (TextUtils.isEmpty(dataString).not()) {
            } else {
                dataString = "{}"
            }
            try {
                // Example: eventName "tick" and data {"a":1} give new CustomEvent('tick',
                // {detail:{"a":1},...}). Only %1$s and %2$s are used, so the third argument has no
                // effect.
                jsCmd = String.format(
                    "javascript:var _ucEvent = new CustomEvent('%1\$s', {detail:%2\$s,bubbles:false,cancelable:true});" + "if(document.dispatchEvent){document.dispatchEvent(_ucEvent)}else{document.fireEvent(_ucEvent)}",
                    eventName, dataString, dataString
                )
                if (TextUtils.isEmpty(jsCmd).not()) {
                    // If the compass view has no underlying WebView, the event is dropped. Any
                    // exception while building or sending it is also swallowed.
                    webView.webView?.apply {
                        evaluateJavascript(jsCmd, null)
                    }
                }
            } catch (_: Exception) {
            }
        }

        @JvmStatic
        fun evaluateJsApi(
            webView: ICompassWebView,
            jsApi: String,
            callback: (result: String) -> Unit
        ) {
            val surgeon = `$surgeonFlag`
            if (InstrumentAPI.support(surgeon, "2")) {
                surgeon!!.`surgeon$dispatch`(
                    "2",
                    arrayOf(this, webView, jsApi, callback)
                )
                return
            }

            // The result is logged with the script text before the callback receives it.
            webView.evaluateJavascript(
                jsApi,
            ) {
                invokeCallback(
                    jsApi,
                    callback,
                    it
                )
            }
        }

        private fun invokeCallback(
            jsForCompassCallback: String,
            callback: (result: String) -> Unit,
            result: String
        ) {
            val surgeon = `$surgeonFlag`
            if (InstrumentAPI.support(surgeon, "1")) {
                surgeon!!.`surgeon$dispatch`(
                    "1",
                    arrayOf(jsForCompassCallback, callback, result)
                )
                return
            }


            // The whole script text and its result are written to the info log.
            TLogger.info(
                "TYHybridChatCompassBaseFragment",
                "$jsForCompassCallback $result"
            )
            callback(result)
        }
    }

    protected fun getRecyclerView(): RecyclerView? {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "87")) {
            return surgeon!!.`surgeon$dispatch`(
                "87",
                arrayOf(this)
            ) as RecyclerView?
        }

        return recyclerView
    }

    fun getInputView(): TYInputViewV2 {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "93")) {
            return surgeon!!.`surgeon$dispatch`(
                "93",
                arrayOf(this)
            ) as TYInputViewV2
        }

        return inputViewLazy.value
    }

    fun getSendMsgBuilder(): ChatSendMsgBuilder {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "95")) {
            return surgeon!!.`surgeon$dispatch`(
                "95",
                arrayOf(this)
            ) as ChatSendMsgBuilder
        }

        return sendMsgBuilder
    }

    override fun initData() {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "112")) {
            surgeon!!.`surgeon$dispatch`(
                "112",
                arrayOf(this)
            )
            return
        }
    }

    override fun initViewModel() {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "101")) {
            surgeon!!.`surgeon$dispatch`(
                "101",
                arrayOf(this)
            )
            return
        }

        // Observers are bound to viewLifecycleOwner, so this must run after the view exists. They
        // are registered before arguments are parsed and the agent starts loading.
        getViewModel().setCompassMode(true)
        getViewModel().getChatConfigData().observe(
            viewLifecycleOwner,
            {
                handleChatConfig(it)
            }
        )
        getViewModel().getDraftText().observe(
            viewLifecycleOwner,
            {
                fillDraftFromText(it)
            }
        )
        val curViewModel: TYHybridChatBaseViewModel = getViewModel()
        curViewModel.parseArguments(arguments)
        curViewModel.initAgent(getAgentId(), getAgentType())
        curViewModel.loadAgentInfo(getAgentId())
    }

    protected fun reportFormSend(entity: SendMsgModel) {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "167")) {
            surgeon!!.`surgeon$dispatch`(
                "167",
                arrayOf(this, entity)
            )
            return
        }

        // Sends without a form action are not reported.
        if (entity.action.isNullOrEmpty()) {
            return
        }
        // "query" stays when formData is null, has no selectItems, or lacks source_type. Example:
        // {"selectItems":{"source_type":"card"}} gives sourcetype "card".
        var sourcetype = "query"
        val formData = entity.formData
        if (formData != null) {
            // fastjson throws on malformed formData, and that exception is not caught here.
            val json = JSON.parseObject(formData)
            val selectItems = json.getJSONObject("selectItems")
            if (selectItems != null) {
                sourcetype = selectItems.getString("source_type") ?: "query"
            }
        }
        TLogger.debug("TYHybridChatCompassBaseFragment",
            "sendMsgFinish: formcode = " + entity.action + " sourcetype = " + sourcetype)


        // The spm is the page header plus ".tool_form.send". A null action is reported as "".
        UTTrackerHelper.trackClick(getPageSpmCntHeader() + ".tool_form.send", getPageName(), "form_send_clk", mapOf(
            "formcode" to (entity.action ?: ""),
            "sourcetype" to sourcetype
        ))
    }

    open fun openFilePicker() {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "142")) {
            surgeon!!.`surgeon$dispatch`(
                "142",
                arrayOf(this)
            )
            return
        }
        // A user who still needs to log in is sent to login, and the picker does not open.
        if (IAccountHandler.getInstance().isNeedLogin()) {
            IAccountHandler.getInstance().openHavanaLogin("selectPanelFile", true)
            return
        }
        val intent = Intent(Intent.ACTION_OPEN_DOCUMENT)
        intent.setType("*/*")

        // 设置允许多选
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)

        // 支持的文件类型
        intent.putExtra(Intent.EXTRA_MIME_TYPES, getFileTypesForMode())
        // launch activity with intent
        if (intent.resolveActivity(requireActivity().packageManager) != null) {
            // The launcher must be registered before this point, or the lateinit read throws.
            activityResultLauncher.launch(intent)
        } else {
            // 如果没有应用可以处理这个intent，显示错误提示
            activity?.let {
                // Shown when no installed app can handle ACTION_OPEN_DOCUMENT.
                KAliyunUI.showToast(it, it.getString(R.string.no_document_app_error), KAliyunUI.ToastType.WARNING)
            }
        }
    }

    open fun getDefaultTitle(): String {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "130")) {
            return surgeon!!.`surgeon$dispatch`(
                "130",
                arrayOf(this)
            ) as String
        }

        // Empty unless a subclass overrides it.
        return ""
    }
}
