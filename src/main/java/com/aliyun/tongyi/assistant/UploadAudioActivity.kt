/*
 * Uploads a chosen audio or video file to OSS, asks the backend to clone a voice from the uploaded
 * URL, and then polls that clone job until it succeeds or fails. Control runs from onCreate to
 * initVariable, then uploadVoice, then the OSS listener, then a copyVoice coroutine, then repeated
 * pollVoiceResult calls. Each stage reports through setStyle, which redraws the page and records
 * the stage in audioStatus. backPressed reads audioStatus to decide whether to warn, return
 * RESULT_OK to the caller, or just close. A failed stage makes the progress area clickable, and
 * reUpload picks a new file and runs the same path again.
 */
package com.aliyun.tongyi.assistant

import android.annotation.SuppressLint
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.icu.lang.UCharacter
import android.net.Uri
import android.os.Bundle
import android.os.CountDownTimer
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.aliyun.tongyi.AssetsUtils
import com.aliyun.tongyi.R
import com.aliyun.tongyi.assistant.api.AssistantRepo
import com.aliyun.tongyi.assistant.bean.AssistantVoiceCopyRequest
import com.aliyun.tongyi.assistant.bean.AssistantVoiceData
import com.aliyun.tongyi.assistant.bean.AssistantVoiceRequest
import com.aliyun.tongyi.assistant.utils.AssistantSelectAudioFileUtil
import com.aliyun.tongyi.base.TYBaseActivity
import com.aliyun.tongyi.databinding.ActivityUploadStudioFileBinding
import com.aliyun.tongyi.kit.utils.MainLooper
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.kit.binding.inflateViewBinding
import com.aliyun.tongyi.uikit.util.FileTypeUtil
import com.aliyun.tongyi.widget.dialog.KAliyunUI
import com.aliyun.tongyi.utils.FileChooserUtils
import com.aliyun.tongyi.widget.dialog.TYGeneralCommonDialog
import com.aliyun.tongyi.widget.inputview.ossfile.util.OSSFileUpdate
import com.aliyun.tongyi.utils.MediaFileUtils
import kotlinx.coroutines.launch

/**
 * Expects the "pageFrom", "uri" and "name" extras that the companion launch puts into its Intent.
 */
class UploadAudioActivity : TYBaseActivity() {

    private val binding: ActivityUploadStudioFileBinding by inflateViewBinding(
        ActivityUploadStudioFileBinding::inflate
    )

    /**
     * Holds the file currently being uploaded; initVariable replaces both fields whenever a new
     * file is picked.
     */
    private var uri: Uri = Uri.EMPTY
    private var name = ""

    /**
     * Holds one of the STATUS_ constants and is written only inside setStyle; backPressed branches
     * on it.
     */
    private var audioStatus = 0

    /**
     * The value "isFromAlbum" switches the page title and makes reUpload use the system album; any
     * other value uses the panel file picker.
     */
    private var pageFrom = "isFromPanel"

    private var copyTimer: CountDownTimer? = null
    /**
     * Lets startCopyTimer create only one countdown per file, even though every poll that returns
     * 20 calls it again.
     */
    private var isTimerStart = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        // A missing extra falls back to the panel mode, and a missing uri becomes Uri.EMPTY, which
        // makes uploadVoice close the page at once.
        pageFrom = intent.getStringExtra("pageFrom") ?: "isFromPanel"
        val uri = intent.getParcelableExtra<Uri>("uri") ?: Uri.EMPTY
        val name = intent.getStringExtra("name") ?: ""

        initVariable(uri, name)
        initListener()
    }

    /**
     * Cancelling the countdown stops its onTick from writing to the binding after the activity is
     * gone.
     */
    override fun onDestroy() {
        copyTimer?.cancel()
        copyTimer = null
        super.onDestroy()
    }

    /**
     * Resets the page for a new file. The title depends on pageFrom, and the starting state is
     * STATUS_PREPARE, shown as 0% progress.
     */
    private fun initView() {
        AssetsUtils.setAnimationForImageView(
            binding.btnStar,
            this,
            "images/icon_star_assistant_loading.png"
        )
        binding.fileName.text = name
        binding.ivFilePicture.setImageResource(FileTypeUtil.getFileDrawableResFromName(name))
        binding.header.setTitle(if (pageFrom == "isFromAlbum") "从视频提取声音" else "上传音频文件")
        audioStatus = STATUS_PREPARE
        setStyle(STATUS_PREPARE)
    }

    private fun initListener() {
        // The system back press and the header back button both go through backPressed, so an
        // upload in progress is never dropped without the warning.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                backPressed()
            }
        })
        binding.header.setLeftButtonClickListener {
            backPressed()
        }
    }

    /**
     * Also used by both re-pick paths, so a second file resets the name, icon, progress and timer
     * flag before its upload starts.
     */
    private fun initVariable(uri: Uri, name: String) {
        this.uri = uri
        this.name = name
        // Clearing the flag lets the next clone job start its own countdown.
        isTimerStart = false
        initView()
        // uploadVoice runs after initView, so the page already shows the prepare state before the
        // first progress callback.
        uploadVoice()
    }

    /**
     * While uploading, the user is asked to confirm. After a failure or a finished upload, the
     * caller gets RESULT_OK with the custom-page flag. In the prepare and success states, the page
     * closes without setting a result here.
     */
    private fun backPressed() {
        when (audioStatus) {
            STATUS_UPLOADING -> {
                showWarningDialog()
            }

            STATUS_FAIL_COPY, STATUS_FAIL_UPLOAD, STATUS_SUCCESS_UPLOAD -> {
                openCustomList()
            }

            else -> {
                finish()
            }
        }
    }

    /**
     * In this dialog, only the left button has a handler: it cancels the OSS upload and closes the
     * page. The other button is left to the dialog's own behaviour.
     */
    private fun showWarningDialog() {
        var warningDialog = TYGeneralCommonDialog.Instance.create(
            this,
            "文件上传中，现在退出将停止音色克隆",
            TYGeneralCommonDialog.ContentViewType.TEXT.ordinal,
            "",
            "仍要退出",
            "",
            "再等等",
            object : TYGeneralCommonDialog.DialogListener() {
                override fun buttonLClick(dialog: DialogInterface?) {
                    super.buttonLClick(dialog)
                    voiceUploadTask?.cancel()
                    finish()
                }
            })
        warningDialog.titleAlign = Gravity.CENTER
        warningDialog.setBtnLTextBackGroundResource(
            TYGeneralCommonDialog.ButtonBackGroundColor.WEAKENING_LIGHT_BLUE.ordinal
        )
        warningDialog.setBtnRTextBackGroundResource(
            TYGeneralCommonDialog.ButtonBackGroundColor.WARNING.ordinal
        )
        warningDialog.let {
            it.showNow(supportFragmentManager, "uploadFile_dialog")
        }
    }

    /**
     * Only one upload is active at a time, because uploadVoice cancels the previous task before it
     * makes a new one.
     */
    private var voiceUploadTask: OSSFileUpdate? = null

    /**
     * Registered as a property initializer, so it exists before the activity starts, as the
     * Activity Result API requires. Only the first returned file is used.
     */
    private val pickFileForResult =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            val files = FileChooserUtils.getSelectedFiles(result.data, 70)
            files.getOrNull(0)?.let {
                // A file with no uri gets a duration of 0 and passes this check, then becomes
                // Uri.EMPTY below, and uploadVoice closes the page.
                val duration = it.uri?.let { MediaFileUtils.getDuration(this, it) } ?: 0L
                // The limit is 60,000 ms. A 59,999 ms clip is accepted; a clip of exactly 60,000
                // ms is rejected with a snackbar, and the current state stays as it was.
                if (duration >= 1000 * 60) {
                    KAliyunUI.showSnackBar(
                        this@UploadAudioActivity,
                        "上传失败，文件时长不得超过1分钟",
                        KAliyunUI.ToastType.WARNING
                    )
                    return@registerForActivityResult
                }
                val uri = it.uri ?: Uri.EMPTY
                val name = it.name ?: ""
                initVariable(uri, name)
            }
        }
    }

    /**
     * Called only from the click handlers set up for the two failure states. Whichever picker
     * returns a file then calls initVariable, which restarts the whole upload and clone path.
     */
    private fun reUpload() {
        if (pageFrom == "isFromAlbum") {
            AssistantSelectAudioFileUtil.selectSystemAlbum(this) { uri, name ->
                initVariable(uri, name)
            }
        } else {
            AssistantSelectAudioFileUtil.selectPanelFile(this, pickFileForResult)
        }
    }

    /**
     * Starts the OSS upload for uri and name. Its listener chains the clone request when the
     * upload succeeds.
     */
    private fun uploadVoice() {
        if (uri == Uri.EMPTY) {
            finish()
            return
        }
        voiceUploadTask?.cancel()
        // The stored object name is the lower-cased file name. The type is "video" only when
        // FileTypeUtil reports "mp4", and "audio" in every other case.
        voiceUploadTask =
            OSSFileUpdate(
                uri,
                UCharacter.toLowerCase(name),
                if (FileTypeUtil.getFileType(
                        name, uri
                    ) == "mp4"
                ) "video" else "audio",
                object : OSSFileUpdate.UpdateListener {
                    // A successful upload that still returns an empty URL is treated as an upload
                    // failure, because there is nothing to send to the clone request.
                    override fun success(originUrL: String?, thumbNailUrl: String?) {
                        if (TextUtils.isEmpty(originUrL)) {
                            setStyle(STATUS_FAIL_UPLOAD)
                        } else {
                            // The clone request runs in lifecycleScope, so it is cancelled if the
                            // activity is destroyed before the response arrives.
                            lifecycleScope.launch {
                                val req = AssistantVoiceCopyRequest().apply {
                                    this.ossUrl = originUrL
                                    this.sampleRate = 16000
                                }
                                val resp = AssistantRepo.copyVoice(req)
                                resp.onSuccess { voiceData ->
                                    TLogger.debug(TAG, "copyVoice: success ${voiceData.workId}")
                                    val workId = voiceData.workId
                                    // A response without a workId cannot be polled, so it counts
                                    // as a clone failure. Otherwise the page shows "uploaded" and
                                    // polling starts.
                                    if (workId.isNullOrEmpty()) {
                                        setStyle(STATUS_FAIL_COPY)
                                    } else {
                                        setStyle(STATUS_SUCCESS_UPLOAD)
                                        pollVoiceResult(workId)
                                    }
                                }
                                resp.onFailure { throwable ->
                                    setStyle(STATUS_FAIL_COPY)
                                    TLogger.debug(TAG, "copyVoice: failure $throwable")
                                }
                            }
                        }
                    }

                    // Every OSS error lands in the retryable upload-failure state; the error and
                    // its message are not shown.
                    override fun fail(error: OSSFileUpdate.OSSError, errorMsg: String) {
                        setStyle(STATUS_FAIL_UPLOAD)
                    }

                    // Progress is passed through as is; setStyle redraws only values from 0 to 99.
                    override fun uploadProgress(progress: Int) {
                        setStyle(STATUS_UPLOADING, progress)
                    }

                    override fun cancel() {
                    }

                    override fun stage(stage: OSSFileUpdate.STAGE) {
                    }

                })
        // The source label "userAvatar" is set before start, so it applies to this upload.
        voiceUploadTask?.setOSSSource("userAvatar")
        voiceUploadTask?.start()
    }

    companion object {
        const val TAG = "UploadAudioActivity"

        /**
         * The values only need to be distinct; they are compared for equality and never by order.
         */
        const val STATUS_PREPARE = 0
        const val STATUS_SUCCESS = 10
        const val STATUS_UPLOADING = 20
        const val STATUS_FAIL_UPLOAD = 30
        const val STATUS_FAIL_COPY = 40
        const val STATUS_SUCCESS_UPLOAD = 50

        /**
         * Puts the three extras that onCreate reads and starts the page through the caller's
         * launcher, so the RESULT_OK from openCustomList goes back to that launcher's callback.
         */
        fun launch(
            activity: AppCompatActivity,
            launcher: ActivityResultLauncher<Intent>,
            pageFrom: String,
            uri: Uri,
            name: String? = "",
        ) {
            val intent = Intent(activity, UploadAudioActivity::class.java).apply {
                putExtra("pageFrom", pageFrom)
                putExtra("uri", uri)
                putExtra("name", name)
            }
            launcher.launch(intent)
        }
    }

    /**
     * Asks for the state of one clone job. A job that is still running, or a request that failed,
     * schedules another call 3000 ms later on the main looper. This repeats until the job reports
     * finished or failed.
     */
    private fun pollVoiceResult(workId: String) {
        lifecycleScope.launch {
            val req = AssistantVoiceRequest().apply {
                queryList = listOf(
                    AssistantVoiceData().also { data ->
                        data.workId = workId
                        // The request identifies the job by workId together with these fixed code,
                        // division and source values.
                        data.workCode = "quark_voice_copy"
                        data.workDivision = "quark_voice_copy"
                        data.workSource = "app"
                    }
                )
            }
            val resp = AssistantRepo.getVoiceResource(req)
            // An empty result list becomes -1 and falls into the failure branch below.
            resp.onSuccess { result ->
                // 20: still synthesizing, 30: finished, anything else: failed
                when (result.getOrNull(0)?.workStatus ?: -1L) {
                    20L -> {
                        // probableSeconds starts the countdown only on the first 20 response for
                        // this file, because of isTimerStart.
                        startCopyTimer(result[0].probableSeconds)
                        MainLooper.getInstance().postDelayed({
                            pollVoiceResult(workId)
                        }, 3000)
                    }

                    30L -> {
                        setStyle(STATUS_SUCCESS)
                    }

                    else -> {
                        // Any status other than 20 or 30 ends polling, shows a retryable clone
                        // failure, and shows a warning snackbar.
                        setStyle(STATUS_FAIL_COPY)
                        KAliyunUI.showSnackBar(
                            this@UploadAudioActivity,
                            "合成失败，请重新录制",
                            KAliyunUI.ToastType.WARNING
                        )
                    }
                }
            }
            // A transport or server error does not change the page state; it retries after 3000
            // ms, and this code sets no limit on the number of attempts.
            resp.onFailure { throwable ->
                TLogger.debug(TAG, "copyVoice: failure $throwable")
                MainLooper.getInstance().postDelayed({
                    pollVoiceResult(workId)
                }, 3000)
            }
        }
    }

    @SuppressLint("SetTextI18n")
    private fun setStyle(status: Int, progress: Int = 0) {
        // The OSS callbacks may arrive off the main thread, so every view change is posted to the
        // UI thread; audioStatus is written there too.
        this@UploadAudioActivity.runOnUiThread {
            binding.apply {
                when (status) {
                    STATUS_PREPARE -> {
                        audioStatus = STATUS_PREPARE
                        tvTips.visibility = View.GONE
                        mainToolBar.visibility = View.GONE
                        progressLayout.isEnabled = false
                        progressLayout.setBackgroundResource(R.drawable.bg_rectangle_option_radius_12)
                        progressText.text = "音频文件上传中.." + 0 + "%"
                        progressText.setTextColor(
                            this@UploadAudioActivity.getColor(
                                R.color.text_primary
                            )
                        )
                    }

                    STATUS_UPLOADING -> {
                        audioStatus = STATUS_UPLOADING
                        // A progress of 100 updates only audioStatus, so the last 0–99% text stays
                        // on screen until the success callback replaces it.
                        if (progress in 0..99) {
                            tvTips.visibility = View.GONE
                            mainToolBar.visibility = View.GONE
                            progressLayout.isEnabled = false
                            progressLayout.setBackgroundResource(R.drawable.bg_rectangle_option_radius_12)
                            progressText.text = "音频文件上传中.." + progress + "%"
                            progressText.setTextColor(
                                this@UploadAudioActivity.getColor(
                                    R.color.text_primary
                                )
                            )
                        }
                    }

                    STATUS_FAIL_UPLOAD -> {
                        audioStatus = STATUS_FAIL_UPLOAD
                        tvTips.visibility = View.GONE
                        mainToolBar.visibility = View.GONE
                        // Both failure states enable the progress area and point its click at
                        // reUpload, which is how the user retries.
                        progressLayout.isEnabled = true
                        progressLayout.setOnClickListener {
                            reUpload()
                        }
                        progressLayout.setBackgroundResource(R.drawable.bg_rectangle_setting_border_1_red_alpha_2)
                        progressText.text = "上传失败,请重试"
                        progressText.setTextColor(this@UploadAudioActivity.getColor(R.color.red))
                    }

                    STATUS_FAIL_COPY -> {
                        audioStatus = STATUS_FAIL_COPY
                        tvTips.visibility = View.GONE
                        mainToolBar.visibility = View.GONE
                        progressLayout.isEnabled = true
                        progressLayout.setOnClickListener {
                            reUpload()
                        }
                        progressLayout.setBackgroundResource(R.drawable.bg_rectangle_setting_border_1_red_alpha_2)
                        progressText.text = "合成失败,请重试"
                        progressText.setTextColor(this@UploadAudioActivity.getColor(R.color.red))
                    }

                    // This state shows the tips and toolbar, and leaves the progress area disabled
                    // while the clone job is polled.
                    STATUS_SUCCESS_UPLOAD -> {
                        audioStatus = STATUS_SUCCESS_UPLOAD
                        tvTips.visibility = View.VISIBLE
                        mainToolBar.visibility = View.VISIBLE
                        progressLayout.isEnabled = false
                        progressLayout.setBackgroundResource(R.drawable.bg_rectangle_option_radius_12)
                        progressText.text = "已上传"
                        progressText.setTextColor(this@UploadAudioActivity.getColor(R.color.text_caption))
                    }

                    // A finished clone closes the page right away with the custom-page result,
                    // without waiting for the user.
                    STATUS_SUCCESS -> {
                        audioStatus = STATUS_SUCCESS
                        openCustomList()
                    }
                }

            }
        }
    }

    /**
     * Sends the caller RESULT_OK with "open_custom_page" set to true, then finishes.
     */
    private fun openCustomList() {
        val intent = Intent()
        intent.putExtra("open_custom_page", true)
        setResult(RESULT_OK, intent)
        finish()
    }

    /**
     * Shows a countdown of about probableSeconds on btnGtv, ticking every 1000 ms.
     */
    private fun startCopyTimer(time: Long) {
        if (isTimerStart) {
            return
        }
        isTimerStart = true
        copyTimer?.cancel()
        copyTimer = object : CountDownTimer(time * 1000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                // The value is rounded up to whole seconds: 4,500 ms remaining gives 4,500 / 1000
                // + 1 = 5, and 999 ms gives 1.
                val timed = millisUntilFinished / 1000 + 1
                binding.btnGtv.text =
                    this@UploadAudioActivity.getString(R.string.timbre_synthesis_in_progress_with_time, timed.toString())
            }

            // When the estimate runs out, the label drops the number, and polling keeps going on
            // its own 3000 ms schedule.
            override fun onFinish() {
                binding.btnGtv.setText(R.string.timbre_synthesis_in_progress)
            }
        }
        copyTimer?.start()
    }
}
