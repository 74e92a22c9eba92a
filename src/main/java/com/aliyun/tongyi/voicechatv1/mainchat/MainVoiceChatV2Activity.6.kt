package com.aliyun.tongyi.voicechatv1.mainchat

import android.view.View
import androidx.core.view.isVisible
import com.alibaba.android.arouter.facade.annotation.Route
import com.aliyun.tongyi.assistant.EnterGroupBottomSheetDialog
import com.aliyun.tongyi.assistant.bean.GroupGuideBean
import com.aliyun.tongyi.base.TYBaseVMActivity
import com.aliyun.tongyi.databinding.ActivityVoicechatMainV2Binding
import com.aliyun.tongyi.kit.extension.onDebounceClick
import com.aliyun.tongyi.kit.utils.GsonUtil
import com.aliyun.tongyi.kit.utils.ifNullOrEmpty
import com.aliyun.tongyi.lifecycle.AppStateListener
import com.aliyun.tongyi.uikit.widget.dialog.CommonBottomDialog
import com.aliyun.tongyi.widget.dialog.KAliyunUI
import com.aliyun.tongyi.voicechatv1.mainchat.voice.MainVoiceChatVM
import com.aliyun.tongyi.voicechatv1.mainchat.voice.VoiceChatUTTracker
import com.aliyun.tongyi.voicechatv1.mainchat.voice.beans.SubSceneState
import com.aliyun.tongyi.voicechatv1.mainchat.voice.subscene.EnumMainVoiceChatSubScene
import com.aliyun.tongyi.voicechatv1.mainchat.voice.subscene.PhoneTutorImageParsingDialog
import com.aliyun.ut.tracker.SPM
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@SPM(value = "5176.28558700", page = "Qwen-App-Page-Voice-Chat")
@Route(path = "/app/voice_chat")
class MainVoiceChatV2Activity : TYBaseVMActivity<ActivityVoicechatMainV2Binding, MainVoiceChatVM>(),
    AppStateListener {

    companion object

    private var phoneTutorParsingDialog: PhoneTutorImageParsingDialog? = null
    private var waitParsingJob: Job? = null

    private fun initPhoneTutorView() {
        binding.joinGroupContainer.onDebounceClick {
            val testGroup = phoneTutorSubSceneParams?.testGroups
            // A missing or empty group config ignores the click. This matches the disabled state
            // set in updatePhoneTutorView.
            if (testGroup.isNullOrEmpty()) {
                return@onDebounceClick
            }
            EnterGroupBottomSheetDialog.newInstance(
                GroupGuideBean().apply {
                    title = "加入问题反馈群"
                    clickInfo = testGroup
                }
            ).show(supportFragmentManager, "EnterGroupBottomSheetDialog")
        }
        binding.joinGroupClose.onDebounceClick {
            updateVoiceChatState {
                it.copy(subSceneState = it.subSceneState.copy(isUserSetShowPhoneTutorJoinGroup = false))
            }
        }
    }

    /**
     * 根据主聊状态更新电话辅导视图展示
     * */
    private fun updatePhoneTutorView(subSceneState: SubSceneState) {
        binding.joinGroupContainer.apply {
            // Shown only inside the phone tutor sub-scene. The close button clears the user flag,
            // which keeps the container hidden from then on.
            isVisible = subSceneState.isUnderPhoneTutorSubScene && subSceneState.isUserSetShowPhoneTutorJoinGroup
            //  配置了群名为空 则置灰按钮
            isEnabled = phoneTutorSubSceneParams?.testGroups.isNullOrEmpty().not()
        }
    }

    /**
     * 电话讲题子场景下, 展示题目解析弹窗, 并开启解析超时监听
     * */
    fun showPhoneTutorParseDialogIfNeeded() {
        if (voiceChatState.subSceneState.isUnderPhoneTutorSubScene.not()) {
            return
        }
        // This pause is undone only by dismissPhoneTutorParseDialog, which runs from the parse
        // result, the no-question result or the timeout.
        convController.pause("展示电话讲题题目解析弹窗")
        val dialog = PhoneTutorImageParsingDialog.show(this).getOrNull()
        phoneTutorParsingDialog = dialog
        // 弹窗展示后, 开启超时监听逻辑, 监听图片解析超时情况
        waitParsingJob = mainScope.launch {
            //  图片解析的超时时间 40 秒
            delay(1000 * 40)
            // 若当前弹窗还存在, 说明还没接收到图片解析成功事件Playload/未解析到图片的事件Playload, 此时认为图片解析超时了,
            // dismiss弹框, 给出toast提示
            logD("showPhoneTutorParseDialogIfNeeded: 图片解析超时, phoneTutorParsingDialog=$phoneTutorParsingDialog")
            // A non-null dialog here means neither the parse success payload nor the no-question
            // payload has arrived in 40 seconds. A dismiss that came earlier would have cleared
            // the reference and cancelled this job, so this check keeps a late wake-up from
            // showing a second timeout.
            if (phoneTutorParsingDialog != null) {
                KAliyunUI.showSnackBar(
                    this@MainVoiceChatV2Activity,
                    "题目解析超时",
                    KAliyunUI.ToastType.EXCEPTION,
                    false,
                    0
                )
                // This also cancels the coroutine that is running it. Cancellation only takes
                // effect at the next suspension point, so the non-suspending report call below
                // still runs.
                dismissPhoneTutorParseDialog("图片解析超时")
                VoiceChatUTTracker.reportPhoneTutorUploadTimeout()
            }
        }
    }

    /**
     * 关闭题目解析弹窗, 取消超时监听并恢复会话
     * */
    fun dismissPhoneTutorParseDialog(source: String) {
        if (voiceChatState.subSceneState.isUnderPhoneTutorSubScene.not()) {
            return
        }
        // Without this check, a second dismiss call would call resume again without a matching
        // pause. The first call clears the reference, so later calls stop here.
        if (phoneTutorParsingDialog == null) {
            return
        }
        logD("dismissPhoneTutorParseDialog: 调用来源=$source")
        phoneTutorParsingDialog?.dismissOuter()
        // The reference is cleared before resume, so the timeout job then treats the parse as
        // already handled.
        phoneTutorParsingDialog = null
        waitParsingJob?.cancel()
        waitParsingJob = null
        convController.resume()
    }

    /**
     * Only the first loop (sessionLiveLoop == 1) of a session opened from an answer_polish chat
     * card counts.
     */
    fun isFromPhoneTutorClickChatCardFirstLoopSession(): Boolean {
        return voiceChatState.subSceneState.isUnderPhoneTutorSubScene &&   // 电话讲题子场景
            initParam.sourceFrom == "answer_polish" &&   // sourceFrom = answer_polish
            sessionContext.sessionLiveLoop == 1    //第一轮
    }

    /**
     * 仅在 "电话讲题子场景" , "sourceFrom=answer_polish" , "第一轮" 这个场景下, 发送电话讲题的用户输入 item
     * */
    fun sendPhoneTutorQueryOnSessionStartIfNeeded() {
        if (isFromPhoneTutorClickChatCardFirstLoopSession().not()) {
            return
        }
        sendPhoneTutorQueryIfNeeded(
            source = "主 Chat 卡片点击进入会话创建完成后",
            sourceFrom = initParam.sourceFrom,
            null
        )
    }

    fun sendPhoneTutorQueryIfNeeded(source: String, sourceFrom: String?, url: String?) {
        if (voiceChatState.subSceneState.isUnderPhoneTutorSubScene.not()) {
            return
        }

        logD("sendPhoneTutorQueryIfNeeded: 调用来源=$source, url=$url")

        // A null or empty configured text falls back to the default question.
        val inputText = phoneTutorSubSceneParams?.inputText.ifNullOrEmpty { "帮我讲解一下这道题" }
        val contentsArray = JsonArray().apply {
            add(
                JsonObject().apply {
                    addProperty("content", inputText)
                    addProperty("contentType", "text")
                    addProperty("role", "user")
                    add("ext", JsonObject().apply {
                        add("formParam", JsonObject().apply {
                            addProperty("formType", EnumMainVoiceChatSubScene.PHONE_TUTORING.code)
                            add("selectItems", JsonObject().apply {
                                addProperty("source_from", sourceFrom)
                                addProperty("msgId", initParam.chatContextMsgId)
                            })
                        })
                    })
                }
            )

            // The image entry is always added. On the chat-card start path the url is null, and
            // Gson stores that as a JSON null content.
            add(
                JsonObject().apply {
                    addProperty("content", url)
                    addProperty("contentType", "image")
                    addProperty("role", "user")
                }
            )
        }

        val createUserInputItemPayLoad = JsonObject().apply {
            add("contents", contentsArray)
        }
        //  先模拟 ASR 转写完成事件, 再发送 biz item 创建事件
        mockASRCompletedResponseEvent(inputText)
        convController.sendBizItemCreate(createUserInputItemPayLoad)
    }

    /**
     * 图片解析完成但未解析到题目时, 关闭解析弹窗并提示重新上传
     * */
    fun handlePhoneTutorParsingFailedIfNeeded(bizPayload: JsonObject?) {
        if (voiceChatState.subSceneState.isUnderPhoneTutorSubScene.not()) {
            return
        }

        val contentsArray = GsonUtil.fromJson(bizPayload?.get("extra")?.asString, JsonObject::class.java)
            ?.getAsJsonArray("contents")
        // Only the first entry of contents is inspected.
        val contentsObject = contentsArray?.get(0)?.asJsonObject
        val status = contentsObject?.get("status")?.asString
        val actionCode = contentsObject?.getAsJsonObject("metadata")?.get("action_code")?.asString
        // Only a finished status together with the process_stop action counts as "no question
        // found". Any other combination leaves the dialog open for the success path or the
        // timeout.
        if (status == "finished" && actionCode == "process_stop") {
            dismissPhoneTutorParseDialog("图片解析完成，未解析到图片")
            showPhoneTutorRetryUploadDialog()
        }
    }

    /**
     * The dialog's supplied callback finishes this activity instead of staying in the chat.
     */
    private fun showPhoneTutorRetryUploadDialog() = mainScope.launch {
        CommonBottomDialog.newInstance(
            this@MainVoiceChatV2Activity,
            "未解析到题目，请重新上传",
            "取消",
            "重新上传",
            { this@MainVoiceChatV2Activity.finish() }
        ).show()
    }
}
