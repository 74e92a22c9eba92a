package com.aliyun.tongyi.agentChat.compass

import android.graphics.Color
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.aliyun.aem.AEM
import com.aliyun.tongyi.beans.FileBean
import com.aliyun.tongyi.beans.SendMsgModel
import com.aliyun.tongyi.chatcard.TYHybridChatBaseExt
import com.aliyun.tongyi.chatcard.TYHybridChatBaseSupportCameraFragment
import com.aliyun.tongyi.chatcard.ui.WebContainer
import com.aliyun.tongyi.chatcard.viewmodel.TYHybridChatBaseViewModel
import com.aliyun.tongyi.event.rx.SessionChangeEvent
import com.aliyun.tongyi.kit.keyboard.KeyboardVisibilityHelper
import com.aliyun.tongyi.kit.orange.TeltaNix
import com.aliyun.tongyi.kit.utils.EnvModeUtils
import com.aliyun.tongyi.kit.utils.MessageEvent
import com.aliyun.tongyi.kit.utils.RxBusUtil
import com.aliyun.tongyi.kit.utils.SharedPreferencesUtils
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.uikit.permission.PermissionHelper
import com.aliyun.tongyi.uikit.util.FileTypeUtil
import com.aliyun.tongyi.widget.dialog.KAliyunUI
import com.aliyun.tongyi.utils.DeveloperUtil
import com.aliyun.tongyi.utils.PermissionUtil
import com.aliyun.tongyi.voicechat2.bean.VoiceAgentResultBean
import com.aliyun.tongyi.widget.inputunderstand.file.TYFileUnderstandUploadAdapter
import com.aliyun.tongyi.widget.inputview.scene.constants.InputViewNavBarEnum
import com.aliyun.tongyi.widget.webview.CustomContextMenuWebView
import com.aliyun.ut.tracker.UTTrackerHelper
import com.bririlin.browser.R
import com.uc.compass.export.view.ICompassWebView

abstract class TYHybridChatCompassBaseFragment<VB : TYHybridChatBaseViewModel, B : ViewBinding> : TYHybridChatBaseSupportCameraFragment<VB, B>() {

    // Web container and web views
    private var compassWebView: ICompassWebView? = null
    private var webContainer: WebContainer? = null
    private lateinit var customContextMenuWebView: CustomContextMenuWebView

    private var recyclerView: RecyclerView? = null

    private val keyboardListener = object : KeyboardVisibilityHelper.KeyboardListener {
        override fun onKeyboardVisibilityChanged(visible: Boolean) {
            // Each keyboard show or hide scrolls to the bottom first, then reports the new page
            // size.
            scrollAndNotifyPageSize()
        }
    }

    private fun registerKeyboardListener() {
        KeyboardVisibilityHelper.register(activity, keyboardListener)
    }

    private fun scrollAndNotifyPageSize() {
        scrollToBottom()
        notifyPageSizeChange()
    }

    private fun initCompassWebView() {
        val builder = Uri.parse(getDefaultTitle()).buildUpon()
        arguments?.keySet()?.forEach { key ->
            TLogger.info("TYHybridChatCompassBaseFragment", "key:$key -- ${arguments?.getString(key)}")
            // Every argument key becomes a query parameter. A value that is not a String reads as
            // null here and is appended as an empty value.
            builder.appendQueryParameter(key, arguments?.getString(key) ?: "")
        }
        // The "spm" parameter is added only when the arguments did not already supply one, so the
        // URL never carries it twice.
        if (arguments == null || arguments?.keySet()?.contains("spm") != true) {
            builder.appendQueryParameter(
                "spm",
                UTTrackerHelper.getPageSpm(requireActivity())
            )
        }
        val defaultUrl = builder.build().toString()
        // processUrl runs only after all query parameters are appended, so it sees the complete
        // URL.
        val processedUrl = processUrl(defaultUrl)
        webContainer = getBinding().root.findViewById<View>(R.id.web_container) as? WebContainer
        // Returning here also skips creating the web view and createContextMenuWebView, so
        // customContextMenuWebView stays unset on this path.
        if (webContainer == null) {
            TLogger.error("TYHybridChatCompassBaseFragment", "R.id.web_container is null")
            return
        }
        webContainer?.setTouchListener {
            handleTouchDown(this, it)
        }
        compassWebView = CompassWebViewHelper.createWebView(requireActivity())
        compassWebView?.let { webView ->
            webContainer?.addView(webView.view,
                ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
                )
            )
            // The transparent background lets the container behind the web view show through.
            webView.setBackgroundColor(Color.TRANSPARENT)
            webView.loadUrl(processedUrl, null)
        }
        // This runs even when createWebView returned null, and it uses the processed URL, not the
        // raw one.
        clearForceUserSelect(processedUrl)
        createContextMenuWebView()
    }

    private fun initUploadView() {
        // Main chat reuses the upload list from the file controller. Other pages set up their own
        // horizontal list and adapter.
        if (isMainChat()) {
            recyclerView = getFileUsController2()?.getUploadRecyclerView(InputViewNavBarEnum.NONE.code)
        } else {
            recyclerView =
                getBinding().root.findViewById(R.id.rv_upload_file)
            recyclerView?.layoutManager =
                LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            val adapter = TYFileUnderstandUploadAdapter(object :
                TYFileUnderstandUploadAdapter.OnMyDataListener {
                override fun onSuccess(currentList: MutableList<FileBean>?) {
                    TLogger.info("TYHybridChatCompassBaseFragment", "currentList size : ${currentList?.size}")
                }

                override fun onDelete(currentList: MutableList<FileBean>?, file: FileBean?) {
                }
            }, "")
            recyclerView?.adapter = adapter
        }
    }

    private fun handleMessageEvent(message: MessageEvent) {
        when (message.type) {
            "event_error_file_status",
            "event_stop_poll_parse_status" -> {
                // Input stays enabled only while the current scene still has a file item.
                val hasCurrentFileItem = getFileUsController2()?.hasCurrentFileItem(getScene3()) == true
                getInputView().setEnabledInputFromUploadFile(
                    hasCurrentFileItem, "", getUploadFileErrorTipsListener()
                )
            }

            "event_del_file" -> {
                val fileList = getFileUsController2()?.getFileList(getScene3())
                // If no files remain, input is re-enabled unconditionally and the file view is
                // hidden.
                if (!fileList.isNullOrEmpty()) {
                    val hasCurrentFileItem = getFileUsController2()?.hasCurrentFileItem(getScene3()) == true
                    getInputView().setEnabledInputFromUploadFile(
                        hasCurrentFileItem, "", getUploadFileErrorTipsListener()
                    )
                } else {
                    getInputView().setEnabledInputFromUploadFile(
                        true, "", getUploadFileErrorTipsListener()
                    )
                    setFileViewVisibility(View.GONE)
                }
                // "deleteDoc" is reported on every delete event, whether or not files remain.
                report("deleteDoc")
            }

            "event_reload_pha_page" -> {
                getViewModel().reloadPage(
                    getAgentId(), getAgentType()
                )
            }

            "event_reload_pha_page_for_busy_page" -> {
                scheduleUiRefresh()
            }

            "event_close_input_view" -> {
                hideInputViewOnUi()
            }

            "event_request_permission" -> {
                // The permission name comes from the event data. The tip is shown immediately,
                // alongside the system request.
                requestPermissions(arrayOf(message.data), 24576)
                PermissionUtil.showPermissionTip(
                    requireActivity(),
                    getString(R.string.permission_audio_title),
                    getString(R.string.permission_audio_content)
                )
            }

            else -> {
                // Only types prefixed "JSGlobalEvent." are forwarded to the page. Any other
                // unmatched type is ignored.
                if (message.type.startsWith("JSGlobalEvent.")) {
                    customContextMenuWebView.evaluateJavascript(message.toScript(), null)
                }
            }
        }
    }

    private fun checkAudioPermissionWithAction(message: MessageEvent, action: () -> Unit) {
        PermissionHelper.checkAudioPermission(context, object : PermissionHelper.PermissionListener {
            override fun onGranted() {
                action()
            }

            override fun onDenied() {
                TLogger.info("TYHybridChatCompassBaseFragment", "audio permission denied: ${message.type}")
            }
        })
    }

    private fun dispatchEventData(message: MessageEvent) {
        TYHybridChatBaseExt.handleEventData(context, message.data)
    }

    /**
     * Returns true only when the command matched one of the codes (compared case-insensitively).
     * It returns false for any other text, or when the fragment has no context.
     */
    private fun handleDebugCommand(command: String): Boolean {
        val context = context ?: return false
        if ("*#utdid#".equals(command, true)) {
            copyUtdidAndClearInput(
                context, context.getString(R.string.action_copy_utdid_to_clipboard)
            )
        } else if ("*#uplog#".equals(command, true)) {
            copyUtdidAndClearInput(
                context, context.getString(R.string.action_upload_log)
            )
            DeveloperUtil.uploadLog("compass", mapOf("src" to "*#uplog#")) { success, error ->
                showUploadResultToast(context, success, error)
            }
        } else if ("*#h5beta#".equals(command, true)) {
            // The stored flag is flipped only in the online environment. The toast shows the new
            // state.
            if (EnvModeUtils.isOnlineEnv()) {
                val enable = SharedPreferencesUtils.getBoolean("h5_grey_mode", false)
                SharedPreferencesUtils.putBoolean("h5_grey_mode", !enable)
                DeveloperUtil.updateH5GreyMode()
                val tip = if (!enable) "H5灰度模式:打开" else "H5灰度模式:关闭"
                KAliyunUI.showToast(
                    context,
                    tip,
                    KAliyunUI.ToastType.SUCCESS,
                )
            } else {
                KAliyunUI.showToast(
                    context,
                    "灰度环境仅在线上环境才生效",
                    KAliyunUI.ToastType.WARNING
                )
            }
        } else {
            return false
        }
        return true
    }

    private fun isWXFileUploadMenuEnabled(): Boolean {
        // The default is "true", so the menu is on unless configured otherwise. Any value other
        // than exactly "true" turns it off.
        return "true" == TeltaNix.getConfig(
            "ty_input_view_config",
            "enableWXFileUploadMenu",
            "true"
        )
    }

    private fun showInputView() {
        getInputView().visibility = View.VISIBLE
    }

    private fun sendMsgToH5(inputText: String, sessionId: String) {
        // c1 carries the session id and c2 the input text.
        val params = mapOf("c1" to sessionId, "c2" to inputText)
        AEM.track("main_chat_msg_on_send_to_h5", params)
    }

    private fun postSessionChangeEvent(sessionId: String) {
        RxBusUtil.post(SessionChangeEvent())
    }

    private fun notifyJsEvent(scene: String) {
        sendScene(scene)
    }

    private fun sendImageSource(source: String) {
        onSelectMedia("image", source)
    }

    private fun notifyExitVideoChat(result: VoiceAgentResultBean, agentId: String?) {
        val jsonObject = JSONObject()
        jsonObject["value"] = JSON.toJSON(result)
        // agentId is included only when it is non-empty. "value" always holds the serialized
        // result.
        if (!agentId.isNullOrEmpty()) jsonObject["agentId"] = agentId
        postJSEvent("TYChatEvent.onExitVideoChat", jsonObject.toJSONString())
    }

    private fun forwardInputText(sendMsgModel: SendMsgModel) {
        val inputText = sendMsgModel.inputText
        callCurrentSessionId {
            sendMsgToH5(inputText, it)
        }
    }

    private fun trackUploadSelect(fileList: List<FileBean>?) {
        if (InputViewNavBarEnum.isToolScene(getScene3())) {
            // This shadows the parameter with a comma-joined list of file types. Blank types are
            // dropped, and a null list yields "".
            val fileList = fileList?.map {
                FileTypeUtil.getFileType(it.name)
            }?.filter {
                !it.isNullOrEmpty()
            }?.joinToString(",") ?: ""
            val params = mapOf(
                "c1" to fileList
            )
            // A tool scene not listed here is still tracked, with an empty argument.
            val args = when (getScene3()) {
                InputViewNavBarEnum.SMART_WRITE.code -> "write_upload_select_clk"
                InputViewNavBarEnum.AI_PPT.code -> "ppt_upload_select_clk"
                InputViewNavBarEnum.TRANSLATE.code -> "translate_upload_select_clk"
                else -> ""
            }
            UTTrackerHelper.trackClick("$pageSpmCntHeader.tool_form.0", pageName, args, params)
        }
    }

}
