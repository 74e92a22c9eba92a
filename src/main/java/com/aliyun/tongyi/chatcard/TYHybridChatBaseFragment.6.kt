/*
 * Routes EventBus messages to a chat screen that hosts a web page, and tracks whether an answer is
 * in progress. onMessageEvent receives sticky events on the main thread and handles the global
 * ones itself: ban, logout, camera label, page ready, video chat result and agent edit. It then
 * forwards events to onHandleTopEvent only while this page is on top, and to onHandleChatEvent
 * when chatEventMatch accepts them. createNewConversation, onStartAnswer and onFinishAnswer keep
 * isAnswering, the answering message and input enablement in step.
 */
package com.aliyun.tongyi.chatcard

import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.alibaba.fastjson.JSONObject
import com.aliyun.tongyi.BanActivity
import com.aliyun.tongyi.R
import com.aliyun.tongyi.chatcard.viewmodel.TYHybridChatBaseViewModel
import com.aliyun.tongyi.constant.AppMemeryCache
import com.aliyun.tongyi.event.EventData
import com.aliyun.tongyi.kit.utils.MessageEvent
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.utils.PermissionUtil
import com.aliyun.tongyi.voicechat2.bean.VoiceAgentResultBean
import com.aliyun.tongyi.widget.inputunderstand.file.TYFileUnderstandUploadAdapter
import com.aliyun.tongyi.widget.webview.CustomContextMenuWebView
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

abstract class TYHybridChatBaseFragment<VB : TYHybridChatBaseViewModel, B : ViewBinding> : TYHybridChatBaseSupportCameraFragment<VB,B>() {

    //底部窗口事件分发
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    open fun onMessageEvent(event: MessageEvent) {
        val type = event.type
        TLogger.debug(
            "TYHybridChatBaseFragment",
            "${javaClass.simpleName + "@" + hashCode()}(userVisibleHint:${userVisibleHint}}) onMessageEvent:$type\t data:${event.data} \t:${event.objectData}"
        )
        // There is no return here, so a JS event still reaches the top-page and chat dispatch
        // below.
        if (type == "event_post_js_event") {
            (event.objectData as? EventData.JSEvent)?.let {
                postJSEvent(it.eventName, it.eventData)
            }
        }
        // Ban and logout return early, so the top and chat handlers never see an event that is
        // finishing this screen.
        if (type == "event_ban") {
            val intent = Intent(requireContext(), BanActivity::class.java)
            startActivity(intent)
            finishSafely()
            return
        }
        if (type == "aliyun_logout") {
            finishSafely()
            return
        }
        //摄像头切换
        if (type == "event_search_question_again") {
            // The Boolean in objectData picks the camera function label; returning skips the later
            // dispatch.
            getTyInputView().updateCameraFunctionName((event.objectData as Boolean))
            return
        }
        // Page ready does not return, so it also falls through to the top and chat handlers.
        if (type == "message_on_chat_page_ready") {
            postArgsToJSAfterPageReady()
            handleEventPageReady()
        }
        if (type == "event_video_chat_result") {
            sendExitVideoChat(
                event.objectData as? VoiceAgentResultBean,
                event.data
            )
        }
        if (type == "message_lifecycle_agent_edit_success") {//Agent 编辑保存成功后，群聊/视频聊，刷新配置
            // Only non-main chats, such as group or video chat, refetch their config after an
            // agent edit.
            if (!isMainChat()) {
                getViewModel().fetchConfig(getAgentId(),getAgentType())
            }
        }
        // The two checks are independent, so one event can reach both handlers.
        if (isTopPage()) {
            onHandleTopEvent(event)
        }
        if (chatEventMatch(event)) {// chat 相关事件处理
            onHandleChatEvent(event)
        }
    }

    /**
     * 创建新会话
     */
    fun createNewConversation() {// 当前回答中，切换会话时，停止发送
        // Answering state is cleared whether or not an answer is running; only then is the session
        // request sent and the search-again flag reset.
        getTyInputView().showStopAnswer(false)
        /**
         * 主的逻辑
         * 会话切换的时候，不管有没有回答，直接 isAnswering 调整为可回答
         */
        isAnswering = false
        setAnsweringMsg(null)
        getTyInputView().setEnabledInput(true)
        handleCreateSession()
        resetSearchQuestionAgain()
    }

    /**
     * Subclasses may override this to change how a new session starts; the default only notifies
     * the page.
     */
    protected open fun handleCreateSession() {
        // 通知js需要新开会话了
        postJSEvent("TYChatEvent.onCreateSession", "")
    }

    private var uploadFileView: RecyclerView? = null

    open fun getFileAdapter(): TYFileUnderstandUploadAdapter? {
        // Returns null when there is no upload list, or when its adapter is another type.
        return uploadFileView?.adapter as? TYFileUnderstandUploadAdapter
    }

    fun resetSearchQuestionAgain() {
        // Clears the shared search-again flag and puts the camera label back to its true state.
        AppMemeryCache.SEARCH_QUESTION_AGAIN = false
        getTyInputView()?.updateCameraFunctionName(true)
    }

    private fun onHandleTopEvent(event: MessageEvent) {
        val type = event.type
        when (type) {
            "event_error_file_status",
            "event_stop_poll_parse_status" -> {
                // Input is enabled only when the controller reports every file ready; a null
                // controller fails the check and disables input.
                if (getFileUsController()?.isAllReady(getInputScene()) == true) {
                    getTyInputView().setEnabledInputFromUploadFile(true, "", getMGetUploadFileErrorTipsListener())
                } else {
                    getTyInputView().setEnabledInputFromUploadFile(false, "", getMGetUploadFileErrorTipsListener())
                }
            }
            "event_del_file" -> {//在文档列表删除文档 状态更新
                // If files remain after a deletion, the same readiness rule applies. If none
                // remain, input is enabled and the upload list is hidden.
                if (getFileUsController()?.getRealFiles(getInputScene())?.isNotEmpty() == true) {
                    if (getFileUsController()?.isAllReady(getInputScene()) == true) {
                        getTyInputView().setEnabledInputFromUploadFile(true, "", getMGetUploadFileErrorTipsListener())
                    } else {
                        getTyInputView().setEnabledInputFromUploadFile(false, "", getMGetUploadFileErrorTipsListener())
                    }
                } else {
                    getTyInputView().setEnabledInputFromUploadFile(true, "", getMGetUploadFileErrorTipsListener())
                    setUploadFileViewVisibility(View.GONE)
                }
                report("deleteDoc")
            }
            "event_reload_pha_page" -> {
                //重新加载pha内容
                getViewModel().fetchConfig(getAgentId(),getAgentType())
            }
            "event_reload_pha_page_for_busy_page" -> {
                //隐藏Busy占位View
                closeBusyPage()
            }

            "event_request_permission" -> {
                // The permission name comes from event.data; the statement dialog shows the audio
                // texts next to the system prompt.
                requestPermissions(
                    arrayOf(event.data),
                    24576
                )
                PermissionUtil.showPermissionStatement(
                    requireActivity(),
                    getString(R.string.permission_audio_title),
                    getString(R.string.permission_audio_content)
                )
            }

            "event_close_input_view" -> {
                showBusyPage()
            }
        }
        // Any event type starting with JSGlobalEvent. becomes a script for the web view. The
        // isInitialized check avoids reading the lateinit field before it is assigned.
        if (event.type.startsWith("JSGlobalEvent.") && ::customContextMenuWebView.isInitialized) {
            val script = event.toJavascript()
            customContextMenuWebView.evaluateJavascript(script, null)
        }

    }


    /**
     * This is assigned outside this file; every use here is guarded by isInitialized.
     */
    private lateinit var customContextMenuWebView: CustomContextMenuWebView


    /**
     * UI 回答相关
     */
    private var isAnswering = false

    /**
     * Input stays disabled while an answer is in progress; onFinishAnswer and
     * createNewConversation re-enable it.
     */
    fun onStartAnswer(msg: JSONObject?) {
        isAnswering = true
        setAnsweringMsg(msg)
        TLogger.debug("answeringMsg : ${getAnsweringMsg()}")
        getTyInputView().setEnabledInput(false)
    }

    /**
     * This mirrors onStartAnswer, clearing the message so later reads of getAnsweringMsg return
     * null.
     */
    fun onFinishAnswer() {
        isAnswering = false
        setAnsweringMsg(null)
        getTyInputView().setEnabledInput(true)
    }
}
