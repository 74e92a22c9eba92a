/*
 * A FrameLayout input bar that switches between voice and keyboard entry, turns finished speech
 * recognition into send requests, and gates sending through block, answering and upload states.
 * Private flags such as isKeyboardShow, isBlock, isAnswering and isDeepResearchOpen are shared by
 * the speech, focus and enable paths. The speech path hops to the UI thread and then checks, in
 * order, a cancel flag, empty text, the answering rule and upload state. Only after those checks
 * does it build the query and extra params for InputVoiceListener and report the outcome. The
 * focus methods choose between showing the keyboard and switching mode, based on inputMode and
 * isKeyboardShow.
 */
package com.aliyun.tongyi.widget.inputview

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.annotation.StringRes
import com.alibaba.fastjson.JSONObject
import com.aliyun.tongyi.R
import com.aliyun.tongyi.asr.service.AsrOnCompletedParam
import com.aliyun.tongyi.constant.AppMemeryCache
import com.aliyun.tongyi.databinding.InputViewNewTyBinding
import com.aliyun.tongyi.kit.spm.SpmHost
import com.aliyun.tongyi.kit.utils.MainLooper
import com.aliyun.tongyi.kit.utils.MessageEvent
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.uikit.dark.DarkThemeManager
import com.aliyun.tongyi.widget.dialog.KAliyunUI
import com.aliyun.tongyi.widget.inputfield.TYInputFieldViewModel
import com.aliyun.tongyi.widget.inputview.scene.data.InputViewQueryHelper
import com.aliyun.tongyi.widget.kpswitch.util.KeyboardUtil
import com.aliyun.ut.tracker.UTTrackerHelper
import org.greenrobot.eventbus.EventBus

class TYInputViewV2 @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyle: Int = 0
) :
    FrameLayout(context, attrs, defStyle), ITYInputViewAction {

    companion object {

        private const val TAG = "TYInputViewV2"
    }

    private var btnFastFunction: ImageView? = null
    private var btnMoreFunction: ImageView? = null
    private var isAnswering = false
    private var isBlock = false
    private var isDeepResearchOpen = false
    private var isDeepThinkOpen = false
    private var isKeyboardShow = false
    private var listener: InputListener? = null
    /**
     * One-shot flag: when set, the next ASR completion is discarded and the flag is reset.
     */
    private var mCancelCurrentVoiceAst = false
    private var mGetUploadFileErrorTipsListener: GetUploadFileErrorTipsListener? = null
    private var mVoiceListener: InputVoiceListener? = null
    private val viewModel = TYInputFieldViewModel()
    private val binding: InputViewNewTyBinding
    /**
     * Replaced on each setEnabledInput* call; setEnabledInput resets it to the
     * conversation_building string.
     */
    private var disableMsg: String
    private var blockMsg: String
    private var autoShowStopAnswer = false
    private var inputMode: InputMode

    enum class InputMode(val value: Int) {

        VOICE(1),
        KEYBOARD(2)
    }

    /**
     * tnt获取错误提示结构
     */
    interface GetUploadFileErrorTipsListener {
        fun getTips(): String
    }

    /**
     * 语音输入结果回调
     */
    interface InputVoiceListener {
        fun inputVoiceContent(
            content: String,
            action: String? = null,
            formParam: String? = null,
            asrTaskId: String? = null,
            asrRequestId: String? = null,
            bizExtInfo: JSONObject? = null
        )
    }

    /**
     * The cancel check comes before the length check, so even recognized text is dropped after a
     * cancel. Empty text with a successful result shows the no-text warning, while a failed result
     * shows the network warning.
     */
    private fun onAsrCompleted(param: AsrOnCompletedParam) {
      val totalText = param.wholeText
      val reqId = param.reqId
      // wholeText and reqId are read on the calling thread; all view and flag access happens
      // inside the UI-thread block.
      MainLooper.runOnUiThread {
        val size = totalText.length
        if (mCancelCurrentVoiceAst) {
          mCancelCurrentVoiceAst = false
          setVoiceBarShow(false)
          reportASR(false)
          return@runOnUiThread
        }

        if (size != 0) {
          // The `!= true` check treats a null inputConfig as disallowing sends, so while answering
          // with no config the disable toast is shown and nothing is sent.
          if (viewModel.inputConfig?.allowSendWhenAnswering != true && isAnswering) {
            showDisableMsgToast()
            return@runOnUiThread
          }

          if (disableSendByUploadFile()) {
            return@runOnUiThread
          }

          // With no voice listener, nothing is sent and nothing is reported, but the method still
          // returns here.
          this.mVoiceListener?.let {
            val query = InputViewQueryHelper.getScenePromptAndSaveScene(
              context, totalText, scene, fileUsController
            )
            val aciton = InputViewQueryHelper.getFormSceneAction(viewModel.stateModel.sceneEnum)
            val formParams = InputViewQueryHelper.getSceneFormParam(context, totalText, fileUsController, scene)
            val sceneExtraParams = InputViewQueryHelper.getSendMsgSceneExtra(scene)
            // Despite the name, this is the bizExtInfo object from the scene extras, which is
            // merged below.
            val taskId = sceneExtraParams?.getJSONObject("bizExtInfo")

            val bizExtInfo = JSONObject()
            if (isDeepResearchOpen) {
              bizExtInfo.put("deep_research", true)
            }
            // putAll runs after the deep_research put, so a deep_research key in the extras
            // overrides it. For example, {"k":1} with deep research open gives
            // {"deep_research":true,"k":1}.
            taskId?.let { bizExtInfo.putAll(it) }
            // asrTaskId is always null here; reqId goes in as asrRequestId, and an empty
            // bizExtInfo is sent as null.
            it.inputVoiceContent(query, aciton, formParams, null, reqId, if (bizExtInfo.isEmpty()) null else bizExtInfo)
            trackerSendMsg(query)
            reportASR(true)
          }
          return@runOnUiThread
        }

        setVoiceBarShow(false)
        reportASR(false)
        var msg = if (param.isSuccess()) "没有识别到文字" else "网络异常，请稍后重试"
        KAliyunUI.showSnackBar(context, msg, KAliyunUI.ToastType.WARNING)
      }
    }

    /**
     * 停止语音输入
     */
    private fun stopInputVoice() {
        // If stopAsr throws, the end event is not posted; the exception is printed and swallowed.
        try {
            getPush2talkManager().stopAsr()
            EventBus.getDefault().post(MessageEvent("event_invoice_input_end", ""))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 点击 press to talk 按钮超时
     */
    private fun voicePressedTimeOut() {
        stopInputVoice()
        setVoiceBarShow(false)
    }

    /**
     * 切换为语音输入
     */
    fun switchVoiceMode() {
        setInputMode(InputMode.VOICE)
    }

    /**
     * 切换为文本输入
     * @param showKeyboardDelay 键盘弹出延迟
     */
    private fun switchTextMode(showKeyboardDelay: Long = 100) {
        setInputMode(InputMode.KEYBOARD)
        listener?.let { listener ->
            if (listener.interceptSwitchTextMode()) {
                // 被拦截了不能对editText获焦
            } else {
                postDelayed({
                    triggerKeyboardShow()
                }, showKeyboardDelay)
            }
        }
    }

    /**
     * Returns false when no media controller is set.
     */
    fun isMediaUploading(): Boolean {
        val media = mediaUsController
        return media != null && media.isMediaUploading(scene)
    }

    fun isFileUploading(): Boolean {
        val file = fileUsController
        return file != null && file.isFileUploading(scene)
    }

    /**
     * 刷新相机功能文本
     * @param reset 若为true, 重置相机功能文本
     */
    fun updateCameraFunctionName(reset: Boolean = false) {
        if (reset) {
            binding.bottomPanel.updateCameraItemName(false)
            return
        }

        if (AppMemeryCache.SEARCH_QUESTION_AGAIN) {
            binding.bottomPanel.updateCameraItemName(true)
        }
    }

    private fun showToast(@StringRes resId: Int) {
        // The snackbar uses its dark style when the view is immersive or the dark theme is on.
        KAliyunUI.showSnackBar(context, context.getString(resId), KAliyunUI.ToastType.WARNING, isImmersive || DarkThemeManager.isDarkMode())
    }

    /**
     * 上报语音输入结果
     * @param isSuccess
     */
    private fun  reportASR(isSuccess: Boolean) {
        // Expects the hosting context to be an SpmHost; the cast throws otherwise. No report is
        // sent for a null or empty page name.
        val pageName = (context as SpmHost).pageName
        if (!pageName.isNullOrEmpty()) {
            UTTrackerHelper.viewClickReporter(
                pageName,
                "input",
                "input_box_press",
                mapOf(
                    "c1" to if (isSuccess) "success" else "fail",
                    "c2" to if (inputMode == InputMode.VOICE) "voice" else "text"
                )
            )
        }
    }

    /**
     * 设置输入框获焦
     */
    fun setFocusKeyboard(isFocus: Boolean, force: Boolean = false) {
        if (isFocus) {
            if (isKeyboardShow) {
                 // 键盘已经弹出，不做操作
            } else if (inputMode == InputMode.KEYBOARD) {
                triggerKeyboardShow()
            } else if (force) {
                switchTextMode()
            }
        } else {
            if (!isKeyboardShow) {
                // 键盘已隐藏，不做操作
            } else {
                KeyboardUtil.hideKeyBoardAndClearFocus(binding.editText)
            }
        }
    }

    fun triggerKeyboardShow() {
        // The view is made visible before requestFocus, because a non-visible view cannot take
        // focus.
        binding.editText.visibility = View.VISIBLE
        binding.editText.requestFocus()
        KeyboardUtil.showKeyboard(binding.editText)
        setKeyboardShow(true)
    }

    fun triggerKeyboardHide() {
        // The flag is cleared before the keyboard is hidden.
        setKeyboardShow(false)
        KeyboardUtil.hideKeyBoardAndClearFocus(binding.editText)
    }

    fun onKeyboardShow() {
        TLogger.debug(TAG, "showKeyboardView")
        setKeyboardShow(true)
        listener?.onViewChange("bottomChange")
    }

    fun onKeyboardHide() {
        TLogger.debug(TAG, "hideKeyboardView")

        if (isKeyboardShow) {
            // Clearing the flag is posted to a later loop pass, while the listener is told at
            // once, so reads of isKeyboardShow during that callback still see true.
            post {
                setKeyboardShow(false)
            }
        }
        listener?.onViewChange("bottomChange")
    }

    fun getEditView(): EditText {
        return binding.editText
    }

    /**
     * Computed on every read from the current sceneEnum code.
     */
    val scene: String
        get() {
            return viewModel.stateModel.sceneEnum.getCode()
        }

    /**
     * 获得inputModel
     */
    fun getInputModel(): InputMode {
        return inputMode
    }

    /**
     * 是否输入被阻止
     */
    fun isBlock(isShowTip: Boolean = false): Boolean {
        if (isShowTip && isBlock) {
            showToast(R.string.chat_another_point)
        }
        return isBlock
    }

    /**
     * 是否可发送消息
     */
    fun isSendEnabled(isShowTip: Boolean = false): Boolean {
        if (isShowTip && !isEnabled) {
            showToast(R.string.conversation_input_disable)
        }
        return isEnabled
    }

    /**
     * 设置输入栏阻断，输入框和按钮均不可用
     */
    fun setBlockInput(isBlocked: Boolean, msg: String? = null) {
        msg?.let { blockMsg = it }
        TLogger.debug(TAG, "setBlockInput:$isBlocked")
        // 输入被阻断
        setBlock(isBlocked)
        isEnabled = !isBlocked
        binding.pluginContainer.isEnabled = !isBlocked
        btnMoreFunction?.isEnabled = !isBlocked
        btnFastFunction?.isEnabled = !isBlocked
        binding.editText.isEnabled = !isBlocked
        binding.btnPressToSpeak.isEnabled = !isBlocked
        updateBtnPressToSpeakColor()
    }

    /**
     * 根据上传图片状态刷新发送按钮
     */
    fun setEnabledInputFromUploadImg(isEnabled: Boolean, msg: String) {
        TLogger.debug(TAG, "setEnabledInputFromUploadImg:$isEnabled")
        mGetUploadFileErrorTipsListener = null
        disableMsg = msg
        checkSendButtonEnable()
    }

    /**
     * 根据上传文件状态刷新发送按钮
     */
    fun setEnabledInputFromUploadFile(isEnabled: Boolean, msg: String, listener: GetUploadFileErrorTipsListener?) {
        TLogger.debug(TAG, "setEnabledInputFromUploadFile:$isEnabled")
        mGetUploadFileErrorTipsListener = listener
        disableMsg = msg
        checkSendButtonEnable()
    }

    /**
     * 设置输入状态
     */
    fun setEnabledInput(isEnabled: Boolean) {
        TLogger.debug(TAG, "setEnabledInput:$isEnabled")
        // Being enabled means not answering, so the inverse is passed on. The stop-answer button
        // follows this only when autoShowStopAnswer is set.
        setAnswering(!isEnabled)
        mGetUploadFileErrorTipsListener = null
        disableMsg = context.getString(R.string.conversation_building)
        if (autoShowStopAnswer) {
            showStopAnswer(!isEnabled)
        }
        if (!isBlock) {
            updateBtnPressToSpeakColor()
        }
        checkBtnFastFunctionVisible()
    }

    /**
     * 开启深度思考模式
     */
    fun openDeepThink() {
        // Repeated calls are no-ops. Deep research is closed first, so the two modes are never
        // left open together by this path.
        if (this.isDeepThinkOpen) {
            return
        }
        closeDeepResearch()
        this.isDeepThinkOpen = true
        binding.btnDeepThinkSwitch.setHighlight(true)
        binding.topToolBar.updateDeepThinkSwitch(this.isDeepThinkOpen)
        if (inputMode == InputMode.KEYBOARD) {
            triggerKeyboardShow()
        }
    }

}
