/*
 * Dispatches named events that the web chat layer sends to this hybrid chat fragment, and applies
 * them to the input box, the navigation bar, share mode, speech playback and the translate, voice
 * and video chat screens. Each event's type string selects one branch. Most branches parse the
 * event's JSON `data` with fastjson, or cast `objectData`. The branch then calls a fragment or
 * view-model hook and reports back through `messageEvent.callback` with a success flag and a
 * string. Share mode keeps `isShareMode` in step with the container's horizontal scrolling, and
 * the audio-based actions run only after record-audio permission is granted.
 */
package com.aliyun.tongyi.chatcard

import android.app.Dialog
import android.taobao.windvane.webview.WVWebView
import androidx.core.view.isVisible
import androidx.viewbinding.ViewBinding
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.aliyun.tongyi.MainConversationContainer
import com.aliyun.tongyi.R
import com.aliyun.tongyi.browser.handler.biz.chat.PauseSpeechParam
import com.aliyun.tongyi.browser.handler.biz.chat.StopSpeechParam
import com.aliyun.tongyi.chatcard.viewmodel.TYHybridChatBaseViewModel
import com.aliyun.tongyi.conversation.IntentActionHelper
import com.aliyun.tongyi.kit.utils.MessageEvent
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.tts.enums.EnumChatTTSStopSource
import com.aliyun.tongyi.uikit.permission.PermissionHelper
import com.aliyun.tongyi.widget.inputview.TYChatInputPlaceholder
import com.aliyun.tongyi.widget.webview.CustomContextMenuWebView
import com.aliyun.tongyi.widget.webview.EmbeddedWebViewDialogFragment
import com.aliyun.tongyi.widget.webview.WebViewFactory
import java.util.HashMap

/**
 * Abstract, generic over the chat view model `VB` and the view binding `B`, and built on the
 * camera-support base fragment whose hooks the event branches call.
 */
abstract class TYHybridChatBaseFragment<VB : TYHybridChatBaseViewModel, B : ViewBinding> :
    TYHybridChatBaseSupportCameraFragment<VB, B>() {

    /**
     * Declared lateinit and handed to the message-detail dialog, so it must be assigned before an
     * `openMessageDetail` event arrives, or reading it throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var customContextMenuWebView: CustomContextMenuWebView

    /**
     * Set true on `enterShareMode` and false on `exitShareMode`, alongside the container's
     * horizontal scroll toggle.
     */
    private var isShareMode = false

    // Routes chat-bridge events from the web layer to input box, share mode,
    // navigation bar and speech actions.
    private fun onHandleChatEvent(messageEvent: MessageEvent) {
        when (messageEvent.type) {
            "message_on_start_answer" -> {
                // The start-answer parameters are the `param` object of `objectData`, or null when
                // `objectData` is not a JSONObject; the session id is then requested with a no-op
                // callback.
                onStartAnswer((messageEvent.objectData as? JSONObject)?.getJSONObject("param"))
                callCurrentSessionId { }
            }

            "message_on_finish_answer" -> {
                onFinishAnswer()
            }

            "playSpeech" -> {
                // A parse failure reports false with the exception text, and the elvis `return`
                // then leaves the handler, so no speech is started.
                val object1 = try {
                    JSON.parseObject(messageEvent.data)
                } catch (e: Exception) {
                    // 解析失败时
                    messageEvent.callback.onCallback(false, e.toString())
                    null
                } ?: return
                val args = HashMap<String, String>()
                // Builds a string-only argument map, for example {"text":"hi","speed":2,"x":null}
                // becomes {text=hi, speed=2}, because `getString` renders non-strings as text and
                // null values are skipped.
                for (i in object1.keys) {
                    val value: String = object1.getString(i) ?: continue
                    args[i] = value
                }

                context?.let {
                    TLogger.debug("TYHybridChatBaseFragment", "WV_EVENT_PLAY_SPEECH args: $args")
                    IntentActionHelper.playSpeech(it, args)
                }
                // Success is reported even when the fragment has no context and nothing was
                // played.
                messageEvent.callback.onCallback(true, "")
            }

            "pauseSpeech" -> {
                try {
                    context?.let {
                        // The stop-source reason is taken only when `objectData` is a
                        // PauseSpeechParam; otherwise `valueOfId` receives null.
                        IntentActionHelper.pauseSpeech(it, EnumChatTTSStopSource.valueOfId((messageEvent.objectData as? PauseSpeechParam)?.reason))
                    }

                    messageEvent.callback.onCallback(true, "")

                } catch (e: Exception) {
                    messageEvent.callback.onCallback(false, e.message)
                }
            }

            "stopSpeech" -> {
                try {
                    context?.let {
                        // Mirrors `pauseSpeech` with StopSpeechParam; an exception from the lookup
                        // or the intent is returned as a failure carrying its message.
                        IntentActionHelper.stopSpeech(it, EnumChatTTSStopSource.valueOfId((messageEvent.objectData as? StopSpeechParam)?.reason))
                    }

                    messageEvent.callback.onCallback(true, "")

                } catch (e: Exception) {
                    messageEvent.callback.onCallback(false, e.message)
                }
            }

            "changeAgentBgImage" -> {
                val paramObject = try {
                    JSON.parseObject(messageEvent.data)
                } catch (e: Exception) {
                    messageEvent.callback.onCallback(false, e.toString())
                    return
                } ?: return

                // A missing `resource` array passes null, and a missing `animationTime` becomes 0
                // through fastjson's `getIntValue`.
                changeAgentBgImage(
                    paramObject.getJSONArray("resource")?.toJavaList(String::class.java),
                    paramObject.getIntValue("animationTime")
                )
                messageEvent.callback.onCallback(true, "")
            }

            "openMessageDetail" -> {
                // The dialog opens, and success is reported, only when the activity and its
                // fragment manager are available.
                activity?.supportFragmentManager?.let { fragmentManager ->
                    val embeddedWebViewDialogFragment = EmbeddedWebViewDialogFragment.newInstance(
                        getString(R.string.long_press_to_select),
                        object : WebViewFactory<WVWebView> {
                            // The factory ignores `tag`: it binds the single stored web view to
                            // the new dialog and returns that same instance on every call.
                            override fun createWebView(tag: String, dialog: Dialog): WVWebView {
                                customContextMenuWebView.apply {
                                    initCustomContextMenuWebView(dialog, this)
                                }
                                return customContextMenuWebView
                            }
                        },
                        0.7f
                    )
                    embeddedWebViewDialogFragment.show(fragmentManager, "EmbeddedWebViewDialogFragment")
                    messageEvent.callback.onCallback(true, "")
                }
            }

            "setStopBtnHidden" -> {
                // A parse error and a missing key both give null, which the elvis branch turns
                // into a failure; for example hidden=true calls `showStopAnswer(false)`.
                val hidden: Boolean? = try {
                    JSON.parseObject(messageEvent.data)?.getBoolean("hidden")
                } catch (e: Exception) {
                    null
                }
                hidden?.let {
                    getTyInputView().showStopAnswer(!hidden)
                    messageEvent.callback.onCallback(true, "")
                } ?: let {
                    messageEvent.callback.onCallback(false, "param hidden missing")
                }
            }

            "setNavigationBarHidden" -> {
                val hidden = try {
                    JSON.parseObject(messageEvent.data)?.getBoolean("hidden")
                } catch (e: Exception) {
                    null
                }

                hidden?.let {
                    // A missing or unparsable `hidden` reports false with an empty message instead
                    // of changing the bar.
                    updateNavBarHidden(hidden)
                    messageEvent.callback.onCallback(true, "")
                } ?: let {
                    messageEvent.callback.onCallback(false, "")
                }
            }

            "setNavBarBtnState" -> {
                val object1 = try {
                    JSON.parseObject(messageEvent.data)
                } catch (e: Exception) {
                    messageEvent.callback.onCallback(false, "")
                    return
                } ?: return

                // Only the speech button type is handled; its `state` integer defaults to 0 when
                // absent, and any other `type` is answered with false.
                when (object1.getString("type")) {
                    TYAgentChatAbstractFragment.Btn.Speech.value -> {
                        getViewModel().updateSpeechState(object1.getIntValue("state"))
                        messageEvent.callback.onCallback(true, "")
                    }

                    else -> {
                        messageEvent.callback.onCallback(false, "")
                    }
                }
            }

            "setNavBarHistoryBtnSelected" -> {
                val isSelected = try {
                    JSON.parseObject(messageEvent.data)?.getBoolean("isSelected")
                } catch (e: Exception) {
                    null
                }
                // The selected flag may be null here, when the key is absent or the data does not
                // parse, and success is still reported.
                updateHistoryButtonSelected(isSelected)
                messageEvent.callback.onCallback(true, "")
            }

            "setNavBarBtnsHidden" -> {
                // The elvis after the try covers both a parse failure and a missing key: it
                // reports the failure and returns before any buttons change.
                val hidden = try {
                    JSON.parseObject(messageEvent.data)?.getBoolean("hidden")
                } catch (e: Exception) {
                    null
                } ?: let {
                    messageEvent.callback.onCallback(false, "param hidden missing")
                    return
                }
                updateNavBarButtonsHidden(hidden)
                messageEvent.callback.onCallback(true, "")
            }

            "openTranslate" -> {
                // The open action runs only from the permission callback, so context and data are
                // read when permission is granted, not when the event arrives.
                checkAudioPermissionWithAction(messageEvent) {
                    TYHybridChatBaseExt.executeOpenTranslate(context, messageEvent.data)
                }
            }

            "openVoiceChat" -> {
                checkAudioPermissionWithAction(messageEvent) {
                    // The audio format comes from the loaded chat config and is null when any part
                    // of that chain is not yet loaded.
                    TYHybridChatBaseExt.executeOpenVoiceChat(context, messageEvent.data, getViewModel().chatConfig.value?.data?.global?.inputAudioFormat)
                }
            }

            "openVideoChat" -> {
                checkAudioPermissionWithAction(messageEvent) {
                    TYHybridChatBaseExt.executeOpenVideoChat(context, messageEvent.data)
                }
            }

            "setInputPlaceholder" -> {
                // Any failure, including null data that makes `jsonObject` null, lands in the
                // catch and reports false; the priority string is mapped by `priorityByString`.
                try {
                    val jsonObject = JSON.parseObject(messageEvent.data)
                    val priority = jsonObject.getString("priority")
                    val labelPlaceholder = jsonObject.getString("labelPlaceholder")
                    val voicePlaceholder = jsonObject.getString("voicePlaceholder")
                    getTyInputView().apply {
                        setPlaceHolder(TYChatInputPlaceholder(labelPlaceholder, voicePlaceholder, TYChatInputPlaceholder.priorityByString(priority)))
                    }
                    messageEvent.callback.onCallback(true, "")
                } catch (e: Exception) {
                    messageEvent.callback.onCallback(false, "")
                }
            }

            "setInputContent" -> {
                val value = try {
                    JSON.parseObject(messageEvent.data)?.getString("value")
                } catch (e: Exception) {
                    null
                }
                // Only a present `value` string is filled into the input box; otherwise the event
                // fails without touching the box.
                value?.let {
                    getTyInputView().fastFill(value)
                    messageEvent.callback.onCallback(true, "")
                } ?: let {
                    messageEvent.callback.onCallback(false, "")
                }
            }

            "setInputBoxEnabled" -> {
                val jsonObject = try {
                    JSON.parseObject(messageEvent.data)
                } catch (e: Exception) {
                    null
                }
                // Unparsable data or a missing key leaves the box enabled with no tips, for
                // example data "{}" calls `setInputBoxEnabled(true, null)`.
                val isEnabled = jsonObject?.getBoolean("isEnabled") ?: true
                val tips = jsonObject?.getString("tips")
                setInputBoxEnabled(isEnabled, tips)
                messageEvent.callback.onCallback(true, "")
            }

            "enterShareMode" -> {
                val jsonObject = try {
                    JSON.parseObject(messageEvent.data)
                } catch (e: Exception) {
                    null
                }
                // The share type is trimmed and defaults to "chat", so " chat " and a missing key
                // both call `enterShareMode(true)`, while "image" calls `enterShareMode(false)`.
                val shareType = jsonObject?.getString("shareType")?.trim() ?: "chat"
                enterShareMode(shareType == "chat")
                isShareMode = true
                (activity as? MainConversationContainer)?.apply {
                    // Horizontal scrolling of the conversation container stays off for the whole
                    // of share mode and is turned back on in `exitShareMode`; this applies only
                    // when the activity is a MainConversationContainer.
                    setHorizontalScrollEnabled(false)
                }
                messageEvent.callback.onCallback(true, "")
            }

            "exitShareMode" -> {
                exitShareMode()
                isShareMode = false
                (activity as? MainConversationContainer)?.apply {
                    setHorizontalScrollEnabled(true)
                }
                messageEvent.callback.onCallback(true, "")
            }

            "getInputBoxEnabled" -> {
                // Replies with a JSON string such as {"value":true} that reflects the input view's
                // current enabled state.
                val obj = JSONObject().apply {
                    put("value", getTyInputView().isEnabled)
                }
                messageEvent.callback.onCallback(true, obj.toJSONString())
            }

            "setExtPanelHidden" -> {
                val shouldShow = try {
                    JSON.parseObject(messageEvent.data)?.getBoolean("hidden")
                } catch (e: Exception) {
                    null
                }
                // A `hidden` of true calls `onKeyboardShow`, false is only acknowledged, and a
                // missing or unparsable flag fails with "param hidden missing".
                when(shouldShow) {
                    true -> {
                        getTyInputView().onKeyboardShow()
                        messageEvent.callback.onCallback(true, "")
                    }
                    false -> {
                        messageEvent.callback.onCallback(true, "")
                    }
                    else -> {
                        messageEvent.callback.onCallback(false, "param hidden missing")
                    }
                }
            }

            "setInputBoxHidden" -> {
                val shouldHide = try {
                    JSON.parseObject(messageEvent.data)?.getBoolean("hidden")
                } catch (e: Exception) {
                    null
                }
                shouldHide?.let {
                    getTyInputView().apply {
                        // Visibility is the inverse of the flag, so hidden=true makes the input
                        // view gone.
                        isVisible = !it
                    }
                    messageEvent.callback.onCallback(true, "")
                    // Hiding the input also closes media and file understanding, after the success
                    // reply; showing it leaves both as they are.
                    if (shouldHide) {
                        closeMediaUnderstand()
                        closeFileUnderstand()
                    }
                } ?: let {
                    messageEvent.callback.onCallback(false, "")
                }
            }
        }
    }

    private fun checkAudioPermissionWithAction(
        event: MessageEvent? = null,
        action: () -> Unit,
    ) {
        // Only the granted path is overridden, so `action` runs solely when record-audio
        // permission is granted.
        PermissionHelper.requestRecordAudioPermission(context, object : PermissionHelper.Callback {
            override fun onGranted() {
                action.invoke()
            }
        })
    }
}
