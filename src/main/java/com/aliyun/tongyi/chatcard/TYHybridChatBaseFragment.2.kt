/*
 * Connects the chat screen's shared input view to file picking, media upload, message building and
 * soft-keyboard changes. The input view is looked up lazily from the binding and gets its text and
 * voice listeners there. The file-pick launcher enforces the per-agent file limit, closes media
 * understanding, starts file understanding and disables typing. The media listener switches input
 * on and off and tells the web layer about image state on the main thread. The keyboard listener
 * drops repeated show or dismiss events, runs the container animation, hides the native input
 * while the web view has focus, and posts the keyboard state.
 */
package com.aliyun.tongyi.chatcard

import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.viewbinding.ViewBinding
import com.alibaba.fastjson.JSONObject
import com.aliyun.tongyi.MainConversationContainer
import com.aliyun.tongyi.R
import com.aliyun.tongyi.beans.ChatFile
import com.aliyun.tongyi.beans.FileBean
import com.aliyun.tongyi.camerax.utils.CameraSpmUtil
import com.aliyun.tongyi.chatcard.util.ChatSendMsgBuilder
import com.aliyun.tongyi.chatcard.viewmodel.TYHybridChatBaseViewModel
import com.aliyun.tongyi.constant.TYInputUnderstandingConst
import com.aliyun.tongyi.kit.keyboard.IKeyboardVisibilityListener
import com.aliyun.tongyi.kit.utils.MainLooper
import com.aliyun.tongyi.kit.utils.MessageEvent
import com.aliyun.tongyi.kit.utils.SystemUtils
import com.aliyun.tongyi.widget.dialog.KAliyunUI
import com.aliyun.tongyi.utils.FileChooserUtils
import com.aliyun.tongyi.utils.MtopUtils
import com.aliyun.tongyi.utils.isVideo
import com.aliyun.tongyi.widget.inputunderstand.file.TYFileUsController
import com.aliyun.tongyi.widget.inputunderstand.media.TYMediaUsController
import com.aliyun.tongyi.widget.inputview.TYInputViewV2
import com.aliyun.tongyi.widget.inputview.prompt.TYInputPromptTypeEnum
import com.aliyun.tongyi.widget.inputview.scene.constants.InputViewNavBarEnum
import kotlin.LazyThreadSafetyMode
import org.greenrobot.eventbus.EventBus

abstract class TYHybridChatBaseFragment<VB : TYHybridChatBaseViewModel, B : ViewBinding> :
    TYHybridChatBaseSupportCameraFragment<VB, B>() {

    /**
     * Read by the file-pick callback for the upload limit and the OSS source, so it must be set
     * before a pick result arrives, or an UninitializedPropertyAccessException is thrown.
     */
    protected lateinit var agentId: String
    protected lateinit var agentType: String
    /**
     * Starts as null so that the first show or the first dismiss event always passes the duplicate
     * checks in keyboardListener.
     */
    private var isKeyboardShow: Boolean? = null
    protected lateinit var pageFrom: String

    /**
     * Created on first access, so the binding's root view must already exist;
     * LazyThreadSafetyMode.NONE has no locking and expects access from the main thread only.
     */
    val tyInputView: TYInputViewV2 by lazy(LazyThreadSafetyMode.NONE) {
        val view = binding.root.findViewById<TYInputViewV2>(R.id.input_view)
        view.setListener(TYInputViewListener(this, view))
        view.setVoiceListener(TYInputVoiceListener(this, view))
        view
    }

    //输入组件发送消息的构造器
    private val sendMsgBuilder: ChatSendMsgBuilder =
        ChatSendMsgBuilder(object : ChatSendMsgBuilder.Listener {
            override fun getContext(): Activity? {
                return this@TYHybridChatBaseFragment.getActivity()
            }

            override fun getMediaUsController(): TYMediaUsController? {
                return this@TYHybridChatBaseFragment.mediaUsController
            }

            override fun getFileUsController(): TYFileUsController? {
                return this@TYHybridChatBaseFragment.fileUsController
            }

            override fun getInputScene(): String {
                return this@TYHybridChatBaseFragment.tyInputView.scene
            }

            override fun getIsMainChat(): Boolean {
                return this@TYHybridChatBaseFragment.isMainChat()
            }

            override fun getInputViewDeepThinkOpen(): Boolean {
                return this@TYHybridChatBaseFragment.tyInputView.isDeepThinkMsg()
            }
        })

    protected val mGetUploadFileErrorTipsListener: TYInputViewV2.GetUploadFileErrorTipsListener by lazy(LazyThreadSafetyMode.NONE) {
        object : TYInputViewV2.GetUploadFileErrorTipsListener {
            override fun onGetUploadFileError(type: ChatFile.Type?): String? {
                // Only a DOC type uses the document size key; every other type, null included,
                // uses the product size key. For example, a config of "20" gives the count message
                // formatted with 20.
                val value = if (type == ChatFile.Type.DOC) MtopUtils.MtopConfigKey.KEY_MAX_DOC_SIZE else MtopUtils.MtopConfigKey.KEY_MAX_PRODUCT_SIZE;
                // Returns null when the fragment has no context or the size config is not a number.
                return MtopUtils.getConfig(value,"").toIntOrNull()?.let { size -> context?.getString(R.string.panel_img_max_upload_count)?.format(size) }
            }
        }
    }

    /**
     * Registered as a field initializer, since AndroidX requires registerForActivityResult before
     * the fragment reaches STARTED.
     */
    private val pickFileForResult: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                // Reads at most 100 of the files in the result.
                val fileBeans = FileChooserUtils.getSelectedFiles(result.data, 100)
                // Reported before the empty check, so an empty selection is reported too.
                handleFilePickSpm(fileBeans)
                if (fileBeans.isEmpty()) {
                    return@registerForActivityResult
                }
                val fileUsController = fileUsController
                val currentFiles = fileUsController?.getRealFiles(inputScene) ?: emptyList()
                // Becomes 0 when there is no file controller, so the whole limit is free.
                val currentCount = fileUsController?.let { currentFiles.size } ?: 0
                val maxCount: Int = TYInputUnderstandingConst.getMaxFileUploadCount(agentId)
                // When the existing files plus the new selection exceed the agent's limit, a
                // warning is shown and only the files that still fit are kept; once the existing
                // files reach the limit the pick is rejected.
                if (currentCount + fileBeans.size > maxCount) {
                    activity?.let {
                        KAliyunUI.showSnackBar(
                            it, SystemUtils.sApplication.getText(R.string.panel_file_max_upload_count).toString(),
                            KAliyunUI.ToastType.WARNING
                        )
                    }
                    if (currentCount >= maxCount) return@registerForActivityResult
                }

                //如果媒体理解在打开状态，就先关闭
                if (mediaUsController?.getVisible(inputScene) == true) {
                    // Media and file understanding are not open together, so the media panel
                    // closes before files start.
                    closeMediaUnderstand()
                }

                //设置文件理解来源，开启文件理解
                fileUsController?.let {
                    val ossSource =
                        InputViewNavBarEnum.getOssSourceByParams(isMainChat(), agentId, inputScene)
                    it.setOssSource(inputScene, ossSource)
                    // The count passed to take is at least 1 here, because a full controller
                    // returned earlier.
                    it.start(inputScene, fileBeans.take(maxCount - currentCount), fileAdapter)
                }

                //展开文件理解UI
                setUploadFileViewVisibility(View.VISIBLE)
                // Typing stays off while files upload; the tips listener supplies the size message
                // for errors.
                tyInputView.setEnabledInputFromUploadFile(false, "", mGetUploadFileErrorTipsListener)
                getMediaRecommendPrompt(TYInputPromptTypeEnum.DOC)

                //发送文件理解事件
                EventBus.getDefault().post(MessageEvent("event_input_view_doc_upload_start", inputScene))
            }
        }

    private val mediaListener: TYMediaUsController.MediaUsListener =
        object : TYMediaUsController.MediaUsListener {
            override fun isHostMainChat(): Boolean {
                return isMainChat()
            }

            // Only the first file matters: it triggers the uploading state and, for a video, the
            // video prompt request. The UI work is posted to the main thread because the callback
            // may not run there, and the Chinese fallback text is used when there is no context.
            override fun onStart(list: List<FileBean>?) {
                list?.firstOrNull()?.let {
                    MainLooper.runOnUiThread {
                        tyInputView.setEnabledInputFromUploadImg(
                            false,
                            context?.getString(R.string.upload_file_uploading) ?: "上传中..."
                        )
                        tyInputView.setUploadMediaViewVisibility(View.VISIBLE)
                    }

                    //视频获取推荐提示词
                    if (it.isVideo()) {
                        getMediaRecommendPrompt(TYInputPromptTypeEnum.VIDEO)
                    }
                }
            }

            override fun onFirstSuccess(result: FileBean) {
            }

            // Each successful file is reported to both the camera SPM tracker and the report
            // channel.
            override fun onSingleSuccess(result: FileBean) {
                CameraSpmUtil.mediaUploadSuccessSpmReporter(result.url)
                report("uploadImageSuccess", null)
            }

            override fun onSingleClose(result: FileBean) {
                report("deleteImage")
            }

            // Input is enabled again only if the media panel is still visible on the main thread;
            // a panel closed before then is left alone, and a finish with no success changes
            // nothing.
            override fun onFinish(hasSuccess: Boolean, result: List<FileBean>?) {
                if (hasSuccess) {
                    //切到主线程更新输入view
                    MainLooper.runOnUiThread {
                        if (mediaUsController?.getVisible(inputScene) == true) {
                            JSONObject().apply {
                                put("state", "uploadSuccess")
                                val json = toJSONString()
                                postJSEvent("TYChatEvent.onInputImageStateChanged", json)
                            }
                            tyInputView.setEnabledInputFromUploadImg(true, "")
                        }
                    }
                }
            }

            // Enables input, closes the panel and then tells the web layer with state "delete",
            // all on the main thread.
            override fun onClose() {
                MainLooper.runOnUiThread {
                    tyInputView.setEnabledInputFromUploadImg(true, "")
                    closeMediaUnderstand()
                    JSONObject().apply {
                        put("state", "delete")
                        val json = toJSONString()
                        postJSEvent("TYChatEvent.onInputImageStateChanged", json)
                    }
                }
            }

        }

    /**
     * 监听键盘状态
     */
    private val keyboardListener = object : IKeyboardVisibilityListener {
        // Keeps the last shown height so the dismiss animation runs from that height down to 0.
        private var _keyboardHeight: Int = 0
        override fun onKeyboardSlide(keyboardHeight: Int, offset: Float, yMove: Int, rootY: Int) {
            super.onKeyboardSlide(keyboardHeight, offset, yMove, rootY)
        }

        override fun onKeyboardShow(keyboardHeight: Int) {
            // Repeated show events do nothing until a dismiss has been handled.
            if (isKeyboardShow == true) return
            isKeyboardShow = true
            _keyboardHeight = keyboardHeight

            // The flag and height are already updated when a missing activity ends this early, so
            // the next show is still ignored.
            val act = activity ?: return
            if (act is MainConversationContainer) {
                showKeyboardAnimation(0, keyboardHeight, act)
            }
            // H5 焦点处理
            val hasFocus = requireWebView()?.view?.run { hasFocus() } ?: false
            if (hasFocus) {
                // 隐藏输入组件
                tyInputView.visibility = View.GONE
                // 关闭之前打开的面板
                closeMediaUnderstand()
                closeFileUnderstand()
            }
            tyInputView.onKeyboardShow()
            // 调整输入组件锚点，背景遮罩, 状态通知
            adjustInputViewBgMask(keyboardHeight, true)
            sendKeyboardStateNofity()
            EventBus.getDefault().post(MessageEvent("onSoftKeyboardStateChanged", true))
        }

        override fun onKeyboardDismiss() {
            // Repeated dismiss events do nothing until a show has been handled.
            if (isKeyboardShow == false) return
            isKeyboardShow = false

            val act = activity ?: return
            if (act is MainConversationContainer) {
                showKeyboardAnimation(_keyboardHeight, 0, act)
            }
            // 调整输入组件锚点，背景遮罩, 状态通知
            tyInputView.onKeyboardHide()
            adjustInputViewBgMask(0, false)
            sendKeyboardStateNofity()
            EventBus.getDefault().post(MessageEvent("onSoftKeyboardStateChanged", false))
        }
    }
}
