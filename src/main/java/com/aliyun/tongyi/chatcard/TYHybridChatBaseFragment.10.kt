/*
 * Drives the input side of a hybrid chat page whose messages travel to a web layer as JS events
 * sent through postJSEvent. Sending flows through sendTextMsg, which checks the input view's
 * state, then sendMsg, which builds a JSON payload with ChatSendMsgBuilder. After a 200 ms delay,
 * sendMsg scrolls, posts TYChatEvent.onSendMsg and records send tracking. A keyboard listener
 * feeds each reported keyboard height to tyInputView, the root margin and the scroll position.
 * Text typed into the input is checked against a few debug commands, which run on the spot and are
 * never sent. A warning dialog can hold back a send while uploads are still in progress.
 */
package com.aliyun.tongyi.chatcard

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.aliyun.tongyi.MainConversationContainer
import com.aliyun.tongyi.R
import com.aliyun.tongyi.beans.SendMsgModel
import com.aliyun.tongyi.chatcard.util.ChatSendMsgBuilder
import com.aliyun.tongyi.chatcard.viewmodel.TYHybridChatBaseViewModel
import com.aliyun.tongyi.uikit.extension.updateMargin
import com.aliyun.tongyi.kit.keyboard.KeyboardVisibilityHelper
import com.aliyun.tongyi.kit.utils.EnvModeUtils
import com.aliyun.tongyi.kit.utils.MainLooper
import com.aliyun.tongyi.kit.utils.SharedPreferencesUtils
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.widget.dialog.KAliyunUI
import com.aliyun.tongyi.utils.DeveloperUtil
import com.aliyun.tongyi.widget.dialog.TYGeneralCommonDialog
import com.aliyun.tongyi.widget.inputview.util.InputViewSceneUseTracker
import com.aliyun.tongyi.widget.kpswitch.util.KeyboardUtil
import com.aliyun.ut.DeviceUtils
import com.aliyun.ut.tracker.UTTrackerHelper

/**
 * VB is the chat view model type and B the view binding, both passed up to the camera-supporting
 * base fragment.
 */
abstract class TYHybridChatBaseFragment<VB : TYHybridChatBaseViewModel, B : ViewBinding> :
    TYHybridChatBaseSupportCameraFragment<VB, B>() {

    //#region 上传警告弹窗
    enum class UploadingWarnFrom { KEYBOARD, VOICE }

    enum class UploadingWarnReason { FILE, IMAGE, VIDEO }

    /// 因为语音和键盘展示的是 2 个导致 post 的地方不一致, 所以需要区分从哪里点击的发送动作
    internal fun showUploadingWarnDialog(
        reason: UploadingWarnReason,
        from: UploadingWarnFrom,
        content: String,
        bizExtInfo: JSONObject? = null
    ) {
        // When the fragment has no activity, nothing is shown and the pending content is not sent.
        val activity: FragmentActivity = activity ?: return

        // Exhaustive over the three reasons, so adding a reason forces a new message string here.
        val text = when (reason) {
            UploadingWarnReason.FILE -> activity.getString(R.string.conversation_file_state_uploading_file_content)
            UploadingWarnReason.IMAGE -> activity.getString(R.string.conversation_file_state_uploading_image_content)
            UploadingWarnReason.VIDEO -> activity.getString(R.string.conversation_file_state_uploading_video_content)
        }
        val dialog = TYGeneralCommonDialog.create(
            activity,
            text,
            TYGeneralCommonDialog.ContentViewType.TEXT.ordinal,
            "",
            activity.getString(R.string.conversation_file_state_uploading_query_normal),
            "",
            activity.getString(R.string.conversation_file_state_uploading_query_wait),
            {
                //等待上传完成再send。这块点击弹窗之后也要关闭键盘
                tyInputView.hideKeyboard()
                // The keyboard path goes through sendTextMsg, which checks isSendEnabled and
                // isBlock again; if either check fails it returns false and nothing is sent. The
                // voice path calls sendVoiceMsg directly.
                when (from) {
                    UploadingWarnFrom.KEYBOARD -> {
                        sendTextMsg(SendMsgModel(content, bizExtInfo = bizExtInfo))
                        scroll2BottomByCurrentState()
                    }

                    UploadingWarnFrom.VOICE -> {
                        sendVoiceMsg(content)
                    }
                }
            }
        )
        dialog.setTitleAlign(Gravity.CENTER)
        dialog.setBtnLTextBackGroundResource(TYGeneralCommonDialog.ButtonBackGroundColor.WEAKENING_LIGHT_BLUE.ordinal)
        dialog.setBtnRTextBackGroundResource(TYGeneralCommonDialog.ButtonBackGroundColor.WARNING.ordinal)
        // showNow commits the dialog at once under the tag "uploadFile_dialog".
        dialog.showNow(
            activity.supportFragmentManager,
            "uploadFile_dialog"
        )
    }
    //#endregion

    //#region 上传文件列表
    /**
     * 预览文件列表
     */
    private var uploadFileView: RecyclerView? = null

    /**
     * The main chat keeps its file list inside tyInputView; other chats use uploadFileView, and
     * the call does nothing while that view is null.
     */
    protected fun setUploadFileViewVisibility(visible: Int) {
        if (isMainChat()) {
            tyInputView.setUploadFileViewVisibility(visible)
        } else {
            uploadFileView?.setVisibility(visible)
        }
    }

    private fun showKeyboardAnimation(
        keyboardType: Int,
        keyboardHeight: Int,
        activity: Activity
    ) {
        // Only a MainConversationContainer host gets the root's bottom margin set to the keyboard
        // height. For example, 800 lifts the content by 800 px, and a reported height of 0 sets
        // the margin back to 0.
        if (activity is MainConversationContainer) {
            binding.root.updateMargin(bottom = keyboardHeight)
        }
    }

    private fun handleKeyboardEvent() {
        // Registers keyboardListener against the fragment's activity, so each keyboard change runs
        // the listener's four steps.
        KeyboardVisibilityHelper.register(activity, keyboardListener)
    }

    private val keyboardListener = object : KeyboardVisibilityHelper.KeyboardEventListener {
        override fun onKeyboardEvent(
            keyboardType: Int,
            keyboardHeight: Int,
            activity: Activity
        ) {
            // Order per event: measure the panel height, update the keyboard type with a third
            // argument of 0, adjust the margin, then scroll and report the page size change.
            tyInputView.measureKeyboardPanelHeight(keyboardHeight)
            updateKeyboardType(keyboardType, keyboardHeight, 0)
            showKeyboardAnimation(keyboardType, keyboardHeight, activity)
            sendKeyboardStateNofity()
        }
    }

    /**
     * Scrolls to the bottom first, then reports the new page size.
     */
    private fun sendKeyboardStateNofity() {
        scroll2Bottom()
        pageSizeChange()
    }

    fun implicitHidePanelAndKeyboard() {
        // Hides the keyboard only when it is showing, so calling this with the keyboard already
        // hidden does nothing.
        if (tyInputView.isKeyboardShow()) {
            KeyboardUtil.hideKeyboard(tyInputView.editView, true)
        }
    }
    //#endregion

    /**
     * 处理输入框中的调试指令，命中指令时返回 true
     */
    //#region 输入屏蔽词
    internal fun needBlockInput(content: String): Boolean {
        // Without a context, every input counts as ordinary text and goes on to be sent.
        val context = context ?: return false
        // Matching ignores case but needs the whole text, so "*#UTDID#" matches while " *#utdid#"
        // with a leading space does not.
        if ("*#utdid#".equals(content, ignoreCase = true)) {
            val toastStr = context.getString(R.string.action_copy_utdid_to_clipboard)
            copyUTDIDAndClearInputView(context, toastStr)
            return true
        } else if ("*#uplog#".equals(content, ignoreCase = true)) {
            val toastStr = context.getString(R.string.action_upload_log)
            copyUTDIDAndClearInputView(context, toastStr)
            // The log upload runs asynchronously, and its callback shows a success or warning
            // snackbar.
            DeveloperUtil.uploadTodayTLogFile { isSuccess: Boolean, msg: String? ->
                val toastString = if (isSuccess) "上传成功" else "上传失败"
                KAliyunUI.showSnackBar(context, toastString, if (isSuccess) KAliyunUI.ToastType.SUCCESS else KAliyunUI.ToastType.WARNING)
            }
            return true
        } else if ("*#h5beta#".equals(content, ignoreCase = true)) {
            // Outside online mode only a warning is shown. The method still returns true, so the
            // command text is never sent as a message.
            if (EnvModeUtils.isOnlineMode()) {
                // The stored flag defaults to false, so the first use turns grey mode on and each
                // later use flips it.
                val grey = !SharedPreferencesUtils.getBoolean(
                    "h5_grey_mode",
                    java.lang.Boolean.FALSE
                )
                SharedPreferencesUtils.setBoolean("h5_grey_mode", grey)
                // Clears the web cache so that pages load again under the new mode.
                DeveloperUtil.resetWebLocalCache()
                KAliyunUI.showSnackBar(context, if (grey) "H5灰度模式:打开" else "H5灰度模式:关闭", KAliyunUI.ToastType.SUCCESS)
            } else {
                KAliyunUI.showSnackBar(context, "灰度环境仅在线上环境才生效", KAliyunUI.ToastType.WARNING)
            }
            return true
        }
        return false
    }

    private fun copyUTDIDAndClearInputView(context: Context, toast: String?) {
        // Copies the device's UTDID under the fixed label "aliyun_tongyi_utdid", then empties the
        // edit box.
        copyTextToClipboardAndShowToast(context, DeviceUtils.getUtdid(), "aliyun_tongyi_utdid", toast)
        tyInputView.editView.setText("")
    }


    internal fun copyTextToClipboardAndShowToast(context: Context, text: String, label: String? = null, toast: String? = null) {
        // When no label is given, the app name is used as the clip label. The snackbar is shown
        // only when toast is not null.
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.setPrimaryClip(
            ClipData.newPlainText(label ?: context.getText(R.string.app_name), text)
        )
        if (toast != null) {
            KAliyunUI.showSnackBar(context, toast, KAliyunUI.ToastType.SUCCESS)
        }
    }
    //#endregion

    //#region js发送的一些参数
    private var jsArgsAfterPageReady: Map<String, String>? = null
    /**
     * Fires only when the map exists and its "answerId" is not blank. It posts {"answerId": id} as
     * TYChatEvent.triggerCardClick, then calls setAnswerId("").
     */
    open fun postArgsToJSAfterPageReady() {
        jsArgsAfterPageReady?.let {
            it["answerId"]?.takeIf {
                it.isNotBlank()
            }?.let { answerId ->
                JSONObject().also { json ->
                    json["answerId"] = answerId
                }.toJSONString().let {
                    postJSEvent("TYChatEvent.triggerCardClick", it)
                    setAnswerId("")
                }
            }
        }
    }
    //#endregion

    //#region 输入渲染

    /**
     * 点击动态的执行卡片后, 填充输入框内容, 并且把对应的 bizExtInfo 传给大模型
     */
    open fun onClickRecommendCardWithMsg(
        inputText: String,
        bizExtInfo: String?,
        cardId: String
    ) {
        TLogger.debug(
            "PUSH",
            "onClickRecommendCardWithMsg inputText : $inputText , bizExtInfo $bizExtInfo , cardId : $cardId"
        )

        // Builds {"cardId", "action":"sendMessage", "data":{"inputText", "bizExtInfo"}}.
        // bizExtInfo is parsed so that it nests as a JSON object rather than a string, and it is
        // left out when null.
        val data = JSONObject()
        data["inputText"] = inputText
        if (bizExtInfo != null) {
            data["bizExtInfo"] = JSON.parseObject(bizExtInfo)
        }

        val message = JSONObject()
        message["cardId"] = cardId
        message["action"] = "sendMessage"
        message["data"] = data
        message.toString().also {
            postJSEvent("TYChatEvent.onClickRecommendCard", it)
        }

        // Asks the page to scroll to the bottom 500 ms after the card event has been posted.
        MainLooper.getInstance().postDelayed({
            postJSEvent("TYChatEvent.scrollToBottom", "")
        }, 500)
    }

    open fun sendTextMsg(entity: SendMsgModel): Boolean {
        // Sends only when the input view allows sending and is not blocked. It then calls
        // afterMsgSent and returns whether the message went out.
        if (tyInputView.isSendEnabled(true) && !tyInputView.isBlock(true)) {
            sendMsg(entity)
            tyInputView.afterMsgSent()
            return true
        }
        return false
    }

    //用户所输入的场景, 根据输入框的状态由 tyInputView 进行计算
    val inputScene: String
        get() = tyInputView.getScene()

    private val sendMsgBuilder = ChatSendMsgBuilder()
    /**
     * Closes media understanding, then file understanding, then clears the typed content.
     */
    protected fun clearInputData(){
        closeMediaUnderstand()
        closeFileUnderstand()
        tyInputView.clearInputContent()
    }

    //发送聊天消息
    open fun sendMsg(entity: SendMsgModel) {
        // Merges the entity's text and extras into the JSON payload that goes to the web layer.
        val msgToSend: JSONObject = sendMsgBuilder.inputContentIntegrate(entity)
        TLogger.debug("TYHybridChatBaseFragment", "sendMsg: $msgToSend")

        //延迟 200ms 后滚动到底部并发送消息
        MainLooper.getInstance().postDelayed(
            {
                // Runs 200 ms later: scroll first, then post the message, then record send
                // tracking. The tracking report and the entry closing below run before this block.
                scroll2Bottom()
                handleSendSSE(msgToSend)
                sendMsgFinishSpm(entity)
            },
            200
        )

        // 是埋点部分, 跟发送逻辑部分无关
        InputViewSceneUseTracker.handleInputViewSceneSendReport(
            entity.action,
            entity.bizExtInfo,
            !fileUsController?.getSuccessFiles(inputScene).isNullOrEmpty(), //发送的时候, 是否有上传文件
        )

        //发送了数据就关闭输入入口
        if (!tyInputView.isFileUploading() && entity.isNeedUploadFile == true) {
            // The file entry closes only when the message needed files and no upload is still
            // running. While an upload runs, the entry stays open.
            closeFileUnderstand()
        }
        // The same rule applies to the media entry and media uploads.
        if (!tyInputView.isMediaUploading() && entity.isNeedUploadImage == true) {
            closeMediaUnderstand()
        }
    }

    /**
     * Same as sendTextMsg but without the send-enabled and block checks.
     */
    fun sendMsgAndAfter(entity: SendMsgModel) {
        sendMsg(entity)
        tyInputView.afterMsgSent()
    }

    /**
     * 通过 JS 事件 TYChatEvent.onSendMsg 发送消息
     */
    @Deprecated("禁止外部业务直接调用")
    open fun handleSendSSE(msgToSend: JSONObject) {
        // Serializes the payload and hands it to the page as TYChatEvent.onSendMsg.
        msgToSend.toJSONString().also {
            postJSEvent("TYChatEvent.onSendMsg", it)
        }
    }

    /**
     * 统计表单发送埋点
     */
    protected fun sendMsgBeforeSpm(entity: SendMsgModel) {
        //埋点
        if (!TextUtils.isEmpty(entity.action)) {
            // Runs only when the entity has an action. For example, formData
            // {"selectItems":{"source_type":"x"}} gives "x", and a missing selectItems or
            // source_type keeps "query".
            var sourceType = "query"
            if (entity.formData != null) {
                JSON.parseObject(entity.formData).let {
                    val selectItems = it.getJSONObject("selectItems")
                    sourceType = selectItems?.getString("source_type") ?: "query"
                }
            }
            TLogger.debug("TYHybridChatBaseFragment", "sendMsgFinish: formcode = ${entity.action} sourcetype = $sourceType")
            // Reports a click on "<pageSpmCntHeader>.tool_form.send" with the form code and source
            // type; a null action is reported as "".
            UTTrackerHelper.viewClickReporterSpm(
                "$pageSpmCntHeader.tool_form.send",
                pageName, "form_send_clk",
                mapOf("formcode" to (entity.action ?: ""), "sourcetype" to sourceType)
            )
        }
    }

    /**
     * 统计发送结束
     */
    private fun sendMsgFinishSpm(entity: SendMsgModel) {
        //埋点
        val inputText = entity.inputText
        // The session id arrives through a callback, and the text send is then reported together
        // with that id.
        callCurrentSessionId({ mSessionId: String? ->
            ExploreSpmUtil.messageSend(
                pageName,
                mSessionId,
                inputText,
                ExploreSpmUtil.INPUT_METHOD_TEXT
            )
        })
    }
    //#endregion
}
