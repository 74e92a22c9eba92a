/*
 * Lets the user pick one or several images, apply a filter or a processing action from the cached
 * retouch config, and send the result to the main chat as a "sendAIRetouchMessage" EventBus event
 * before routing to the chat page. launch() turns JSON params into intent extras, and onCreate
 * then builds the media controller, reads the extras, builds the button lists and shows any
 * starting image. In single-image mode a local file becomes originImagePath and is uploaded to get
 * originImageUrl. A filter task then turns that URL into filterImageUrl, which is cached per
 * filter code, and the send path prefers it. Picking several images hands FileBeans to
 * TYMediaUsController and switches pictureState to Multiple. isLoading, set only by
 * showLoading/hideLoading, blocks picks, form actions and sending while an upload, compression or
 * generation runs, and keyboard callbacks animate the root's bottom margin.
 */
package com.aliyun.tongyi.airetouch

import android.Manifest
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.transition.AutoTransition
import android.transition.TransitionManager
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityCompat
import androidx.core.view.ViewCompat
import androidx.lifecycle.lifecycleScope
import android.util.Size as PixelSize
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.fastjson.JSONObject
import com.aliyun.tongyi.AssetsUtils
import com.aliyun.tongyi.R
import com.aliyun.tongyi.airetouch.task.ImageFilterGenerateCallback
import com.aliyun.tongyi.airetouch.task.ImageFilterGenerateTask
import com.aliyun.tongyi.airetouch.util.AiRetouchParam
import com.aliyun.tongyi.airetouch.util.OnActionCallback
import com.aliyun.tongyi.base.TYBaseActivity
import com.aliyun.tongyi.beans.FileBean
import com.aliyun.tongyi.beans.SendImageModel
import com.aliyun.tongyi.beans.SendMsgModel
import com.aliyun.tongyi.beans.TYAlbumConfig
import com.aliyun.tongyi.camerax.constants.TYAlbumSelectTypeEnum
import com.aliyun.tongyi.databinding.ActivityAiRetouchBinding
import com.aliyun.tongyi.glide.ImageCompressor
import com.aliyun.tongyi.glide.OnImageCompressorCallback
import com.aliyun.tongyi.hybridfeed.util.dp2px
import com.aliyun.tongyi.kit.extension.bottomMargin
import com.aliyun.tongyi.uikit.extension.dp
import com.aliyun.tongyi.kit.keyboard.IKeyboardVisibilityListener
import com.aliyun.tongyi.kit.keyboard.KeyboardVisibilityHelper
import com.aliyun.tongyi.kit.orange.OrangeCenter
import com.aliyun.tongyi.kit.utils.BitmapUtils
import com.aliyun.tongyi.kit.utils.JsonUtil
import com.aliyun.tongyi.kit.utils.MessageEvent
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.kit.utils.ThreadPoolUtil
import com.aliyun.tongyi.kit.utils.UiKitUtils
import com.aliyun.tongyi.network.ApiCaller
import com.aliyun.tongyi.router.RouterUtils
import com.aliyun.tongyi.widget.dialog.KAliyunUI
import com.aliyun.tongyi.utils.PermissionUtil
import com.aliyun.tongyi.utils.TYAlbumLauncher
import com.aliyun.tongyi.widget.imageview.ImageSaveView
import com.aliyun.tongyi.widget.imageview.PicPreviewActivity
import com.aliyun.tongyi.widget.inputunderstand.TYInputUnderstandType
import com.aliyun.tongyi.widget.inputunderstand.media.TYMediaUsButtonAction
import com.aliyun.tongyi.widget.inputunderstand.media.TYMediaUsConfig
import com.aliyun.tongyi.widget.inputunderstand.media.TYMediaUsController
import com.aliyun.tongyi.widget.inputview.ossfile.util.OSSFileUpdate
import com.aliyun.tongyi.widget.inputview.ossfile.util.OSSMediaHelper
import com.aliyun.tongyi.widget.inputview.scene.constants.InputViewNavBarEnum
import com.aliyun.tongyi.widget.inputview.scene.constants.InputViewSceneActionEnum
import com.aliyun.tongyi.widget.inputview.scene.data.InputViewQueryHelper
import com.aliyun.tongyi.widget.inputview.scene.data.InputViewSceneDataCenter
import com.aliyun.tongyi.widget.inputview.scene.data.model.InputFormBigBaseItem
import com.aliyun.tongyi.widget.inputview.util.InputViewSceneUseTracker
import com.aliyun.ut.tracker.UTTrackerHelper
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.DrawableImageViewTarget
import com.bumptech.glide.request.transition.Transition
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.entity.cutOrRealPath
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import java.io.File
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Route(path = "/app/aiRetouch")
class AIRetouchActivity : TYBaseActivity() {
    /**
     * Remote URL of the base image. A non-empty value is what isOriginImageUpload tests. It is set
     * from the intent extra or on upload success, and cleared whenever a new local image replaces
     * the base.
     */
    private var originImageUrl: String? = null

    /**
     * Local file path of the chosen base image, which may be a compressed copy.
     * getOriginImageResource prefers it over originImageUrl when showing the original.
     */
    internal var originImagePath: String? = null

    /**
     * Filter code mapped to the generated image URL. handleFilterAction reads it to skip
     * regeneration on a repeat tap. updateOriginPath and resetImageContent empty it, so results
     * made for an older base image are never reused.
     */
    private var filterImageUrlCache: MutableMap<String, String> = mutableMapOf()

    // Filter code to the task that generated its image.
    private val filterTaskCache = mutableMapOf<String, ImageFilterGenerateTask>()

    /**
     * URL of the filter result currently chosen. getResultImageUrl prefers it over originImageUrl,
     * so sending or starting a modify action uses the filtered image when one exists.
     */
    private var filterImageUrl: String? = null

    /**
     * Assigned first thing in onCreate. The listener fields below read it only when they fire,
     * which is after onCreate.
     */
    internal lateinit var binding: ActivityAiRetouchBinding

    /**
     * Only the most recent filter generation is kept here. It is cancelled before a new one starts
     * and again in onDestroy.
     */
    private var imageFilterTask: ImageFilterGenerateTask? = null

    /**
     * Latest OSS upload. uploadImg cancels the previous one before starting another, and onDestroy
     * cancels it too.
     */
    private var imageUploadTask: OSSFileUpdate? = null

    /**
     * Changed only by showLoading/hideLoading. While true, handleSelectImage and handleFormAction
     * return at once and messageSendEnable reports false.
     */
    private var isLoading: Boolean = false

    /**
     * Keyboard margin animation. A running one is ended before a new one starts, so two animators
     * never write the bottom margin at the same time.
     */
    private var currentAnimator: ValueAnimator? = null

    /**
     * Created in initMediaUsController, which onCreate runs before initData, because initData may
     * start it with URLs passed in the intent.
     */
    private var mMediaUsController: TYMediaUsController? = null

    //当前选中的滤镜样式
    internal var curSelectedFilter: InputFormBigBaseItem? = null

    /**
     * Intrinsic size of the drawable last delivered to showImageContent. sendSingleMsg adds
     * width/height info to bizExtInfo only when this is non-null.
     */
    internal var curImagePixel: PixelSize? = null

    /**
     * Starts as Single(false) and changes only through setPictureState. Comparisons elsewhere rely
     * on data-class equality, e.g. Single(true) == Single(true).
     */
    private var pictureState: PictureState = PictureState.Single(false)

    companion object {
        private const val TAG = "AIRetouchActivity"

        // Value in dp, passed as both minimum width and minimum height to reCalculateFitContent,
        // which converts it to px.
        private const val MIN_BOARD_HEIGHT = 122.0f
        // 214 - 20 - 12 = 182 dp. checkFlUpload converts it to px and hides the upload label when
        // the image frame is no wider than that.
        private const val MAX_BOARD_HEIGHT = 214.0f - 20 - 12

        // Length in milliseconds of both keyboard margin animations.
        private const val KEY_CHANGE_DURATION: Long = 250

        // 定义图片原地址
        private const val EXTRA_IMAGE_URL = "url"
        // Optional text that processLogic pre-fills into the input view when it is non-empty.
        private const val EXTRA_PROMPT = "prompt"
        // JSON array of image URLs. When it parses to a non-empty list, initData opens the
        // activity straight in Multiple mode.
        private const val EXTRA_MULTI_IMAGE_URLS = "multiUrls"
        // Only reported as c1 in the page-show tracking event, and as "" when absent.
        private const val EXTRA_FROM_SOURCE = "fromSource"
        // Written into the cached retouch config's sourceType, falling back to "query" when the
        // extra is missing.
        private const val EXTRA_SOURCE_TYPE = "sourceType"

        // Used in milliseconds as the AutoTransition duration when the keyboard rises or the
        // multi-image strip closes.
        private const val SHOW_KEYBOARD_DELAY: Long = 150
        // 10 * 1024 * 1024 = 10,485,760 bytes. A picked file larger than this goes through
        // ImageCompressor before use.
        private const val IMAGE_COMPRESS_SIZE = 10*1024*1024 //10Mb
        // The shorter side of a picked image must be at least this many pixels. For example,
        // 40×800 is rejected and 50×800 is accepted.
        private const val IMAGE_MIN_PIXEL = 50

        // Fallback image limit used when the remote config key is missing or not an integer.
        private const val MAX_OPTIONAL_PICTURE_COUNT = 3

        // 启动 Activity 的静态方法
        fun launch(context: Context, params: String?) {
            // Each field is copied only when it is non-empty, so the activity sees a missing extra
            // (null from getStringExtra) instead of an empty string. With null params the activity
            // starts with no extras at all.
            val intent = Intent(context, AIRetouchActivity::class.java)
            var aiRetouchParam = params?.let {
                JsonUtil.fromJson(it, AiRetouchParam::class.java)
            }
            aiRetouchParam?.url?.let {
                if (it.isNotEmpty()) {
                    intent.putExtra(EXTRA_IMAGE_URL, it)
                }
            }
            aiRetouchParam?.prompt?.let {
                if (it.isNotEmpty()) {
                    intent.putExtra(EXTRA_PROMPT, it)
                }
            }
            aiRetouchParam?.multiUrls?.let {
                if (it.isNotEmpty()) {
                    intent.putExtra(EXTRA_MULTI_IMAGE_URLS, it)
                }
            }
            aiRetouchParam?.fromSource?.let {
                if (it.isNotEmpty()) {
                    intent.putExtra(EXTRA_FROM_SOURCE, it)
                }
            }
            aiRetouchParam?.source_type?.let {
                if (it.isNotEmpty()) {
                    intent.putExtra(EXTRA_SOURCE_TYPE, it)
                }
            }
            context.startActivity(intent)
        }
    }

    /**
     * Single carries whether the keyboard is up, which selects the compact layout. Multiple
     * carries how many images are already in the strip, which getOptionalPictureCount subtracts
     * from the limit.
     */
    sealed class PictureState {
        data class Single(val isKeyboardShow: Boolean) : PictureState()  // 单图模式
        data class Multiple(val count: Int) : PictureState()  // 多图阶段
    }

    /**
     * Reconfigures the views for the new state first and stores it last, so code inside still sees
     * the previous pictureState.
     */
    private fun setPictureState(value: PictureState) {
        when (value) {
            is PictureState.Single -> {
                // Single mode fills the screen with the chat background and shows the image area
                // and the modify list.
                binding.root.setBackgroundResource(R.drawable.bg_main_chat)
                binding.rootLayout.layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
                binding.clContent.visibility = View.VISIBLE
                binding.llModifyList.visibility = View.VISIBLE
                (binding.llModifyList.layoutParams as ViewGroup.MarginLayoutParams).apply {
                    // With the keyboard up, the filter title and list are hidden and the modify
                    // list gains a button for the current filter. The margins become 16dp top and
                    // 12dp bottom, and return to 0dp/20dp when the keyboard is down.
                    if (value.isKeyboardShow) {
                        binding.llModifyList.addFilterButtonData(curSelectedFilter)
                        bottomMargin = 12.dp
                        topMargin = 16.dp
                    } else {
                        binding.llModifyList.removeFilterButtonData()
                        bottomMargin = 20.dp
                        topMargin = 0.dp
                    }
                }.let {
                    // Assigning the params back makes the changed margins take effect.
                    binding.llModifyList.layoutParams = it
                }
                binding.ivstModifyTitle.visibility = if (!value.isKeyboardShow) View.VISIBLE else View.GONE
                binding.ivstFilterTitle.visibility = if (!value.isKeyboardShow) View.VISIBLE else View.GONE
                binding.llFilterList.visibility = if (value.isKeyboardShow) View.GONE else View.VISIBLE
            }

            is PictureState.Multiple -> {
                // Multiple mode hides the whole single-image area and both button lists.
                binding.clContent.visibility = View.GONE
                binding.ivstFilterTitle.visibility = View.GONE
                binding.llFilterList.visibility = View.GONE
                binding.llModifyList.visibility = View.GONE
                binding.ivstModifyTitle.visibility = View.GONE

                // Clears all single-image state. Returning to Single later therefore starts from
                // the empty placeholder, not from the earlier image.
                resetImageContent()

                // The root shrinks to its content over a transparent background, so only the input
                // bar and media strip remain on screen.
                binding.rootLayout.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                binding.root.setBackgroundResource(R.color.transparent)

                // Opens the keyboard after a 1000 ms delay, once the layout change has settled.
                binding.tyInputRetouchView.delayTriggerKeyboardShow(1000)
            }
        }
        pictureState = value
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityAiRetouchBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Entry animation. finish() plays the matching exit animation.
        overridePendingTransition(R.anim.ps_anim_up_in, R.anim.ps_anim_none)

        // Order matters here. The controller must exist before initData, and initData must set
        // originImageUrl before processLogic reads it.
        initMediaUsController()
        initData()
        initView()
        processLogic()

        // Android 8.0 (API 26) leaves the orientation unspecified, and every other version locks
        // it to portrait.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            this.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
        } else {
            this.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
    }

    private fun initData() {
        //设置请求源
        InputViewSceneDataCenter.getAIRetouchConfigFromCache()?.sourceType = intent.getStringExtra(EXTRA_SOURCE_TYPE)?:"query"
        originImageUrl = intent.getStringExtra(EXTRA_IMAGE_URL)
        // The multiUrls extra is parsed as a JSON array of strings. An empty list returns without
        // touching pictureState.
        intent.getStringExtra(EXTRA_MULTI_IMAGE_URLS).let {
            return@let JsonUtil.parseArray<String>(it)
        }?.let { urls ->
            if (urls.isEmpty()) return@let
            // Each URL becomes an image FileBean whose status is already "parse_success", since no
            // local upload is needed for it.
            val fileBeans = urls.map { url ->
                return@map FileBean().apply {
                    this.url = url
                    this.fileType = TYInputUnderstandType.IMAGE.type
                    this.status = "parse_success"
                }
            }
            // The state is set before the controller starts, so getOptionalPictureCount already
            // counts these images, e.g. limit 3 with 2 URLs leaves 1 slot.
            setPictureState(PictureState.Multiple(fileBeans.size))

            // Runs on lifecycleScope, so this work stops if the activity is destroyed first.
            lifecycleScope.launch {
                mMediaUsController?.setVisible(InputViewNavBarEnum.AI_RETOUCH.code, true)
                mMediaUsController?.setOssSource(InputViewNavBarEnum.AI_RETOUCH.code, "imageEdit")
                mMediaUsController?.start(InputViewNavBarEnum.AI_RETOUCH.code, fileBeans)
            }
        }
        val fromSource = intent.getStringExtra(EXTRA_FROM_SOURCE)
        //ut埋点
        UTTrackerHelper.viewClickReporterSpm(
            "5176.main_agent.edit_pic.0",
            "main_agent",
            "edit_pic_show",
            mapOf("c1" to (fromSource ?: "")))
    }

    private fun initView() {

        // The button lists read the cached config, so they are built after initData has written
        // sourceType into it.
        buildFilterButtonList()

        buildModifyButtonList()

        initListener()

        // Removes the shadow layout's built-in padding. showImageContent adds its own 5dp margin
        // around the image instead.
        binding.slShadow.enableDefaultPadding(false)

        //设定contentview的最大宽高为当前宽高
        binding.clContent.let { contentView ->
            if (ViewCompat.isLaidOut(contentView) && !contentView.isLayoutRequested) {
                binding.viewTemplate.layoutParams =
                    (binding.viewTemplate.layoutParams as ConstraintLayout.LayoutParams).apply {
                        matchConstraintMaxWidth = contentView.width
                        matchConstraintMaxHeight = contentView.height
                    }
            } else {
                contentView.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                    override fun onLayoutChange(
                        view: View,
                        left: Int,
                        top: Int,
                        right: Int,
                        bottom: Int,
                        oldLeft: Int,
                        oldTop: Int,
                        oldRight: Int,
                        oldBottom: Int
                    ) {
                        view.removeOnLayoutChangeListener(this)

                        binding.viewTemplate.layoutParams =
                            (binding.viewTemplate.layoutParams as ConstraintLayout.LayoutParams).apply {
                                matchConstraintMaxWidth = view.width
                                matchConstraintMaxHeight = view.height
                            }
                    }
                })
            }
        }
    }

    private fun initMediaUsController() {
        // The image limit comes from remote config, video is disabled, and tapping an item opens a
        // preview.
        val mediaUsConfig = TYMediaUsConfig().apply {
            imageMaxSize = getMaxOptionalPictureCount()
            videoMaxSize = 0
            buttonAction = TYMediaUsButtonAction.PREVIEW
        }
        mMediaUsController = TYMediaUsController.buildInstance(this)
            .buildConfig(mediaUsConfig)
            .buildContainerView(binding.mediaUnderstandContainer)
            .buildListener(object :TYMediaUsController.MediaUsListener{
                override fun onFinish(hasSuccess: Boolean, result: List<FileBean>?) {
                    // Sending depends on the controller's successful files, so the send button is
                    // re-checked each time the controller finishes processing.
                    binding.tyInputRetouchView.checkSendButtonVisibleAndEnable()
                }

                override fun onClose() {
                    // Animates back to Single mode with the keyboard state the input view reports,
                    // then hides the strip. The single image cleared on entering Multiple is not
                    // restored.
                    val root = binding.root
                    val transitionSet = AutoTransition().apply {
                        duration = SHOW_KEYBOARD_DELAY
                    }
                    TransitionManager.beginDelayedTransition(root, transitionSet)
                    setPictureState(PictureState.Single(binding.tyInputRetouchView.getKeyBoardShow()))

                    mMediaUsController?.setVisible(InputViewNavBarEnum.AI_RETOUCH.code, false)
                }

                override fun isHostMainChat(): Boolean {
                    // Tells the controller it is not hosted in the main chat page.
                    return false
                }

            })
    }
    private fun processLogic() {
        // Prepares the loading animation shown inside rlLoading.
        AssetsUtils.setAnimationForImageView(
            binding.ivLoadingIcon,
            this,
            "images/icon_star_chat_loading.png"
        )

        originImageUrl?.let {
            // An image passed in by URL is already remote. isFromOutside = true makes the upload
            // button appear once Glide has loaded it.
            showImageContent(it, true, true)
        }

        intent.getStringExtra(EXTRA_PROMPT)?.let {
            // An empty prompt turns into null here, so fastFill runs only with real text.
            if (it.isEmpty()) null else it
        }?.let {
            binding.tyInputRetouchView.fastFill(it)
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun initListener() {
        // finish() is overridden below to play the exit animation.
        binding.ivClose.setOnClickListener {
            finish()
        }

        // The placeholder allows picking several images. Tapping the shown image passes isSingle =
        // true, which replaces the base image with a single pick.
        binding.ivPlaceholder.setOnClickListener { handleSelectImage(false) }

        binding.ivContent.setOnClickListener { handleSelectImage(true) }

        // Press-and-hold comparison. ACTION_DOWN shows the original with a border, and
        // ACTION_UP/ACTION_CANCEL show the filter result again, with no border for the polaroid
        // filter. Returning true consumes the gesture, so the release events arrive here.
        binding.flRestore.setOnTouchListener { _, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    val filterCode:String = curSelectedFilter?.code ?:""
                    UTTrackerHelper.viewClickReporterSpm(
                        "5176.main_agent.edit_pic_filter_compare.0",
                        "main_agent",
                        "edit_pic_filter_compare_click",
                        mapOf("c1" to filterCode))

                    showImageContent(getOriginImageResource(), false, true)
                }

                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    filterImageUrl?.let {
                        showImageContent(it, false, curSelectedFilter?.code != "polaroid_filter")
                    }
                }
            }
            true
        }

        // The input view changes height as text wraps or the keyboard moves. Each global layout
        // pass refits the image frame, but only while an image drawable is shown.
        binding.tyInputRetouchView.viewTreeObserver.addOnGlobalLayoutListener {
            if (binding.ivContent.drawable == null) {
                return@addOnGlobalLayoutListener
            }
            val drawable =  binding.ivContent.drawable
            // 重新计算宽高
            reCalculateFitContent(drawable, MIN_BOARD_HEIGHT, MIN_BOARD_HEIGHT)
        }

        binding.flUpload.setOnClickListener {
            // isSingle = false, so one pick while an image exists goes to multi-image mode instead
            // of replacing it.
            selectImage(false, false, {
                binding.tyInputRetouchView.checkSendButtonVisibleAndEnable()
            })
        }

        binding.flDownload.setOnClickListener {
            // The task ID is looked up with the current filter code. With no filter the code is
            // "", and taskId is null unless a task was stored under that key.
            val filterCode:String = curSelectedFilter?.code ?:""
            UTTrackerHelper.viewClickReporterSpm(
                "5176.main_agent.edit_pic_filter_download.0",
                "main_agent",
                "edit_pic_filter_download_click",
                mapOf("c1" to filterCode))

            // Downloads only when a filter result exists. The save is followed by a POST to the
            // self-center sync API whose response and failure are both ignored.
            filterImageUrl?.let { url ->
                ImageSaveView.getInstance().saveDirectly(
                    url, this@AIRetouchActivity
                )
                //AI图片接口调用
                val taskId = filterTaskCache[filterCode]?.getTaskId()
                val postData = JsonUtil.toJson(
                    mapOf( "workCode" to "linghuntuya","taskId" to taskId)
                )
                ApiCaller.getInstance().callApiAsync(
                    AIRetouchConst.API_SYNC_SELF_CENTER,
                    "POST",
                    postData,
                    object : Callback {
                        override fun onFailure(call: Call, e: IOException) {}

                        override fun onResponse(call: Call, response: Response) {}
                    }
                )
            }
        }

        binding.tyInputRetouchView.setListener(object : TYInputRetouchView.InputListener {
            override fun getCurrentSessionId(): String {
                //当前没有会话 默认值 ""
                return ""
            }

            // KEYBOARD-mode sends are tracked with the filter's display name. Whatever the mode,
            // pictureState then decides between the single-image and multi-image send.
            override fun onInputContent(content: String, inputMode: TYInputRetouchView.InputMode) {
                if (isDestroyed) return
                if (inputMode == TYInputRetouchView.InputMode.KEYBOARD) {
                    //ut埋点
                    UTTrackerHelper.viewClickReporterSpm(
                        "5176.main_agent.xiutu_bar.send", // spm-cnt
                        "main_agent",
                        "xiutu_bar_send",
                        mapOf("filter_type" to (curSelectedFilter?.showName?:"")))
                }

                if (pictureState is PictureState.Single) {
                    sendAndUploadSingleMsg(content)
                } else if (pictureState is PictureState.Multiple) {
                    sendMultipleMsg(content)
                }
            }

            override fun messageSendEnable(): Boolean {
                // An image URL must exist, either the uploaded base or at least one successful
                // strip file, and no task may be running.
                return isImageUpload() && !isLoading
            }

            override fun keyBoardUpAction() {
                val root = binding.root
                val transitionSet = AutoTransition().apply {
                    duration = SHOW_KEYBOARD_DELAY
                }
                TransitionManager.beginDelayedTransition(root, transitionSet)

                // Only the exact state Single(false) switches to the compact layout. Multiple and
                // Single(true) are left unchanged.
                if (pictureState == PictureState.Single(false)) {
                    setPictureState(PictureState.Single(true))
                }
            }
        })

        // Paired with the unregister call in onDestroy.
        KeyboardVisibilityHelper.register(this, keyboardListener)
    }

    /**
     * Keeps the last reported keyboard height, because the dismiss callback carries no height and
     * the down animation needs a start value.
     */
    private val keyboardListener = object : IKeyboardVisibilityListener {
        //键盘高度
        private var height:Int = 0

        override fun onKeyboardShow(keyboardHeight: Int) {
            height = keyboardHeight
            showKeyboardUpAnimation(keyboardHeight)
        }

        override fun onKeyboardDismiss() {
            showKeyboardDownAnimation(height)
        }
    }

    /**
     * 键盘弹起动画
     * okHeight:键盘以及底部的高度
     */
    private fun showKeyboardUpAnimation(okHeight:Int) {
        // end() jumps the running animation to its final value and fires its onAnimationEnd, which
        // removes that animation's layout listener before a new one is added.
        currentAnimator?.takeIf { it.isRunning }?.apply { end() }

        // While the margin animates, every layout pass refits the image frame to the shrinking
        // clContent. The listener is removed when the animation ends.
        binding.clContent.viewTreeObserver.addOnGlobalLayoutListener(
            globalLayoutKeyboardUpListener
        )
        // The margin grows from 20dp to keyboardHeight + 20dp. For example, an 800px keyboard ends
        // at 800px plus 20dp.
        val animator = ValueAnimator.ofInt(0, okHeight).apply {
            duration = KEY_CHANGE_DURATION
            addUpdateListener { animator ->
                val animatedValue = animator.animatedValue as Int
                binding.rootLayout.bottomMargin(animatedValue + 20.dp)
            }
            addListener(object :AnimatorListenerAdapter(){
                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    binding.clContent.viewTreeObserver.removeOnGlobalLayoutListener(
                        globalLayoutKeyboardUpListener
                    )
                    // The frame width has changed by now, so the upload label visibility is
                    // recomputed for whichever tool row is shown.
                    checkFlUpload(binding.groupTools.visibility == View.VISIBLE)
                }
            })
        }
        animator.start()

        currentAnimator = animator
    }

    /**
     * 键盘收起动画
     * okHeight:键盘以及底部的高度
     */
    private fun showKeyboardDownAnimation(okHeight: Int) {
        // Same hand-off as the up animation. A running animator is finished first so its end
        // listener cleans up.
        currentAnimator?.takeIf { it.isRunning }?.apply { end() }

        binding.clContent.viewTreeObserver.addOnGlobalLayoutListener(
            globalLayoutKeyboardDownListener
        )
        // Runs the up animation in reverse, from the stored keyboard height back to the 20dp base
        // margin.
        val animator = ValueAnimator.ofInt(okHeight, 0).apply {
            duration = KEY_CHANGE_DURATION
            addUpdateListener { animator ->
                val animatedValue = animator.animatedValue as Int
                binding.rootLayout.bottomMargin(animatedValue + 20.dp)
            }
            addListener(object :AnimatorListenerAdapter(){
                override fun onAnimationStart(animation: Animator) {
                    super.onAnimationStart(animation)
                    // The full layout is restored at the start, so the filter list reappears while
                    // the bar slides down and not after it.
                    if (pictureState == PictureState.Single(true)) {
                        setPictureState(PictureState.Single(false))
                    }
                }

                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    binding.clContent.viewTreeObserver.removeOnGlobalLayoutListener(
                        globalLayoutKeyboardDownListener
                    )
                    checkFlUpload(binding.groupTools.visibility == View.VISIBLE)
                }
            })
        }
        animator.start()

        currentAnimator = animator
    }

    /**
     * Separate listener instance from the down listener, so each animation's onAnimationEnd
     * removes exactly the one it added. Neither reads binding until a layout pass calls it.
     */
    val globalLayoutKeyboardUpListener = ViewTreeObserver.OnGlobalLayoutListener {
        if (binding.ivContent.drawable == null) {
            return@OnGlobalLayoutListener
        }
        val drawable =  binding.ivContent.drawable
        // 重新计算宽高
        reCalculateFitContent(drawable, MIN_BOARD_HEIGHT, MIN_BOARD_HEIGHT)
    }

    private val globalLayoutKeyboardDownListener = ViewTreeObserver.OnGlobalLayoutListener {
        if (binding.ivContent.drawable == null) {
            return@OnGlobalLayoutListener
        }
        val drawable =  binding.ivContent.drawable
        // 重新计算宽高
        reCalculateFitContent(drawable, MIN_BOARD_HEIGHT, MIN_BOARD_HEIGHT)
    }

    private fun isOriginImageExist():Boolean {
        // True when either a local path or a remote URL is present, so a picked image that is not
        // yet uploaded still counts.
        return !TextUtils.isEmpty(originImagePath) || !TextUtils.isEmpty(originImageUrl)
    }

    fun isOriginImageUpload():Boolean {
        return !TextUtils.isEmpty(originImageUrl)
    }

    private fun isImageUpload():Boolean {
        // Single mode needs the base URL. Multiple mode needs at least one file the controller
        // reports as successful.
        if (isOriginImageUpload()) return true
        val successFiles = mMediaUsController?.getSuccessFiles(InputViewNavBarEnum.AI_RETOUCH.code)
        successFiles?.let {
            if (it.isNotEmpty()) return true
        }
        return false
    }

    private fun handleSelectImage(isSingle:Boolean) {
        // Ignored while loading. c1 tells whether a base image exists and c2 whether a filter is
        // selected.
        if (isLoading) return
        //ut埋点
        val c1 = if (isOriginImageExist()) "1" else "0"
        val c2 = if (curSelectedFilter == null) "0" else "1"
        UTTrackerHelper.viewClickReporterSpm(
            "5176.main_agent.edit_pic_add.0",
            "main_agent",
            "edit_pic_add_click",
            mapOf(
                "c1" to c1, "c2" to c2))
        selectImage(false,isSingle, {
            binding.tyInputRetouchView.checkSendButtonVisibleAndEnable()
            // updateOriginPath has just cleared originImageUrl, so a single pick uploads right
            // away. A failed upload drops the image and shows the placeholder again.
            if (!isOriginImageUpload()) {
                originImagePath?.let {
                    uploadImg(it, {
                        binding.tyInputRetouchView.checkSendButtonVisibleAndEnable()
                    }, { errMsg ->
                        reportError(Exception("OSSFileUpdate:failure - url is empty"),"OSSFileUpdate",errMsg)
                        resetImageContent()
                    })
                }
            }
        })
    }

    /**
     * Remaining gallery slots. For example, with a limit of 3, Single mode with an uploaded image
     * gives 2 and Multiple(2) gives 1.
     */
    private fun getOptionalPictureCount():Int {
        var optionalPictureCount:Int
        when(pictureState) {
            is PictureState.Single ->
                optionalPictureCount = getMaxOptionalPictureCount() - (if (isOriginImageUpload()) 1 else 0)
            is PictureState.Multiple ->
                optionalPictureCount = getMaxOptionalPictureCount() - ((pictureState as? PictureState.Multiple)?.count?:0)
        }

        return optionalPictureCount
    }

    /**
     * Selecting a button needs a base image. If there is none, the gallery opens, and cancelling
     * it calls onFailure so the list can revert its selection. Deselecting clears the filter and
     * shows the original again.
     */
    private fun handleFormAction(
        action: String,
        item: InputFormBigBaseItem,
        actionCallback: OnActionCallback? = null,
    ) {
        if (isLoading) return
        if (item.isSelected) {
            if (!isOriginImageExist()) {
                // isFormAction = true makes updateOriginPath keep the tapped filter selected, so
                // the pending action applies to the newly picked image.
                selectImage(true, false,{ handleFormActionInternal(action, item, actionCallback) }, { actionCallback?.onFailure() })
                return
            }
            handleFormActionInternal(action, item, actionCallback)
        } else {
            filterImageUrl = null
            curSelectedFilter = null
            showImageContent(getOriginImageResource(), false, true)
        }
    }

    private fun handleFormActionInternal(
        action: String,
        item: InputFormBigBaseItem,
        actionCallback: OnActionCallback? = null,
    ) {
        TLogger.info(TAG, "handleFormActionInternal")
        if (!isOriginImageExist()) {
            TLogger.info(TAG, "handleToolAction: origin image not exist $originImagePath")
            return
        }
        if (!isOriginImageUpload()) {
            // This branch runs only when originImageUrl is empty while isOriginImageExist is true,
            // so originImagePath is non-empty here.
            uploadImg(originImagePath!!,
                { handleFormActionActual(action, item, actionCallback) },
                { errMsg ->
                    reportError(Exception("OSSFileUpdate:failure - url is empty"),"OSSFileUpdate",errMsg)
                    resetImageContent()
                    actionCallback?.onFailure()
                })
        } else {
            handleFormActionActual(action, item, actionCallback)
        }
    }

    private fun handleFormActionActual(
        action: String,
        item: InputFormBigBaseItem,
        actionCallback: OnActionCallback? = null,
    ) {
        // These strings match the config group codes that buildFilterButtonList and
        // buildModifyButtonList look up. Any other action does nothing.
        if (action == "filterType") {
            handleFilterAction(item, actionCallback)
        } else if (action == "img_process") {
            handleModifyAction(item)
        }
    }

    private fun handleFilterAction(
        item: InputFormBigBaseItem,
        actionCallback: OnActionCallback? = null,
    ) {
        TLogger.info(TAG, "handleFilterAction")
        if (isDestroyed) return

        // A cached result is shown at once, with no loading state and no callback.
        if (filterImageUrlCache[item.code] != null) {
            curSelectedFilter = item
            updateFilterUrl(item.code!!, filterImageUrlCache[item.code]!!)
            return
        }

        // showLoading blocks further taps while the filter is generated.
        showLoading()

        // Only one generation runs at a time. Starting another filter cancels the earlier request.
        imageFilterTask?.cancel()
        val task = ImageFilterGenerateTask()
        task.setCallback(object : ImageFilterGenerateCallback {
            override fun onSuccess(imageUrl: String) {
                // Task callbacks are moved to the main thread and dropped if the activity is
                // already gone.
                lifecycleScope.launch(Dispatchers.Main) {
                    if (isDestroyed) return@launch
                    hideLoading()
                    curSelectedFilter = item
                    // The task is stored per filter code, so the download button can report its
                    // task ID later.
                    filterTaskCache[item.code!!] = task
                    updateFilterUrl(item.code!!, imageUrl)
                    actionCallback?.onSuccess()
                }
            }

            override fun onFailure(e: Exception) {
                lifecycleScope.launch(Dispatchers.Main) {
                    if (isDestroyed) return@launch
                    hideLoading()
                    reportError(e, "ImageFilterGenerateTask")
                    actionCallback?.onFailure()
                }
            }

            override fun onCancel() {}
        })
        // Reached only after handleFormActionInternal confirmed or completed the upload, so
        // originImageUrl is set.
        task.start(originImageUrl!!, item.code!!)

        imageFilterTask = task
    }

    private fun handleModifyAction(item: InputFormBigBaseItem) {
        TLogger.info(TAG, "handleModifyAction")
        if (isDestroyed) return

        // Uses the filtered image when one is selected, otherwise the uploaded original. With
        // neither, the action is skipped.
        val imageUrl = getResultImageUrl() ?: return
        // Three processing codes map to fixed Chinese prompts sent as the message text. Any other
        // code sends an empty text.
        val text = when (item.code) {
            "picture_clear" -> "把原图变得更清晰，有更高的分辨率"
            "watermark_removal" -> "帮我把图片上的水印去掉"
            "hd_scanning" -> "帮我把图片中的文件制作成字迹清晰、版式规整的扫描件"
            else -> ""
        }
        if (item.code == "smart_img_expansion") {
            // Image expansion closes this screen and opens the outpainting screen with the same
            // image URL.
            finish()
            // 跳转到其他Activity
            AIOutPaintingActivity.launch(this, imageUrl)
        } else {
            sendSingleMsg(text, imageUrl)
        }

    }

    private fun sendAndUploadSingleMsg(content:String) {
        // Stops when no base image exists. A local image that is not yet uploaded is uploaded
        // first and sent from the success callback.
        if (!isOriginImageExist()) {
            TLogger.info(TAG, "handleToolAction: origin image not exist $originImagePath")
            return
        }
        if (!isOriginImageUpload()) {
            uploadImg(originImagePath!!,{
                val imageUrl = getResultImageUrl()
                imageUrl?.let {
                    sendSingleMsg(content, it)
                }
            }, { errMsg ->
                reportError(Exception("OSSFileUpdate:failure - url is empty"),"OSSFileUpdate",errMsg)
                resetImageContent()
            })
        } else {
            val imageUrl = getResultImageUrl() ?: return
            sendSingleMsg(content, imageUrl)
        }
    }

    private fun sendMultipleMsg(content:String) {
        // Only images the controller reports as uploaded successfully are sent. With none, the
        // send is logged and dropped.
        val successFiles = mMediaUsController?.getSuccessFiles(InputViewNavBarEnum.AI_RETOUCH.code)
        if (successFiles.isNullOrEmpty()) {
            TLogger.info(TAG, "handleToolAction: origin images not exist ${successFiles}")
            return
        }

        val imageList = mutableListOf<SendImageModel>().apply {
            successFiles.forEach {
                val sendImageModel = SendImageModel().apply {
                    imageUrl = it.url
                    width = it.imageWidth
                    height = it.imageHeight

                    // Both fields hold the same "width*height" string, e.g. "1080*1920".
                    imgPixel = it.imageWidth.toString() +"*"+ it.imageHeight.toString()
                    resolution = it.imageWidth.toString() +"*"+ it.imageHeight.toString()
                    imageSource = "ai_retouch_photo"
                }
                this.add(sendImageModel)
            }
        }

        EventBus.getDefault().apply {
            post(
                MessageEvent(
                    "sendAIRetouchMessage",
                    SendMsgModel().apply {
                        inputText = content
                        // formData is built from inputText, which is assigned just above inside
                        // the same apply block.
                        formData = InputViewQueryHelper.getAIRetouchFormData(inputText)
                        action = InputViewNavBarEnum.AI_RETOUCH.code
                        // Copies the AI_RETOUCH code that was just assigned to action.
                        imgSource = action
                        this.imageList = imageList
                        bizExtInfo = JSONObject().apply {
                            put("image_to_image_source", "photo_retouch_form")
                        }
                    }
                )
            )
        }
        // After posting the event the user is routed to the main chat tab, where the event is
        // handled.
        val url = "tongyi://page/chat?tab=mainChat"
        RouterUtils.routerNavigator(
            this@AIRetouchActivity,
            url
        )
    }

    private fun sendSingleMsg(inputText:String, resultImageUrl:String) {

        // The image being sent is also stored as the cached config's baseImageUrl.
        InputViewSceneDataCenter.getAIRetouchConfigFromCache()?.apply {
            this.baseImageUrl = resultImageUrl
        }

        EventBus.getDefault().apply {
            post(
                MessageEvent(
                    "sendAIRetouchMessage",
                    SendMsgModel().apply {
                        this.inputText = inputText
                        formData = InputViewQueryHelper.getAIRetouchFormData(inputText)
                        imageUrl = resultImageUrl
                        imgSource = InputViewNavBarEnum.AI_RETOUCH.code
                        action = InputViewNavBarEnum.AI_RETOUCH.code
                        // The size extras and image_to_image_source are attached only when a
                        // drawable has finished loading. Otherwise bizExtInfo is not set here.
                        curImagePixel?.let { pixel ->
                            bizExtInfo = JSONObject().apply {
                                put("width", pixel.width)
                                put("height", pixel.height)
                                put("imgPixel", pixel.width.toString() + "*" + pixel.height.toString())
                                put("resolution", pixel.width.toString() + "*" + pixel.height.toString())
                                put("image_to_image_source", "photo_retouch_form")
                            }
                        }
                    }
                )
            )
        }

        val url = "tongyi://page/chat?tab=mainChat"
        RouterUtils.routerNavigator(
            this@AIRetouchActivity,
            url
        )
    }

    private fun getMaxOptionalPictureCount():Int {
        // When the key is absent or not a whole number the limit is 3.
        return OrangeCenter.getConfig("ty_input_view_config", "aiRetouchMultiImage")?.toIntOrNull() ?: MAX_OPTIONAL_PICTURE_COUNT
    }

    private fun buildFilterButtonList() {
        binding.ivstFilterTitle.updateTitle(getString(R.string.ai_retouch_add_filter))
        binding.ivstFilterTitle.updateTitleColor(getColor(R.color.text_primary))

        // Takes the children of the config group whose code is "filterType", or an empty list when
        // the config or the group is missing.
        val items = InputViewSceneDataCenter.getAIRetouchConfigFromCache()?.items?.find { item ->
            item.code == "filterType"
        }?.items ?: emptyList()
        binding.llFilterList.setButtonData(items)
    }

    private fun buildModifyButtonList() {
        binding.ivstModifyTitle.updateTitle(getString(R.string.ai_retouch_image_modify))
        binding.ivstModifyTitle.updateTitleColor(getColor(R.color.text_primary))

        // Same lookup as the filter list, using the "img_process" group.
        val items = InputViewSceneDataCenter.getAIRetouchConfigFromCache()?.items?.find { item ->
            item.code == "img_process"
        }?.items ?: emptyList()
        binding.llModifyList.setButtonData(items)
    }

    private fun showLoading(isSimple:Boolean = false) {
        // A second call while loading is ignored, so only hideLoading can end the state.
        if (isLoading) return

        binding.rlLoading.visibility = View.VISIBLE
        isLoading = true

        // Both button lists stop dispatching taps while the loading overlay is shown.
        binding.llFilterList.interceptorActionEvent = true
        binding.llModifyList.interceptorActionEvent = true

        // isLoading is already true, so this check disables the send button.
        binding.tyInputRetouchView.checkSendButtonVisibleAndEnable()

        binding.groupTools.visibility = View.GONE
        binding.flUpload.visibility = View.GONE

        // isSimple (used during compression) shows the animated sample view. Otherwise the
        // processing panel is shown and the sample animation is stopped.
        if (isSimple) {
            binding.slLoadingSample.visibility = View.VISIBLE
            binding.llLoadingDeal.visibility = View.GONE
            binding.slLoadingSample.startAnimation()
        } else {
            binding.slLoadingSample.visibility = View.GONE
            binding.llLoadingDeal.visibility = View.VISIBLE
            binding.slLoadingSample.stopAnimation()
        }
    }

    fun hideLoading() {
        // The tools row returns only when a filter is selected, and the upload button only when a
        // base URL exists.
        if (!isLoading) return

        binding.rlLoading.visibility = View.GONE
        isLoading = false

        binding.llFilterList.interceptorActionEvent = false
        binding.llModifyList.interceptorActionEvent = false

        binding.tyInputRetouchView.checkSendButtonVisibleAndEnable()

        if (curSelectedFilter != null) {
            checkFlUpload(true) //显示重绘和下载按钮
        }
        if (isOriginImageUpload()) {
            binding.flUpload.visibility = View.VISIBLE  //显示上传按钮
        }

        binding.slLoadingSample.stopAnimation()
    }

    private fun selectImage(isFormAction:Boolean, isSingle: Boolean, singleSuccess: () -> Unit = {},
                            cancel:()->Unit = {}) {
        TLogger.info(TAG, "selectImage")
        // The gallery allows as many images as getOptionalPictureCount returns, with isSingle
        // passed to the album config.
        TYAlbumLauncher.openGallery(
            this@AIRetouchActivity,
            TYAlbumConfig.build(TYAlbumSelectTypeEnum.SELECT_IMAGE, true,isSingle, getOptionalPictureCount()),
            object : OnResultCallbackListener<LocalMedia> {
                override fun onResult(result: ArrayList<LocalMedia>) {
                    if (result.isEmpty()) {
                        reportError(null,"selectImage")
                        cancel.invoke()
                        return
                    }
                    // One image goes down the single-image path when isSingle is set or no base
                    // image exists. For example, tapping upload with an uploaded image and picking
                    // one image moves to Multiple(2).
                    if (result.size ==1 && (isSingle || !isOriginImageExist())) {
                        val localMedia = result.firstOrNull()
                        if (localMedia == null) {
                            reportError(null,"selectImage")
                            cancel.invoke()
                            return
                        }
                        showSingleImageResult(localMedia, isFormAction, singleSuccess, cancel)
                    } else {
                        // The single-success callback is not called on this path. Multi-image
                        // progress is reported through the controller's onFinish.
                        showMultipleImageResult(OSSMediaHelper.buildFileBeans(this@AIRetouchActivity, result))
                    }
                }
                override fun onCancel() {
                    cancel.invoke()
                }
            })
    }

    fun checkFlUpload(isTools:Boolean) {
        // Chooses between the tools row (upload, redraw, save) and the bare upload button. The
        // upload label is hidden when the frame is at most 182dp wide.
        if (isTools) {      //显示上传、重绘、保存按钮
            binding.groupTools.visibility = View.VISIBLE
            if (binding.viewTemplate.width <= MAX_BOARD_HEIGHT.dp2px(this)) {  //图片尺寸比较小时
                binding.tvUpload.visibility = View.GONE    //不显示上传推荐按钮文字
            } else {
                binding.tvUpload.visibility = View.VISIBLE    //显示上传推荐按钮文字
            }
        } else {            //显示上传按钮
            binding.groupTools.visibility = View.GONE
            binding.tvUpload.visibility = View.VISIBLE    //显示上传推荐按钮文字
        }
    }

    private fun showSingleImageResult(localMedia:LocalMedia, isFormAction:Boolean, success: () -> Unit = {},
                                      cancel:()->Unit = {}) {
        // When the dimensions cannot be read, the pick is treated as failed and cancel runs.
        val size = BitmapUtils.getImageSize(File(localMedia.cutOrRealPath)) ?:let {
            reportError(null,"selectImage")
            cancel.invoke()
            return@showSingleImageResult
        }
        // For example, 30×2000 fails because min(30, 2000) = 30 is below 50.
        if (size.width.coerceAtMost(size.height) < IMAGE_MIN_PIXEL) {
            reportError(Exception("selectImage:failure - image pixel is too small"),"selectImage", getString(R.string.ai_retouch_image_min_pixel_limit))
            cancel.invoke()
        } else if (localMedia.size > IMAGE_COMPRESS_SIZE) {
            val path = localMedia.cutOrRealPath
            // The uncompressed file is shown at once under the simple loading overlay while
            // compression runs.
            showImageContent(path, false, true)
            showLoading(true)

            ImageCompressor.compress(this@AIRetouchActivity,
                File(localMedia.cutOrRealPath),
                callback = object : OnImageCompressorCallback {
                    override fun onSuccess(compressFile: File) {
                        if (isDestroyed) return
                        hideLoading()
                        TLogger.debug(
                            TAG, "ImageCompressor: ${localMedia.cutOrRealPath}  ${compressFile.absolutePath}")
                        // The compressed copy, not the picked file, becomes the base image.
                        updateOriginPath(isFormAction, compressFile.absolutePath)
                        if (isDestroyed) return
                        success.invoke()
                    }

                    override fun onFailure(e: Exception?) {
                        if (isDestroyed) return
                        hideLoading()
                        // originImagePath has not changed yet, so the previous image is shown
                        // again: the filter result first, otherwise the original, otherwise the
                        // placeholder.
                        if (isOriginImageExist()) {
                            filterImageUrl?.let { showImageContent(it, false, curSelectedFilter?.code != "polaroid_filter") }
                                ?: showImageContent(getOriginImageResource(), false, true)
                        } else {
                            resetImageContent()
                        }
                        reportError(e, "selectImage", getString(R.string.ai_retouch_image_max_size_limit))
                        cancel.invoke()
                    }
                })
        } else {
            val path = localMedia.cutOrRealPath
            updateOriginPath(isFormAction, path)
            if (isDestroyed) return
            success.invoke()
        }
    }

    private fun showMultipleImageResult(fileBeans:List<FileBean>) {
        when(pictureState) {
            is PictureState.Single -> {
                // An uploaded single image joins the strip as its first entry. getResultImageUrl
                // is read before setPictureState clears the single-image state, so a filtered
                // result is carried over. For example, 2 picked images give Multiple(3).
                if (isOriginImageUpload()) {
                    val fileBean = FileBean().apply {
                        this.url = getResultImageUrl()
                        this.fileType = TYInputUnderstandType.IMAGE.type
                        this.status = "parse_success"
                    }

                    setPictureState(PictureState.Multiple(fileBeans.size + 1))
                    lifecycleScope.launch {
                        mMediaUsController?.setVisible(InputViewNavBarEnum.AI_RETOUCH.code, true)
                        mMediaUsController?.setOssSource(InputViewNavBarEnum.AI_RETOUCH.code, "imageEdit")
                        mMediaUsController?.start(InputViewNavBarEnum.AI_RETOUCH.code, listOf(fileBean) + fileBeans)
                    }
                } else {
                    setPictureState(PictureState.Multiple(fileBeans.size))

                    lifecycleScope.launch {
                        mMediaUsController?.setVisible(InputViewNavBarEnum.AI_RETOUCH.code, true)
                        mMediaUsController?.setOssSource(InputViewNavBarEnum.AI_RETOUCH.code, "imageEdit")
                        mMediaUsController?.start(InputViewNavBarEnum.AI_RETOUCH.code, fileBeans)
                    }
                }
            }

            is PictureState.Multiple -> {
                // Adds to the current count, e.g. Multiple(1) plus 2 picked gives Multiple(3).
                // Only the new files are passed to start().
                setPictureState(PictureState.Multiple(((pictureState as? PictureState.Multiple)?.count?:0) + fileBeans.size ))

                lifecycleScope.launch {
                    mMediaUsController?.setVisible(InputViewNavBarEnum.AI_RETOUCH.code, true)
                    mMediaUsController?.setOssSource(InputViewNavBarEnum.AI_RETOUCH.code, "imageEdit")
                    mMediaUsController?.start(InputViewNavBarEnum.AI_RETOUCH.code, fileBeans)
                }
            }
        }
    }

    private fun getOriginImageResource(): String {
        // Falls back to "" when neither value is set.
        return originImagePath ?: originImageUrl ?: ""
    }

    private fun getResultImageUrl(): String? {
        return filterImageUrl ?: originImageUrl
    }

    fun resetImageContent() {
        // Clears every piece of base and filter state and shows the placeholder. Running tasks are
        // left alone.
        originImagePath = null
        originImageUrl = null
        filterImageUrl = null
        curSelectedFilter= null
        filterImageUrlCache = mutableMapOf()

        binding.ivPlaceholder.visibility = View.VISIBLE
        binding.ivContent.visibility = View.GONE
        binding.ivContentBorder.visibility = View.GONE
        binding.slShadow.visibility = View.GONE
        binding.groupTools.visibility = View.GONE
        binding.flUpload.visibility = View.GONE
    }

    private fun showImageContent(imageUrl:String, isFromOutside:Boolean, showBorder:Boolean) {
        // Border mode shows a 16dp rounded image with no margin. Shadow mode, used for the
        // polaroid filter, shows square corners inside a 5dp margin so the shadow has room.
        if (isDestroyed) return

        val padding = UiKitUtils.dp2px(this, 5.0f) //阴影外间距5dp

        //显示图片，隐藏图片占位内容
        if (binding.ivContent.visibility == View.GONE) {
            binding.ivPlaceholder.visibility = View.GONE
            binding.ivContent.visibility = View.VISIBLE
        }
        //显示除上传按钮外的各个按钮。
        if (curSelectedFilter != null && !isLoading) {
            checkFlUpload(true) //显示重绘和下载按钮
        } else {
            checkFlUpload(false) //显示上传推荐按钮文字
        }

        if (showBorder) {
            //显示带边框的图片
            binding.ivContentBorder.visibility = View.VISIBLE
            binding.ivContent.setRound(UiKitUtils.dp2px(this, 16.0f).toFloat())

            binding.slShadow.visibility = View.GONE
            binding.ivContent.layoutParams =
                (binding.ivContent.layoutParams as ConstraintLayout.LayoutParams).apply {
                    leftMargin = 0
                    topMargin = 0
                    rightMargin = 0
                    bottomMargin = 0
                }
        } else {
            //显示带阴影的的图片
            binding.ivContentBorder.visibility = View.GONE
            binding.ivContent.setRound(0.0f)

            binding.slShadow.visibility = View.VISIBLE
            binding.ivContent.layoutParams =
                (binding.ivContent.layoutParams as ConstraintLayout.LayoutParams).apply {
                    leftMargin = padding
                    topMargin = padding
                    rightMargin = padding
                    bottomMargin = padding
                }
        }

        // Decoding is limited to clContent's current size with no fade, and the result replaces
        // the drawable in ivContent.
        Glide.with(this)
            .load(imageUrl)
            .dontAnimate()
            .override(binding.clContent.width, binding.clContent.height)
            .into(object : DrawableImageViewTarget(binding.ivContent) {
                override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                    super.onResourceReady(resource, transition)
                    if (isDestroyed) return
                    TLogger.debug(TAG, "showImageContent: a $imageUrl  ${resource.intrinsicWidth}  ${resource.intrinsicHeight}")
                    // The intrinsic size of the loaded drawable is kept for sendSingleMsg and used
                    // to refit the frame.
                    curImagePixel = PixelSize(resource.intrinsicWidth, resource.intrinsicHeight)
                    // 重新计算宽高
                    reCalculateFitContent(resource, MIN_BOARD_HEIGHT, MIN_BOARD_HEIGHT)
                    // Only images passed in from outside reveal the upload button here. Local
                    // picks get it from hideLoading after the upload.
                    if (isFromOutside) {
                        binding.flUpload.visibility = View.VISIBLE
                    }
                }
            })
    }

    /**
     * Sizes viewTemplate, the frame around the image, to the drawable's aspect ratio within
     * clContent. The minimums are given in dp and converted to px.
     */
    fun reCalculateFitContent(resource: Drawable, minWidth: Float, minHeight: Float) {
        val layoutParams = binding.viewTemplate.layoutParams as ConstraintLayout.LayoutParams

        // 计算选择框大小
        val size = calculateFitCenterSize(
            binding.clContent.width,
            binding.clContent.height,
            resource.intrinsicWidth.toFloat() / resource.intrinsicHeight,
            UiKitUtils.dp2px(this, minWidth),
            UiKitUtils.dp2px(this, minHeight)
        )

        layoutParams.let {
            it.width = size.width
            it.height = size.height
            binding.viewTemplate.layoutParams = it
        }
        TLogger.debug(TAG, "showImageContent: b ${size.width}  ${size.height}")
    }

    /**
     * The image is fit inside the parent by whichever side binds first. Parent 1000×800 (ratio
     * 1.25) with image ratio 1.5 gives 1000×666, and image ratio 0.5 gives 400×800.
     */
    private fun calculateFitCenterSize(
        parentWidth: Int,           //contentView.width
        parentHeight: Int,          //contentView.height
        aspectRatio: Float,         //interSizeWidth / interSizeHeight   图片宽高比
        minWidth: Int = 0,
        minHeight: Int = 0
    ): android.util.Size {
        // 计算按父容器宽度和高度约束的两种可能尺寸
        val widthConstrainedHeight = (parentWidth / aspectRatio).toInt()
        val heightConstrainedWidth = (parentHeight * aspectRatio).toInt()

        // 选择适合的尺寸（确保不超出父容器范围）
        val size = if (aspectRatio > parentWidth.toFloat() / parentHeight) {
            // 图片比父容器更宽，以宽度为约束
            android.util.Size(parentWidth, widthConstrainedHeight)
        } else {
            // 图片比父容器更高，以高度为约束
            android.util.Size(heightConstrainedWidth, parentHeight)
        }

        // 小于最小尺寸时按最小尺寸返回
        return if (size.width < minWidth || size.height < minHeight) {
            if (aspectRatio >= 1f) { // 宽图
                android.util.Size(parentWidth, minHeight)
            } else { // 高图
                android.util.Size(minWidth, parentHeight)
            }
        } else {
            size
        }
    }

    private fun updateOriginPath(isFormAction: Boolean, path: String) {
        // A new local base invalidates the uploaded URL, every cached filter result and the shown
        // filter image.
        originImagePath = path
        originImageUrl = null
        filterImageUrlCache.clear()
        filterImageUrl = null
        // During a form action the tapped filter stays selected so it can apply to the new image.
        // A plain pick clears the selection in both state and list.
        if (!isFormAction) {
            curSelectedFilter = null
            binding.llFilterList.updateSelectedItem(null)
        }
        showImageContent(path, false, true)
    }

    fun updateFilterUrl(filterCode:String, imageUrl:String) {
        //ut埋点
        UTTrackerHelper.viewClickReporterSpm(
            "5176.main_agent.edit_pic_filter.0",
            "main_agent",
            "edit_pic_filter_show",
            mapOf("c1" to filterCode))

        // Cached, so tapping the same filter again is answered without a new task. The polaroid
        // filter is shown with a shadow, the others with a border.
        filterImageUrlCache[filterCode] = imageUrl
        filterImageUrl = imageUrl
        showImageContent(imageUrl, false, filterCode != "polaroid_filter")
    }

    fun uploadImg(filePath:String, onSuccess: () -> Unit = {},
                  onFailure: (String) -> Unit = {}) {
        TLogger.debug(TAG, "uploadImg: $filePath")
        if (isDestroyed) return
        showLoading()

        val file = File(filePath)
        // Only one upload runs at a time. A new call cancels the previous one before starting.
        imageUploadTask?.cancel()
        imageUploadTask = OSSFileUpdate(
            Uri.fromFile(file),
            file.name,
            "image",
            object : OSSFileUpdate.UpdateListener {
                override fun success(originUrL: String?, thumbNailUrl: String?) {
                    // Listener callbacks are moved to the UI thread and ignored once the activity
                    // is destroyed.
                    runOnUiThread {
                        if (isDestroyed) return@runOnUiThread
                        hideLoading()
                        // A success without a URL is treated as failure and shown with the retry
                        // message.
                        if (TextUtils.isEmpty(originUrL)) {
                            onFailure.invoke(getString(R.string.error_image_upload_retry))
                        } else {
                            TLogger.debug(TAG, "uploadImg: success ${file.absolutePath}  $originUrL")
                            // originImageUrl is set before onSuccess runs, so callbacks such as
                            // handleFormActionActual can read it.
                            originImageUrl = originUrL
                            onSuccess.invoke()
                        }
                    }
                }

                override fun fail(error: OSSFileUpdate.OSSError, errorMsg: String) {
                    runOnUiThread {
                        if (isDestroyed) return@runOnUiThread
                        hideLoading()
                        onFailure.invoke(errorMsg)
                    }
                }

                override fun cancel() {}

                override fun stage(stage: OSSFileUpdate.STAGE) {}

                override fun uploadProgress(progress: Int) {}
            }).setOSSSource("imageEdit")
        imageUploadTask?.start()
    }

    fun reportError(e:Exception?, tag: String, errorMsg: String? = null) {
        TLogger.info(TAG, "reportError: $tag - $e")
        // The exception is only logged. The snackbar shows errorMsg, or the generic network-retry
        // text when none is given.
        val msg = if (errorMsg == null)  getString(R.string.network_error_please_retry) else errorMsg
        KAliyunUI.showSnackBar(this, msg, KAliyunUI.ToastType.EXCEPTION)
    }

    private fun requestWriteExternalStorage(activity: Activity?) {
        // Requests write access with the preview screen's request code and shows the storage
        // permission statement together with the request.
        activity?.let {
            val permissions = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            ActivityCompat.requestPermissions(activity, permissions, PicPreviewActivity.STORAGE_REQUEST_CODE)
            PermissionUtil.showPermissionStatement(
                activity,
                activity.getString(R.string.permission_storage_title),
                activity.getString(R.string.permission_storage_photo_content),
                true
            )
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun onMessageEvent(event: MessageEvent) {
        super.onMessageEvent(event)
        if (isDestroyed) return

        when (event.type) {
            // 图片预览存储权限
            "event_pic_preview_permission" -> {
                requestWriteExternalStorage(this@AIRetouchActivity)
            }
            // 修图本 根据枚举跳转
            "event_input_view_ai_pic_redrawing_modify" -> {
                val item = event.objectData as InputFormBigBaseItem
                // "add_filter" is the button added to the modify list in compact mode. It only
                // hides the keyboard, and the dismiss animation then restores Single(false), which
                // brings the filter list back.
                if (item.code == "add_filter") {
                    binding.tyInputRetouchView.triggerKeyboardHide()
                    return
                }

                //ut埋点
                val filterCode = when (item.code) {
                    "watermark_removal" -> "edit_pic_filter_watermark"
                    "picture_clear" -> "edit_pic_filter_hd"
                    "hd_scanning" -> "edit_pic_filter_scan"
                    "smart_img_expansion" -> "edit_pic_filter_extend"
                    else -> ""
                }
                UTTrackerHelper.viewClickReporterSpm(
                    "5176.main_agent.${filterCode}.0",
                    "main_agent",
                    filterCode + "_click",
                    //是否上传尺图 是否选择滤镜
                    mapOf("c1" to if (isOriginImageUpload())"1" else "0", "c2" to if (curSelectedFilter == null) "0" else "1")
                )

                handleFormAction("img_process", item)
            }
            // 滤镜列表
            "event_input_view_ai_pic_redrawing_filter" -> {
                val item = event.objectData as InputFormBigBaseItem
                //ut埋点
                val selectInfo = if (item.isSelected) {
                    val cacheInfo = filterImageUrlCache[item.code]
                    if (isLoading) {
                        "3"
                    } else if (cacheInfo != null) {
                        "2"
                    } else {
                        "1"
                    }
                } else {
                    "4"
                }
                InputViewSceneUseTracker.useSceneReport(InputViewNavBarEnum.AI_RETOUCH.code, InputViewSceneActionEnum.CLICK)
                UTTrackerHelper.viewClickReporterSpm(
                    "5176.main_agent.edit_pic_filter.0",
                    "main_agent",
                    "edit_pic_filter_click",
                    mapOf("c1" to item.code!!, "c2" to selectInfo))

                handleFormAction("filterType", item, object:OnActionCallback{
                    override fun onSuccess() {}

                    // On failure, the list's highlight returns to whichever filter is actually
                    // applied, or to none.
                    override fun onFailure() {
                        binding.llFilterList.updateSelectedItem(curSelectedFilter)
                    }
                })
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Paired with unregister in onStop, so events are handled only while the activity is
        // started.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops keyboard callbacks and cancels any filter or upload still running.
        KeyboardVisibilityHelper.unregister(this, keyboardListener)
        imageFilterTask?.cancel()
        imageUploadTask?.cancel()
        binding.slLoadingSample.stopAnimation()
        // Resets the shared retouch config that initData and sendSingleMsg wrote into.
        InputViewSceneDataCenter.resetAIRetouchConfig()

        // Compression cache files are deleted on a background thread.
        ThreadPoolUtil.runOnSubThread { ImageCompressor.deleteCache(this) }
    }

    override fun finish() {
        super.finish()
        // Exit animation matching the entry animation set in onCreate.
        overridePendingTransition(R.anim.ps_anim_none, R.anim.ps_anim_down_out)
    }
}
