package com.aliyun.tongyi.agentChat.compass

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.alibaba.fastjson.JSONObject
import com.aliyun.midware.iproviders.IAccountHandler
import com.aliyun.tongyi.BanActivity
import com.aliyun.tongyi.beans.FileBean
import com.aliyun.tongyi.beans.SendMsgModel
import com.aliyun.tongyi.beans.SessionLogData
import com.aliyun.tongyi.beans.TYAlbumConfig
import com.aliyun.tongyi.camerax.constants.TYAlbumSelectTypeEnum
import com.aliyun.tongyi.chatcard.TYHybridChatBaseSupportCameraFragment
import com.aliyun.tongyi.chatcard.viewmodel.TYHybridChatBaseViewModel
import com.aliyun.tongyi.conversation.IntentActionHelper
import com.aliyun.tongyi.discovery.square.TYSquareItem
import com.aliyun.tongyi.event.EventData
import com.aliyun.tongyi.kit.keyboard.KeyboardVisibilityHelper
import com.aliyun.tongyi.kit.utils.MessageEvent
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.tts.enums.EnumChatTTSStopSource
import com.aliyun.tongyi.utils.FileChooserUtils
import com.aliyun.tongyi.voicechat2.bean.VoiceAgentResultBean
import com.aliyun.tongyi.widget.inputview.TYInputViewV2
import com.aliyun.tongyi.widget.inputview.scene.constants.InputViewNavBarEnum
import com.aliyun.tongyi.widget.inputview.scene.data.model.InputFunButton
import com.aliyun.tongyi.widget.webview.CustomContextMenuWebView
import com.bririlin.browser.R
import com.uc.compass.export.view.ICompassWebView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONException

abstract class TYHybridChatCompassBaseFragment<VB : TYHybridChatBaseViewModel, B : ViewBinding> :
    TYHybridChatBaseSupportCameraFragment<VB, B>() {

    // 基础字段
    private var sessionId: String? = null

    private var compassWebView: ICompassWebView? = null
    private var recyclerView: RecyclerView? = null
    /**
     * Written through setFragmentVisible. Volatile makes the new value visible to other threads.
     */
    @Volatile
    private var isProcessInit = false
    private var cardParams: Map<String, String>? = null
    
    /**
     * 右键菜单 WebView
     */
    private var contextMenuWebView: CustomContextMenuWebView? = null

    /**
     * 输入框可发送且未被屏蔽时发送消息
     * @return 是否已发送
     */
    open fun sendMsgIfEnabled(entity: SendMsgModel): Boolean {
        // The message is sent only when sending is enabled and the input is not blocked.
        // afterMsgSent runs only after performSendMsg.
        if (getInputView().isSendEnabled(true) && !getInputView().isBlock(true)) {
            performSendMsg(entity)
            getInputView().afterMsgSent()
            return true
        }
        return false
    }

    /**
     * 构建选中内容长按菜单，构建时返回需要显示的item。
     * @param context context
     * @return 需要显示的items
     */
    open fun buildSelectContentMenu(context: Context): List<String> {
        // 复制、问通义
        val copyMenu = context.getString(R.string.action_copy)
        val askTongyiMenu = context.getString(R.string.action_ask_tongyi)
        // A blocked input keeps only the copy item.
        return if (getInputView().isBlock()) {
            listOf(copyMenu)
        } else {
            listOf(copyMenu, askTongyiMenu)
        }
    }

    /**
     * 发送输入框相关事件到H5页面
     */
    protected open fun sendInputExt(type: String, param: HashMap<String, String>?) {
        // A null param becomes an empty map, so the JSON then holds only "type". Keys from param
        // are written after "type" and can overwrite it. For example, type "voiceChat" with
        // {"a":"1"} gives {"type":"voiceChat","a":"1"}.
        var param = param
        val json = JSONObject()
        json["type"] = type
        if (param == null) {
            param = HashMap<String, String>()
        }
        for ((k, v) in param) {
            json[k] = v
        }
        TLogger.debug("TYHybridChatCompassBaseFragment", "sendInputExt param: " + json.toJSONString() + " ")
        postJSEvent("TYChatEvent.onClickInputFuncBtn", json.toJSONString())
    }

    /**
     * 语音电话
     */
    fun sendVoiceChatEvent(param: HashMap<String, String>?) {
        sendInputExt("voiceChat", param)
    }

    /**
     * 重置输入框状态
     */
    protected fun resetInputView() {
        resetUploadState()
        resetFileUploadState()
        getInputView().clearInputContent()
    }

    protected open fun _handleUnHandledEvent(list: List<String>?, count: Int?) {
    }

    /**
     * 设置是否处理消息
     */
    protected fun setFragmentVisible(visible: Boolean) {
        isProcessInit = visible
    }

    /**
     * 触发卡片点击事件
     */
     open fun triggerCardClick() {
         val params = cardParams ?: return
         // A missing or blank answerId posts nothing.
         val answerId = params["answerId"]?.ifBlank { null } ?: return
         val json = JSONObject()
         json["answerId"] = answerId
         postJSEvent("TYChatEvent.triggerCardClick", json.toJSONString())
         setAnswerId("")
     }

    /**
     * 通过evaluateJavascript获取当前sessionId
     */
    fun getCurrentSessionIdFromWebView(callback: ((String) -> Unit)?) {
        val jsApi = "window.QianWenPluginMethods.getCurrentSessionId()"
        val webView = compassWebView ?: return
        // The callback runs only while compassWebView is set. After onDestroy nulls it, the
        // callback is never invoked. If the callback throws, sessionId ends up "" even though it
        // was first set to the result.
        evaluateJsApi(webView, jsApi) { resultSessionId ->
            try {
                TLogger.debug("TYHybridChatCompassBaseFragment", "getCurrentSessionIdFromWebView resultSessionId: $resultSessionId \t sessionId:$sessionId")
                sessionId = resultSessionId
                // 调用回调函数
                callback?.invoke(resultSessionId)
            } catch (e: Exception) {
                TLogger.error("TYHybridChatCompassBaseFragment", "getCurrentSessionIdFromWebView exception", e)
                sessionId = ""
            }
        }
    }

    /**
     * 处理 URL
     */
    open fun processUrl(url: String): String {
        return url
    }

    /**
     * 隐藏输入框
     */
    protected open fun showInput(visible: Boolean) {
        getInputView().visibility = View.GONE
    }

    /**
     * 页面显示事件
     */
    override fun onVisible() {
        super.onVisible()
        postJSEvent("TYChatEvent.onPageAppear", "")
    }

    /**
     * 更新屏蔽状态
     */
    fun updateBlockState(blocked: Boolean, message: String?) {
        val logData: SessionLogData? = getViewModel().getSessionLogData()
        // In the code_chat scene, the fixed tip replaces any message passed in.
        val tips = if (logData?.bizScene == "code_chat") {
            requireContext().getString(R.string.chat_use_pc)
        } else {
            message ?: requireContext().getString(R.string.chat_another_point)
        }
        getInputView().setBlockInput(!blocked, tips)
    }

    /**
     * 是否启用选中内容菜单
     */
    open fun enableSelectContentMenu(): Boolean {
        return true
    }

    /**
     * 相册配置中对应类型的可选数量是否已用完
     */
    protected fun isAlbumSelectCountExhausted(albumConfig: TYAlbumConfig): Boolean {
        // For SELECT_ALL, both counts must be used up. Image 0 with video 2 gives false. For
        // SELECT_IMAGE, image 0 alone gives true.
        if (albumConfig.selectType == TYAlbumSelectTypeEnum.SELECT_IMAGE && albumConfig.maxImageSelectCount <= 0) {
            return true
        }
        if (albumConfig.selectType == TYAlbumSelectTypeEnum.SELECT_VIDEO && albumConfig.maxVideoSelectCount <= 0) {
            return true
        }
        return albumConfig.selectType == TYAlbumSelectTypeEnum.SELECT_ALL && albumConfig.maxImageSelectCount <= 0 &&
            albumConfig.maxVideoSelectCount <= 0
    }

    /**
     * 刷新UI
     */
    open fun refreshUI() {
         // When the fragment has no activity, nothing is refreshed.
         getActivity()?.runOnUiThread { updateBlockState(hasPermission, null) }
    }

    /**
     * 依次执行初始化
     */
    override fun performRequest() {
        // Views and listeners are set up before the optional extra init and before data loading.
        initViews()
        initListeners()
        if (shouldInitExtra()) {
            initExtra()
        }
        initData()
    }

    /**
     * 输入框状态处理
     */
    protected fun TYInputViewV2.checkLoginForButton(item: InputFunButton): Boolean {
        if (isMainChat()) {
            var platform: String = TYSquareItem.Type.NONE.code
            when (item.code) {
                InputViewNavBarEnum.AI_VIDEO.code -> {
                    platform = TYSquareItem.Type.VIDEO.code
                }
                InputViewNavBarEnum.AI_IMAGE.code -> {
                    platform = TYSquareItem.Type.IMAGE.code
                }
            }

            if (platform != TYSquareItem.Type.NONE.code) {
                IAccountHandler.getInstance().isNeedLogin()
            }
        }
        return false
    }

    /**
     * 输入框按钮点击
     */
    open fun handleInputButtonClick(type: String) {
        invokeWithEvent(action = { notifyInputButtonClick(type) })
    }

    /**
     * 请求功夫状态
     */
     open fun requestKongfuState() {
        getCurrentSessionIdFromWebView { sessionId ->
            postKongfuState(sessionId)
        }
    }

    /**
     * 屏蔽状态变化回调
     */
    protected open fun onBlockStateChanged(blocked: Boolean) {
    }

    /**
     * 重置 sessionId
     */
     fun handleSessionId() {
        this.sessionId = ""
    }

    /**
     * 设置 RecyclerView
     */
    protected fun setRecyclerView(recyclerView: RecyclerView?) {
        this.recyclerView = recyclerView
    }

    /**
     * 功夫卡片发送消息事件
     */
    @Deprecated("禁止外部业务直接调用")
    open fun sendMsg(msgToSend: JSONObject) {
        val jsonStr = msgToSend.toJSONString()
        postJSEvent("TYChatEvent.onSendMsg", jsonStr)
    }

    /**
     * 重置文件上传状态
     */
    fun resetFileUploadState() {
        setFileViewVisible(View.GONE)
        val fileUs = getFileUsController2()
        fileUs?.resetState(getScene3(), getFileUploadAdapter())
        getInputView().setEnabledInputFromUploadFile(
            true,
            "",
            uploadFileErrorTipsListener
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful result for request 17 builds a FileBean; a missing extra becomes an
        // empty string rather than null.
        if (requestCode == 17 && resultCode == Activity.RESULT_OK) {
            val fileBean = FileBean()
            fileBean.uri = Uri.parse(data?.extras?.getString("output_uri") ?: "")
            fileBean.url = data?.extras?.getString("output_url") ?: ""
            fileBean.tnUrl = data?.extras?.getString("output_thumb_url") ?: ""
            fileBean.status = "parse_success"
            fileBean.source = "image_understanding"
            // launchWhenStarted runs the handler only once the lifecycle is at least STARTED, and
            // suspends it while the fragment is stopped.
            lifecycleScope.launchWhenStarted {
                handleActivityResultCoroutine(data, activity, fileBean)
            }
        }
    }

    /**
     * Fragment 生命周期：创建
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initArguments()
        // Paired with the unregister in onDestroy. Because the subscriber is sticky, registering
        // here also delivers the latest sticky MessageEvent straight away.
        EventBus.getDefault().register(this)
        FileChooserUtils.getUploadedFileNum(getContextAgentId())
    }

    /**
     * Fragment 生命周期：销毁
     */
    override fun onDestroy() {
        super.onDestroy()
        getViewModel().setAgree(false)
        EventBus.getDefault().unregister(this)

        // 移除键盘监听的回调
        KeyboardVisibilityHelper.removeKeyboardListener(
            activity,
            keyboardListener
        )
        getMediaUsController2()?.release(getScene3())
        getInputView().resetMediaUsController()
        getFileUsController2()?.release(getScene3(), getFileUploadAdapter())
        getInputView().resetFileUsController()
        context?.let { IntentActionHelper.stopTTS(it, EnumChatTTSStopSource.SW_PAGE) }
        // The view is nulled after destroy so later session-id lookups return early.
        compassWebView?.destroy()
        compassWebView = null
        
        // 销毁自定义右键菜单 WebView
        contextMenuWebView?.let { destroyWebView(it) }
    }

    /**
     * 处理消息事件
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    @Throws(JSONException::class)
    open fun onMessageEvent(event: MessageEvent) {
        val type = event.type
        TLogger.debug("TYHybridChatCompassBaseFragment", javaClass.simpleName + "@" + hashCode() + "(userVisibleHint:" + getUserVisibleHint() + "}) onMessageEvent:" + type + "\t data:" + event.data + " \t:" + event.payload)

        // A posted JS event does not return, so the same event still goes through the checks
        // below.
        if(type == "event_post_js_event") {
            val payload = event.payload
            if (payload is EventData.JSEvent) {
                postJSEvent(payload.eventName, payload.eventData)
            }
        }

        // 封禁事件
        if (type == "event_ban") {
            BanActivity.start(getContext(), "TYHybridChatBaseFragment," + getDefaultTitle())
            closePage()
            return
        }

        when (type) {
            "aliyun_logout" -> {
                closePage()
                return
            }
            "event_search_question_again" -> {
                // A payload that is null or not a Boolean throws here.
                val payload = event.payload as Boolean
                getInputView().updateCameraFunctionName(payload)
                return
            }
            "message_on_chat_page_ready" -> {
                // 触发卡片点击事件
                // 处理消息事件
                triggerCardClick()
                handleEventPageReady()
            }
            "event_video_chat_result" -> {
                // A payload of another type is passed on as null.
                notifyExitVideoChat(event.payload as? VoiceAgentResultBean, event.data)
            }
            "message_lifecycle_agent_edit_success" -> {
                // 如果不是主对话，清理缓存
                if (!isMainChat()) {
                    getViewModel().cleanCache(
                        getContextAgentId(),
                        getAgentType()
                    )
                }
            }
        }
        // The two checks are independent, so one event can reach both handleMessageEvent and
        // handleWebEvent.
        if (isTopActivity()) {
            // 处理消息事件
            handleMessageEvent(event)
        }
        if (isEventFromCurrentWebView(event)) {
            // 处理 WEB 事件
            handleWebEvent(event)
        }
    }

    /**
     * Fragment 生命周期：暂停
     */
    override fun onPause() {
        super.onPause()
        // Saves the current input text under the agent id when the page pauses.
        getViewModel().setWebViewParam(
            getContextAgentId(),
            getInputView().editView.text.toString()
        )
    }
}
