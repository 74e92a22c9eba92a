/*
 * Implements an image-retouch panel inside a chat input view. A single picked image is uploaded,
 * and it can then go through server-generated filters or be sent with a fixed edit prompt. When
 * several images are picked, they go to a TYMediaUsController strip instead. The state lives in a
 * few nullable fields plus pictureState, whose setter switches the layout. Button taps arrive as
 * EventBus MessageEvents and run through handleFormAction in a fixed order: pick, then upload,
 * then act. The owner must call release, and attach and detach pair up the listener registrations.
 */
package com.aliyun.tongyi.widget.inputview.scene.view

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.drawable.Drawable
import android.net.Uri
import android.transition.AutoTransition
import android.transition.TransitionManager
import android.util.AttributeSet
import android.util.Log
import android.util.Size
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout

import androidx.constraintlayout.utils.widget.ImageFilterView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityCompat
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.FragmentActivity

import android.util.Size as PixelSize

import com.alibaba.fastjson.JSONObject
import com.aliyun.tongyi.AssetsUtils
import com.aliyun.tongyi.R
import com.aliyun.tongyi.airetouch.AIOutPaintingActivity
import com.aliyun.tongyi.airetouch.AIRetouchConst
import com.aliyun.tongyi.airetouch.task.ImageFilterGenerateCallback
import com.aliyun.tongyi.airetouch.task.ImageFilterGenerateTask
import com.aliyun.tongyi.airetouch.util.AiRetouchParam
import com.aliyun.tongyi.airetouch.util.OnActionCallback
import com.aliyun.tongyi.beans.FileBean
import com.aliyun.tongyi.beans.SendImageModel
import com.aliyun.tongyi.beans.SendMsgModel
import com.aliyun.tongyi.beans.TYAlbumConfig
import com.aliyun.tongyi.camerax.constants.TYAlbumSelectTypeEnum
import com.aliyun.tongyi.databinding.LayoutInputViewAiRetouchCreateBinding
import com.aliyun.tongyi.glide.ImageCompressor
import com.aliyun.tongyi.glide.OnImageCompressorCallback
import com.aliyun.tongyi.hybridfeed.util.dp2px
import com.aliyun.tongyi.kit.extension.getDp
import com.aliyun.tongyi.kit.extension.gone
import com.aliyun.tongyi.kit.extension.visible
import com.aliyun.tongyi.kit.keyboard.IKeyboardVisibilityListener
import com.aliyun.tongyi.kit.keyboard.KeyboardVisibilityHelper
import com.aliyun.tongyi.kit.orange.OrangeCenter
import com.aliyun.tongyi.kit.utils.BitmapUtils
import com.aliyun.tongyi.utils.ContextUtil
import com.aliyun.tongyi.kit.utils.CoroutineUtils
import com.luck.picture.lib.entity.cutOrRealPath
import com.aliyun.tongyi.kit.utils.JsonUtil
import com.aliyun.tongyi.kit.utils.MainLooper
import com.aliyun.tongyi.kit.utils.MessageEvent
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.kit.utils.ThreadPoolUtil
import com.aliyun.tongyi.kit.utils.UiKitUtils
import com.aliyun.tongyi.network.ApiCaller
import com.aliyun.tongyi.widget.dialog.KAliyunUI
import com.aliyun.tongyi.utils.PermissionUtil
import com.aliyun.tongyi.utils.TYAlbumLauncher
import com.aliyun.tongyi.widget.imageview.ImageSaveView
import com.aliyun.tongyi.widget.imageview.PicPreviewActivity
import com.aliyun.tongyi.widget.inputunderstand.TYInputUnderstandType
import com.aliyun.tongyi.widget.inputunderstand.media.TYMediaUsButtonAction
import com.aliyun.tongyi.widget.inputunderstand.media.TYMediaUsConfig
import com.aliyun.tongyi.widget.inputunderstand.media.TYMediaUsController
import com.aliyun.tongyi.widget.inputview.TYChatInputPlaceholder
import com.aliyun.tongyi.widget.inputview.ossfile.util.OSSFileUpdate
import com.aliyun.tongyi.widget.inputview.ossfile.util.OSSMediaHelper
import com.aliyun.tongyi.widget.inputview.scene.constants.InputViewNavBarEnum
import com.aliyun.tongyi.widget.inputview.scene.constants.InputViewSceneActionEnum
import com.aliyun.tongyi.widget.inputview.scene.data.InputViewQueryHelper
import com.aliyun.tongyi.widget.inputview.scene.data.InputViewSceneDataCenter
import com.aliyun.tongyi.widget.inputview.scene.data.model.AIRetouchConfig
import com.aliyun.tongyi.widget.inputview.scene.data.model.InputFormBigBaseItem
import com.aliyun.tongyi.widget.inputview.scene.listener.InputViewSceneViewListener
import com.aliyun.tongyi.widget.inputview.util.InputViewSceneUseTracker
import com.aliyun.ut.tracker.UTTrackerHelper
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomViewTarget
import com.bumptech.glide.request.transition.Transition
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import com.luck.picture.lib.util.ScreenUtil

import java.io.File
import java.util.ArrayList

import kotlin.math.min

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import com.aliyun.tongyi.widget.inputview.scene.listener.inputView

/**
 * param is an optional JSON string that initData reads. listener gives access to the hosting input
 * view, and every call through it is null-safe, so the panel still runs without one.
 */
class InputViewAIRetouchCreate @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    param: String? = null,
    val listener: InputViewSceneViewListener? = null,
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Layout mode. Single shows one image area with filter and modify rows, and isKeyboardShow
     * collapses those rows while the keyboard is up. Multiple hands images to the media strip and
     * records how many it holds. The checks against Single(false) and Single(true) rely on data
     * class equality.
     */
    sealed class PictureState {
        data class Single(val isKeyboardShow: Boolean) : PictureState()
        data class Multiple(val count: Int) : PictureState()
    }

    /**
     * The filter applied to the single image. A null value means the original is on screen.
     */
    internal var curSelectedFilter: InputFormBigBaseItem? = null
    /**
     * Set only through updateOriginPath, which also clears originImageUrl, so a new file always
     * needs a fresh upload.
     */
    internal var originImagePath: String? = null // 本地图片路径
    /**
     * A non-null value means the original finished uploading. Filters, the upload button and
     * sending all depend on this.
     */
    private var originImageUrl: String? = null // 本地图片OSS路径
    /**
     * getResultImageUrl prefers this value over originImageUrl.
     */
    private var filterImageUrl: String? = null // 当前选择的滤镜图片链接
    /**
     * True between showLoading and hideLoading. While it is set, new picks and form actions are
     * ignored and isEnableSendMessage returns false.
     */
    private var isLoading = false
    /**
     * Only the latest filter task is kept, and starting another one cancels this one first.
     */
    private var imageFilterTask: ImageFilterGenerateTask? = null
    /**
     * Written into bizExtInfo as width, height, imgPixel and resolution.
     */
    internal var curImagePixel: PixelSize? = null
    private var imageUploadTask: OSSFileUpdate? = null
    private val coroutineScope = CoroutineUtils.createMainScope(TAG)
    /**
     * Inflating with this as the parent attaches the layout directly to this FrameLayout.
     */
    internal var binding: LayoutInputViewAiRetouchCreateBinding =
        LayoutInputViewAiRetouchCreateBinding.inflate(LayoutInflater.from(getContext()), this)
    /**
     * Held only while the view is attached, so that its global layout listener can be removed
     * again.
     */
    private var scrollView: NestedScrollView? = null
    private var mMediaUsController: TYMediaUsController? = null

    /**
     * When param has multiUrls, the panel starts in Multiple mode and each URL is marked
     * parse_success as an image. A url, if present, becomes originImageUrl, which processLogic
     * then displays. A missing source_type is reported as an empty string.
     */
    private fun initData(param: String?) {
        val parse =
            param?.let { JsonUtil.fromJson(param, AiRetouchParam::class.java) }

        val sourceType = parse?.source_type

        // Nothing is stored when no config is cached yet.
        InputViewSceneDataCenter.getAIRetouchConfigFromCache()?.sourceType = sourceType
        originImageUrl = parse?.url

        val multiUrls = JsonUtil.parseArray<String>(parse?.multiUrls)
        if (!multiUrls.isNullOrEmpty()) {
            val fileBeans = multiUrls.map {
                FileBean().apply {
                    url = it
                    fileType = TYInputUnderstandType.IMAGE.type
                    status = "parse_success"
                }
            }
            pictureState = PictureState.Multiple(fileBeans.size)
            coroutineScope.launch {
                mMediaUsController?.setVisible(InputViewNavBarEnum.AI_RETOUCH.code, true)
                mMediaUsController?.setOssSource(InputViewNavBarEnum.AI_RETOUCH.code, "imageEdit")
                mMediaUsController?.start(InputViewNavBarEnum.AI_RETOUCH.code, fileBeans)
            }
        }
        val finalSourceType = sourceType ?: ""
        UTTrackerHelper.viewClickReporterSpm(
            "5176.main_agent.edit_pic.0", "main_agent", "edit_pic_show",
            mapOf("c1" to finalSourceType)
        )
    }

    /**
     * Replaces the host input's placeholder with this panel's prompt at normal priority.
     */
    private fun updateHint() {
        listener?.inputView?.setPlaceHolder(
            TYChatInputPlaceholder(
                "描述你想要的画面",
                "",
                TYChatInputPlaceholder.Priority.normal
            )
        )
    }

    // 当前图片状态
    private var pictureState: PictureState = PictureState.Single(false)
        set(value) {
            // The initial Single(false) is assigned without running this setter. For Single with
            // the keyboard up, the titles and the filter row are hidden, and the selected filter
            // is added as a button in the modify row. Multiple hides the whole single-image UI and
            // calls resetImageContent, which drops the image, its URL and the cached filters.
            if (value is PictureState.Single) {
                binding.clContent.visibility = VISIBLE
                binding.llModifyList.visibility = VISIBLE
                val params = binding.llModifyList.layoutParams as ViewGroup.MarginLayoutParams
                if (value.isKeyboardShow) {
                    binding.llModifyList.addFilterButtonData(curSelectedFilter)
                } else {
                    binding.llModifyList.removeFilterButtonData()
                }
                binding.llModifyList.layoutParams = params
                binding.ivstModifyTitle.visibility = if (value.isKeyboardShow) GONE else VISIBLE
                binding.ivstFilterTitle.visibility = if (value.isKeyboardShow) GONE else VISIBLE
                binding.llFilterList.visibility = if (value.isKeyboardShow) GONE else VISIBLE
            } else {
                binding.clContent.visibility = GONE
                binding.ivstFilterTitle.visibility = GONE
                binding.llFilterList.visibility = GONE
                binding.llModifyList.visibility = GONE
                binding.ivstModifyTitle.visibility = GONE
                resetImageContent()
            }

            // Assigned last, so code run by the branches above still reads the previous state.
            field = value
        }

    /**
     * If the keyboard is already open when the panel is built, the collapsed layout is applied at
     * once.
     */
    private fun initView() {
        buildFilterButtonList()
        buildModifyButtonList()
        initListener()
        binding.slShadow.enableDefaultPadding(false)

        val aiRetouchConfig = InputViewSceneDataCenter.getAIRetouchConfigFromCache()
        if (aiRetouchConfig != null) {
            // updateConfigCache decides which image data the outgoing message carries. Successful
            // strip files come first, then the single result image (the filtered one if present).
            // Otherwise the base URL, image list and bizExtInfo are all cleared.
            aiRetouchConfig.setOnConfigListener(object : AIRetouchConfig.OnAIRetouchConfigChangeListener {
                override fun updateConfigCache() {
                    val aiRetouchConfig =
                        InputViewSceneDataCenter.getAIRetouchConfigFromCache() ?: return
                    val list = mMediaUsController?.getSuccessFiles(InputViewNavBarEnum.AI_RETOUCH.code)
                    val url = getResultImageUrl()
                    if (!list.isNullOrEmpty()) {
                        // For example, a 1080x1920 strip file gets imgPixel and resolution
                        // "1080*1920".
                        val imageList = list.map {
                            SendImageModel().apply {
                                imageUrl = it.url
                                width = it.imageWidth
                                height = it.imageHeight
                                imgPixel = "${it.imageWidth}*${it.imageHeight}"
                                resolution = "${it.imageWidth}*${it.imageHeight}"
                                imageSource = "ai_retouch_photo"
                            }
                        }
                        aiRetouchConfig.setMutiImageList(imageList)
                        aiRetouchConfig.setBizExtInfo(JSONObject().apply {
                            put("image_to_image_source", "photo_retouch_form")
                        })
                    } else if (!url.isNullOrEmpty()) {
                        aiRetouchConfig.baseImageUrl = url
                        // bizExtInfo is written only when curImagePixel is known; otherwise the
                        // earlier value is left as it was.
                        curImagePixel?.let {
                            aiRetouchConfig.setBizExtInfo(JSONObject().apply {
                                put("width", it.width)
                                put("height", it.height)
                                put("imgPixel", "${it.width}*${it.height}")
                                put("resolution", "${it.width}*${it.height}")
                                put("image_to_image_source", "photo_retouch_form")
                            })
                        }
                    } else {
                        aiRetouchConfig.baseImageUrl = null
                        aiRetouchConfig.setMutiImageList(null)
                        aiRetouchConfig.setBizExtInfo(null)
                    }
                }

                // Sending is allowed once any image is uploaded, either single or in the strip,
                // and no loading is running.
                override fun isEnableSendMessage(): Boolean? {
                    return isImageUpload() && !isLoading
                }
            })
        }

        if (listener?.inputView?.getKeyboardShow() == true) {
            showKeyboardUpAnimation()
        }
    }

    /**
     * The strip is capped by the remote image limit and accepts no video.
     */
    private fun initMediaUsController() {
        mMediaUsController = TYMediaUsController.buildInstance(context)
            .buildConfig(
                TYMediaUsConfig().apply {
                    imageMaxSize = getMaxOptionalPictureCount()
                    videoMaxSize = 0
                    buttonAction = TYMediaUsButtonAction.PREVIEW
                }
            )
            .buildContainerView(binding.mediaUnderstandContainer)
            .buildListener(object : TYMediaUsController.MediaUsListener {
                override fun onClose() {
                    // Animates back to Single using the current keyboard state. The Single setter
                    // loads no image, so the area comes back as the empty placeholder.
                    TransitionManager.beginDelayedTransition(this@InputViewAIRetouchCreate, AutoTransition().apply {
                        setDuration(SHOW_KEYBOARD_DELAY)
                    })
                    pictureState = PictureState.Single(listener?.inputView?.getKeyboardShow() ?: false)
                    mMediaUsController?.setVisible(InputViewNavBarEnum.AI_RETOUCH.code, false)
                }

                override fun onFinish(hasSuccess: Boolean, result: List<FileBean>?) {
                    // Only refreshes the send button, because whether sending is enabled depends
                    // on getSuccessFiles.
                    listener?.inputView?.updateSendButtonAndSpeakerColor()
                }

                override fun isHostMainChat(): Boolean {
                    return false
                }
            })

        mMediaUsController?.setListPadding(
            InputViewNavBarEnum.AI_RETOUCH.code,
            UiKitUtils.dp2px(context, 2f),
            UiKitUtils.dp2px(context, 0f),
            UiKitUtils.dp2px(context, 2f),
            UiKitUtils.dp2px(context, 0f)
        )
    }

    /**
     * The loading icon animation is set up before any image is shown.
     */
    private fun processLogic() {
        // 加载loading资源
        AssetsUtils.setAnimationForImageView(
            binding.ivLoadingIcon, context, "images/icon_star_chat_loading.png"
        )

        // 如果传入了图片链接则直接加载
        originImageUrl?.let {
            // isFromOutside = true means this image's drawable size is not stored in
            // curImagePixel.
            showImageContent(it, true)
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun initListener() {
        // Tapping the placeholder allows multi-select, while tapping the shown image (below) asks
        // for a single replacement.
        binding.ivPlaceholder.setOnClickListener {
            handleSelectImage(false)
        }

        binding.ivContent.setOnClickListener {
            handleSelectImage(true)
        }

        // Press-and-hold compare. ACTION_DOWN shows the original, and ACTION_UP or ACTION_CANCEL
        // restores the filtered image using the polaroid_filter shadow rule. Returning true
        // consumes the gesture, so the later UP event is delivered to this listener.
        binding.flRestore.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                UTTrackerHelper.viewClickReporterSpm(
                    "5176.main_agent.edit_pic_filter_compare.0",
                    "main_agent",
                    "edit_pic_filter_compare_click",
                    mapOf("c1" to curSelectedFilter?.code.orEmpty()))
                showImageContent(getOriginImageResource())
            } else if (event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_CANCEL) {
                filterImageUrl?.let { showImageContent(it, showBorder = curSelectedFilter?.code != "polaroid_filter")}
            }
            true
        }
        binding.flUpload.setOnClickListener {
            // The upload callback runs only on the single-image route, because selectImage never
            // calls it for results that go to the strip.
            selectImage({
                originImagePath?.let { uploadImg(it) }
            }, false, false)
        }
        binding.flDownload.setOnClickListener {
            UTTrackerHelper.viewClickReporterSpm(
                "5176.main_agent.edit_pic_filter_download.0",
                "main_agent",
                "edit_pic_filter_download_click",
                mapOf("c1" to curSelectedFilter?.code.orEmpty())
            )
            // Only runs when a filtered image exists. It saves the image, then reports the save
            // with the task id of the cached task for the current filter. The id is null when no
            // task is cached, and the API response is ignored.
            filterImageUrl?.let {
                ImageSaveView.getInstance().saveDirectly(it, context)
                val taskId = curSelectedFilter?.code?.let { filterTaskCache[it] }?.getTaskId()
                ApiCaller.getInstance()
                    .callApiAsync(
                        AIRetouchConst.API_SYNC_SELF_CENTER, "POST", JsonUtil.toJson(
                            mapOf(
                                "workCode" to "linghuntuya", "taskId" to taskId
                            )
                        ),
                        object : ApiCaller.ApiCallback<Any>() {})
            }
        }
    }

    /**
     * Keyboard show and hide switch the Single layout between its collapsed and expanded forms.
     * Sliding does nothing beyond the default.
     */
    private val keyboardListener = object : IKeyboardVisibilityListener {
        override fun onKeyboardSlide(
            height: Int,
            fraction: Float,
            oldHeight: Int,
            newHeight: Int
        ) {
            super.onKeyboardSlide(height, fraction, oldHeight, newHeight)
        }

        override fun onKeyboardShow(height: Int) {
            showKeyboardUpAnimation()
        }

        override fun onKeyboardDismiss() {
            showKeyboardDownAnimation()
        }
    }

    private fun showKeyboardUpAnimation() {
        // 单图片模式切换软键盘弹出模式
        if (pictureState == PictureState.Single(false)) {
            pictureState = PictureState.Single(true)
        }

        // 设置图片大小
        if (binding.ivContent.drawable != null) reCalculateFitContent(binding.ivContent.drawable, MIN_BOARD_HEIGHT, MIN_BOARD_HEIGHT)
        checkFlUpload(binding.groupTools.visibility == VISIBLE)
    }

    private fun showKeyboardDownAnimation() {
        // 单图片模式切换软键盘收起模式
        if (pictureState == PictureState.Single(true)) {
            pictureState = PictureState.Single(false)
        }
        // 设置图片大小
        if (binding.ivContent.drawable != null) reCalculateFitContent(binding.ivContent.drawable, MIN_BOARD_HEIGHT, MIN_BOARD_HEIGHT)
        checkFlUpload(binding.groupTools.visibility == VISIBLE)
    }

    /**
     * A URL passed in through param counts even when there is no local file.
     */
    private fun isOriginImageExist() = originImagePath.isNullOrEmpty().not() || originImageUrl.isNullOrEmpty().not()

    /**
     * A picked file that is not yet uploaded returns false.
     */
    internal fun isOriginImageUpload() = originImageUrl.isNullOrEmpty().not()

    /**
     * Counts either the single upload or any successful strip file.
     */
    private fun isImageUpload() = isOriginImageUpload() || !mMediaUsController?.getSuccessFiles(InputViewNavBarEnum.AI_RETOUCH.code)
        .isNullOrEmpty()

    // 处理选择图片逻辑
    private fun handleSelectImage(single: Boolean) {
        // Ignored while loading. After a single pick, updateOriginPath has already cleared
        // originImageUrl, so the new file is uploaded straight away. An upload failure shows the
        // error and empties the image area.
        if (isLoading) return

        UTTrackerHelper.viewClickReporterSpm(
            "5176.main_agent.edit_pic_add.0", "main_agent", "edit_pic_add_click",
            mapOf("c1" to if (isOriginImageExist()) "1" else "0", "c2" to if (curSelectedFilter == null) "0" else "1")
        )
        selectImage({
            listener?.inputView?.updateSendButtonAndSpeakerColor()
            if (!isOriginImageUpload()) {
                originImagePath?.let {
                    uploadImg(it, {
                        listener?.inputView?.updateSendButtonAndSpeakerColor()
                    }, { errMsg ->
                        reportError(Exception("OSSFileUpdate:failure - url is empty"), "OSSFileUpdate", errMsg)
                        resetImageContent()
                    })
                }
            }
        }, false, single)
    }

    /**
     * 获取可选图片数量
     * @return 可选图片数量
     */
    private fun getOptionalPictureCount(): Int {
        // Free album slots are the limit minus the images already held. With a limit of 3: Single
        // with an uploaded original leaves 2, Single without one leaves 3, and Multiple(2) leaves
        // 1.
        return getMaxOptionalPictureCount() - when (val state = pictureState) {
            is PictureState.Single -> if (isOriginImageUpload()) 1 else 0
            is PictureState.Multiple -> state.count
        }

    }

    // 处理表单按钮点击事件
    private fun handleFormAction(code: String, item: InputFormBigBaseItem, actionCallback: OnActionCallback? = null) {
        // A deselected item of either kind clears the filter and shows the original again.
        // Selecting with no image opens the picker with isFormAction = true, so the filter
        // selection survives the pick. A cancelled pick reports onFailure, which lets the caller
        // reset its button.
        if (isLoading) return

        if (!item.isSelected) { //取消选中滤镜效果则还原图片为最初状态
            filterImageUrl = null
            curSelectedFilter = null
            showImageContent(getOriginImageResource())
        } else {
            // 如果原图不存在则弹出图片选择
            if (!isOriginImageExist()) {
                selectImage({
                    handleFormActionInternal(code, item, actionCallback)
                }, true, false, {
                    actionCallback?.onFailure()
                })
            } else {
                handleFormActionInternal(code, item, actionCallback)
            }
        }

    }

    // 处理表单按钮点击事件
    private fun handleFormActionInternal(code: String, item: InputFormBigBaseItem, actionCallback: OnActionCallback?) {
        // The order is fixed: an image must exist, then it must be uploaded, then the action runs.
        // The !! below holds because an image that exists but is not uploaded implies
        // originImagePath is set. An upload failure empties the image and reports failure to the
        // caller.
        TLogger.info(TAG, "handleFormActionInternal")
        // 必须要有原图
        if (!isOriginImageExist()) {
            TLogger.info(TAG, "handleToolAction: origin image not exist $originImagePath")
            return
        }
        // 原图未上传则先上传
        if (!isOriginImageUpload()) {
            uploadImg(originImagePath!!, {
                handleFormActionActual(code, item, actionCallback)
            }, {
                reportError(Exception("OSSFileUpdate:failure - url is empty"), "OSSFileUpdate", it)
                resetImageContent()
                actionCallback?.onFailure()
            })
        } else {
            handleFormActionActual(code, item, actionCallback)
        }
    }

    // 真正处理点击事件
    private fun handleFormActionActual(code: String, item: InputFormBigBaseItem, actionCallback: OnActionCallback?) {
        // Codes other than these two do nothing.
        when (code) {
            "filterType" -> handleFilterAction(item, actionCallback)
            "img_process" -> handleModifyAction(item)
        }
    }

    // 处理滤镜点击事件
    private fun handleFilterAction(item: InputFormBigBaseItem, actionCallback: OnActionCallback? = null) {
        // A cached result is applied with no network call. Otherwise a new task runs on the
        // uploaded original, and its callbacks switch to the main scope before touching views. The
        // task is stored in filterTaskCache only on success, where the download report reads its
        // id. A second filter cannot start meanwhile, because handleFormAction returns early while
        // isLoading is set.
        TLogger.info(TAG, "handleFilterAction")
        // 如果已经生成过滤镜则显示图片直接返回
        filterImageUrlCache[item.code]?.let {
            curSelectedFilter = item
            updateFilterUrl(item.code!!, it)
            return
        }

        // 如果需要生成滤镜则显示loading
        showLoading()

        // 生成滤镜链接
        imageFilterTask?.cancel()
        imageFilterTask = ImageFilterGenerateTask().apply {
            setCallback(object : ImageFilterGenerateCallback {
                override fun onSuccess(imageUrl: String) {
                    coroutineScope.launch(Dispatchers.Main) {
                        hideLoading()
                        curSelectedFilter = item
                        filterTaskCache[item.code!!] = this@apply
                        updateFilterUrl(item.code!!, imageUrl)
                        actionCallback?.onSuccess()
                    }
                }

                override fun onCancel() {

                }

                override fun onFailure(e: Exception) {
                    coroutineScope.launch(Dispatchers.Main) {
                        hideLoading()
                        reportError(e, "ImageFilterGenerateTask")
                        actionCallback?.onFailure()
                    }
                }
            })
        }.apply {
            // originImageUrl is non-null here because this path is reached only after a successful
            // upload.
            start(originImageUrl!!, item.code!!)
        }
    }

    // 处理图片修改事件
    private fun handleModifyAction(item: InputFormBigBaseItem) {
        // Returns silently when there is no result image. smart_img_expansion opens
        // AIOutPaintingActivity with that image instead of sending. Any code not listed sends an
        // empty prompt.
        TLogger.info(TAG, "handleModifyAction")
        if (isAttachedToWindow.not()) return

        val imageResource = getResultImageUrl() ?: return
        val inputText = when (item.code) {
            "picture_clear" -> "把原图变得更清晰，有更高的分辨率"
            "watermark_removal" -> "帮我把图片上的水印去掉"
            "hd_scanning" -> "帮我把图片中的文件制作成字迹清晰、版式规整的扫描件"
            else -> ""
        }
        //智能扩图特殊处理，走扩图页
        if (item.code == "smart_img_expansion") {
            //跳转扩图
            AIOutPaintingActivity.launch(context, imageResource)
        } else {
            sendSingleMsg(inputText, imageResource)
        }
    }

    // 发送文本消息
    private fun sendSingleMsg(inputText : String, url : String) {
        // baseImageUrl is updated first, so the cached config and the posted message name the same
        // image. The message goes out as a sendAIRetouchMessage EventBus event, and bizExtInfo is
        // filled only when curImagePixel is known.
        InputViewSceneDataCenter.getAIRetouchConfigFromCache()?.baseImageUrl = url
        EventBus.getDefault().post(MessageEvent("sendAIRetouchMessage", SendMsgModel().apply {
            this.inputText = inputText
            formData = InputViewQueryHelper.getAIRetouchFormData(inputText)
            imageUrl = url
            imgSource = InputViewNavBarEnum.AI_RETOUCH.code
            action = InputViewNavBarEnum.AI_RETOUCH.code
            curImagePixel?.run {
                bizExtInfo = JSONObject().apply {
                    put("width", width)
                    put("height", height)
                    put("imgPixel", "${width}*${height}")
                    put("resolution", "${width}*${height}")
                    put("image_to_image_source", "photo_retouch_form")
                }
            }
        }))
    }

    // 显示Loading
    private fun showLoading(isSimple: Boolean = false) {
        // A second call while loading does nothing, so the first call's isSimple choice stays.
        // Loading blocks both button rows, hides the tools and upload button, and refreshes the
        // send button, which reads isLoading. isSimple shows the animated sample used during
        // compression; otherwise the processing layout is shown.
        if (isLoading) return

        binding.rlLoading.visibility = VISIBLE
        isLoading = true
        binding.llFilterList.interceptorActionEvent = true
        binding.llModifyList.interceptorActionEvent = true
        listener?.inputView?.updateSendButtonAndSpeakerColor()
        binding.groupTools.visibility = GONE
        binding.flUpload.visibility = GONE
        if (isSimple) {
            binding.slLoadingSample.visibility = VISIBLE
            binding.llLoadingDeal.visibility = GONE
            binding.slLoadingSample.startAnimation()
        } else {
            binding.slLoadingSample.visibility = GONE
            binding.llLoadingDeal.visibility = VISIBLE
            binding.slLoadingSample.stopAnimation()
        }
    }

    // 隐藏Loading
    internal fun hideLoading() {
        // What comes back is decided by the fields, not by what was visible before. The tools
        // return only when a filter is applied, and the upload button only once the original is
        // uploaded.
        if (isLoading.not()) return
        binding.rlLoading.visibility = GONE
        isLoading = false
        binding.llFilterList.interceptorActionEvent = false
        binding.llModifyList.interceptorActionEvent = false
        listener?.inputView?.updateSendButtonAndSpeakerColor()

        if (curSelectedFilter != null) {
            checkFlUpload(true)
        }
        if (isOriginImageUpload()) {
            binding.flUpload.visibility = VISIBLE
        }
        binding.slLoadingSample.stopAnimation()
    }

    // 选择图片
    private fun selectImage(singleSuccess: () -> Unit = {}, isFormAction: Boolean = false, single: Boolean, cancel: () -> Unit = {}) {
        // The album allows as many images as getOptionalPictureCount leaves. A single result takes
        // the single-image route when single was requested or no image exists yet. Every other
        // result, including one extra image added next to an existing one, goes to the strip.
        // singleSuccess is called only from the single route. cancel runs on an empty result or a
        // dismissal.
        TLogger.info(TAG, "selectImage")
        TYAlbumLauncher.openGallery(
            context,
            TYAlbumConfig.build(
                TYAlbumSelectTypeEnum.SELECT_IMAGE,
                true,
                single,
                getOptionalPictureCount(),
            ),
            object : OnResultCallbackListener<LocalMedia> {
                override fun onResult(result: ArrayList<LocalMedia>) {
                    if (result.isEmpty()) {
                        reportError(null, "selectImage")
                        cancel.invoke()
                    } else {
                        if (result.size == 1 && (single || !isOriginImageExist())) {
                            // 取第一张图片
                            val localMedia = result.firstOrNull()
                            if (localMedia == null) {
                                reportError(null, "selectImage")
                                cancel.invoke()
                                return
                            } else {
                                showSingleImageResult(localMedia, isFormAction, singleSuccess, cancel)
                            }
                        } else {
                            showMultipleImageResult(OSSMediaHelper.buildFileBeans(context, result))
                        }

                    }
                }

                override fun onCancel() {
                    cancel.invoke()
                }
            })
    }

    private fun checkFlUpload(isVisibility: Boolean) {
        // Before layout this width is 0, so the icon form is chosen. At or below 140dp only the
        // icon shows; a wider area shows the text. The argument only sets groupTools visibility.
        val w = binding.viewTemplate.width
        if (w <= dp2px(140f, context)) {
            binding.ivUpload.visible()
            binding.tvUpload.gone()
        } else {
            binding.ivUpload.gone()
            binding.tvUpload.visible()
        }
        binding.groupTools.visibility = if (isVisibility.not()) GONE else VISIBLE
    }

    private fun showSingleImageResult(
        localMedia: LocalMedia,
        isFormAction: Boolean,
        singleSuccess: () -> Unit = {},
        cancel: () -> Unit = {}
    ) {
        // Rejects images whose size cannot be read and images whose shorter side is under
        // IMAGE_MIN_PIXEL; for example, 40x800 fails because 40 < 50.
        BitmapUtils.getImageSize(File(localMedia.cutOrRealPath))?.let {
            if (min(it.width, it.height) < IMAGE_MIN_PIXEL) {
                reportError(
                    Exception("selectImage:failure - image pixel is too small"),
                    "selectImage",
                    ContextUtil.getString(R.string.ai_retouch_image_min_pixel_limit)
                )
                cancel.invoke()
                return
            }
            // For example, a file larger than 10485760 is previewed from its local path while the
            // simple loading runs, and the compressed copy becomes the origin. On failure, the
            // previous filtered or original image is shown again, or the area is emptied if there
            // was none.
            if (localMedia.size > IMAGE_COMPRESS_SIZE) {
                showImageContent(localMedia.cutOrRealPath, isFromOutside = false, showBorder = true)
                showLoading(true)
                ImageCompressor.compress(
                    context,
                    File(localMedia.cutOrRealPath),
                    callback = object : OnImageCompressorCallback {
                        override fun onSuccess(compressedFile: File) {
                            // The compressor can call back after detach, and then nothing is
                            // touched.
                            if (isAttachedToWindow.not()) return
                            TLogger.debug(
                                TAG,
                                "ImageCompressor: " + localMedia.cutOrRealPath + "  " + compressedFile.absolutePath
                            )
                            updateOriginPath(isFormAction, compressedFile.absolutePath)
                            hideLoading()
                            singleSuccess.invoke()
                        }

                        override fun onFailure(error: Exception?) {
                            if (isAttachedToWindow.not()) return
                            hideLoading()
                            if (isOriginImageExist()) {
                                filterImageUrl?.let { showImageContent(it, showBorder = curSelectedFilter?.code != "polaroid_filter") }
                                    ?: showImageContent(getOriginImageResource())
                            } else {
                                resetImageContent()
                            }
                            reportError(
                                error, "selectImage",
                                ContextUtil.getString(
                                    R.string.ai_retouch_image_max_size_limit
                                )
                            )
                            cancel.invoke()
                        }
                    })
            } else {
                // The path is stored before the attach check, so a detached view still records the
                // image but skips singleSuccess.
                updateOriginPath(isFormAction, localMedia.cutOrRealPath)
                if (isAttachedToWindow.not()) return
                singleSuccess.invoke()
            }
        } ?: run {
            reportError(null, "selectImage")
            cancel.invoke()
        }
    }

    private fun showMultipleImageResult(fileBeans: List<FileBean>) {
        // fileBean is built before pictureState changes, because the Multiple setter clears the
        // URLs it reads. From Single with an upload, the current result image is placed first and
        // counted: one uploaded image plus 2 picks gives Multiple(3). From Multiple, the count
        // grows by the number of new picks, and only those are passed to start.
        when (val state = pictureState) {
            is PictureState.Single -> {
                if (isOriginImageUpload()) {
                    val fileBean = FileBean().apply {
                        url = getResultImageUrl()
                        fileType = TYInputUnderstandType.IMAGE.type
                        status = "parse_success"
                    }
                    pictureState = PictureState.Multiple(fileBeans.size + 1)
                    coroutineScope.launch {
                        mMediaUsController?.setVisible(InputViewNavBarEnum.AI_RETOUCH.code, true)
                        mMediaUsController?.setOssSource(InputViewNavBarEnum.AI_RETOUCH.code, "imageEdit")
                        mMediaUsController?.start(InputViewNavBarEnum.AI_RETOUCH.code, listOf(fileBean) + fileBeans)
                    }
                } else {
                    pictureState = PictureState.Multiple(fileBeans.size)
                    coroutineScope.launch {
                        mMediaUsController?.setVisible(InputViewNavBarEnum.AI_RETOUCH.code, true)
                        mMediaUsController?.setOssSource(InputViewNavBarEnum.AI_RETOUCH.code, "imageEdit")
                        mMediaUsController?.start(InputViewNavBarEnum.AI_RETOUCH.code, fileBeans)
                    }
                }
            }

            is PictureState.Multiple -> {
                pictureState = PictureState.Multiple(state.count + fileBeans.size)
                coroutineScope.launch {
                    mMediaUsController?.setVisible(InputViewNavBarEnum.AI_RETOUCH.code, true)
                    mMediaUsController?.setOssSource(InputViewNavBarEnum.AI_RETOUCH.code, "imageEdit")
                    mMediaUsController?.start(InputViewNavBarEnum.AI_RETOUCH.code, fileBeans)
                }
            }
        }
    }

    // 获取原始图片地址
    private fun getOriginImageResource(): String {
        // Prefers the local path; returns an empty string when neither value is set.
        return originImagePath ?: originImageUrl ?: ""
    }

    // 获取结果图片地址
    private fun getResultImageUrl(): String? {
        // Returns null when nothing is uploaded.
        return filterImageUrl ?: originImageUrl
    }

    // 记录生成的图片链接
    private var filterImageUrlCache = mutableMapOf<String, String>()

    // 记录生成各滤镜的任务
    private val filterTaskCache = mutableMapOf<String, ImageFilterGenerateTask>()

    // 重置图片内容
    internal fun resetImageContent() {
        // Returns the area to the empty placeholder. pictureState, curImagePixel and
        // filterTaskCache are left unchanged.
        originImagePath = null
        originImageUrl = null
        filterImageUrl = null
        curSelectedFilter = null
        filterImageUrlCache = mutableMapOf()
        binding.ivPlaceholder.visibility = VISIBLE
        binding.ivContent.visibility = GONE
        binding.ivContentBorder.visibility = GONE
        binding.slShadow.visibility = GONE
        binding.groupTools.visibility = GONE
        binding.flUpload.visibility = GONE
    }

    // 显示图片内容
    private fun showImageContent(imageUrl: String, isFromOutside: Boolean = false, showBorder: Boolean = true) {
        // showBorder gives a rounded 16dp border with no margins. Without it (as for
        // polaroid_filter), the corners are square with 5dp margins inside a shadow. The tools
        // appear only when a filter is applied and no loading is running.
        val padding = UiKitUtils.dp2px(context, 5f)
        val ivPadding = UiKitUtils.dp2px(context, 8f)
        if (binding.ivContent.visibility == GONE) {
            binding.ivPlaceholder.visibility = GONE
            binding.ivContent.visibility = VISIBLE
        }

        if (curSelectedFilter != null && !isLoading) {
            checkFlUpload(isVisibility = true)
        } else {
            checkFlUpload(isVisibility = false)
        }

        // 根据配置添加带边框或者阴影
        if (showBorder) {
            binding.ivContentBorder.visibility = VISIBLE
            binding.ivContent.setRound(UiKitUtils.dp2px(context, 16f).toFloat())
            binding.slShadow.visibility = GONE
            (binding.ivContent.layoutParams as ConstraintLayout.LayoutParams).apply {
                leftMargin = 0
                topMargin = 0
                rightMargin = 0
                bottomMargin = 0
            }.let {
                binding.ivContent.layoutParams = it
            }
        } else {
            binding.ivContentBorder.visibility = GONE
            binding.ivContent.setRound(0f)
            binding.slShadow.visibility = VISIBLE
            (binding.ivContent.layoutParams as ConstraintLayout.LayoutParams).apply {
                leftMargin = padding
                topMargin = padding
                rightMargin = padding
                bottomMargin = padding
            }.let {
                binding.ivContent.layoutParams = it
            }
        }

        // Glide decodes against the screen size. The result is applied only while the view is
        // attached, and the image area is refit afterwards.
        Glide.with(this)
            .load(imageUrl)
            .dontAnimate()
            .override(ScreenUtil.getScreenWidth(context), ScreenUtil.getScreenHeight(context))
            .into(object : CustomViewTarget<ImageFilterView, Drawable>(binding.ivContent) {
                override fun onResourceCleared(placeholder: Drawable?) {

                }

                override fun onResourceReady(
                    resource: Drawable, transition: Transition<in Drawable>?
                ) {
                    if (isAttachedToWindow) {
                        try {
                            view.setImageDrawable(resource)
                            reCalculateFitContent(resource, MIN_BOARD_HEIGHT, MIN_BOARD_HEIGHT)

                            // An image from outside is loaded again while isImageUpload is still
                            // false, and its size is never stored.
                            if (isFromOutside) {
                                if (isImageUpload().not()) showImageContent(
                                    imageUrl,
                                    isFromOutside,
                                    showBorder
                                )
                            } else {
                                // Glide scales the drawable against the screen-size override, so
                                // this size can be smaller than the file's own pixels.
                                curImagePixel = PixelSize(resource.intrinsicWidth, resource.intrinsicHeight)
                            }
                        } catch (e: Exception) {
                            TLogger.error(
                                TAG,
                                "showImageContent: failure:" + e.message + "\n" + Log.getStackTraceString(
                                    e
                                )
                            )
                        }
                    }
                }

                override fun onLoadFailed(errorDrawable: Drawable?) {
                    // A load failure shows the generic network error.
                    reportError(null, "showImageContent")
                }
            })
    }

    /**
     * The last seen height of the host scroll view. It stays 0 until the first layout pass after
     * attach.
     */
    private var currentHeight = 0

    //重新计算图片的展示
    internal fun reCalculateFitContent(resource: Drawable?, minWidth: Float, minHeight: Float) {
        // 设置图片大小
        var curHeight = if (listener?.inputView?.getKeyboardShow() == true) {
            // With the keyboard up, the image area gets the scroll view height minus the rest of
            // this view and minus the host divider. For example, a scroll view of 600, this view
            // at 500, a template of 300 and a divider of 20 give 600 - 200 - 20 = 380, before
            // clamping.
            val realHeight: Int =
                currentHeight - (this@InputViewAIRetouchCreate.height - binding.viewTemplate.height)
            realHeight - (listener.inputView?.getContainerHeadDividerHeight() ?: 0)
        } else {
            MAX_VIEW_HEIGHT
        }

        // Clamped to 0..MAX_VIEW_HEIGHT. With the keyboard down, the area is always
        // MAX_VIEW_HEIGHT.
        curHeight = maxOf(0, minOf(curHeight, MAX_VIEW_HEIGHT))
        (binding.viewTemplate.layoutParams as ConstraintLayout.LayoutParams).apply {
            // minWidth is converted from dp. The minimum height passed in is curHeight itself, so
            // any fitted height below curHeight falls back to the full height.
            val size = if (resource == null) {
                Size(binding.clContent.width, curHeight)
            } else {
                calculateFitCenterSize(
                    binding.clContent.width,
                    curHeight,
                    (resource.intrinsicWidth.toFloat() / resource.intrinsicHeight),
                    UiKitUtils.dp2px(context, minWidth),
                    curHeight
                )
            }

            width = size.width
            height = size.height

            TLogger.debug(TAG, "showImageContent: b " + width + "  " + height)
        }.also {
            binding.viewTemplate.layoutParams = it
        }
    }

    /**
     * 计算 fitCenter 后的大小
     */
    private fun calculateFitCenterSize(
        parentWidth: Int,
        parentHeight: Int,
        imageRatio: Float,
        minWidth: Int = 0,
        minHeight: Int = 0
    ): Size {
        // 1. 计算宽高比
        val parentRatio = parentWidth.toFloat() / parentHeight

        // 2. 根据比较结果计算实际大小
        val size = if (imageRatio > parentRatio) {
            // 图片比父容器宽，以宽度为基准
            Size(parentWidth, (parentWidth / imageRatio).toInt())
        } else {
            // 图片比父容器高，以高度为基准
            Size((parentHeight * imageRatio).toInt(), parentHeight)
        }

        // For example, with a parent of 300x250 (ratio 1.2), a ratio 2.0 image fits to 300x150 and
        // a ratio 0.5 image fits to 125x250. Below either minimum, ratio >= 1 takes parentWidth by
        // minHeight, and narrower images take minWidth by parentHeight. With mins of 244 and 250
        // these become 300x250 and 244x250. A parentHeight of 0 makes parentRatio infinite, which
        // also ends in the fallback.
        if (size.width < minWidth || size.height < minHeight) {
            return if (imageRatio >= 1) {
                Size(parentWidth, minHeight)
            } else {
                Size(minWidth, parentHeight)
            }

        }

        return size
    }

    // 更新原始图片路径
    private fun updateOriginPath(isFormAction: Boolean, path: String) {
        // A new source invalidates everything derived from the old one. From a form action, the
        // selected filter is kept so the pending action can apply it after upload.
        originImagePath = path
        originImageUrl = null
        filterImageUrlCache.clear()
        filterImageUrl = null
        if (!isFormAction) {
            curSelectedFilter = null
            binding.llFilterList.updateSelectedItem(null)
        }
        showImageContent(path)
    }

    // 更新滤镜URL
    internal fun updateFilterUrl(curFilterCode: String, filterUrl: String) {
        // Caching under the filter code lets a reselect skip generation.
        UTTrackerHelper.viewClickReporterSpm(
            "5176.main_agent.edit_pic_filter.0", "main_agent",
            "edit_pic_filter_show",
            mapOf("c1" to curFilterCode)
        )
        filterImageUrlCache[curFilterCode] = filterUrl
        filterImageUrl = filterUrl
        showImageContent(filterUrl, showBorder = curFilterCode != "polaroid_filter")
    }

    /**
     * Returns without uploading or calling back when detached. Results are moved to the UI thread
     * and dropped after detach. hideLoading runs before either callback, so a success callback can
     * start its own loading. An empty URL is treated as a failure with the retry message.
     */
    internal fun uploadImg(
        filePath: String,
        successCallback: () -> Unit = {},
        failureCallback: (String?) -> Unit = {}
    ) {
        TLogger.debug(TAG, "uploadImg: $filePath")
        if (isAttachedToWindow.not()) return
        showLoading()
        val file = File(filePath)
        imageUploadTask?.cancel()
        imageUploadTask = OSSFileUpdate(Uri.fromFile(file), file.name, "image",
            object : OSSFileUpdate.UpdateListener {
                override fun stage(st: OSSFileUpdate.STAGE) {}

                override fun uploadProgress(progress: Int) {}

                override fun success(url: String?, thumbnailUrl: String?) {
                    MainLooper.runOnUiThread {
                        if (isAttachedToWindow.not()) return@runOnUiThread
                        hideLoading()

                        if (url.isNullOrEmpty()) {
                            failureCallback.invoke(ContextUtil.getString(R.string.error_image_upload_retry))
                        } else {
                            TLogger.debug(TAG, "uploadImg: success " + file.absolutePath + "  " + url)
                            originImageUrl = url
                            successCallback.invoke()
                        }
                    }
                }

                override fun fail(error: OSSFileUpdate.OSSError, errorMsg: String) {
                    MainLooper.runOnUiThread {
                        if (isAttachedToWindow.not()) return@runOnUiThread
                        hideLoading()
                        failureCallback.invoke(errorMsg)
                    }
                }

                override fun cancel() {

                }
            }).setOSSSource("imageEdit")
        imageUploadTask?.start()
    }

    // 报告错误
    internal fun reportError(e: Exception?, tag: String = "", errorMsg: String? = null) {
        // The exception only goes to the log. The user sees errorMsg, or the generic network
        // message when it is null.
        TLogger.info("AIRetouchActivity", "reportError: $tag - $e")
        KAliyunUI.showSnackBar(
            context,
            errorMsg ?: ContextUtil.getString(R.string.network_error_please_retry),
            KAliyunUI.ToastType.EXCEPTION
        )
    }

    // 请求存储写入权限
    private fun requestWriteExternalStorage(activity: Activity?) {
        // Does nothing for a null activity. The permission explanation is shown together with the
        // system request.
        activity?.run {
            ActivityCompat.requestPermissions(
                this, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), PicPreviewActivity.STORAGE_REQUEST_CODE
            )
            PermissionUtil.showPermissionStatement(
                this,
                getString(R.string.permission_storage_title),
                getString(R.string.permission_storage_photo_content),
                true
            )
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: MessageEvent) {
        // Delivered on the main thread, and only while attached. objectData is cast without a
        // check, so these two event types must carry an InputFormBigBaseItem.
        when (event.type) {
            "event_pic_preview_permission" -> {
                requestWriteExternalStorage(context as? FragmentActivity)
            }

            "event_input_view_ai_pic_redrawing_modify" -> {
                val toolItem = event.objectData as InputFormBigBaseItem
                // Hiding the keyboard makes the keyboard listener restore the expanded layout,
                // where the filter row is visible.
                if (toolItem.code == "add_filter") {
                    listener?.inputView?.tryTriggerKeyboardHide() // 手动取消 关闭键盘
                    return
                }
                // Unknown codes are tracked with an empty event name and still go to
                // handleFormAction.
                val eventType = when (toolItem.code) {
                    "hd_scanning" -> "edit_pic_filter_scan" //扫描件
                    "watermark_removal" -> "edit_pic_filter_watermark" //去水印
                    "smart_img_expansion" -> "edit_pic_filter_extend" //扩图
                    "picture_clear" -> "edit_pic_filter_hd" //高清
                    else -> ""
                }
                UTTrackerHelper.viewClickReporterSpm(
                    "5176.main_agent.${eventType}.0", "main_agent", "${eventType}_click",
                    mapOf("c1" to if (isOriginImageUpload()) "1" else "0", "c2" to if (curSelectedFilter == null) "0" else "1")
                )
                handleFormAction("img_process", toolItem, object : OnActionCallback {
                    override fun onSuccess() {
                        listener?.inputView?.updateSendButtonAndSpeakerColor()
                    }

                    override fun onFailure() {

                    }
                })
            }

            "event_input_view_ai_pic_redrawing_filter" -> {
                val filterItem = event.objectData as InputFormBigBaseItem
                // The order of these checks matters: a deselect during loading reports 4, not 3.
                val c2 = when {
                    !filterItem.isSelected ->  {
                        "4"
                    }
                    isLoading -> {
                        "3"
                    }
                    filterImageUrlCache[filterItem.code] != null -> {
                        "2"
                    }
                    else -> {
                        "1"
                    }
                }
                InputViewSceneUseTracker.useSceneReport(InputViewNavBarEnum.AI_RETOUCH.code, InputViewSceneActionEnum.CLICK)
                UTTrackerHelper.viewClickReporterSpm(
                    "5176.main_agent.edit_pic_filter.0", "main_agent", "edit_pic_filter_click",
                    mapOf("c1" to filterItem.code!!, "c2" to c2)
                )
                handleFormAction("filterType", filterItem, object : OnActionCallback {
                    override fun onSuccess() {
                        listener?.inputView?.updateSendButtonAndSpeakerColor()
                    }

                    override fun onFailure() {
                        // Puts the row's selection back on the filter that is actually applied.
                        binding.llFilterList.updateSelectedItem(curSelectedFilter)
                    }
                })
            }
        }
    }

    /**
     * Read once for the strip limit at construction, and again on every pick for the album limit.
     */
    private fun getMaxOptionalPictureCount(): Int {
        // A missing or non-integer remote value falls back to
        // MAX_OPTIONAL_PICTURE_COUNT.
        return OrangeCenter.getConfig("ty_input_view_config", "aiRetouchMultiImage")?.toIntOrNull() ?: MAX_OPTIONAL_PICTURE_COUNT
    }

    private fun buildFilterButtonList() {
        binding.ivstFilterTitle.updateTitle(ContextUtil.getString(R.string.ai_retouch_add_filter))
        // A missing config or a missing filterType group gives an empty row.
        val list = InputViewSceneDataCenter.getAIRetouchConfigFromCache()?.items?.find {
            it.code == "filterType"
        }?.items ?: emptyList()
        binding.llFilterList.setButtonData(list)
    }

    private fun buildModifyButtonList() {
        binding.ivstModifyTitle.updateTitle(ContextUtil.getString(R.string.ai_retouch_image_modify))
        val list = InputViewSceneDataCenter.getAIRetouchConfigFromCache()?.items?.find {
            it.code == "img_process"
        }?.items ?: emptyList()
        binding.llModifyList.setButtonData(list)
    }

    /**
     * Detaching does not call this, so the owner must. After coroutineScope.cancel, strip updates
     * launched later never run. The compressor cache is deleted on a worker thread.
     */
    fun release() {
        imageFilterTask?.cancel()
        imageUploadTask?.cancel()
        binding.slLoadingSample.stopAnimation()
        InputViewSceneDataCenter.resetAIRetouchConfig()
        ThreadPoolUtil.runOnSubThread {
            ImageCompressor.deleteCache(context)
        }
        coroutineScope.cancel()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Each registration here is undone in onDetachedFromWindow.
        EventBus.getDefault().register(this)
        KeyboardVisibilityHelper.register(context as? FragmentActivity, keyboardListener)
        scrollView = listener?.inputView?.getScrollView()
        scrollView?.viewTreeObserver?.addOnGlobalLayoutListener(layoutChangeCallback)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        EventBus.getDefault().unregister(this)
        KeyboardVisibilityHelper.unregister(context as? FragmentActivity, keyboardListener)
        scrollView?.viewTreeObserver?.removeOnGlobalLayoutListener(layoutChangeCallback)
        // Cleared so that the next attach fetches the host's current scroll view.
        scrollView = null
    }

    private val layoutChangeCallback = ViewTreeObserver.OnGlobalLayoutListener {
        // 获取滚动容器当前高度
        val currentScrollY = scrollView?.height ?: 0
        // Refits only when the height really changes, so repeated layout passes do not resize the
        // image each time.
        if (currentScrollY == currentHeight) return@OnGlobalLayoutListener

        currentHeight = currentScrollY
        reCalculateFitContent(binding.ivContent.drawable, MIN_BOARD_HEIGHT, MIN_BOARD_HEIGHT)
    }

    /**
     * Declared last, so every property initializer has already run. The controller is built first
     * because initData may start it, and processLogic shows any incoming image last.
     */
    init {
        initMediaUsController()
        initData(param)
        initView()
        updateHint()
        processLogic()
    }

    /**
     * Heights are in dp. IMAGE_COMPRESS_SIZE is compared with LocalMedia.size, and IMAGE_MIN_PIXEL
     * with the shorter image side.
     */
    companion object {
        private const val TAG = "AIRetouchActivity"
        private const val MAX_OPTIONAL_PICTURE_COUNT = 3
        private const val KEY_CHANGE_DURATION = 250L
        private const val SHOW_KEYBOARD_DELAY = 150L
        private const val MIN_BOARD_HEIGHT = 122f
        private const val MAX_BOARD_HEIGHT = 140f
        private const val IMAGE_COMPRESS_SIZE = 10 * 1024 * 1024
        private const val IMAGE_MIN_PIXEL = 50
        private val MAX_VIEW_HEIGHT = getDp(250f)
    }
}
