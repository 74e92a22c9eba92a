package com.aliyun.tongyi.agentChat.compass

import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding
import com.alibaba.fastjson.JSONObject
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.aliyun.tongyi.beans.SendMsgModel
import com.aliyun.tongyi.browser.TYWebView
import com.aliyun.tongyi.chatcard.TYHybridChatBaseSupportCameraFragment
import com.aliyun.tongyi.chatcard.bean.Global
import com.aliyun.tongyi.chatcard.util.ChatSendMsgBuilder
import com.aliyun.tongyi.chatcard.viewmodel.TYHybridChatBaseViewModel
import com.aliyun.tongyi.kit.utils.MainLooper
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.uikit.permission.PermissionHelper
import com.aliyun.tongyi.widget.dialog.KAliyunUI
import com.aliyun.tongyi.widget.inputview.TYInputViewV2
import com.aliyun.tongyi.widget.inputview.ossfile.util.OSSMediaHelper
import com.aliyun.tongyi.widget.inputview.scene.constants.InputViewNavBarEnum
import com.aliyun.tongyi.widget.inputview.scene.constants.InputViewSceneSubEnum
import com.aliyun.tongyi.widget.inputview.scene.data.InputViewQueryHelper
import com.aliyun.tongyi.widget.inputview.util.InputViewSceneUseTracker
import com.aliyun.tongyi.widget.kpswitch.util.KeyboardUtil
import com.luck.picture.lib.entity.LocalMedia
import com.bririlin.browser.R

/**
 * Base for compass chat screens. Every method first asks InstrumentAPI.support with its own id;
 * when that returns true, the call goes to surgeon$dispatch with `this` and the parameters in
 * order, and the body below is skipped. So each body runs only when support returns false.
 */
abstract class TYHybridChatCompassBaseFragment<VB : TYHybridChatBaseViewModel, B: ViewBinding> :  TYHybridChatBaseSupportCameraFragment<VB, B>() {
    @Transient
    private var surgeonFlag: ISurgeon? = null
    enum class UploadingWarnFrom {
        KEYBOARD,
        VOICE,
    }

    enum class UploadingWarnReason {
        FILE,
        IMAGE,
        VIDEO,
    }
    /**
     * These lateinit fields throw UninitializedPropertyAccessException if read before they are
     * assigned.
     */
    private lateinit var agentId: String
    private lateinit var agentType: String
    private lateinit var backPage: String

    private lateinit var answerId: String
    private lateinit var redirectUrl: String
    private val sendMsgBuilder: ChatSendMsgBuilder = ChatSendMsgBuilder()
    private var extraData: JSONObject? = null
    /**
     * Volatile, so getInitialized sees the latest write from any thread.
     */
    @Volatile
    private var initialized: Boolean = false
    private var cardParams: Map<String, String>? = null

    private fun sendScene(scene: String) {
        val args = arrayOf(
            this, scene,
        )
        val surgeon = surgeonFlag
        if (InstrumentAPI.support(surgeon, "23")) {
            surgeon!!.`surgeon$dispatch`("23", args)
            return
        }
        // Forwards the scene with no extra data.
        sendInputFuncEvent(scene, null)
    }

    open fun onSessionReset() {
        val args = arrayOf(
            this,
        )
        val surgeon = surgeonFlag
        if (InstrumentAPI.support(surgeon, "127")) {
            surgeon!!.`surgeon$dispatch`("127", args)
            return
        }
    }

    open fun onStopView() {
        val args = arrayOf(
            this,
        )
        val surgeon = surgeonFlag
        if (InstrumentAPI.support(surgeon, "126")) {
            surgeon!!.`surgeon$dispatch`("126", args)
            return
        }
    }

    open fun onMicStateChanged(isMicOpen: Boolean) {
        val args = arrayOf(
            this, isMicOpen, 
        )
        val surgeon = surgeonFlag
        if (InstrumentAPI.support(surgeon, "106")) {
            surgeon!!.`surgeon$dispatch`("106", args)
            return
        }
    }

    open fun onGlobalChanged(global: Global?) {
        val args = arrayOf(
            this, global,
        )
        val surgeon = surgeonFlag
        if (InstrumentAPI.support(surgeon, "109")) {
            surgeon!!.`surgeon$dispatch`("109", args)
            return
        }
    }

    open fun onResumeView() {
        val args = arrayOf(
            this,
        )
        val surgeon = surgeonFlag
        if (InstrumentAPI.support(surgeon, "131")) {
            surgeon!!.`surgeon$dispatch`("131", args)
            return
        }
        registerKeyboardListener()
    }

    override fun onMediaResult(scene: String, mediaList: List<LocalMedia>?) {
        val args = arrayOf(
            this, scene, mediaList,
        )
        val surgeon = surgeonFlag
        if (InstrumentAPI.support(surgeon, "140")) {
            surgeon!!.`surgeon$dispatch`("140", args)
            return
        }
        // Only the first media item is used. Anything other than an image-translate result with a
        // URL is ignored.
        val media = mediaList?.firstOrNull()
        if (scene == InputViewSceneSubEnum.IMAGE_TRANSLATE.code && media != null) {
            val optUrl = media.optUrl
            if (optUrl != null) {
                // If the fragment is detached (no context), nothing is sent and the upload state
                // is left untouched.
                val mContext = context ?: return
                // The upload state is cleared before the query and form data are built from the
                // file controller.
                resetFileUploadState()
                val query = InputViewQueryHelper.buildQuery(mContext, "", scene, getFileUsController2())
                val model = SendMsgModel(query)
                model.action = scene
                // the translated image is passed as form data
                model.formData = InputViewQueryHelper.buildFormData(
                    mContext, "", getFileUsController2(), scene,
                    JSONObject().apply {
                        put("img", optUrl)
                    }
                )
                trySendMessage(model)
            }
        }
    }

    protected open fun onProgressChanged(progress: Int) {
        val args = arrayOf(
            this, progress, 
        )
        val surgeon = surgeonFlag
        if (InstrumentAPI.support(surgeon, "155")) {
            surgeon!!.`surgeon$dispatch`("155", args)
            return
        }
    }

    private fun onSelectMedia(type: String, fromScene: String) {
        val args = arrayOf(
            this, type, fromScene,
        )
        val surgeon = surgeonFlag
        if (InstrumentAPI.support(surgeon, "24")) {
            surgeon!!.`surgeon$dispatch`("24", args)
            return
        }
        val mContext = context ?: return
        // Despite its name, rtcUrl holds how many media files the current scene already has (0
        // when there is no controller). It feeds both album and camera configs.
        val rtcUrl = getMediaUsController2()?.getMediaFiles(getScene3())?.size ?: 0
        val config = buildAlbumConfig(rtcUrl, mContext)
        if (isAlbumSelectionDisabled(config)) {
            return
        }
        val imagePickerConfig = buildCameraConfig(rtcUrl, fromScene)
        activity?.let { hostActivity ->
            when (type) {
                "image" -> PermissionHelper.requestMediaPermission(mContext, permissionCallback(hostActivity, this));
                else -> KAliyunUI.showToast(hostActivity, "暂不支持该功能", KAliyunUI.ToastType.WARNING)
            }
        }
        // The reset is skipped on the early returns above, but it still runs when there is no
        // activity or the type is not "image".
        resetFileUploadState()
    }

    open fun initArguments() {
        val args = arrayOf(
            this,
        )
        val surgeon = surgeonFlag
        if (InstrumentAPI.support(surgeon, "97")) {
            surgeon!!.`surgeon$dispatch`("97", args)
            return
        }
        arguments?.apply {
            // Bundle.getString returns null for values that are not strings, so those keys log as
            // null.
            keySet()?.forEach {
                TLogger.info("TYHybridChatCompassBaseFragment", "initArguments key:$it -- ${arguments?.getString(it)}")
            }
            setSessionId(this.getString("agentId") ?: "")
            // Blank handling differs by key: agentType and answerId are trimmed, the others are
            // used as given.
            setChatId(this.getString("agentType")?.trim() ?: "TOOL_CHAT")
            setBackPage(this.getString("backPage") ?: "agentList")
            setAnswerId(this.getString("answerId")?.trim() ?: "")
            // cardParams is set only for a non-empty answerId; otherwise it keeps its previous
            // value (null at first).
            if (getAnswerId().isNotEmpty()) {
                cardParams = mutableMapOf<String, String>().apply {
                    put("answerId", getAnswerId())
                }
            }
            setRedirectUrl(this.getString("redirectUrl") ?: "")
        }
    }

    open fun sendMsg(entity: SendMsgModel) {
        val args = arrayOf(
            this, entity,
        )
        val surgeon = surgeonFlag
        if (InstrumentAPI.support(surgeon, "165")) {
            surgeon!!.`surgeon$dispatch`("165", args)
            return
        }
        val json =
            sendMsgBuilder.build(entity)
        TLogger.debug("TYHybridChatCompassBaseFragment", "sendMsg: ${json}")
        val fragment = this
        // The send event fires 200 ms later, after the tracking and reset below have run. The JSON
        // is built now, so later edits to entity do not change it.
        MainLooper.getHandler()
            .postDelayed({ handleSendMessageEvent(fragment, json, entity) }, 200)
        InputViewSceneUseTracker.trackSend(
            entity.action,
            entity.bizExtInfo,
            !getFileUsController2()?.getFiles(getScene3())
                .isNullOrEmpty()
        )
        // Reset only when no upload is in progress and this message carried a file. A null flag
        // counts as false, so an in-progress upload keeps its state.
        if (!getInputView().isFileUploading() && (entity.isNeedUploadFile() == true)) {
            // 重置上次上传文件的状态
            resetFileUploadState()
        }
        if (!getInputView().isMediaUploading() && (entity.isNeedUploadImage() == true)) {
            // 重置上次上传媒体的状态
            resetUploadState()
        }
    }

    private fun bindInputView(fragment: TYHybridChatCompassBaseFragment<*, *>): TYInputViewV2 {
        // Unlike the other methods, the args hold only the fragment parameter, not `this`.
        val args = arrayOf(
            fragment
        )
        val surgeon = surgeonFlag
        if (InstrumentAPI.support(surgeon, "37")) {
            // The dispatched result is cast unchecked; anything that is not a TYInputViewV2 throws
            // ClassCastException here.
            return surgeon!!.`surgeon$dispatch`("37", args) as TYInputViewV2
        }
        return fragment.getBinding().root.findViewById<TYInputViewV2>(R.id.input_view).apply {
            setListener(inputViewListener(fragment, this))
            setVoiceListener(inputVoiceListener(fragment, this))
        }
    }

    private fun hideInputView(fragment: TYHybridChatCompassBaseFragment<*, *>) {
        val args = arrayOf(
            fragment
        )
        val surgeon = surgeonFlag
        if (InstrumentAPI.support(surgeon, "67")) {
            surgeon!!.`surgeon$dispatch`("67", args)
            return
        }
        fragment.getInputView().visibility = View.GONE
    }

    protected fun getInitialized(): Boolean {
        val args = arrayOf(
            this,
        )
        val surgeon = surgeonFlag
        if (InstrumentAPI.support(surgeon, "89")) {
            return surgeon!!.`surgeon$dispatch`("89", args) as Boolean
        }
        return this.initialized
    }

    open fun hideInputViewOnUi() {
        val args = arrayOf(
            this,
        )
        val surgeon = surgeonFlag
        if (InstrumentAPI.support(surgeon, "177")) {
            surgeon!!.`surgeon$dispatch`("177", args)
            return
        }
        activity?.apply {
            val fragment = this@TYHybridChatCompassBaseFragment
            // Visibility must change on the UI thread. When the fragment has no activity, nothing
            // is hidden.
            runOnUiThread {
                hideInputView(fragment)
            }
        }
    }

    fun startVideoChat() {
        val args = arrayOf(
            this,
        )
        val surgeon = surgeonFlag
        if (InstrumentAPI.support(surgeon, "146")) {
            surgeon!!.`surgeon$dispatch`("146", args)
            return
        }
        sendInputFuncEvent("videoChat", null)
    }

    protected open fun createSession() {
        val args = arrayOf(
            this,
        )
        val surgeon = surgeonFlag
        if (InstrumentAPI.support(surgeon, "118")) {
            surgeon!!.`surgeon$dispatch`("118", args)
            return
        }
        postJSEvent(
            "TYChatEvent.onCreateSession", ""
        )
    }

    fun hideKeyboard() {
        val args = arrayOf(
            this,
        )
        val surgeon = surgeonFlag
        if (InstrumentAPI.support(surgeon, "158")) {
            surgeon!!.`surgeon$dispatch`("158", args)
            return
        }
        // Does nothing unless the keyboard is showing.
        if (getInputView().isKeyboardShow()) {
            KeyboardUtil.hideKeyboard(getInputView().editView, true)
        }
    }

    protected fun setAnswerId(answerId: String) {
        val args = arrayOf(
            this, answerId,
        )
        val surgeon = surgeonFlag
        if (InstrumentAPI.support(surgeon, "78")) {
            surgeon!!.`surgeon$dispatch`("78", args)
            return
        }
        this.answerId = answerId
    }

    protected fun setRedirectUrl(redirectUrl: String) {
        val args = arrayOf(
            this, redirectUrl,
        )
        val surgeon = surgeonFlag
        if (InstrumentAPI.support(surgeon, "80")) {
            surgeon!!.`surgeon$dispatch`("80", args)
            return
        }
        this.redirectUrl = redirectUrl
    }

    protected fun getAgentId(): String {
        val args = arrayOf(
            this,
        )
        val surgeon = surgeonFlag
        if (InstrumentAPI.support(surgeon, "71")) {
            return surgeon!!.`surgeon$dispatch`("71", args) as String
        }
        return this.agentId
    }

    protected fun getAgentType(): String {
        val args = arrayOf(
            this,
        )
        val surgeon = surgeonFlag
        if (InstrumentAPI.support(surgeon, "73")) {
            return surgeon!!.`surgeon$dispatch`("73", args) as String
        }
        return this.agentType
    }

    protected fun setBackPage(backPage: String) {
        val args = arrayOf(
            this, backPage,
        )
        val surgeon = surgeonFlag
        if (InstrumentAPI.support(surgeon, "76")) {
            surgeon!!.`surgeon$dispatch`("76", args)
            return
        }
        this.backPage = backPage
    }

    protected fun destroyWebView(webView: TYWebView?) {
        val args = arrayOf(
            this, webView,
        )
        val surgeon = surgeonFlag
        if (InstrumentAPI.support(surgeon, "111")) {
            surgeon!!.`surgeon$dispatch`("111", args)
            return
        }
        webView?.apply {
            // The check keeps a web view from being destroyed twice. Loading is stopped before
            // destroy.
            if (!isDestroied()) {
                stopLoading()
                destroy()
            }
        }
    }

    open fun setPayload(data: JSONObject?) {
        val args = arrayOf(
            this, data,
        )
        val surgeon = surgeonFlag
        if (InstrumentAPI.support(surgeon, "84")) {
            surgeon!!.`surgeon$dispatch`("84", args)
            return
        }
        extraData = data
    }

    protected open fun showInputView() {
        val args = arrayOf(
            this,
        )
        val surgeon = surgeonFlag
        if (InstrumentAPI.support(surgeon, "134")) {
            surgeon!!.`surgeon$dispatch`("134", args)
            return
        }
        getInputView().visibility = View.VISIBLE
    }

    override fun onFilesPicked(mediaList: List<LocalMedia>?) {
        val args = arrayOf(
            this, mediaList,
        )
        val surgeon = surgeonFlag
        if (InstrumentAPI.support(surgeon, "139")) {
            surgeon!!.`surgeon$dispatch`("139", args)
            return
        }
        // In voice mode the expanded bottom panel is closed before the files are shown.
        if (getInputView().getInputModel() == TYInputViewV2.InputMode.VOICE) {
            getInputView().closeBottomPanelExpand()
        }

        // File beans are built right away, so the deferred block uses this snapshot of mediaList.
        val filterList = OSSMediaHelper.toFileBeans(context, mediaList)
        // Adding files waits until the lifecycle is at least STARTED. If the scope is cancelled
        // first, the picked files are never added.
        lifecycleScope.launchWhenStarted {
            getMediaUsController2()?.apply {
                // The nav bar is set before the files are added to the same scene.
                setNavBar(
                    getScene3(), InputViewNavBarEnum.getNavBar(isMainChat(), getAgentId(), getScene3())
                )
                addFiles(getScene3(), filterList)
            }
        }
    }

}
