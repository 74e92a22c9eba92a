/*
 * An input bar view built on FrameLayout that sets up the scene upload button, gates feature
 * clicks on login and deep research state, exposes trimmed editor text and reports tool bar
 * toggles for new-user traces. The host screen plugs in through InputListener, which receives
 * clicks, text and view events and answers the intercept and final-state questions; most of its
 * members have no-op or false defaults. The upload button's look and click target come from the
 * scene rules in InputViewNavBarEnum. The attachment check combines whether the file and media
 * controllers are visible with the listener's final-state answers.
 */
package com.aliyun.tongyi.widget.inputview

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.alibaba.fastjson.JSONObject
import com.aliyun.biz.buwang.BuwangContext
import com.aliyun.biz.buwang.BuwangTrackerHelper
import com.aliyun.tongyi.R
import com.aliyun.tongyi.databinding.InputViewNewTyBinding
import com.aliyun.tongyi.kit.extension.onDebounceClick
import com.aliyun.tongyi.kit.spm.SpmHost
import com.aliyun.tongyi.login.LoginManager
import com.aliyun.tongyi.widget.inputunderstand.media.TYMediaUsController
import com.aliyun.tongyi.widget.inputview.scene.constants.InputViewNavBarEnum
import com.aliyun.tongyi.widget.inputview.scene.data.model.InputFunButton
import com.aliyun.ut.DeviceUtils

class TYInputViewV2 : FrameLayout, ITYInputViewAction {

    /**
     * Chains into the three-argument constructor with null attrs and defStyleAttr 0, so every
     * constructor ends in the same super call.
     */
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context, attrs, defStyleAttr
    )

    private val binding: InputViewNewTyBinding

    private var listener: InputListener? = null

    // 当前输入模式
    private var inputMode: InputMode

    /**
     * 底部面板是否展开？
     */
    private var isBottomPanelExpand: Boolean = false

    /**
     * 深度研究是否开启？
     */
    private var isDeepResearchOpen = false

    /**
     * Trace id read by buwangTraceToolBar; when its trace item is absent or not from a new user,
     * no report is sent.
     */
    private var openToolByNuTraceId: String? = null

    /**
     * Picks one of four states from the scene: file and image both allowed shows the more-panel
     * icon and reports "scene_file_and_media"; file only reports "scene_file"; image only reports
     * "scene_image"; neither hides the button with GONE so it takes no layout space.
     */
    private fun checkSceneUploadButtonVisible() {
        if (InputViewNavBarEnum.showSceneUploadFile(scene) && InputViewNavBarEnum.showSceneUploadImage(
                scene
            )
        ) {
            binding.btnSceneUpload.setImageResource(
                R.drawable.bg_input_btn_toggle_more_panel
            )
            binding.btnSceneUpload.onDebounceClick {
                // The click stops here when functionBtnPreCheck has already sent the user to login
                // or shown the deep research toast.
                if (functionBtnPreCheck()) return@onDebounceClick
                handleSpmClickSceneUploadFile()
                listener?.onItemViewClick("fastFunction", "scene_file_and_media", binding.btnSceneUpload)
            }
            binding.btnSceneUpload.visibility = View.VISIBLE
        } else if (InputViewNavBarEnum.showSceneUploadFile(scene)) {
            binding.btnSceneUpload.setImageResource(R.drawable.ic_uploadfiles_line)
            binding.btnSceneUpload.onDebounceClick {
                if (functionBtnPreCheck()) return@onDebounceClick
                handleSpmClickSceneUploadFile()
                listener?.onItemViewClick(
                    "fastFunction",
                    "scene_file",
                    binding.btnSceneUpload
                )
            }
            binding.btnSceneUpload.visibility = View.VISIBLE
        } else if (InputViewNavBarEnum.showSceneUploadImage(scene)) {
            binding.btnSceneUpload.setImageResource(R.drawable.ic_imageupload_line)
            binding.btnSceneUpload.onDebounceClick {
                if (functionBtnPreCheck()) return@onDebounceClick
                handleSpmClickSceneUploadMedia()
                // Unlike the other two branches, no target view is passed, so the listener gets
                // its default null targetView.
                listener?.onItemViewClick(
                    "fastFunction",
                    "scene_image"
                )
            }
            binding.btnSceneUpload.visibility = View.VISIBLE
        } else {
            binding.btnSceneUpload.visibility = View.GONE
        }
    }

    /**
     * Returns true when the click must be dropped. Guest mode is checked first, so a guest with
     * deep research open is sent to login rather than shown the toast; false only for a logged-in
     * user with deep research off.
     */
    private fun functionBtnPreCheck(): Boolean {
        if (LoginManager.isGuestMode()) {
            LoginManager.openHavanaLogin(true)
            return true
        }
        if (isDeepResearchOpen) {
            showToast(R.string.input_deep_think_not_support_file)
            return true
        }
        return false
    }

    /**
     * 检测文件理解列表是否可见。
     */
    private fun checkFileUnderstandListVisible() {
        // The controller is read once into a local; when it is null nothing is shown or hidden. A
        // null or empty file list hides the list and any file shows it.
        val controller = fileUsController
        val files = controller?.getRealFiles(scene)
        if (files.isNullOrEmpty()) {
            controller?.hide(scene)
        } else {
            controller?.show(scene)
        }
    }

    /**
     * 检测媒体理解列表是否可见。
     */
    private fun checkMediaUnderstandListVisible() {
        // Same rule as the file list, applied to the media controller.
        val controller = mediaUsController
        val files = controller?.getRealFiles(scene)
        if (files.isNullOrEmpty()) {
            controller?.hide(scene)
        } else {
            controller?.show(scene)
        }
    }

    /**
     * 获取输入框文本内容
     */
    fun getEditTextContent(): String {
        // Whitespace-only text gives "", other text is trimmed, e.g. "  hi \n" becomes "hi".
        return if (binding.editText.text.isNullOrBlank()) ""
        else binding.editText.text.toString().trim()
    }

    /**
     * 判断用户当前是否真正可以发送输入框文本
     */
    private fun hasSendableText(): Boolean {
        // In voice mode this is false even if the editor still holds text.
        return inputMode == InputMode.KEYBOARD && getEditTextContent().isNotEmpty()
    }

    /**
     * 判断当前是否有最终态附件。
     */
    private fun hasFinalStateAttachment(): Boolean {
        // A visible list alone is not enough, the listener must also confirm a final state; with
        // the listener's default false, no attachment is ever reported.
        if (fileUsController?.getVisible(scene) == true && listener?.hasFinalStateFile() == true) {
            return true
        }
        return mediaUsController?.getVisible(scene) == true && listener?.hasFinalStateMedia() == true
    }

    /**
     * 埋点：工具条展开/收起
     */
    private fun buwangTraceToolBar(isEnable: Boolean) {
        val traceId = openToolByNuTraceId
        val traceItem = BuwangContext.getTraceItem(traceId)
        // Only traces marked as coming from a new user are reported; a missing trace item also
        // returns here.
        if (traceItem?.isFromNewUser() != true) {
            return
        }
        val originUrl = BuwangContext.getTraceItem(traceId)?.originUrl ?: ""
        // c3 is the current epoch milliseconds as text and c4 is "1" when isEnable is true,
        // otherwise "0"; a missing originUrl is sent as "".
        BuwangTrackerHelper.customReporterSpm(
            "5176.main_agent.nu_deepthink_tool_bar.0",
            "main_agent",
            "main_agent_nu_deepthink_tool_bar",
            mapOf(
                "c1" to DeviceUtils.getUtdid(),
                "c2" to originUrl,
                "c3" to System.currentTimeMillis().toString(),
                "c4" to if (isEnable) "1" else "0"
            )
        )
    }

    private fun getPageSpmCntHeader(): String {
        // Returns "" when the hosting context does not implement SpmHost or gives null.
        return (context as? SpmHost)?.getPageSpmCntHeader() ?: ""
    }

    private fun getPageName(): String {
        return (context as? SpmHost)?.getPageName() ?: ""
    }

    /**
     * Host contract: clearInput, inputContent, getMediaListener, stopAnswer, getCurrentSessionId,
     * onViewChange and afterTextChanged must be implemented, while every intercept method returns
     * true when the host takes over the event and defaults to false.
     */
    interface InputListener {

        // 默认是不需要处理的
        fun actionWhenBottomPanelExpand(isBottomPanelExpand: Boolean) {
        }

        /**
         * 清空输入框
         */
        fun clearInput()

        /**
         * 输入框内容及输入数据
         *
         * @param content String 输入的文字内容
         * @return void
         */
        fun inputContent(
            content: String,
            action: String? = null,
            formParam: String? = null,
            bizExtInfo: JSONObject? = null
        )


        fun onClickChitChat() {}

        fun onClickCreateNewConversation() {}

        /**
         * No default body; a host may still return null.
         */
        fun getMediaListener(): TYMediaUsController.MediaUsListener?

        /**
         * 切换文本模式
         * return：是否拦截这个事件
         */
        fun interceptSwitchTextMode(): Boolean {
            return false
        }

        /**
         * 点击功能按钮
         * return: 是否由使用方去处理这个事件
         */
        fun interceptToolBarItemClick(item: InputFunButton): Boolean {
            return false
        }

        /**
         * 停止回答
         */
        fun stopAnswer()

        /**
         * 功能项点击回调
         */
        fun onItemViewClick(
            clickWhere: String,
            item: String,
            targetView: View? = null
        ) {
        }

        /**
         * Nullable, so callers must handle a host with no current session.
         */
        fun getCurrentSessionId(): String?

        /**
         * 上报给app
         */
        fun reportClickNeedSessionId(viewId: String, args: Map<String, String>? = null) {
        }

        fun onViewChange(event: String)

        /**
         * 是否是当前主会话
         */
        fun isCurrentMainChat(): Boolean {
            return false
        }

        /**
         * 当关闭按钮点击时的事件
         * return: 是否由使用方去处理这个事件
         */
        fun interceptCloseButtonClick(): Boolean {
            return false
        }

        /**
         * 拦截提示点击事件
         */
        fun interceptHintViewClick(): Boolean {
            return false
        }

        /**
         * 当语音按钮点击时的事件
         * return: 是否由使用方去处理这个事件
         */
        fun interceptToggleVoiceClick(): Boolean {
            return false
        }

        /**
         * 判断快速相册是否可用
         */
        fun showFastAlbumView(): Boolean {
            return false
        }

        /**
         * 判断是否有最终状态的文件
         */
        fun hasFinalStateFile(): Boolean {
            // The default false makes hasFinalStateAttachment ignore visible files for hosts that
            // do not override it.
            return false
        }

        /**
         * 判断是否有最终状态的图片
         */
        fun hasFinalStateMedia(): Boolean {
            return false
        }

        /**
         * 输入框内容变化，当前有几行
         *
         * @param lineCount Int 行数
         */
        fun afterTextChanged(lineCount: Int, isChange: Boolean)

    }

    /**
     * Voice counterpart of inputContent that also carries the speech recognition task and request
     * ids; every argument but content is optional.
     */
    interface InputVoiceListener {
        /**
         * 输入框内容及输入数据
         *
         * @param content String 输入的文字内容
         * @param asrTaskId String? 语音任务id
         * @param asrRequestId String? 语音请求id
         */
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
     * Lets the host supply its own upload error text instead of a built-in one.
     */
    interface GetUploadFileErrorTipsListener {
        /**
         * 获取上传时，自定义的错误提示
         */
        fun getTips(): String
    }


    /**
     * hasSendableText compares the enum constant itself, not its int value.
     */
    enum class InputMode(val value: Int) {
        VOICE(1), KEYBOARD(2)
    }

}
