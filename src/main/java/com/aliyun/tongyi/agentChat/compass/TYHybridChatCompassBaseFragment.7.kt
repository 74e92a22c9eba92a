package com.aliyun.tongyi.agentChat.compass

import android.content.Context
import android.text.TextUtils
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.aliyun.aem.AEM
import com.aliyun.tongyi.beans.TYAlbumConfig
import com.aliyun.tongyi.camerax.constants.TYAlbumSelectTypeEnum
import com.aliyun.tongyi.chatcard.TYHybridChatBaseSupportCameraFragment
import com.aliyun.tongyi.chatcard.TYMediaMsgPromptActivity
import com.aliyun.tongyi.chatcard.bean.Input
import com.aliyun.tongyi.chatcard.bean.NavBar
import com.aliyun.tongyi.chatcard.viewmodel.TYHybridChatBaseViewModel
import com.aliyun.tongyi.utils.ContextUtil
import com.aliyun.tongyi.kit.utils.MainLooper
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.widget.dialog.KAliyunUI
import com.aliyun.tongyi.widget.inputunderstand.file.TYFileUnderstandUploadAdapter
import com.aliyun.tongyi.widget.inputunderstand.file.TYFileUsController
import com.aliyun.tongyi.widget.inputunderstand.media.TYMediaUsController
import com.aliyun.tongyi.widget.inputview.TYInputConfig
import com.aliyun.tongyi.widget.inputview.TYInputViewV2
import com.aliyun.tongyi.widget.inputview.prompt.TYInputPromptTypeEnum
import com.luck.picture.lib.entity.LocalMedia
import com.uc.compass.export.view.ICompassWebView
import com.ucweb.common.util.ContextManager
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow

abstract class TYHybridChatCompassBaseFragment<VB : TYHybridChatBaseViewModel, B : ViewBinding> :
    TYHybridChatBaseSupportCameraFragment<VB, B>() {

    private var sessionId: String? = null

    protected lateinit var pageFrom: String
    protected lateinit var answerId: String
    protected lateinit var redirectUrl: String

    private var answering = false
    private var extraData: JSONObject? = null

    private var compassWebView: ICompassWebView? = null

    private var recyclerView: RecyclerView? = null

    /**
     * Volatile so a change made on one thread is seen by postJSEvent on another.
     */
    @Volatile
    private var initialized: Boolean = false

    var fileUploading: Boolean = false

    /**
     * Keeps the last 6 events for collectors that subscribe later; when the buffer is full the
     * oldest event is dropped, so emitting never suspends.
     */
    private val eventFlow = MutableSharedFlow<Pair<String, String>>(
        replay = 6, onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    /**
     * 向 H5 发送事件；发送失败或页面尚未就绪时上报并记录日志
     */
    open fun postJSEvent(eventName: String, eventData: String) {
        // tryEmit runs before the initialized check, so the event is buffered even when the page
        // is not ready; that case is only reported and logged.
        if (!eventFlow.tryEmit(Pair(eventName, eventData)) || !initialized) {
            val map = mapOf("c1" to eventName, "c2" to eventData, "c3" to initialized.toString())
            AEM.e("js_event_post_failed", map)
            TLogger.c(
                "TYHybridChatCompassBaseFragment",
                "postJSEvent# $eventName:$eventData, not ready $initialized"
            )
        }
    }

    open fun getPageId(): String? {
        return sessionId
    }

    protected open fun onInputReady() {}

    protected open fun onCanExitChanged(isCanExit: Boolean?) {}

    protected open fun onPageReset() {
    }

    open fun isFileUploadAllowed(): Boolean {
        return true
    }

    open val isMainChat: Boolean
        get() {
            return false
        }

    open val isEnableVideoChat: Boolean
        get() = false

    open fun isEnableMediaInput(): Boolean {
        return false
    }

    open fun applyInputConfig(inputConfig: Input?) {
        // The current draft is kept only when a non-empty placeholder arrives and the box still
        // holds exactly the non-empty text stored in the view model; otherwise the prefill is
        // cleared.
        val compose = if ((inputConfig?.placeholder?.isNotEmpty() == true)) {
            val curr = getInputView().editView.text.toString()
            val old = viewModel.y().value
            if (!old.isNullOrEmpty() && viewModel.y().value == curr
            ) viewModel.y().value
                .toString() else ""
        } else {
            ""
        }
        initUploadView()
        val asr = listOf("text", "asr")
        // Main chat uses a fixed function list. Other pages keep only the funcList entries that
        // are in the allowed lists, so an unknown entry is dropped and a null funcList stays null.
        getInputView().config = if (isMainChat) {
            val agent = listOf("camera", "image", "transcribe", "file", "voiceChat")
            TYInputConfig.Builder().h(agent)
                .q(asr)
                .x(
                    ContextUtil.c(com.bririlin.browser.R.string.conversation_input_hint_main_chat)
                )
                .p(compose).P(true).i(true).J(true)
                .F(true)
                .j()
        } else {
            val agent = listOf("image", "file", "voiceChat", "videoChat")
            TYInputConfig.Builder()
                .d(inputConfig)
                .y(isEnableMediaInput())
                .h(inputConfig?.funcList?.filter { fixed: String -> agent.contains(fixed) })
                .g(agentId)
                .q(inputConfig?.funcList?.filter { fixed: String -> asr.contains(fixed) })
                .x(inputConfig?.placeholder ?: "")
                .p(compose)
                .j()
        }
    }

    open fun updateNavBar(input: NavBar?) {
    }

    protected val isAnswering: Boolean
        get() = answering

    protected fun setAnswering(isAnswering: Boolean) {
        answering = isAnswering
    }

    protected fun setWebView(compassWebView: ICompassWebView?) {
        this.compassWebView = compassWebView
    }

    /**
     * In main chat the upload list lives inside the input view; other pages use their own list.
     */
    protected fun setFileViewVisibility(visibility: Int) {
        if (isMainChat) {
            getInputView().setUploadFileViewVisibility(visibility)
        } else {
            recyclerView?.visibility = visibility
        }
    }

    /**
     * Lazy, so resources are first read when the listener is used, after the fragment is attached.
     */
    protected val uploadFileErrorTipsListener: TYInputViewV2.GetUploadFileErrorTipsListener by lazy {
        object : TYInputViewV2.GetUploadFileErrorTipsListener() {
            val tYSelectFileErrorExitTips: String?
                get() = String.format(
                    resources.getString(com.bririlin.browser.R.string.tongyi_file_upload_error_exit_tips),
                    "  "
                )

            fun getmTYUploadFileErrorTipsByErrorMsg(time: Int): String? {
                val step1 = ContextUtil.a(
                    com.bririlin.browser.R.string.app_upload_file_upload_over_hint,
                    maxSize * time
                )
                val step2 =
                    ContextUtil.b(com.bririlin.browser.R.string.app_upload_file_upload_over_hint)

                return TextUtils.concat(step1, " ", *arrayOf<String>(step2)).toString()
            }
        }
    }

    fun finishAnswering() {
        answering = false
        // Clears the payload and re-enables input so the next message can be typed.
        setPayload(null)
        getInputView().setEnabledInput(true)
    }

    protected fun buildAlbumConfig(imageCount: Int, context: Context): TYAlbumConfig {
        var selectType = TYAlbumSelectTypeEnum.SELECT_ALL
        // Falls back to 10 images and 1 video when there is no media controller or config.
        var maxImageSelectNum = mediaUsController?.c()?.d() ?: 10
        var maxVideoSelectNum = mediaUsController?.c()?.f() ?: 1

        // Once media is already chosen, the picker is limited to that same kind, and the limit
        // becomes what is left. For example, 10 images with 3 chosen leaves 7.
        if (imageCount > 0) {
            if (mediaUsController?.P(scene) == true) {
                selectType = TYAlbumSelectTypeEnum.SELECT_VIDEO
                val remainVideoNum = maxVideoSelectNum - imageCount
                // A warning toast is shown when nothing is left, and the config is still built
                // with that remaining count.
                if (remainVideoNum <= 0) {
                    KAliyunUI.O(
                        context,
                        "最多选择${maxVideoSelectNum}个视频",
                        KAliyunUI.ToastType.WARNING
                    )
                }
                maxVideoSelectNum = remainVideoNum
            } else {
                selectType = TYAlbumSelectTypeEnum.SELECT_IMAGE
                val remainImageNum = maxImageSelectNum - imageCount
                if (remainImageNum <= 0) {
                    KAliyunUI.O(
                        context,
                        "最多选择${maxImageSelectNum}张图片",
                        KAliyunUI.ToastType.WARNING
                    )
                }
                maxImageSelectNum = remainImageNum
            }
        }

        // 可选数量为 1 时为单选
        val singleSelect =
            if ((selectType == TYAlbumSelectTypeEnum.SELECT_IMAGE)) maxImageSelectNum == 1
            else if ((selectType == TYAlbumSelectTypeEnum.SELECT_VIDEO)) maxVideoSelectNum == 1
            else ((maxImageSelectNum == 1) && (maxVideoSelectNum == 1))
        return TYAlbumConfig.build(
            selectType,
            false,
            singleSelect,
            maxImageSelectNum,
            maxVideoSelectNum,
            null,
            false
        )
    }

    protected val scene: String
        get() = getInputView().scene

    override fun onLocalMediaSelected(list: List<LocalMedia>?) {
        // Only the first selected item is used; a null or empty list does nothing.
        val selectMedia = list?.firstOrNull()
        if (selectMedia == null) {
            return
        }

        TYMediaMsgPromptActivity.a(this, selectMedia, 0x11)
    }

    protected val fileUsController: TYFileUsController?
        get() = getInputView().fileUsController

    open val fileAdapter: TYFileUnderstandUploadAdapter?
        get() = recyclerView?.adapter as? TYFileUnderstandUploadAdapter

    open fun onInputPromptClicked(enum: TYInputPromptTypeEnum, url: String) {
    }

    protected val mediaUsController: TYMediaUsController?
        get() = getInputView().mediaUsController

    /**
     * 处理点击返回按钮
     * 对话正在进行中且不允许退出时，弹出提示并拦截返回
     *
     * @return 处理结果   false 表示能继续返回  true 表示已拦截
     */
    fun handleExitRequest(): Boolean {
        // A missing canExit counts as not allowed, so an answer in progress blocks the exit.
        val canExit = extraInfo?.getBoolean("canExit")

        return if (!isAnswering || canExit == true) {
            // Upload state is cleared only when the exit goes ahead.
            resetUploadState()
            resetFileUploadState()
            false
        } else {
            activity?.let {
                val str = it.getString(com.bririlin.browser.R.string.current_chat_is_answering)
                KAliyunUI.O(
                    it,
                    str,
                    KAliyunUI.ToastType.WARNING
                )
            }
            true
        }
    }

    open val extraInfo: JSONObject?
        get() = extraData

    protected val isTopActivity: Boolean
        get() = requireActivity() == ContextManager.i()

    protected val webView: ICompassWebView?
        get() = compassWebView

    open val mediaListener: TYMediaUsController.MediaUsListener =
        object : TYMediaUsController.MediaUsListener {
            override fun onPromptClicked(promptType: TYInputPromptTypeEnum, context: Context) {
            }
        }

    open fun onClickRecommendCardWithMsg(inputText: String, bizExtInfo: String?, cardId: String) {
        TLogger.a(
            "PUSH",
            "onClickRecommendCardWithMsg inputText : $inputText , bizExtInfo $bizExtInfo , cardId : $cardId"
        )
        // Sends an event shaped like
        // {"cardId":…,"action":"sendMessage","data":{"inputText":…,"bizExtInfo":{…}}}; bizExtInfo
        // is parsed as JSON and left out when null.
        val data = JSONObject()
        data.put("inputText", inputText)
        if (bizExtInfo != null) {
            data.put("bizExtInfo", JSON.parseObject(bizExtInfo))
        }
        val event = JSONObject()
        event.put("cardId", cardId)
        event.put("action", "sendMessage")
        event.put("data", data)
        val eventData = event.toString()
        postJSEvent("TYChatEvent.onClickRecommendCard", eventData)
        // Runs 500 ms later on the main looper, after the event has been queued.
        MainLooper.a().postDelayed({ onRecommendCardEventPosted(this) }, 500L)
    }
}
