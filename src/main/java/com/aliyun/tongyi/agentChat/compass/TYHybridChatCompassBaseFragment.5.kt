package com.aliyun.tongyi.agentChat.compass

import android.app.Activity
import android.app.Dialog
import android.taobao.windvane.extra.uc.WVUCWebView
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.viewbinding.ViewBinding
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.aliyun.tongyi.beans.SendMsgModel
import com.aliyun.tongyi.browser.handler.biz.chat.PauseSpeechParam
import com.aliyun.tongyi.browser.handler.biz.chat.StopSpeechParam
import com.aliyun.tongyi.chatcard.TYHybridChatBaseSupportCameraFragment
import com.aliyun.tongyi.chatcard.viewmodel.TYHybridChatBaseViewModel
import com.aliyun.tongyi.constant.TYInputUnderstandingConst
import com.aliyun.tongyi.conversation.IntentActionHelper
import com.aliyun.tongyi.kit.utils.MessageEvent
import com.aliyun.tongyi.kit.utils.SystemUtils
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.tts.enums.EnumChatTTSStopSource
import com.aliyun.tongyi.uikit.util.FileTypeUtil
import com.aliyun.tongyi.widget.dialog.KAliyunUI
import com.aliyun.tongyi.utils.FileChooserUtils
import com.aliyun.tongyi.widget.inputview.TYChatInputPlaceholder
import com.aliyun.tongyi.widget.inputview.prompt.TYInputPromptTypeEnum
import com.aliyun.tongyi.widget.inputview.scene.constants.InputViewNavBarEnum
import com.aliyun.tongyi.widget.webview.EmbeddedWebViewDialogFragment
import com.aliyun.tongyi.widget.webview.WebViewFactory
import com.bririlin.browser.R
import org.greenrobot.eventbus.EventBus

abstract class TYHybridChatCompassBaseFragment<VB : TYHybridChatBaseViewModel, B : ViewBinding> : TYHybridChatBaseSupportCameraFragment<VB, B>() {

    protected var agentType: String? = null

    protected var redirectUrl: String? = null
    /**
     * 当前是否处于分享模式
     */
    private var isDisplay: Boolean = false

    enum class UploadingWarnFrom { KEYBOARD, VOICE }
    enum class UploadingWarnReason { FILE, IMAGE, VIDEO }

    private fun getFileTypesForMode(): Array<String> = when (scene3) {
        InputViewNavBarEnum.TRANSLATE.code -> FileTypeUtil.translateFileTypes()
        InputViewNavBarEnum.NONE.code -> if (isMainChat()) FileTypeUtil.mainChatFileTypes() else FileTypeUtil.defaultFileTypes()
        else -> FileTypeUtil.defaultFileTypes()
    }

    

    private fun handleFileChooserResult(result: ActivityResult) {
        if (result.resultCode == Activity.RESULT_OK) {
            // At most 100 files are taken from the chooser result.
            var fileList = FileChooserUtils.collectFilesFromIntent(result.data, 100)

            // Tracking runs before the empty check, so an empty selection is still reported.
            trackUploadSelect(fileList)
            if(fileList.isEmpty()) return
            val currentFileCount = fileUsController2?.getFiles(scene3)?.size ?: 0
            // Only files already attached to scene3 are counted here; the new batch is not part of
            // the count, so any batch is accepted while the count is below the limit.
            if (currentFileCount >= TYInputUnderstandingConst.getMaxCount(agentId)) {
                activity?.let {
                    KAliyunUI.showToast(it,SystemUtils.sApplication.getText(R.string.panel_file_max_upload_count).toString(), KAliyunUI.ToastType.WARNING)
                }
                return
            }

            // 在添加文件时，停止所有媒体（图片/视频）操作
            if (mediaUsController2?.hasMedia(scene3) == true) {
                // Files and media do not coexist in one scene, so any pending image or video
                // upload is reset before files are added.
                resetUploadState()
            }
            fileUsController2?.apply {
                // The scene is set before addFiles so the files are added under the scene that
                // matches the current nav bar state.
                setScene(scene3, InputViewNavBarEnum.fromState(isMainChat(), agentId, scene3))
                addFiles(scene3, fileList, fileUploadAdapter)
            }
            setFileViewVisibility(View.VISIBLE)

            // 禁用输入框并显示文件上传提示
            inputView.setEnabledInputFromUploadFile(false, "", uploadFileErrorTipsListener)

            // 获取并设置推荐提示
            getMediaRecommendPrompt(TYInputPromptTypeEnum.DOC)

            // 文档上传开始后，通知更新
            EventBus.getDefault().post(MessageEvent("event_input_view_doc_upload_start",scene3))
        }
    }

    private fun handleWebEvent(event: MessageEvent) {
        // An event with no type is dropped without invoking its callback.
        when (event.type ?: return) {
            "message_on_start_answer" -> {
                (event.payload as? JSONObject)?.getJSONObject("param").let {
                    startAnswering(it)
                }
                // The session id is fetched after answering starts, and the change event is posted
                // from its callback.
                fetchCurrentSessionId { sessionId -> postSessionChangeEvent(sessionId) }
            }
            "message_on_finish_answer" -> finishAnswering()

            "changeAgentBgImage" -> {
                event.data?.let {
                    kotlin.runCatching {
                        JSON.parseObject(it)
                    }.onFailure {
                        event.callback.onCallback(false, it.toString())
                    }.getOrNull()?.let {
                        var list: List<String>? = it.getJSONArray("resource")?.toJavaList(String::class.java)
                        var duration = it.getIntValue("animationTime")
                        handleFunctionList(list, duration)
                        event.callback.onCallback(true, "")
                    }

                }
            }

            "enterShareMode" -> {
                // A parse failure leaves jsonObject null, which leads to the default share type
                // below.
                var jsonObject: JSONObject? = null
                try {
                    jsonObject = JSON.parseObject(event.data)

                } catch (e: Exception) {
                }
                // A missing key or bad JSON gives "chat"; a blank value trims to "" and takes the
                // else branch.
                var shareType = jsonObject?.getString("shareType")?.trim()
                if (shareType == null) {
                    shareType = "chat"
                }
                when (shareType) {
                    "chat" -> {
                        hideInput(true)
                    }

                    else -> {
                        hideInput(false)
                    }

                }
                // The flag is set only after the input is hidden, and the callback always reports
                // success.
                isDisplay = true
                event.callback.onCallback(true, "")
            }

            "exitShareMode" -> {
                showInputView()
                isDisplay = false
                event.callback.onCallback(true, "")
            }

            "setInputBoxEnabled" -> {
                var jsonObject: JSONObject? = null
                try {
                    jsonObject = JSON.parseObject(event.data)
                } catch (e: Exception) {
                }
                // The input stays enabled when the flag is missing or the data is not valid JSON.
                var isEnabled = jsonObject?.getBoolean("isEnabled") ?: true
                var tips = jsonObject?.getString("tips")
                updateInputBlock(isEnabled, tips)
                event.callback.onCallback(true, "")
            }

            "getInputBoxEnabled" -> {
                var jsonObject = JSONObject().apply {
                    // This throws if inputView is null, and then the callback is never invoked.
                    put("value", inputView!!.isEnabled)
                }
                event.callback.onCallback(true, jsonObject.toJSONString())

            }

            "setExtPanelHidden" -> {
                kotlin.runCatching {
                    JSON.parseObject(event.data)?.getBoolean("hidden")
                }.getOrNull().let {
                    when (it) {
                        // 显示键盘
                        true -> {
                            inputView?.onKeyboardShow()
                            event.callback.onCallback(true, "")
                        }
                        false -> {
                            event.callback.onCallback(true, "")
                        }
                        // 参数为空
                        null -> {
                            event.callback.onCallback(false, "param hidden missing")
                        }
                    }
                }
            }

            "setInputBoxHidden" -> {
                kotlin.runCatching {
                    JSON.parseObject(event.data)?.getBoolean("hidden")
                }.getOrNull()?.let {
                    // This is set from the parsed flag. Without a flag, the elvis branch reports
                    // failure.
                    inputView?.visibility = if(it) View.GONE else View.VISIBLE
                    event.callback.onCallback(true, "")

                    // Hiding the input also drops pending media and file uploads, after success
                    // has been reported.
                    if(it) {
                        resetUploadState()
                        resetFileUploadState()
                    }
                } ?: event.callback.onCallback(false, "")
            }

            "openMessageDetail" -> {
                // Without an activity or fragment manager, no dialog is shown and no callback is
                // made.
                activity?.supportFragmentManager?.let { fragmentManager ->
                    EmbeddedWebViewDialogFragment.newInstance(
                        getString(R.string.long_press_to_select),
                        object : WebViewFactory<WVUCWebView>(){
                            override fun createWebView(tag: String, dialog: Dialog): WVUCWebView {
                                // The same customContextMenuWebView instance is returned for every
                                // dialog.
                                dismissContextMenu(dialog, customContextMenuWebView)
                                return customContextMenuWebView
                            }
                        },
                        0.7f
                    ).show(fragmentManager, "EmbeddedWebViewDialogFragment")
                    event.callback.onCallback(true, "")
                }
            }

            "setNavBarHistoryBtnSelected" -> {
                kotlin.runCatching {
                    JSON.parseObject(event.data).getBoolean("isSelected")
                }.getOrNull().let {
                    onCanExitChanged(it)
                    event.callback.onCallback(true, "")
                }

            }

            "playSpeech" -> {
                val jsonObject = kotlin.runCatching {
                    JSON.parseObject(event.data)
                }.onFailure {
                    event.callback.onCallback(false, it.toString())
                }.getOrNull() ?: return
                // Every value is read with getString, so nested objects and numbers arrive as
                // strings.
                val params: Map<String, String?> = jsonObject.let { json -> json.keys.associateWithTo(HashMap()) { json.getString(it) } }
                context?.let {
                    TLogger.debug("TYHybridChatCompassBaseFragment", "WV_EVENT_PLAY_SPEECH" + " args: $params")
                    IntentActionHelper.playSpeech(it, params)
                }
                // Success is reported even when there is no context and nothing was played.
                event.callback.onCallback(true, "");
            }

            "stopSpeech" -> {
                kotlin.runCatching {
                    context?.let {
                        IntentActionHelper.stopSpeech(
                            it,
                            EnumChatTTSStopSource.fromValue((event.payload as? StopSpeechParam)?.reason)
                        )
                    }
                    event.callback.onCallback(true, "")
                }.onFailure {
                    event.callback.onCallback(false, it.message)
                }
            }

            "pauseSpeech" -> {
                kotlin.runCatching {
                    context?.let {
                        IntentActionHelper.pauseSpeech(
                            it,
                            EnumChatTTSStopSource.fromValue((event.payload as? PauseSpeechParam)?.reason)
                        )
                    }
                    event.callback.onCallback(true, "")
                }.onFailure {
                    event.callback.onCallback(false, it.message)
                }
            }


            "setNavBarBtnState" -> {
                val jsonObject = kotlin.runCatching {
                    JSON.parseObject(event.data)
                }.onFailure {
                    event.callback.onCallback(false, "")
                }.getOrNull() ?: return
                // Only the Speech button type is handled; every other type reports failure.
                if (jsonObject.getString("type") == TYAgentChatCompassAbstractFragment.Btn.Speech.value) {
                    // 底部导航栏状态更新
                    viewModel.setNavBarState(jsonObject.getIntValue("state"))
                    // 回调通知H5
                    event.callback.onCallback(true, "")
                } else {
                    event.callback.onCallback(false, "")
                }
            }

            "setStopBtnHidden" -> {
                kotlin.runCatching {
                    JSON.parseObject(event.data)?.getBoolean("hidden")
                }.getOrNull()?.let { hide ->
                    // 隐藏停止按钮
                    if (hide) {
                        inputView?.showStopAnswer(false)
                        event.callback.onCallback(true, "")
                    } else {
                        // 显示停止按钮
                        inputView?.showStopAnswer(true)
                        event.callback.onCallback(true, "")
                    }
                } ?: event.callback.onCallback(false, "param hidden missing")
            }

            "setInputContent" -> {
                kotlin.runCatching {
                    // Null or invalid data throws inside runCatching, so a failure is reported
                    // instead of a crash.
                    JSON.parseObject(event.data).getString("value")
                }.getOrNull()?.let { it ->
                    inputView.fastFill(it)
                    event.callback.onCallback(true, "")
                } ?: event.callback.onCallback(false, "")

            }

            "setNavigationBarHidden" -> {
                // 隐藏导航栏
                kotlin.runCatching {
                    JSON.parseObject(event.data).getBoolean("hidden")
                }.getOrNull()?.let {
                    onBlockStateChanged(it)
                    event.callback.onCallback(true, "")
                } ?: event.callback.onCallback(false, "")
            }

            "setInputPlaceholder" -> {
                kotlin.runCatching {
//                    labelPlaceholder：水印文本占位符。
//                    voicePlaceholder：语音模式占位符。
//                    priority：优先级。
                    val date = JSON.parseObject(event.data)
                    // Values are read as strings; parsePriority converts the priority.
                    val priority = date.getString("priority")
                    val labelPlaceholder = date.getString("labelPlaceholder")
                    val voicePlaceholder = date.getString("voicePlaceholder")
                    inputView.setPlaceHolder(TYChatInputPlaceholder(labelPlaceholder,voicePlaceholder,TYChatInputPlaceholder.Companion.parsePriority(priority)))
                    event.callback.onCallback(true, "")
                }.getOrElse {
                    event.callback.onCallback(false, "")
                }

            }

            "setNavBarBtnsHidden" -> {
                kotlin.runCatching {
                    JSON.parseObject(event.data)?.getBoolean("hidden")
                }.getOrNull()?.let {
                    onEnabledChanged(it)
                    event.callback.onCallback(true, "")
                } ?: event.callback.onCallback(false, "param hidden missing")

            }

            "openVideoChat" -> {
                // The handler runs only after the audio permission check.
                checkAudioPermission(event) {
                    handleEventOpen(this, event)
                }
            }

            "openVoiceChat" -> {
                checkAudioPermission(event) {
                    handleAudioEvent(this, event)
                }
            }

            "openTranslate" -> {
                checkAudioPermission(event) {
                    showEventToast(this, event)
                }
            }
        }
    }

    companion object {
        /**
         * This runs in order: scroll to the bottom, notify the web side, then forward the text to
         * the input.
         */
        private fun handleSendMessageEvent(fragment: TYHybridChatCompassBaseFragment<*, *>, data: JSONObject, sendData: SendMsgModel) {
            fragment.scrollToBottom()
            fragment.sendMessageEvent(data)
            fragment.forwardInputText(sendData)
        }
    }
}
