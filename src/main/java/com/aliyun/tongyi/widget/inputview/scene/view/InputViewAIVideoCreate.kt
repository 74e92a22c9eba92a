/*
 * Shows a chat-input form for creating an AI video and keeps it in step with the cached
 * AIVideoConfig from InputViewSceneDataCenter. It builds an effect list, a row of option buttons
 * and two image slots for a first and a tail frame. Upload callbacks write firstImageUrl and
 * lastImageUrl, the checkboxes write the sound and polish flags, and the popups change which
 * sub-item is selected. After each frame change, checkAll restyles the frame, ratio and duration
 * buttons, shows or hides the frame slots and refreshes the send button. EventBus is registered
 * only while the view is attached; the keyboard listener is registered in init and released only
 * by onFinish.
 */
package com.aliyun.tongyi.widget.inputview.scene.view

import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.activity.ComponentActivity
import androidx.core.net.toUri
import androidx.core.view.children
import com.aliyun.tongyi.R
import com.aliyun.tongyi.beans.TYAlbumConfig
import com.aliyun.tongyi.camerax.constants.TYAlbumSelectTypeEnum
import com.aliyun.tongyi.databinding.LayoutInputViewAiVideoCreateBinding
import com.aliyun.tongyi.kit.extension.dp2px
import com.aliyun.tongyi.kit.extension.onDebounceClick
import com.aliyun.tongyi.kit.keyboard.IKeyboardVisibilityListener
import com.aliyun.tongyi.kit.keyboard.KeyboardVisibilityHelper
import com.aliyun.tongyi.kit.spm.SpmHost
import com.aliyun.tongyi.kit.utils.MainLooper
import com.aliyun.tongyi.kit.utils.MessageEvent
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.Constants
import com.aliyun.tongyi.router.RouterUtils
import com.aliyun.tongyi.widget.dialog.KAliyunUI
import com.aliyun.tongyi.utils.TYAlbumLauncher
import com.aliyun.tongyi.widget.inputview.TYChatInputPlaceholder
import com.aliyun.tongyi.widget.inputview.scene.constants.InputViewNavBarEnum
import com.aliyun.tongyi.widget.inputview.scene.data.InputViewSceneDataCenter
import com.aliyun.tongyi.widget.inputview.scene.data.model.AIVideoConfig
import com.aliyun.tongyi.widget.inputview.scene.data.model.InputFormBaseItem
import com.aliyun.tongyi.widget.inputview.scene.data.model.InputFormSubBaseItem
import com.aliyun.tongyi.widget.inputview.scene.listener.InputViewSceneViewListener
import com.aliyun.tongyi.widget.inputview.scene.view.base.InputViewAIVideoUploadFrame
import com.aliyun.tongyi.widget.inputview.scene.view.base.InputViewSceneCheckbox
import com.aliyun.tongyi.widget.inputview.scene.view.base.InputViewSceneSuperButton
import com.aliyun.tongyi.widget.inputview.scene.view.base.popup.InputViewMenuPopupWindow
import com.aliyun.tongyi.widget.popup.TYBasePopupWindow
import com.aliyun.ut.tracker.UTTrackerHelper
import com.luck.picture.lib.basic.isHeic
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.entity.cutOrRealPath
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import com.aliyun.tongyi.widget.inputview.scene.listener.inputView

/**
 * The listener is the route to the chat input view; when it is null, every placeholder, scroll,
 * keyboard and send-colour call is skipped through the safe calls.
 */
class InputViewAIVideoCreate @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0,
    val param: String? = null,
    val listener: InputViewSceneViewListener? = null
) :
    LinearLayout(context, attrs, defStyle) {

    /**
     * One instance with a 4dp right margin is assigned to every button in the row, so buttons are
     * spaced the same way.
     */
    private val buttonLayoutParams: LayoutParams
    private val binding: LayoutInputViewAiVideoCreateBinding

    companion object {
        private const val TAG = "InputViewAIVideoCreate"

        /**
         * Prefix for the popup size cache key; buildDataCode appends the sub-item count to it.
         */
        const val PREF_KEY_AI_VIDEO_POPUP_WINDOW_SIZE = "pref_key_ai_video_popup_window_size"
    }

    /**
     * Lazy so that register in initListener and unregister in onFinish get the same object;
     * showing and hiding the keyboard both scroll the plugin container.
     */
    private val keyboardVisibilityListener: IKeyboardVisibilityListener by lazy {
        object : IKeyboardVisibilityListener {
            override fun onKeyboardShow(keyboardHeight: Int) {
                scrollToBottom()
            }

            override fun onKeyboardDismiss() {
                scrollToBottom()
            }
        }
    }

    /**
     * The layout params must exist before initView, because the button builders assign them.
     * Listeners are attached before initParams, so any upload callback fired while restoring
     * frames finds them set.
     */
    init {
        buttonLayoutParams = LayoutParams(
            LayoutParams.WRAP_CONTENT,
            LayoutParams.WRAP_CONTENT
        )
        buttonLayoutParams.rightMargin = context.dp2px(4f)

        // Inflates with this view as parent and attaches the layout right away, so binding views
        // are ready for initView.
        binding = LayoutInputViewAiVideoCreateBinding.inflate(LayoutInflater.from(context), this, true)
        initView()
        initListener()
        updateHint()
        initParams()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Registering here and unregistering on detach means onMessageEvent only fires while the
        // view is on screen.
        EventBus.getDefault().register(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Passes the cached placeholder, or an empty string when the config or its placeholder is
     * null, together with a fixed hint at normal priority.
     */
    private fun updateHint() {
        val config = InputViewSceneDataCenter.getAIVideoConfigFromCache()
        val text = config?.placeholder ?: ""
        listener?.inputView?.setPlaceHolder(
            TYChatInputPlaceholder(
                text,
                "描述你想要的画面",
                TYChatInputPlaceholder.Priority.normal
            )
        )
    }

    /**
     * Reads the cache once and hands the same config to both builders, then reports one exposure
     * event.
     */
    private fun initView() {
        val aiVideoConfig = InputViewSceneDataCenter.getAIVideoConfigFromCache()
        buildVideoEffectButtonList(aiVideoConfig)
        buildActionButtons(aiVideoConfig)
        handleExposureSpm()
    }

    /**
     * Button order is frame, duration, ratio, sound, auto polish, more; duration and ratio are
     * left out when the config has no item with that code.
     */
    private fun buildActionButtons(aiVideoConfig: AIVideoConfig?) {
        binding.firstFrame.setBottomOverlayText("首帧")
        binding.tailFrame.setBottomOverlayText("尾帧")
        val llAiVideoButtonContainer = binding.llAiVideoButtonContainer
        // Clearing first keeps a rebuild from stacking duplicate buttons; changeFrameGroup later
        // finds buttons by functionCode, so each code must stay unique.
        llAiVideoButtonContainer.removeAllViews()
        llAiVideoButtonContainer.addView(buildFrameButton())
        buildDurationButton(aiVideoConfig)?.let { llAiVideoButtonContainer.addView(it) }
        val button = buildRatioButton(aiVideoConfig)
        button?.let {
            llAiVideoButtonContainer.addView(it)
        }
        llAiVideoButtonContainer.addView(buildVideoSoundButton(aiVideoConfig))
        llAiVideoButtonContainer.addView(buildAutoRetouchButton(aiVideoConfig))
        llAiVideoButtonContainer.addView(buildMoreButton())
    }

    internal fun scrollToBottom() {
        // Asks the input view to scroll its plugin container with the fixed value 100.
        listener?.inputView?.handlePluginContainerScroll(100)
    }

    /**
     * The list is shown only if the config has an item coded "templateId" with sub-items. A null
     * config, a missing item or empty sub-items all hide it.
     */
    private fun buildVideoEffectButtonList(aiVideoConfig: AIVideoConfig?) {
        val videoEffectButton = aiVideoConfig?.items?.find { it.code == "templateId" }
        val buttonList = videoEffectButton?.items

        if (buttonList.isNullOrEmpty()) {
            binding.videoEffectButtonList.visibility = GONE
        } else {
            binding.videoEffectButtonList.visibility = VISIBLE
            binding.videoEffectButtonList.setButtonDataAndListener(buttonList, listener)
        }
    }

    /**
     * Restores uploaded frame URLs from the cache. A cached localImg clears both slots and then
     * loads into the first slot, and checkAll syncs the buttons to the result.
     */
    private fun initParams() {
        val aiVideoConfig = InputViewSceneDataCenter.getAIVideoConfigFromCache()
        aiVideoConfig?.firstImageUrl?.let { binding.firstFrame.updateImageParam(it) }
        aiVideoConfig?.lastImageUrl?.let { binding.tailFrame.updateImageParam(it) }
        aiVideoConfig?.localImg?.let {
            // First is cleared before last because firstFrameDelete moves any tail image into the
            // first slot; lastFrameDelete then empties the tail.
            firstFrameDelete(InputViewSceneDataCenter.getAIVideoConfigFromCache())
            lastFrameDelete(InputViewSceneDataCenter.getAIVideoConfigFromCache())
            binding.firstFrame.onGetLocalMedia(it.toUri())
        }
        checkAll()
    }

    private fun initListener() {
        // Every callback below writes to this one captured config instance.
        val aiVideoConfig = InputViewSceneDataCenter.getAIVideoConfigFromCache()
        binding.firstFrame.setInputLister(this.listener)
        binding.firstFrame.setImageUploadListener(object : InputViewAIVideoUploadFrame.ImageUploadListener {

            override fun selectImage() {
                handleSelectImage()
            }

            override fun startUploadImage() {
                // Dropping the URL at upload start keeps an earlier image's URL from standing in
                // while the new upload runs.
                aiVideoConfig?.firstImageUrl = null
            }

            override fun uploadFail() {
                firstFrameDelete(aiVideoConfig)
            }

            // The URL may be null; it is stored as given and the buttons are resynced.
            override fun uploadSuccess(url: String?) {
                aiVideoConfig?.firstImageUrl = url
                checkAll()
            }

            override fun deleteImage() {
                firstFrameDelete(aiVideoConfig)
            }
        })

        // The tail slot mirrors the first slot but only touches lastImageUrl, and a failed or
        // deleted tail never moves images.
        binding.tailFrame.setInputLister(listener)
        binding.tailFrame.setImageUploadListener(object : InputViewAIVideoUploadFrame.ImageUploadListener {

            override fun selectImage() {
                handleSelectImage()
            }


            override fun startUploadImage() {
                aiVideoConfig?.lastImageUrl = null
            }

            override fun uploadFail() {
                lastFrameDelete(aiVideoConfig)
            }

            override fun uploadSuccess(url: String?) {
                aiVideoConfig?.lastImageUrl = url
                checkAll()
            }

            override fun deleteImage() {
                lastFrameDelete(aiVideoConfig)
            }
        })

        // A context that is not a ComponentActivity is passed on as null.
        KeyboardVisibilityHelper.register(context as? ComponentActivity, keyboardVisibilityListener)
    }

    /**
     * 处理删除尾帧
     */
    private fun lastFrameDelete(aiVideoConfig: AIVideoConfig?) {
        // Clears only the tail URL and preview and leaves the first slot as it is.
        aiVideoConfig?.lastImageUrl = null
        binding.tailFrame.resetReviewPicture()
        checkAll()
    }

    /**
     * 处理第一帧删除
     */
    private fun firstFrameDelete(aiVideoConfig: AIVideoConfig?) {
        // If the tail is empty, the first slot is cleared and the frame group is hidden. Otherwise
        // the tail image moves up: with first A and tail B both uploaded, deleting A leaves B,
        // with B's URL, in the first slot and an empty tail.
        val fileBean = binding.tailFrame.getImageFileBean()
        if (fileBean == null) {
            aiVideoConfig?.firstImageUrl = null
            binding.firstFrame.resetReviewPicture()
            changeFrameGroup(false)
        } else {
            aiVideoConfig?.firstImageUrl = aiVideoConfig?.lastImageUrl
            aiVideoConfig?.lastImageUrl = null
            binding.firstFrame.setImageFileBean(fileBean)
            binding.firstFrame.loadPicture(fileBean.uri ?: Uri.EMPTY)
            // A tail image whose upload had not finished brings no URL, so the first slot loads
            // the same uri and mime type again to start its own upload.
            if (aiVideoConfig?.firstImageUrl.isNullOrEmpty()) {
                binding.firstFrame.onGetLocalMedia(fileBean.uri, fileBean.mimeType)
            }
            binding.tailFrame.resetReviewPicture()
        }
        checkAll()
    }

    /**
     * 处理选择照片
     */
    private fun handleSelectImage() {
        // With both slots filled, nothing opens and a warning shows.
        if (binding.firstFrame.getImageFileBean() != null && binding.tailFrame.getImageFileBean() != null) {
            KAliyunUI.showSnackBar(
                context,
                "图片数量已达上限",
                KAliyunUI.ToastType.WARNING
            )
            return
        }
        // Exactly one filled slot limits the picker to 1 image; two empty slots allow 2. GIF and
        // HEIC files are accepted.
        val needOneNum = binding.firstFrame.getImageFileBean() != null
                || binding.tailFrame.getImageFileBean() != null

        TYAlbumLauncher.buildCommonGallery(
            context,
            TYAlbumConfig.build(
                TYAlbumSelectTypeEnum.SELECT_IMAGE,
                false,
                needOneNum,
                if (needOneNum) 1 else 2
            )
        )
            .isGif(true)
            .isHeic(true)
            .forResult(object : OnResultCallbackListener<LocalMedia> {
                override fun onResult(result: java.util.ArrayList<LocalMedia>) {
                    for (item in result) {
                        // A null entry ends the callback, so none of the picked images is applied.
                        if (item == null) return
                        val size = item.getSize()
                        // The limit is 10 * 1024 * 1024 = 10485760 bytes. One oversized image
                        // rejects the whole pick, and checkAll then restores the button state that
                        // selectImage had changed.
                        if (size > 10 * 1024 * 1024) {
                            KAliyunUI.showSnackBar(
                                context,
                                "请选择小于10M的图片",
                                KAliyunUI.ToastType.WARNING
                            )
                            checkAll()
                            return
                        }
                    }

                    try {
                        // With two or more results, the first two go to the first and tail slots
                        // and any more are ignored.
                        if (result.size >= 2) {
                            binding.firstFrame.onGetLocalMedia(result[0]?.cutOrRealPath?.toUri(), result[0]?.mimeType)
                            binding.tailFrame.onGetLocalMedia(result[1]?.cutOrRealPath?.toUri(), result[1]?.mimeType)
                        } else {
                            // A single result fills the first slot if it is empty and the tail
                            // slot otherwise.
                            val firstResult = result.firstOrNull() ?: return
                            val path = firstResult.cutOrRealPath
                            val uri = path.toUri()
                            if (binding.firstFrame.getImageFileBean() == null) {
                                binding.firstFrame.onGetLocalMedia(
                                    uri,
                                    firstResult.getMimeType()
                                )
                            } else {
                                binding.tailFrame.onGetLocalMedia(
                                    uri,
                                    firstResult.getMimeType()
                                )
                            }
                        }
                    } catch (e: Exception) {
                        // Errors while loading picked media are only logged; the slots stay as
                        // they were.
                        TLogger.error(TAG, "handleSelectImage error", e)
                    }

                }

                // Cancelling resyncs the buttons, undoing the frame group that selectImage showed,
                // then tries to show the keyboard after 500 ms.
                override fun onCancel() {
                    checkAll()
                    MainLooper.getInstance().postDelayed({
                        listener?.inputView?.tryTriggerKeyboardShow()
                    }, 500)
                }

            })
    }

    /**
     * 创建首尾帧按钮
     */
    private fun buildFrameButton(): InputViewSceneSuperButton {
        // The "frame" functionCode is what checkFirstTailFrameButtonStyle looks for.
        val uploadButton =
            InputViewSceneSuperButton(context, InputViewNavBarEnum.AI_VIDEO.code, "frame")
        uploadButton.apply {
            setBeforeTextImage(R.drawable.ic_imageupload_line)
            setText("上传首尾帧")
        }
        uploadButton.layoutParams = buttonLayoutParams
        // Debounced so a quick double tap does not open the picker twice; the click is reported
        // before the picker opens.
        uploadButton.onDebounceClick {
            handleInfoSpmClick("video_tailframe_clk")
            selectImage()
        }
        return uploadButton
    }

    private fun buildRatioButton(aiVideoConfig: AIVideoConfig?): InputViewSceneSuperButton? {
        // No "ratio" item in the config means no ratio button at all.
        val item = aiVideoConfig?.items?.find { it.code == "ratio" } ?: return null
        val t2vResolutionBtn = InputViewSceneSuperButton(
            context, InputViewNavBarEnum.AI_VIDEO.code, "ratio"
        )
        t2vResolutionBtn.setText(getButtonText(item))
        t2vResolutionBtn.setAfterTextImage(R.drawable.ic_arrow_down)
        t2vResolutionBtn.layoutParams = buttonLayoutParams
        t2vResolutionBtn.setOnClickListener {
            // canHandleClick blocks a second popup while one is open; it comes back 300 ms after
            // the popup closes.
            if (!t2vResolutionBtn.canHandleClick) {
                return@setOnClickListener
            }
            t2vResolutionBtn.canHandleClick = false
            // isSelected on the item only drives the button's highlighted look while the popup is
            // open.
            item.isSelected = true
            t2vResolutionBtn.handleSelectView(item)
            val t2vResolutionPopup =
                InputViewMenuPopupWindow(t2vResolutionBtn.context, item, "ratio")
            t2vResolutionPopup.initContentView()
            t2vResolutionPopup.showPopupWindow(t2vResolutionBtn, buildDataCode(item), object : TYBasePopupWindow.OnPopupWindowListener {
                override fun onClose() {
                    item.isSelected = false
                    t2vResolutionBtn.handleSelectView(item)
                    // The text is rebuilt on close so it shows whichever sub-item the popup left
                    // selected.
                    t2vResolutionBtn.setText(getButtonText(item))
                    t2vResolutionBtn.postDelayed({
                        t2vResolutionBtn.canHandleClick = true
                    }, 300)
                }
            })
        }
        return t2vResolutionBtn
    }

    private fun buildDurationButton(aiVideoConfig: AIVideoConfig?): InputViewSceneSuperButton? {
        // No "duration" item in the config means no duration button.
        val item = aiVideoConfig?.items?.find { it.code == "duration" } ?: return null
        val button = InputViewSceneSuperButton(
            context, InputViewNavBarEnum.AI_VIDEO.code, "duration"
        )
        button.apply {
            setText(getButtonText(item))
            setAfterTextImage(R.drawable.ic_arrow_down)
            checkFunctionRedDot()
            layoutParams = buttonLayoutParams

        }
        button.setOnClickListener {
            if (!button.canHandleClick) {
                return@setOnClickListener
            }
            button.canHandleClick = false
            // The red dot is consumed on the first click that gets past the guard.
            button.consumeFunctionRedDot()
            item.isSelected = true
            button.handleSelectView(item)
            val popup =
                InputViewMenuPopupWindow(button.context, item, "duration")
            popup.initContentView()
            popup.showPopupWindow(button, buildDataCode(item), object : TYBasePopupWindow.OnPopupWindowListener {
                override fun onClose() {
                    item.isSelected = false
                    button.handleSelectView(item)
                    button.setText(getButtonText(item))
                    // This re-enable runs on every close; changeFrameGroup may turn canHandleClick
                    // off again on its next run when both frames are set.
                    button.postDelayed({
                        button.canHandleClick = true
                    }, 300)
                }
            })
        }
        return button
    }

    private fun buildAutoRetouchButton(aiVideoConfig: AIVideoConfig?): InputViewSceneCheckbox {
        val button = InputViewSceneCheckbox(context)
        button.layoutParams = buttonLayoutParams
        button.setText(button.context.getString(R.string.auto_polish))
        button.setCheckboxDrawable(
            button.context.getDrawable(R.drawable.selector_input_scene_check_box_common)
        )
        // The checkbox only writes autoPolish into the config; its first checked state is not read
        // from the config here.
        button.setOnCheckedChangeListener { isChecked ->
            aiVideoConfig?.autoPolish = isChecked
        }
        return button
    }

    private fun buildVideoSoundButton(aiVideoConfig: AIVideoConfig?): InputViewSceneCheckbox {
        val button = InputViewSceneCheckbox(context)
        button.layoutParams = buttonLayoutParams
        button.setText(button.context.getString(R.string.smart_voice_sound))
        button.setCheckboxDrawable(button.context.getDrawable(R.drawable.selector_input_scene_check_box_common))
        // Writes videoSound into the config on every toggle.
        button.setOnCheckedChangeListener { isChecked ->
            aiVideoConfig?.videoSound = isChecked
        }
        return button
    }

    private fun buildMoreButton(): InputViewSceneSuperButton {
        val button = InputViewSceneSuperButton(
            context,
            InputViewNavBarEnum.AI_VIDEO.code,
            "more",
        )
        button.apply {
            setText("更多功能")
            setAfterTextImage(R.drawable.ic_arrow_right)
        }
        // Reports the click, then opens the agent page with source_from=mainChat_bar added to its
        // query.
        button.setOnClickListener {

            handleInfoSpmClick("video_function_clk")
            val link = Constants.URL_AI_VIDEO_AGENT
            val finalUrl = RouterUtils.makeQueryParameters(
                link, mapOf(
                    "source_from" to "mainChat_bar"
                )
            )
            RouterUtils.routerNavigator(button.context, finalUrl)
        }
        return button
    }

    private fun selectImage() {
        // The frame group is shown as soon as the picker opens, before any image is chosen;
        // checkAll corrects it on cancel or when upload callbacks arrive.
        handleSelectImage()
        changeFrameGroup(true)
    }

    /**
     * Runs two separate passes over the button row: the ratio pass follows isVisibility, and the
     * duration pass follows whether both slots hold a file.
     */
    private fun changeFrameGroup(isVisibility: Boolean) {
        val aiVideoConfig = InputViewSceneDataCenter.getAIVideoConfigFromCache()
        val ratioBtn = aiVideoConfig?.items?.find { it.code == "ratio" }
        // The guard needs more than one child; the row always begins with the frame button.
        if (binding.llAiVideoButtonContainer.childCount > 1) {
            val frameBtn = binding.llAiVideoButtonContainer.children.find { view ->
                view is InputViewSceneSuperButton && view.scene == InputViewNavBarEnum.AI_VIDEO.code && view.functionCode == "ratio"
            }
            if (frameBtn is InputViewSceneSuperButton) {
                if (isVisibility) {
                    // While the frame group shows, ratio comes from the images, so the button gets
                    // fixed text, loses its arrow and is disabled.
                    frameBtn.setText("比例 来自图片")
                    frameBtn.setAfterTextImage(null)
                    frameBtn.isEnabled = false
                    binding.llFrameContainer.visibility = VISIBLE
                } else {
                    // A missing ratio item falls back to an empty item, which gives text made of
                    // just a space.
                    frameBtn.setText(getButtonText(ratioBtn ?: InputFormBaseItem()))
                    frameBtn.setAfterTextImage(R.drawable.ic_arrow_down)
                    frameBtn.isEnabled = true
                    binding.llFrameContainer.visibility = GONE
                }
            }
        }


        // Both slots must hold a file; a single image does not lock the duration.
        val frameVisible =
            binding.firstFrame.getImageFileBean() != null && binding.tailFrame.getImageFileBean() != null
        val durationBtn =
            aiVideoConfig?.items?.find { it.code == "duration" } ?: InputFormBaseItem()

        if (binding.llAiVideoButtonContainer.childCount > 1) {
            val frameBtn = binding.llAiVideoButtonContainer.children.find { view ->
                view is InputViewSceneSuperButton && view.scene == InputViewNavBarEnum.AI_VIDEO.code && view.functionCode == "duration"
            }
            if (frameBtn is InputViewSceneSuperButton) {
                if (frameVisible) {
                    // Selects the sub-item coded "5", deselects the rest and makes the button
                    // unclickable; with codes "5" and "10", "5" ends up selected.
                    changeSelectItem("5", durationBtn)
                    frameBtn.handleClickView(false)
                    frameBtn.canHandleClick = false
                } else {
                    frameBtn.handleClickView(true)
                    frameBtn.canHandleClick = true
                }
                // The text is refreshed in both branches, so a forced selection shows at once.
                frameBtn.setText(getButtonText(durationBtn))
            }
        }
    }

    /**
     * Joins the item name and the chosen sub-item name with a space. For the name "Duration" with
     * the sub-item "5s" it returns "Duration 5s"; with both null it returns " ".
     */
    internal fun getButtonText(aiButton: InputFormBaseItem): String {
        // 显示第一个为选择值
        return "${aiButton.showName ?: ""} ${findSelectSubItem(aiButton)?.showName ?: ""}"
    }

    private fun findSelectSubItem(aiButton: InputFormBaseItem): InputFormSubBaseItem? {
        // The lookup prefers the selected sub-item, then the default, then the first. Null or
        // empty items give null.
        return aiButton.items?.find { it.isSelected } ?: aiButton.items?.find { it.isDefault } ?: aiButton.items?.firstOrNull()
    }

    /**
     * Only sub-items whose code equals defaultItem stay selected; if none match, all are cleared
     * and findSelectSubItem falls back to the default or first sub-item.
     */
    private fun changeSelectItem(defaultItem: String, aiButton: InputFormBaseItem) {
        aiButton.items?.forEach { subItem ->
            subItem.isSelected = subItem.code == defaultItem
        }
    }

    /**
     * 发送按钮和语转文变色
     */
    private fun checkSendButtonAndPressToSpeakerColor() {
        // Leaves the colour decision to the input view, which can read the frame state this view
        // has just changed.
        listener?.inputView?.updateSendButtonAndSpeakerColor()
    }

    /**
     * 首尾帧按钮状态
     */
    private fun checkFirstTailFrameButtonStyle() {
        // The frame button looks unclickable only when both slots hold a file; it reads the files,
        // not the URLs.
        if (binding.llAiVideoButtonContainer.childCount > 0) {
            val frameBtn = binding.llAiVideoButtonContainer.children.find { view ->
                view is InputViewSceneSuperButton && view.scene == InputViewNavBarEnum.AI_VIDEO.code && view.functionCode == "frame"
            }
            if (frameBtn is InputViewSceneSuperButton) {
                if (binding.firstFrame.getImageFileBean() != null && binding.tailFrame.getImageFileBean() != null
                ) {
                    frameBtn.handleClickView(false)
                } else {
                    frameBtn.handleClickView(true)
                }
            }
        }
    }


    /**
     * Runs on the main thread, so selectImage can touch views directly; any other event type is
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: MessageEvent) {
        if (event.type == "event_input_view_image_upload_start") {
            selectImage()
        }
    }

    private fun handleInfoSpmClick(eventName: String) {
        val pageName = (context as? SpmHost)?.pageName ?: ""
        val spmHeader = (context as? SpmHost)?.pageSpmCntHeader ?: ""
        // The ${0} template puts a literal 0 in the spm, giving "<header>.tool_form.0". If the
        // context is not an SpmHost, the page name and header are empty.
        UTTrackerHelper.viewClickReporterSpm("$spmHeader.tool_form.${0}", pageName, eventName, null)
    }

    private fun handleExposureSpm() {
        val pageName = (context as? SpmHost)?.pageName ?: ""
        val spmHeader = (context as? SpmHost)?.pageSpmCntHeader ?: ""
        // Same spm layout as the click reports. The final false is passed through to the exposure
        // reporter.
        UTTrackerHelper.viewExposureManualReporterSpm("$spmHeader.tool_form.${0}", pageName, "main_agent_video_form_exp", null, false)
    }

    // 弹窗尺寸缓存 key，按子项数量区分
    private fun buildDataCode(aiButton: InputFormBaseItem): String {
        // Three sub-items give "pref_key_ai_video_popup_window_size3"; null items give a key
        // ending in 0.
        return "$PREF_KEY_AI_VIDEO_POPUP_WINDOW_SIZE${aiButton.items?.size ?: 0}"
    }

    /**
     * Must be called by the owner, because detaching does not release the effect list or the
     * keyboard listener.
     */
    fun onFinish() {
        binding.videoEffectButtonList.onFinish()
        KeyboardVisibilityHelper.unregister(context as? ComponentActivity, keyboardVisibilityListener)
    }

    /**
     * Restyles the frame button first, then the frame group, shown when either slot holds a file,
     * and refreshes the send button last, after the slot state is final.
     */
    private fun checkAll() {
        checkFirstTailFrameButtonStyle()
        changeFrameGroup(binding.firstFrame.getImageFileBean() != null || binding.tailFrame.getImageFileBean() != null)
        checkSendButtonAndPressToSpeakerColor()
    }

}
