/*
 * Runs a one-image check screen for a video effect: it reads a template id and image URI from
 * `VideoEffectCheckLauncher`, previews the image, uploads it through `imageUS` and reports the
 * outcome back to the launcher's result listener. `imageUS` must get its extra parameter and OSS
 * source before `start` is called. Upload and parse callbacks arrive through a listener attached
 * to a single `FileBean`. `isCanceledByUser` is the shared state that keeps a late callback from
 * reporting after the user has chosen to leave.
 */
package com.aliyun.tongyi.widget.inputview.scene.view.base.widget.videoeffect

import android.content.DialogInterface
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.WindowInsetsCompat
import com.aliyun.tongyi.R
import com.aliyun.tongyi.base.TYBaseActivity
import com.aliyun.tongyi.beans.FileBean
import com.aliyun.tongyi.databinding.ActivityTyVideoEffectImageCheckBinding
import com.aliyun.tongyi.kit.utils.StatusBarTool
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.widget.dialog.TYGeneralCommonDialog
import com.aliyun.tongyi.widget.inputview.UploadAndParseListener
import com.aliyun.tongyi.widget.inputview.ossfile.OSSVideoEffectImageBatchUnderstand
import com.bumptech.glide.Glide

class TYVideoEffectImageCheckActivity : TYBaseActivity() {
    private lateinit var binding: ActivityTyVideoEffectImageCheckBinding

    /**
     * Set only when the user confirms leaving; `setResultOk` and `setResultFailed` check it, so a
     * callback that arrives later is dropped instead of reported.
     */
    private var isCanceledByUser = false

    private val imageUS = OSSVideoEffectImageBatchUnderstand()
    private var fileBean: FileBean? = null
    /**
     * Main-looper handler that delays failure results so the error state stays visible for one
     * second before the screen closes.
     */
    private val handler = Handler(Looper.getMainLooper())

    private var uri: Uri? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        val videoEffectCheckConfig = VideoEffectCheckLauncher.getVideoEffectCheckConfig()
        uri = videoEffectCheckConfig?.uri
        val templateId = videoEffectCheckConfig?.templateId
        // Without a template id there is nothing to check; `super.onCreate` is still called before
        // `finish()` because an Activity must call it.
        if (templateId == null) {
            super.onCreate(savedInstanceState)
            finish()
            return
        }
        // Configures `imageUS` before any upload starts; `startImageUploadAndChecking` below
        // relies on this being done.
        imageUS.initExtraParam(templateId)
        imageUS.buildOssSource("aiVisual")
        super.onCreate(savedInstanceState)
        binding = ActivityTyVideoEffectImageCheckBinding.inflate(layoutInflater)
        setContentView(binding.root)
        initView()
        // A null URI leaves the screen showing its preview area without starting an upload; the
        // local `uri` shadows the field only to get a non-null value.
        val uri = uri ?: return
        startImageUploadAndChecking(uri)
    }

    private fun initView() {
        StatusBarTool.initStatusBarStyle(this, true)
        window.setBackgroundDrawableResource(R.color.black)
        window.navigationBarColor = Color.TRANSPARENT;
        // The bar no longer pads itself; the listener below sets its top margin to the status-bar
        // inset instead (a 24 px inset gives a 24 px margin) and returns the insets unconsumed.
        binding.llTopBar.fitsSystemWindows = false
        // Push the top bar below the status bar
        binding.llTopBar.setOnApplyWindowInsetsListener { _, insets ->
            (binding.llTopBar.layoutParams as ConstraintLayout.LayoutParams).apply {
                val insetsCompat = WindowInsetsCompat.toWindowInsetsCompat(insets)
                val statusBarInsets = insetsCompat.getInsets(WindowInsetsCompat.Type.statusBars())
                topMargin = statusBarInsets.top
            }
            insets
        }

        // Back arrow and system back both go through the same confirmation dialog.
        binding.checkBackIv.setOnClickListener {
            showAbortCheckAlertDialog()
        }
        Glide.with(this)
            .load(uri)
            .into(binding.checkPreviewIv)
    }

    private fun startImageUploadAndChecking(uri: Uri) {
        showLoading()
        val fileBean = buildFileBean(uri)
        imageUS.start(listOf(fileBean))
    }

    private fun buildFileBean(localUri: Uri): FileBean {
        val fileBean = FileBean()
        fileBean.uri = localUri
        fileBean.name = localUri.lastPathSegment
        buildFileBeanListener(fileBean, "TYVideoEffectImageCheckImage")
        // Kept so `setResultOk` can read the `url` and `taskId` that the upload fills in.
        this.fileBean = fileBean
        return fileBean
    }

    private fun buildFileBeanListener(fileBean: FileBean, id: String) {
        // Only the failure callbacks and `parseSuccess` act; the progress and link callbacks just
        // defer to the interface defaults.
        fileBean.listener = object : UploadAndParseListener {
            override fun getLinkSuccess(prompt: String?) {
                super.getLinkSuccess(prompt)
            }

            override fun parseProgress() {
                super.parseProgress()
            }

            override fun uploadProgress(progress: Int) {
                super.uploadProgress(progress)
            }

            override fun uploadSuccess() {
                super.uploadSuccess()
            }

            override fun notSupport() {
                showError()
                // Every failure path shows the error first, then reports failure and finishes one
                // second later.
                handler.postDelayed({ setResultFailed() }, 1000)
            }

            override fun parseFail(errorCode: String?, errorMsg: String?) {
                showError(errorMsg)
                handler.postDelayed({ setResultFailed() }, 1000)
            }

            override fun uploadFail(errorCode: String?, errorMsg: String?) {
                showError()
                handler.postDelayed({ setResultFailed() }, 1000)
            }

            override fun parseSuccess() {
                // Success is reported at once, with no delay.
                setResultOk()
            }

        }
    }

    private fun showLoading() {
        binding.loading.apply {
            visibility = View.VISIBLE
            startAnimation()
        }
        binding.ivWarning.visibility = View.GONE
        binding.tvChecking.text = getString(R.string.image_checking)
    }

    /**
     * `parseFail` passes its server message; `notSupport` and `uploadFail` pass none, so a fixed
     * fallback text is shown.
     */
    private fun showError(error: String? = null) {
        TLogger.error(TAG, "showError: $error")
        binding.loading.apply {
            visibility = View.GONE
            stopAnimation()
        }
        binding.ivWarning.visibility = View.VISIBLE
        binding.tvChecking.text = error ?: "上传失败"
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        showAbortCheckAlertDialog()
    }

    private fun showAbortCheckAlertDialog() {
        // Only the right-hand "leave" button is overridden to cancel the check; the left-hand
        // button keeps the dialog's default behaviour.
        TYGeneralCommonDialog.Instance.create(
            this, "存在正在上传的图片，离开后会丢失",
            TYGeneralCommonDialog.ContentViewType.HYPERTEXT.ordinal,
            "", "继续等待", "", "确认离开",
            object : TYGeneralCommonDialog.DialogListener() {
                override fun buttonRClick(dialog: DialogInterface?) {
                    super.buttonRClick(dialog)
                    setResultCanceled()
                }

            }).apply {
            setContentAlign(Gravity.CENTER)
            setBtnLTextBackGroundResource(
                TYGeneralCommonDialog.ButtonBackGroundColor.WARNING.ordinal,
                this@TYVideoEffectImageCheckActivity
            )
            setBtnRTextBackGroundResource(
                TYGeneralCommonDialog.ButtonBackGroundColor.INTENSIFY.ordinal,
                this@TYVideoEffectImageCheckActivity
            )
        }.showNow(
            supportFragmentManager,
            "video_effect_abort_checking"
        )
    }

    /**
     * Cancelling finishes without calling the result listener at all.
     */
    private fun setResultCanceled() {
        isCanceledByUser = true
        finishSafely()
    }

    private fun setResultOk() {
        if (isCanceledByUser) {
            return
        }
        // A missing `url` or `taskId` is reported as an empty string rather than null.
        VideoEffectCheckLauncher.getVideoEffectCheckResultListener()?.onSuccess(fileBean?.url ?: "", fileBean?.taskId ?: "")
        finishSafely()
    }

    private fun setResultFailed() {
        if (isCanceledByUser) {
            return
        }
        VideoEffectCheckLauncher.getVideoEffectCheckResultListener()?.onFail()
        finishSafely()
    }

    /**
     * Skips `finish()` when the activity is already finishing or destroyed, for example when a
     * delayed failure fires after the screen has closed.
     */
    private fun finishSafely() {
        if (!isFinishing && !isDestroyed) {
            finish()
        }
    }

    companion object {
        private const val TAG = "TYVideoEffectImageCheckActivity"
    }
}
