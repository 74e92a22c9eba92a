package com.aliyun.tongyi.agentChat.compass

import android.app.Dialog
import android.content.Context
import android.view.MotionEvent
import android.view.View
import androidx.viewbinding.ViewBinding
import com.aliyun.tongyi.analytics.AppStartupAnalytics
import com.aliyun.tongyi.beans.SendMsgModel
import com.aliyun.tongyi.beans.TYCameraConfig
import com.aliyun.tongyi.camerax.constants.TYCameraFunctionModeEnum
import com.aliyun.tongyi.camerax.constants.TYCameraSceneEnum
import com.aliyun.tongyi.camerax.utils.CameraSpmUtil
import com.aliyun.tongyi.chatcard.ChatConst
import com.aliyun.tongyi.chatcard.TYHybridChatBaseExt
import com.aliyun.tongyi.chatcard.TYHybridChatBaseSupportCameraFragment
import com.aliyun.tongyi.chatcard.bean.BaseData
import com.aliyun.tongyi.chatcard.bean.ChatConfig
import com.aliyun.tongyi.chatcard.bean.hasChatConfig
import com.aliyun.tongyi.chatcard.bean.isValidResponse
import com.aliyun.tongyi.chatcard.viewmodel.TYHybridChatBaseViewModel
import com.aliyun.tongyi.event.rx.SessionChangeEvent
import com.aliyun.tongyi.kit.utils.JsonUtil
import com.aliyun.tongyi.kit.utils.MessageEvent
import com.aliyun.tongyi.kit.utils.RxBusUtil
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.widget.dialog.KAliyunUI
import com.aliyun.tongyi.widget.inputview.scene.constants.InputViewNavBarEnum
import com.aliyun.tongyi.widget.webview.CustomContextMenuWebView
import com.aliyun.ut.tracker.UTTrackerHelper
import com.bririlin.browser.R
import com.uc.compass.export.view.ICompassWebView
import org.greenrobot.eventbus.EventBus

abstract class TYHybridChatCompassBaseFragment<VB : TYHybridChatBaseViewModel, B : ViewBinding> : TYHybridChatBaseSupportCameraFragment<VB, B>() {
    protected lateinit var redirectUrl: String

    protected lateinit var agentType: String

    private var mandatoryCloud = false

    private var compassWebView: ICompassWebView? = null

    private var sessionId: String? = null

    private lateinit var contextMenuWebView: CustomContextMenuWebView

    /**
     * 关闭 compass WebView 的强制文本选择
     * @param params 未使用
     */
    private fun clearForceUserSelect(params: String) {
        setForceUserSelect(false)
    }

    /**
     * set force user select text
     * @param force
     */
    private fun setForceUserSelect(
        force: Boolean,
    ) {
        // Each step is a safe call, so this does nothing if the web view or any settings object is
        // null.
        compassWebView?.webView?.ucExtension?.ucSettings?.setForceUserSelect(force)
    }

    private fun onActionClick(actionId: String, source: String, view: View) {
        when (source) {
            "scene_image" -> {
                // In an image-upload scene the upload starts here. Otherwise an event carrying the
                // scene is posted through EventBus.
                if (InputViewNavBarEnum.isImageUploadScene(getScene())) {
                    uploadWithFileCheck(actionId, source) { spm ->
                        sendImageSource(this, spm)
                    }
                } else {
                    EventBus.getDefault().post(
                        MessageEvent("event_input_view_image_upload_start", getScene()),
                    )
                }
            }

            "scene_file" -> {
                // In a file-upload scene the file click is handled directly. Otherwise the media
                // limit check runs before the file picker opens.
                if (InputViewNavBarEnum.isFileUploadScene(getScene())) {
                    handleTypeFileClick(view, actionId)
                } else {
                    checkMediaUploadLimit {
                        openLocalFileFromPopup(this)
                    }
                }
            }

            "file" -> {
                trackUploadEvent("uploadDoc", mapOf("c2" to actionId))
                handleTypeFileClick(view, actionId)
            }

            "camera" -> {
                val utArgs = LinkedHashMap<String, String>()
                utArgs["c2"] = actionId
                uploadWithFileCheck(actionId, source) { spm ->
                    handleSourceSelected(this, source, spm)
                }
            }

            "image" -> {
                trackUploadEvent("uploadImage", buildUploadParams(actionId, source))
                uploadWithFileCheck(actionId, source) { spm ->
                    forwardSourceEvent(this, source, spm)
                }
            }

            "magic_note" -> {
                startAINoteActivity()
            }

            "voiceChat" -> {
                reloadFromSource("点击底部 panel 通话按钮")
            }

            "videoChat" -> {
                resetPendingUpload()
            }

            "analytics" -> {
                AppStartupAnalytics.getInstance().showReport(requireContext(), layoutInflater)
            }

            "translate_qa" -> {
                handleInputType("translate_qa")
            }

            "translate_face_to_face_meeting" -> {
                handleInputType("translate_face_to_face_meeting")
            }

            "translate_meeting" -> {
                handleInputType("translate_meeting")
            }

            "transcribe" -> {
                isSendAllowed()
            }
        }
    }

    /**
     * 构建相机配置
     * @param fileCount 文件数量
     * @param spm spm 值
     * @return 配置后的相机配置
     */
    private fun buildCameraConfig(
        fileCount: Int,
        spm: String,
    ): TYCameraConfig {
        // ALL is used only when no files are pending. With pending files the camera is limited to
        // RECORD if the scene's media already holds a video, otherwise to CAPTURE.
        var cameraFunctionModeEnum = TYCameraFunctionModeEnum.ALL
        if (fileCount > 0) {
            cameraFunctionModeEnum =
                if (getMediaUsController()?.hasVideo(getScene()) == true) {
                    TYCameraFunctionModeEnum.RECORD
                } else {
                    TYCameraFunctionModeEnum.CAPTURE
                }
        }
        return TYCameraConfig.build(
            TYCameraSceneEnum.COMMON,
            cameraFunctionModeEnum,
            spm = spm,
        )
    }

    private fun uploadWithFileCheck(
        actionId: String,
        source: String,
        onUpload: (String) -> Unit,
    ) {
        // The spm is built once so the dialog path and the direct path pass the same value to
        // onUpload.
        val spm = CameraSpmUtil.buildSpm(actionId, source)

        // A missing controller or file list counts as 0, so the upload starts with no dialog.
        val count = getFileUsController()?.getFiles(getScene())?.size ?: 0
        // With files already pending, onUpload runs only after the user confirms the dialog. If
        // activity or context is null, neither the dialog nor the upload runs.
        if (count > 0) {
            activity?.let {
                context?.let { ctx ->
                    showUploadConfirmDialog(
                        it,
                        ctx.getString(
                            R.string.conversation_file_upload_warn_file,
                            "图片或视频",
                        ),
                        source,
                    ) {
                        closeAndInvoke(this, onUpload, spm)
                    }
                }
            }
        } else {
            onUpload(spm)
        }
    }

    private fun notifyPageSizeChange() {
        postJSEvent("TYChatEvent.onPageSizeChange", "")
    }

    private fun invokeRefresh(activity: TYHybridChatCompassBaseFragment<*, *>) {
        activity.openFilePicker()
    }

    private fun buildUploadParams(
        type: String,
        source: String,
    ) = mapOf(
        "c2" to type,
        "c3" to if (source == "camera") "photo" else if (source == "image") "album" else "",
    )

    /**
     * 埋点方法
     */
    private fun trackUploadEvent(
        pageName: String,
        params: Map<String, String>?,
    ) {
        // A null params map is treated as empty, so the event is still sent, only without extra
        // args.
        val safeParams = params ?: emptyMap()
        this.fetchCurrentSessionId { sessionId ->
            this.trackEvent(safeParams, this, pageName, sessionId)
        }
    }

    private fun postSessionChange(it: String) {
        RxBusUtil.post(SessionChangeEvent())
    }

    private fun handleTouchDown(
        activity: TYHybridChatCompassBaseFragment<*, *>,
        event: MotionEvent?,
    ) {
        // The keyboard is hidden only on ACTION_DOWN; a null event or any other action is ignored.
        if (event?.action == MotionEvent.ACTION_DOWN) {
            activity.hideKeyboard()
        }
    }

    private fun handleChatConfig(
        activity: TYHybridChatCompassBaseFragment<*, *>,
        it: BaseData<ChatConfig>,
    ) {
        TLogger.info("TYHybridChatCompassBaseFragment", "chatConfig: ${JsonUtil.toJson(it)}")
        // On an invalid response or one without config, errorMsg is toasted if present and no part
        // of the config is applied.
        if (!it.isValidResponse() || !it.hasChatConfig()) {
            it.errorMsg?.let { msg ->
                activity.activity?.let { safeActivity ->
                    KAliyunUI.showToast(
                        safeActivity,
                        msg,
                        KAliyunUI.ToastType.EXCEPTION,
                    )
                }
            }
            return
        }
        // Applies global settings, then the nav bar, then the input config.
        activity.onGlobalChanged(it.data?.global)
        activity.updateNavBar(it.data?.navBar)
        activity.applyInputConfig(it.data?.input)
    }

    private fun handleAudioEvent(activity: TYHybridChatCompassBaseFragment<*, *>, it: MessageEvent) {
        // The audio format comes from the current chat config value and is null if no config has
        // been received yet.
        TYHybridChatBaseExt.handleAudioInput(
            activity.context,
            it.data,
            activity.getViewModel().getChatConfigLiveData().value?.data?.global?.inputAudioFormat,
        )
    }

    /**
     * 检查媒体上传限制
     * @param callback 回调函数
     */
    private fun checkMediaUploadLimit(callback: () -> Unit) {
        val isLimit = getMediaUsController()?.hasMedia(getScene()) == true
        // Existing media in the scene triggers a confirmation first, and callback runs only after
        // confirmation. If activity or context is null, nothing runs.
        if (isLimit) {
            activity?.let {
                context?.let { ctx ->
                    val imageType = if (getMediaUsController()?.hasVideo(getScene()) == true) "视频" else "照片"
                    showUploadConfirmDialog(
                        it,
                        ctx.getString(
                            R.string.conversation_file_upload_warn_image,
                            imageType,
                            imageType,
                        ),
                        "file",
                    ) {
                        closeAndRun(this, callback)
                    }
                }
            }
        } else {
            callback()
        }
    }

    /**
     * 处理已选择的来源
     * @param source 输入选择参数
     * @param spm spm值
     */
    private fun handleSourceSelected(
        activity: TYHybridChatCompassBaseFragment<*, *>,
        source: String,
        spm: String,
    ) {
        activity.onSelectMedia(source, spm)
    }

    private fun createUploadErrorListener(activity: TYHybridChatCompassBaseFragment<*, *>): UploadFileErrorTipsListener = UploadFileErrorTipsListener(activity)

    private fun invokeCallback(
        callback: (Any?) -> Unit,
        result: Any?,
    ) {
        callback(result)
    }

    /**
     * 处理上下文菜单动作：复制选中文本，或将其作为消息发送
     */
    private fun onMenuActionSelected(
        copyLabel: String,
        bottomSheet: Dialog,
        activity: TYHybridChatCompassBaseFragment<*, *>,
        ctx: Context,
        questionLabel: String,
        label: String,
        selectedText: String,
    ) {
        // The label is matched against the localized strings. If neither matches, nothing happens
        // and the sheet stays open.
        if (label == copyLabel) {
            bottomSheet.dismiss()
            activity.copyTextToClipboardAndShowToast(
                ctx,
                selectedText,
                ctx.getString(R.string.app_name),
                ctx.getString(R.string.msg_copy_done),
            )
        } else if (label == questionLabel) {
            bottomSheet.dismiss()
            val model = SendMsgModel(selectedText)
            // Sends only the selected text, without attaching pending files or images.
            model.needUploadFile = false
            model.needUploadImage = false
            activity.sendMsg(model)
        }
    }

    /**
     * 保存去掉引号的会话 id，并以原始值回调
     */
    private fun onSessionIdReceived(
        activity: TYHybridChatCompassBaseFragment<*, *>,
        callback: ((String) -> Unit)?,
        it: String,
    ) {
        // Stores the id with double quotes removed, so "\"s1\"" is kept as s1, but the callback
        // still receives the unstripped value.
        activity.sessionId = it.replace("\"", "")
        callback?.invoke(it)
    }

    /**
     * 上报埋点；会话 id 有效时以 c1 附加到参数中
     */
    private fun trackEvent(
        params: Map<String, String>,
        activity: TYHybridChatCompassBaseFragment<*, *>,
        pageName: String,
        sessionId: String,
    ) {
        // Adds c1 only when sessionId is non-empty and not the literal text "null". For example,
        // {c2:"a"} with "s1" gives {c2:"a", c1:"s1"}; with "null" it stays {c2:"a"}; empty params
        // and no session give an empty map.
        var args = params
        if (args.isNotEmpty()) {
            if (sessionId.isNotEmpty() && sessionId != "null") {
                args = args + mapOf("c1" to sessionId)
            }
        } else if (sessionId.isNotEmpty() && sessionId != "null") {
            args = mapOf("c1" to sessionId)
        } else {
            args = emptyMap()
        }
        UTTrackerHelper.sendClickEvent(activity.activity, pageName, args)
    }

    /**
     * 配置长按时出现的上下文菜单的动作和选择监听
     */
    private fun showContextMenu(bottomSheet: Dialog, webView: CustomContextMenuWebView) {
        // If the fragment has no context, the menu actions and listener are not set.
        val ctx = context ?: return
        val copyLabel = ctx.getString(R.string.action_copy)
        val questionLabel = ctx.getString(R.string.action_ask_tongyi)
        webView.setActions(buildContextMenuItems(ctx))
        webView.setActionSelectListener { label, selectedText ->
            onMenuActionSelected(copyLabel, bottomSheet, this, ctx, questionLabel, label, selectedText)
        }
    }

    private fun createContextMenuWebView() {
        context?.let { ctx ->
            val forceDark = if (isEnableMediaInput()) "?forceDark=true" else ""
            contextMenuWebView =
                CustomContextMenuWebView(ctx).apply {
                    loadUrl(ChatConst.LONG_PRESS_MARKDOWN_URL + forceDark)
                }
        }
    }
}
