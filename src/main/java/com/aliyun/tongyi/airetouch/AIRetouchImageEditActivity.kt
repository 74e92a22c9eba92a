/*
 * Loads a remote image, lets the user paint a region over it with a pen or eraser, and sends a
 * text prompt together with that region as a retouch request to the main chat. onCreate runs
 * initData, initView and processLogic in that order, so the extras are read and the binding is
 * inflated before the image load begins. Editing controls are gated by isOperationEnable, which
 * starts false, turns true once the image has loaded, and turns false again while a mask upload is
 * in progress. When the keyboard shows, the toolbar is hidden and the input bar's bottom margin is
 * animated to follow the keyboard. On submit, any painted region is rendered as a white mask and
 * uploaded first; the retouch parameters are then stored in InputViewSceneDataCenter, a send event
 * is posted on EventBus, and the app navigates to the chat page.
 */
package com.aliyun.tongyi.airetouch

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.util.Size
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.SeekBar
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import com.alibaba.android.arouter.facade.annotation.Route
import com.aliyun.tongyi.AssetsUtils
import com.aliyun.tongyi.R
import com.aliyun.tongyi.airetouch.task.UploadImageException
import com.aliyun.tongyi.airetouch.task.UploadMaskImageTask
import com.aliyun.tongyi.base.TYBaseActivity
import com.aliyun.tongyi.beans.SendMsgModel
import com.aliyun.tongyi.databinding.ActivityAiRetouchImageEditBinding
import com.aliyun.tongyi.kit.extension.bottomMargin
import com.aliyun.tongyi.uikit.extension.dp
import com.aliyun.tongyi.uikit.extension.updateMargin
import com.aliyun.tongyi.kit.keyboard.IKeyboardVisibilityListener
import com.aliyun.tongyi.kit.keyboard.KeyboardVisibilityHelper
import com.aliyun.tongyi.kit.utils.MessageEvent
import com.aliyun.tongyi.router.RouterUtils
import com.aliyun.tongyi.widget.dialog.KAliyunUI
import com.aliyun.tongyi.widget.img.image.IMGMode
import com.aliyun.tongyi.widget.inputsimpleview.TYInputSimpleView
import com.aliyun.tongyi.widget.inputview.scene.data.InputViewSceneDataCenter
import com.aliyun.tongyi.widget.inputview.scene.data.model.param.AIImageToImageRetouchExt
import com.aliyun.tongyi.widget.inputview.scene.data.model.param.AIImageToImageRetouchParam
import com.aliyun.ut.tracker.SPM
import com.aliyun.ut.tracker.UTTrackerHelper
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import org.greenrobot.eventbus.EventBus

@SPM(page = "image_edit", value = "5176.image_edit.0.0")
@Route(path = "/app/aiRetouchImageEdit")
class AIRetouchImageEditActivity : TYBaseActivity() {

    /**
     * A missing image URL becomes an empty string, while resolution and the refer ids stay null
     * when absent; every later step reads these fields.
     */
    private fun initData() {
        val url = intent.getStringExtra(EXTRA_IMAGE_URL) ?: ""
        this.imageUrl = url
        this.resolution = intent.getStringExtra(EXTRA_RESOLUTION)
        this.referTaskId = intent.getStringExtra(EXTRA_REFER_TASK_ID)
        this.referResourceId = intent.getStringExtra(EXTRA_REFER_RESOURCE_ID)
    }

    private fun initView() {
        // mBinding is lateinit, so it must be inflated and set as content before the init calls
        // below, which all dereference it.
        mBinding = ActivityAiRetouchImageEditBinding.inflate(layoutInflater)
        setContentView(mBinding.root)
        initActionBar()
        initImageEdit()
        initToolbar()
        initInputBar()
        initLoading()
    }

    private fun initActionBar() {
        mBinding.header.setLeftButtonClickListener {
            finish()
        }
    }

    private fun initImageEdit() {
        mBinding.ivEdit.apply {
            setPenColor(context.getColor(R.color.text_theme50))
            // The change listener reports undo and redo availability, but updateDoodleEnable also
            // requires isOperationEnable, so the buttons stay disabled during loading or
            // uploading.
            setOnIMGChangeListener { _, isUndo, isRedo ->
                updateDoodleEnable(isUndo, isRedo)
            }
        }
        // While the keyboard is open, a touch on the image only closes the keyboard and is
        // consumed by returning true, so no stroke is drawn; with the keyboard closed it returns
        // false and the view handles the touch.
        mBinding.ivEdit.setOnTouchListener { _, _ ->
            if (isKeyboardShow) {
                mBinding.isvInput.triggerKeyboardHide()
            }
            return@setOnTouchListener isKeyboardShow
        }
    }

    private fun initToolbar() {
        // isOperationEnable is still false here, so both undo and redo start disabled whatever the
        // view reports.
        updateDoodleEnable(mBinding.ivEdit.isUndoDoodle, mBinding.ivEdit.isRedoDoodle)
        mBinding.ivUndo.setOnClickListener {
            mBinding.ivEdit.undoDoodle()
            UTTrackerHelper.viewClickReporterSpm(
                "5176.image_edit.cancel.0",
                "image_edit",
                "image_edit_cancel_clk",
                mapOf("resource_id" to referResourceId.orEmpty())
            )
        }
        mBinding.ivRedo.setOnClickListener {
            mBinding.ivEdit.redoDoodle()
            UTTrackerHelper.viewClickReporterSpm(
                "5176.image_edit.redo.0",
                "image_edit",
                "image_edit_redo_clk",
                mapOf("resource_id" to referResourceId.orEmpty())
            )
        }
        // The seek bar runs from 0 to 28 and stores an offset from MIN_BRUSH_STROKE, because its
        // minimum is always zero.
        mBinding.sbBrushStroke.max = MAX_BRUSH_STROKE - MIN_BRUSH_STROKE
        mBinding.sbBrushStroke.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // Example: progress 12 gives 12 + 4 = 16, which becomes a 16 dp pen width.
                mBinding.ivEdit.setPenWidth((progress + MIN_BRUSH_STROKE).dp)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {}

            override fun onStopTrackingTouch(seekBar: SeekBar?) {}

        })
        // The listener is attached first, so a change of progress here to 16 − 4 = 12 also applies
        // the default 16 dp width to the pen.
        mBinding.sbBrushStroke.progress = DEFAULT_BRUSH_STROKE - MIN_BRUSH_STROKE
        // The pencil is the initial tool, which also sets the pencil's highlight background.
        useEraseMode(false)
        mBinding.ivPencil.setOnClickListener {
            useEraseMode(false)
            UTTrackerHelper.viewClickReporterSpm(
                "5176.image_edit.draw.0",
                "image_edit",
                "image_edit_draw_clk",
                mapOf("resource_id" to referResourceId.orEmpty())
            )
        }
        mBinding.ivErase.setOnClickListener {
            useEraseMode(true)
            UTTrackerHelper.viewClickReporterSpm(
                "5176.image_edit.erase.0",
                "image_edit",
                "image_edit_erase_clk",
                mapOf("resource_id" to referResourceId.orEmpty())
            )
        }
    }

    private fun initInputBar() {
        mBinding.isvInput.apply {
            setPlaceHolder(getString(R.string.ai_retouch_image_edit_input_hint))
            setMaxLines(INPUT_MAX_LINES)
            setListener(object : TYInputSimpleView.InputListener {
                // The typed text goes to submitMessage, which decides whether a mask upload is
                // needed before sending.
                override fun onInputContent(content: String, inputMode: TYInputSimpleView.InputMode) {
                    afterMsgSent()
                    submitMessage(content)
                }

                // Stopping cancels the pending mask upload and restores the editable state without
                // sending anything.
                override fun onStopAnswer() {
                    uploadMaskImageTask.cancel()
                    submitFinish()
                }

                override val currentSessionId: String? = null
            })
        }
        // Registered here and unregistered in onDestroy with the same listener instance.
        KeyboardVisibilityHelper.register(this, keyboardListener)
    }

    private fun initLoading() {
        AssetsUtils.setAnimationForImageView(
            mBinding.ivLoadingIcon,
            this,
            "images/icon_star_chat_loading.png"
        )
        // Each time the image frame changes, the loading overlay is resized to match it; a frame
        // equal to lastFrame is skipped.
        mBinding.ivEdit.image.setOnFrameChangedListener {
            if (lastFrame != it) {
                updateStateView(it)
            }
        }
    }

    private var currentAnimator: ValueAnimator? = null
    private var isKeyboardShow = false
    /**
     * The dismiss callback carries no height, so the last shown height is kept to animate the
     * input bar back down from that value.
     */
    private val keyboardListener = object : IKeyboardVisibilityListener {
        private var height: Int = 0

        override fun onKeyboardShow(keyboardHeight: Int) {
            height = keyboardHeight
            onKeyboardChanged(true, keyboardHeight)
        }

        override fun onKeyboardDismiss() {
            onKeyboardChanged(false, height)
        }
    }

    /**
     * Repeated events with the same visibility are dropped, so margins, title and animation change
     * only on a real transition.
     */
    private fun onKeyboardChanged(isShow: Boolean, keyboardHeight: Int) {
        if (isKeyboardShow == isShow) {
            // 重复的事件
            return
        }
        isKeyboardShow = isShow
        mBinding.llToolbar.visibility = if (isShow) View.GONE else View.VISIBLE
        if (isShow) {
            // With the keyboard open, the image gets rounded corners and margins that place it 14
            // dp below the header; the title is cleared.
            mBinding.ivEdit.roundedCorners = 16.dp
            mBinding.header.setTitle("")
            mBinding.ivEdit.updateMargin(
                top = mBinding.header.height + 14.dp,
                bottom = 14.dp
            )

            // The input bar's bottom margin moves from 0 up to the keyboard height.
            showKeyboardAnimation(0, keyboardHeight)
        } else {
            mBinding.ivEdit.roundedCorners = 0
            mBinding.ivEdit.updateMargin(top = 0, bottom = 0)
            // Closing the keyboard restores square corners, zero margins and the title.
            mBinding.header.setTitle("区域涂抹")

            showKeyboardAnimation(keyboardHeight, 0)
        }
    }

    /**
     * 显示键盘动画
     */
    private fun showKeyboardAnimation(from: Int, to: Int) {
        // A running animation is ended, which jumps it to its final value, so two animators never
        // write the input bar margin at once.
        currentAnimator?.also {
            if (it.isRunning) {
                it.end()
            }
        }
        ValueAnimator.ofInt(from, to).apply {
            duration = 300L

            addUpdateListener {
                val height = it.animatedValue as Int
                mBinding.isvInput.bottomMargin(height)
            }
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    // onHoming on the edit view runs only after the margin animation finishes,
                    // when the space left for the image has settled.
                    mBinding.ivEdit.onHoming()
                }
            })
            start()
            currentAnimator = this
        }
    }

    /**
     * Created once per activity; the mask bitmap is built only when the task calls getBitmap, so
     * it reflects the strokes present at upload time.
     */
    private val uploadMaskImageTask = UploadMaskImageTask(
        "",
        "imageEdit",
        object : UploadMaskImageTask.BitmapProvider {
            override fun getBitmap(): Bitmap {
                return createMaskBitmap()
            }
        }
    )

    internal fun submitMessage(inputText: String) {
        UTTrackerHelper.viewClickReporterSpm(
            "5176.image_edit.send.0",
            "image_edit",
            "image_edit_send_clk",
            mapOf("resource_id" to referResourceId.orEmpty())
        )
        // Posting defers onHoming until after pending layout, since a keyboard change may be
        // resizing the view at this moment.
        mBinding.ivEdit.post {
            mBinding.ivEdit.onHoming()
        }
        val image = mBinding.ivEdit.image
        // An undoable doodle means at least one stroke exists; only then is a mask uploaded,
        // otherwise the message goes out at once with an empty mask URL.
        if (image.isUndoDoodle) {
            showGenerating()
            uploadMaskImageTask.start(
                lifecycleScope,
                object : UploadMaskImageTask.OnTaskResultCallback {
                    override fun onSuccess(imageUrl: String) {
                        sendMessage(inputText, imageUrl)
                    }

                    // submitFinish runs before the snackbar to unlock editing; the generic retry
                    // text is replaced by the exception's errMsg only for a non-empty
                    // UploadImageException message.
                    override fun onFailure(e: Exception) {
                        var errorText = getString(R.string.error_process_retry)
                        submitFinish()
                        if (e is UploadImageException) {
                            if (e.errMsg.isNotEmpty()) {
                                errorText = e.errMsg
                            }
                        }
                        KAliyunUI.showSnackBar(
                            this@AIRetouchImageEditActivity,
                            errorText,
                            KAliyunUI.ToastType.EXCEPTION
                        )
                    }
                }
            )
        } else {
            sendMessage(inputText, "")
        }
    }

    /**
     * The loaded image size fills width and height when known; for resolution it wins over the
     * intent extra, e.g. a 1024x768 bitmap gives 1024*768, while before loading the extra is used
     * as given.
     */
    private fun sendMessage(inputText: String, maskUrl: String) {
        val aiImageToImageRetouchParam = AIImageToImageRetouchParam()
        aiImageToImageRetouchParam.url = imageUrl
        this.imageSize?.apply {
            aiImageToImageRetouchParam.width = this.width
            aiImageToImageRetouchParam.height = this.height
        }
        aiImageToImageRetouchParam.imageSource = "wanx_image_to_image.photo_retouch"
        val config = AIImageToImageRetouchExt().also {
            it.maskImage = maskUrl
            it.referTaskId = referTaskId
            it.referResourceId = referResourceId
            it.resolution = imageSize?.toWHString() ?: resolution
            it.imageDesc = getString(R.string.selected_area)
            it.setImageToImageSource("photo_edit")
        }
        aiImageToImageRetouchParam.setExt(config)
        // The retouch config is stored before the send event is posted, and the navigation to the
        // chat page follows both.
        InputViewSceneDataCenter.updateAIImageToImageConfig(aiImageToImageRetouchParam)
        val message = SendMsgModel().also {
            it.inputText = inputText
        }
        EventBus.getDefault().post(MessageEvent("event_send_message", message))
        RouterUtils.routerNavigator(this, "tongyi://page/chat?tab=mainChat")
    }

    /**
     * Toggles the eraser and moves the shared highlight background to the selected tool, leaving
     * the other tool with none.
     */
    private fun useEraseMode(isErase: Boolean) {
        mBinding.ivEdit.isEraser = isErase
        val bgResId = AppCompatResources.getDrawable(this, R.drawable.bg_radius_8_bg_input)
        mBinding.ivPencil.background = if (isErase) null else bgResId
        mBinding.ivErase.background = if (isErase) bgResId else null
    }

    /**
     * Shared gate for every editing control; only setOperationEnable changes it.
     */
    private var isOperationEnable = false
    private fun updateDoodleEnable(isUndo: Boolean, isRedo: Boolean) {
        mBinding.ivUndo.isEnabled = isOperationEnable && isUndo
        mBinding.ivRedo.isEnabled = isOperationEnable && isRedo
    }

    private fun processLogic() {
        loadImage()
    }

    /**
     * A mutable copy is passed to the editor, so drawing never writes into the bitmap Glide
     * delivered; the source size is kept for the request parameters.
     */
    private fun loadImage() {
        showLoading()
        Glide.with(this)
            .asBitmap()
            .load(imageUrl)
            .into(object : CustomTarget<Bitmap>() {
                override fun onResourceReady(
                    resource: Bitmap,
                    transition: Transition<in Bitmap>?
                ) {
                    val doodleBitmap = resource.copy(resource.config, true)
                    imageSize = Size(resource.width, resource.height)
                    mBinding.ivEdit.initImageBitmap(doodleBitmap)
                    mBinding.ivEdit.mode = IMGMode.DOODLE
                    showFinish()
                }

                // A failed load shows a network error page whose button calls loadImage again,
                // which shows the loading state again.
                override fun onLoadFailed(errorDrawable: Drawable?) {
                    super.onLoadFailed(errorDrawable)
                    showError()
                }

                override fun onLoadCleared(placeholder: Drawable?) {
                }
            })
    }

    /**
     * Reshapes the loading view to fill its parent with a 46 dp bottom margin and a 40 dp
     * animation.
     */
    private fun showLoading() {
        mBinding.scLoading.showLoading {
            val lp = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            ).apply {
                setMargins(0, 0, 0, 46.dp)
            }
            it.layoutParams = lp
            it.lottieAnimationView.layoutParams.apply {
                width = 40.dp
                height = 40.dp
            }
        }
    }

    /**
     * Ends an upload or a stop: re-enables editing, returns the input's stop button to normal and
     * hides the overlay over the image.
     */
    internal fun submitFinish() {
        setOperationEnable(true)
        mBinding.isvInput.showStopAnswer(false)
        mBinding.clLoading.isVisible = false
    }

    /**
     * Ends the initial image load: enables editing and removes the full-screen loading overlay.
     */
    private fun showFinish() {
        setOperationEnable(true)
        mBinding.scLoading.hideOverlay()
    }

    private fun showError() {
        mBinding.scLoading.showNetworkError {
            it.button.setOnClickListener { loadImage() }
        }
    }

    /**
     * Locks editing, switches the input to its stop-answer state and shows the progress overlay
     * while the mask uploads.
     */
    private fun showGenerating() {
        setOperationEnable(false)
        mBinding.isvInput.showStopAnswer(true)
        mBinding.tvLoadingText.text = getString(R.string.loading_process)
        mBinding.clLoading.isVisible = true
    }

    private var lastFrame: RectF? = null
    /**
     * The overlay's margins and size are copied from the frame rectangle, so it covers only the
     * displayed image; fractions are truncated.
     */
    private fun updateStateView(frame: RectF) {
        val clLoading = mBinding.clLoading
        (mBinding.clLoading.layoutParams as ViewGroup.MarginLayoutParams).also {
            it.leftMargin = frame.left.toInt()
            it.topMargin = frame.top.toInt()
            it.width = frame.width().toInt()
            it.height = frame.height().toInt()
            clLoading.layoutParams = it
        }
    }

    /**
     * The painted paths are drawn in white to form the mask that the upload task sends.
     */
    private fun createMaskBitmap(): Bitmap {
        return mBinding.ivEdit.drawDoodlePath(Color.WHITE)
    }

    /**
     * Dims the toolbar to 0.3 alpha when disabled and recomputes undo and redo, because their
     * state depends on this flag.
     */
    private fun setOperationEnable(enable: Boolean) {
        this.isOperationEnable = enable
        mBinding.llToolbar.setAlpha(if (enable) 1f else 0.3f)
        mBinding.ivEdit.touchable = isOperationEnable
        updateDoodleEnable(mBinding.ivEdit.isUndoDoodle, mBinding.ivEdit.isRedoDoodle)
        mBinding.sbBrushStroke.isEnabled = isOperationEnable
        mBinding.ivPencil.isEnabled = isOperationEnable
        mBinding.ivErase.isEnabled = isOperationEnable
    }

    /**
     * Formats a size as width*height, e.g. 800*600.
     */
    private fun Size.toWHString(): String {
        return "${this.width}*${this.height}"
    }

    // data
    private lateinit var mBinding: ActivityAiRetouchImageEditBinding
    /**
     * Stays null until the image has loaded, which sendMessage relies on to choose between
     * measured and passed-in values.
     */
    private var imageSize: Size? = null
    private var imageUrl: String? = null
    private var resolution: String? = null
    private var referTaskId: String? = null
    private var referResourceId: String? = null

    /**
     * After setup, one exposure event is reported with the refer resource id, or an empty string
     * when none was passed.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initData()
        initView()
        processLogic()
        UTTrackerHelper.viewExposureManualReporterSpm("5176.image_edit.0.0", "image_edit", "image_edit_exp", mapOf("resource_id" to referResourceId.orEmpty()))
    }

    /**
     * Cancelling the upload keeps its callbacks from touching views after the activity is gone.
     */
    override fun onDestroy() {
        super.onDestroy()
        uploadMaskImageTask.cancel()
        KeyboardVisibilityHelper.unregister(this, keyboardListener)
    }

    companion object {
        private const val TAG = "AIRetouchImageEditActivity"

        const val EXTRA_IMAGE_URL = "url"
        const val EXTRA_RESOLUTION = "resolution"
        const val EXTRA_REFER_TASK_ID = "referTaskId"
        const val EXTRA_REFER_RESOURCE_ID = "referResourceId"

        /**
         * 输入框最大文本行数
         */
        private const val INPUT_MAX_LINES = 3

        /**
         * 最小笔触宽度
         */
        private const val MIN_BRUSH_STROKE = 4

        /**
         * 最大笔触宽度
         */
        private const val MAX_BRUSH_STROKE = 32

        /**
         * 默认笔触宽度
         */
        private const val DEFAULT_BRUSH_STROKE = 16

        /**
         * 默认圆角
         */
        private const val DEFAULT_RADIUS = 16

        /**
         * Packs the arguments into the extras read by initData; null optional values are put into
         * the intent as null.
         */
        fun launch(
            context: Context,
            imageUrl: String,
            resolution: String? = null,
            referTaskId: String? = null,
            referResourceId: String? = null
        ) {
            Intent(context, AIRetouchImageEditActivity::class.java).apply {
                putExtra(EXTRA_IMAGE_URL, imageUrl)
                putExtra(EXTRA_RESOLUTION, resolution)
                putExtra(EXTRA_REFER_TASK_ID, referTaskId)
                putExtra(EXTRA_REFER_RESOURCE_ID, referResourceId)
            }.let { context.startActivity(it) }
        }
    }
}
