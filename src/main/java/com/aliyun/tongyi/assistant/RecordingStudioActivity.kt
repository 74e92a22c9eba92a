/*
 * Records a voice sample from the microphone while the user holds the toolbar, uploads it as a WAV
 * file, and asks the backend to build a voice from it. Each press builds a fresh MainRecorder and
 * AudioDumpTask, and every recorded chunk is written both to micRingBuffer and to the dump file.
 * On release, stopRecorder turns the dump file into a WAV, uploadVoice stores the uploaded URL in
 * voiceUrl, copyVoice returns a workId, and pollVoiceResult checks that workId every three
 * seconds. clear() resets the recorder, the upload, the timers and the button styles after any
 * failure, and backPressed reports to the caller whether an upload was started.
 */
package com.aliyun.tongyi.assistant

import android.annotation.SuppressLint
import android.content.Intent
import android.content.res.ColorStateList
import android.net.Uri
import android.os.Bundle
import android.os.CountDownTimer
import android.text.TextUtils
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.aliyun.midware.corerecorder.AudioRecordMode
import com.aliyun.tongyi.AssetsUtils
import com.aliyun.tongyi.R
import com.aliyun.tongyi.assistant.api.AssistantRepo
import com.aliyun.tongyi.assistant.bean.AssistantVoiceCopyRequest
import com.aliyun.tongyi.assistant.bean.AssistantVoiceData
import com.aliyun.tongyi.assistant.bean.AssistantVoiceRequest
import com.aliyun.tongyi.assistant.bean.VoiceTextBean
import com.aliyun.tongyi.assistant.utils.AudioDumpTask
import com.aliyun.tongyi.assistant.utils.AudioPlayerListener
import com.aliyun.tongyi.assistant.utils.AudioPlayerUtil
import com.aliyun.tongyi.assistant.utils.PcmToWavUtil
import com.aliyun.tongyi.base.TYBaseActivity
import com.aliyun.tongyi.databinding.ActivityRecordingStudioRoomBinding
import com.aliyun.tongyi.livechat.internal.utils.ByteRingBuffer
import com.aliyun.tongyi.kit.utils.MainLooper
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.kit.utils.ifNullOrEmpty
import com.aliyun.tongyi.network.AppException
import com.aliyun.tongyi.kit.binding.inflateViewBinding
import com.aliyun.tongyi.uikit.permission.IPermissionRequestCallback
import com.aliyun.tongyi.uikit.permission.PermissionHelper
import com.aliyun.tongyi.widget.dialog.KAliyunUI
import com.aliyun.tongyi.voicechat2.DefaultMainRecorderCallback
import com.aliyun.tongyi.voicechat2.MainRecorder
import com.aliyun.tongyi.widget.inputview.CustomVoiceTouchListener
import com.aliyun.tongyi.widget.inputview.ossfile.util.OSSFileUpdate
import com.bumptech.glide.Glide
import kotlinx.coroutines.launch
import java.io.File

class RecordingStudioActivity : TYBaseActivity() {

    private val binding by inflateViewBinding(ActivityRecordingStudioRoomBinding::inflate)

    private var recorder: MainRecorder? = null
    private var voiceUploadTask: OSSFileUpdate? = null
    private var aecInDumpTask: AudioDumpTask? = null

    /**
     * Capacity is 16000 * RING_BUFFER_SIZE_RATIO = 160000 bytes. Being lazy, it is first created
     * by the first recorded chunk or by the first clear().
     */
    private val micRingBuffer by lazy {
        ByteRingBuffer(16000 * RING_BUFFER_SIZE_RATIO)
    }

    private var copyTimer: CountDownTimer? = null
    private var countDownTimer: CountDownTimer? = null

    private var isPlayExampleAudio = false
    private var voiceUrl: String? = null
    /**
     * Holds the sample texts from AssistantRepo.config(), and voiceTextIndex selects one of them.
     * The same index picks the image shown, the example audio played and the text sent with
     * copyVoice, so all three always refer to the same entry.
     */
    private var voiceTextList: List<VoiceTextBean> = listOf()
    private var voiceTextIndex = 0
    private var isVoiceBarShow = false
    private var isUploadAudio = false

    /**
     * Posted MAX_ASR_COUNTDOWN_TIME (25 s) after the press. It shows the 5-second countdown only
     * if recording is still in progress.
     */
    private val countdownRunnable = Runnable {
        if (binding.voiceBar.visibility == View.VISIBLE) {
            startCountdown()
        }
    }

    /**
     * Posted MAX_ASR_DURATION (30 s) after the press. While the voice bar is still visible it ends
     * the recording exactly as a release would, so the countdown that started at 25 s runs out
     * when this fires.
     */
    private val voiceTimeoutRunnable = Runnable {
        if (binding.voiceBar.visibility == View.VISIBLE) {
            TLogger.debug(
                TAG,
                "录音时长超时，结束录音并发送"
            )
            voicePressedTimeOut()
        } else {
            TLogger.debug(
                TAG,
                "录音时长超时，但是录音条已经隐藏"
            )
        }
    }

    private val audioPlayerListener = object : AudioPlayerListener {
        override fun onCompleted() {
            stopExampleAudio()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        initView()
        initListener()
    }

    private fun initView() {
        // The config request is asynchronous, so voiceTextList stays empty until it succeeds.
        // Until then the change-text and example buttons do nothing. If entry 0 has no image,
        // Glide shows the fallback drawable.
        lifecycleScope.launch {
            val result = AssistantRepo.config()
            result.onSuccess {
                voiceTextList = it.voiceText ?: listOf()
                Glide.with(this@RecordingStudioActivity).load(voiceTextList.getOrNull(voiceTextIndex)?.light)
                    .error(R.drawable.recording_studio_text).into(binding.voiceText)
            }
            result.onFailure {
                // Falls back to the fixed message when the error is not an AppException or its
                // message is null or empty.
                val msg = (it as? AppException)?.errorMsg.ifNullOrEmpty { "请求失败" }
                KAliyunUI.showToast(msg)
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun initListener() {
        binding.header.setLeftButtonClickListener {
            backPressed()
        }

        // The toolbar's touch listener drives the whole recording flow: press, permission check,
        // recording and release.
        binding.mainToolBar.setOnTouchListener(getVoiceTouchListener())

        binding.btnChangeText.setOnClickListener(View.OnClickListener {
           if (voiceTextList.isEmpty()) return@OnClickListener
            // Wraps around the list. With 3 texts and index 2, (2 + 1) % 3 = 0 brings the first
            // text back.
            voiceTextIndex = (voiceTextIndex + 1) % voiceTextList.size
            Glide.with(this).load(voiceTextList[voiceTextIndex].light)
                .error(R.drawable.recording_studio_text).into(binding.voiceText)
        })

        binding.btnListenExample.setOnClickListener {
            if (isPlayExampleAudio) {
                stopExampleAudio()
            } else {
                playExampleAudio()
            }
        }

        // The system back gesture and the header button both go through backPressed, so the
        // activity result is set the same way for both.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                backPressed()
            }
        })
    }

    /**
     * Called on every press from setVoiceBarShow(true). It creates a new dump file and a new
     * recorder, and the recorder only starts producing data once startRecorder resumes it.
     */
    private fun initRecorder() {
        initAudioDump()
        recorder = MainRecorder(
            null,
            this,
            object : DefaultMainRecorderCallback() {
                override fun onRecorderData(data: ByteArray?, len: Int, first_pack: Boolean): Int {
                    // A null chunk is rejected with -1. Any non-null chunk returns 0, even when
                    // the ring buffer accepted nothing; that case is only logged.
                    if (null == data) {
                        return -1
                    }
                    val writeLen = micRingBuffer.write(data)
                    if (writeLen <= 0) {
                        TLogger.debug(TAG, "onRecorderData: data.size=${data.size}, 但向 micRingBuffer 写入长度=$writeLen")
                    }
                    dumpMicRingWriteData(data)
                    return 0
                }
            },
            false,
            AudioRecordMode.MIC,
            null
        )
    }

    private fun initAudioDump() {
        aecInDumpTask = AudioDumpTask("RecordingStudioActivity")
    }

    private fun dumpMicRingWriteData(data: ByteArray) {
        aecInDumpTask?.dump(data)
    }

    private fun getVoiceTouchListener(): View.OnTouchListener {
        // The first handler starts a recording, the second accepts every event without acting, and
        // the third ends the recording using the press start time it is given.
        return CustomVoiceTouchListener(false, { touchView, event ->
            if (!PermissionHelper.hasRecordAudioPermission()) {
                setVoiceBarShow(false)
                PermissionHelper.requestRecordAudioPermission(
                    this@RecordingStudioActivity,
                    object : IPermissionRequestCallback {
                        override fun onGranted(
                            permissions: List<String>,
                            allGranted: Boolean
                        ) {
                        }
                    })
                return@CustomVoiceTouchListener true
            }

            // Stops any example playback so it is not picked up by the microphone. It also
            // disables the text and example buttons while recording.
            stopExampleAudio()
            setVoiceBarShow(true)
            switchButtonStyle(false)


            startRecorder()
            // 开启超时
            removeVoiceTimeouts()
            binding.voiceBar.postDelayed(countdownRunnable, MAX_ASR_COUNTDOWN_TIME)
            binding.voiceBar.postDelayed(voiceTimeoutRunnable, MAX_ASR_DURATION)

            true
        }, { touchView, event ->
            true
        }, { touchView, event, start ->
            if (!PermissionHelper.hasRecordAudioPermission()) {
                setVoiceBarShow(false)
            } else {
                // A press shorter than MIN_ASR_DURATION is thrown away. For example, a release
                // after 3500 ms shows the failure toast and calls clear(), and nothing is
                // uploaded.
                if (System.currentTimeMillis() - start < MIN_ASR_DURATION) {
                    setVoiceBarShow(false)
                    showToast(getString(R.string.recording_failed))
                    clear()
                    return@CustomVoiceTouchListener true
                }
                stopInputVoice()
                setVoiceBarShow(false)

            }

            true
        })
    }

    // 录音达到最长时长
    private fun voicePressedTimeOut() {
        stopInputVoice()
    }

    /**
     * Shared by release and timeout. The recorder must be stopped before the dump file is
     * converted and uploaded.
     */
    private fun stopInputVoice() {
        stopRecorder()
        switchTimbreProgress()
    }

    /**
     * Leaves the toolbar visible but in its disabled "uploading" style. Only clear() turns it back
     * into the recording style.
     */
    private fun switchTimbreProgress() {
        binding.voiceBar.stopWave()
        binding.voiceBar.visibility = View.GONE
        removeVoiceTimeouts()
        binding.mainToolBar.visibility = View.VISIBLE
        switchMainToolBarStyle(false)
    }

    private fun startRecorder() {
        recorder?.resume()
    }

    private fun stopRecorder() {
        // The recorder is released before the file is read, so no more chunks reach the dump file
        // during conversion.
        recorder?.release()
        recorder = null
        // Every chunk was already dumped in onRecorderData, so the buffered copy is dropped here.
        micRingBuffer.clear()

        // 读取 micRingBuffer 中剩余数据，写入 aec dump
        val remainingData =
            micRingBuffer.read(256)
        dumpMicRingWriteData(remainingData)

        // If the conversion throws, or the dump task or its file is null, no upload starts.
        kotlin.runCatching {
            aecInDumpTask?.getFile()?.let {
                PcmToWavUtil.convertPcmToWav(it)
            }
        }.onSuccess { wavFile ->
            if (null != wavFile) {
                // The success callback runs after uploadVoice has stored the uploaded URL in
                // voiceUrl, which is why copyVoice can read it here.
                uploadVoice(wavFile, success = {
                    lifecycleScope.launch {
                        val data = AssistantVoiceCopyRequest()
                        data.ossUrl = voiceUrl
                        // The sample rate is sent as a fixed 16000, matching the factor used to
                        // size micRingBuffer.
                        data.sampleRate = 16000
                        data.text = voiceTextList.getOrNull(voiceTextIndex)?.text

                        val result = AssistantRepo.copyVoice(data)
                        result.onSuccess {
                            TLogger.debug(TAG, "copyVoice: success ${it.workId}")
                            val workId = it.workId
                            // A response without a workId counts as a failure, because polling
                            // needs one.
                            if (workId.isNullOrBlank()) {
                                showToast(getString(R.string.clone_sound_failed))
                                clear()
                            } else {
                                pollVoiceResult(workId)
                            }
                        }

                        result.onFailure {
                            TLogger.debug(TAG, "copyVoice: failture $it")
                            showToast(getString(R.string.clone_sound_failed))
                            clear()
                        }
                    }
                }, failure = {
                    TLogger.info(TAG, "uploadVoice: failture $it")
                    showToast(getString(R.string.clone_sound_failed))
                    clear()
                })
            }
        }
    }

    /**
     * Showing the bar also builds a new recorder through initRecorder, so every press records into
     * its own dump file. Hiding it cancels both pending timeouts.
     */
    private fun setVoiceBarShow(value: Boolean) {
        isVoiceBarShow = value
        if (value) {
            binding.voiceBar.visibility = View.VISIBLE
            binding.mainToolBar.visibility = View.INVISIBLE
            binding.voiceBar.startWave()
            binding.voiceBar.pressedInside()
            switchMainToolBarStyle(true)
            initRecorder()
        } else {
            binding.voiceBar.visibility = View.GONE
            binding.mainToolBar.visibility = View.VISIBLE
            binding.voiceBar.stopWave()
            removeVoiceTimeouts()
        }
    }

    private fun removeVoiceTimeouts() {
        binding.voiceBar.removeCallbacks(countdownRunnable)
        binding.voiceBar.removeCallbacks(voiceTimeoutRunnable)
    }

    /**
     * Called with false while recording and with true from clear(). It dims the two buttons to 0.3
     * alpha and disables them.
     */
    private fun switchButtonStyle(isEnable: Boolean) {
        if (isEnable) {
            binding.btnChangeText.alpha = 1f
            binding.btnChangeText.isEnabled = true
            binding.btnListenExample.alpha = 1f
            binding.btnListenExample.isEnabled = true
        } else {
            binding.btnChangeText.alpha = 0.3f
            binding.btnChangeText.isEnabled = false
            binding.btnListenExample.alpha = 0.3f
            binding.btnListenExample.isEnabled = false
        }
    }

    // 切换toolbar样式
    private fun switchMainToolBarStyle(isEnable: Boolean) {
        if (isEnable) {
            binding.btnStar.setImageDrawable(null)
            binding.btnStar.visibility = View.GONE
            binding.btnGtv.setText(R.string.long_press_to_start_recording)
            binding.mainToolBar.setBackgroundResource(R.drawable.bg_new_guide_query)
            binding.tvTips.visibility = View.GONE
            binding.mainToolBar.isEnabled = true
        } else {
            AssetsUtils.setAnimationForImageView(
                binding.btnStar,
                this,
                "images/icon_star_assistant_loading.png"
            )
            binding.btnStar.visibility = View.VISIBLE
            binding.btnGtv.setText(R.string.sound_uploading)
            binding.tvTips.visibility = View.VISIBLE
            binding.mainToolBar.setBackgroundResource(R.drawable.bg_radius_16_gradient_blue_pink_alpha_border_1)
            binding.mainToolBar.isEnabled = false
        }
    }

    private fun startCountdown() {
        countDownTimer?.cancel()
        binding.voiceCountdown.visibility = View.VISIBLE
        binding.voiceCountdownLoading.startAnimation()
        // Each tick shows the whole seconds left, rounded up. The first tick at about 4999 ms
        // shows 4 + 1 = 5, and the countdown hides when it finishes.
        countDownTimer = object : CountDownTimer(5000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                val seconds = (millisUntilFinished / 1000) + 1
                binding.voiceCountdownText.text = seconds.toString()
            }

            override fun onFinish() {
                binding.voiceCountdownLoading.stopAnimation()
                binding.voiceCountdown.visibility = View.GONE
            }
        }
        countDownTimer?.start()
    }

    /**
     * Guards against restarting the timer: every status-20 poll calls startCopyTimer, but only the
     * first call starts it. clear() resets the flag.
     */
    private var isTimerStart = false
    private fun startCopyTimer(time: Long) {
        if (isTimerStart) return
        isTimerStart = true
        copyTimer?.cancel()
        // probableSeconds is in seconds. A value of 12 gives a 12000 ms timer whose first tick
        // shows 12.
        copyTimer = object : CountDownTimer(time * 1000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                val seconds = (millisUntilFinished / 1000) + 1
                binding.btnGtv.text =
                    getString(R.string.timbre_synthesis_in_progress_with_time, seconds.toString())
            }

            override fun onFinish() {
                binding.btnGtv.setText(R.string.timbre_synthesis_in_progress)
            }
        }
        copyTimer?.start()
    }

    private fun playExampleAudio() {
        isPlayExampleAudio = true
        AssetsUtils.setAnimationForImageView(
            binding.ivVoice,
            this,
            "images/icon_voice_animation_light.png"
        )
        binding.ivVoice.imageTintList = ColorStateList.valueOf(getColor(R.color.text_theme))

        // If the current entry has no audio, nothing plays. isPlayExampleAudio still stays true,
        // so the next click on the button stops it.
        voiceTextList.getOrNull(voiceTextIndex)?.audio?.let {
            AudioPlayerUtil.playAudio(
                it, audioPlayerListener
            )
        }
    }

    private fun stopExampleAudio() {
        isPlayExampleAudio = false
        binding.ivVoice.setImageResource(R.drawable.ic_sound)
        binding.ivVoice.imageTintList = ColorStateList.valueOf(getColor(R.color.text_primary))

        AudioPlayerUtil.stopAudio()
    }

    /**
     * 上传音频
     */
    private fun uploadVoice(
        file: File,
        success: () -> Unit = {},
        failure: (OSSFileUpdate.OSSError) -> Unit = {},
    ) {
        if (isDestroyed) {
            return
        }
        // Any earlier upload is cancelled, so only one upload task is active at a time.
        voiceUploadTask?.cancel()
        voiceUploadTask = OSSFileUpdate(
            Uri.fromFile(file),
            file.name,
            "audio",
            object : OSSFileUpdate.UpdateListener {
                override fun uploadProgress(progress: Int) = Unit

                override fun success(originUrL: String?, thumbNailUrl: String?) {
                    // Upload callbacks are moved to the main thread before they touch the
                    // activity, and they are ignored once the activity is destroyed. An empty URL
                    // is reported as ERROR_LINK rather than as success.
                    runOnUiThread {
                        if (isDestroyed) return@runOnUiThread
                        if (TextUtils.isEmpty(originUrL)) {
                            failure.invoke(OSSFileUpdate.OSSError.ERROR_LINK)
                            return@runOnUiThread
                        }

                        TLogger.debug(TAG, "uploadVideo: success ${file.absolutePath}  $originUrL")
                        this@RecordingStudioActivity.voiceUrl = originUrL
                        success.invoke()
                    }
                }

                override fun fail(error: OSSFileUpdate.OSSError, errorMsg: String) {
                    runOnUiThread {
                        if (isDestroyed) return@runOnUiThread
                        failure.invoke(error)
                    }
                }

                override fun cancel() = Unit

                override fun stage(stage: OSSFileUpdate.STAGE) = Unit
            }).apply {
            setOSSSource("userAvatar")
        }.also {
            it.start()
        }

        // Set as soon as an upload starts, whether or not it succeeds. backPressed uses this flag
        // to return RESULT_OK.
        isUploadAudio = true

    }

    private fun pollVoiceResult(workId: String) {
        lifecycleScope.launch {
            val data = AssistantVoiceRequest()
            val param = AssistantVoiceData()

            param.workId = workId
            param.workCode = "quark_voice_copy"
            param.workDivision = "quark_voice_copy"
            param.workSource = "app"

            data.queryList = listOf(param)

            val result = AssistantRepo.getVoiceResource(data)

            result.onSuccess {
                val first = it.getOrNull(0)
                // Status 30 leaves the page with a RESULT_OK result. Status 20 shows the estimated
                // time and polls again after 3000 ms. Any other status, including an empty list,
                // shows the failure toast and resets the page.
                when (first?.workStatus) {
                    30L -> {
                        backPressed()
                    }

                    20L -> {
                        first.let { data ->
                            startCopyTimer(data.probableSeconds)
                        }
                        MainLooper.getInstance().postDelayed({ pollVoiceResult(workId) }, 3000L)
                    }

                    else -> {
                        showToast(getString(R.string.clone_sound_failed))
                        clear()
                    }
                }

            }

            // A failed request is retried after the same 3000 ms delay, so network errors never
            // end polling on their own.
            if (result.exceptionOrNull() != null) {
                MainLooper.getInstance().postDelayed({ pollVoiceResult(workId) }, 3000L)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // clear() runs after super.onDestroy(), so the recorder, the upload task, the dump file
        // and the timers are all released.
        clear()
        AudioPlayerUtil.release()
    }

    override fun onPause() {
        super.onPause()
        AudioPlayerUtil.stopAudio()
    }

    /**
     * Every failure path comes back here, so the page returns to its idle, recordable state.
     * voiceUrl is reset, which means a later copyVoice cannot reuse an old upload.
     */
    private fun clear() {
        recorder?.release()
        recorder = null
        micRingBuffer.clear()
        voiceUploadTask?.cancel()
        voiceUploadTask = null
        aecInDumpTask?.close()
        aecInDumpTask = null
        voiceUrl = null
        countDownTimer?.cancel()
        copyTimer?.cancel()
        isTimerStart = false
        switchButtonStyle(true)
        switchMainToolBarStyle(true)
    }

    private fun backPressed() {
        // The open_custom_page extra is added only when an upload has started. Otherwise the
        // caller receives RESULT_CANCELED.
        if (isUploadAudio) {
            val intent = Intent()
            intent.putExtra("open_custom_page", true)
            setResult(RESULT_OK, intent)
        } else {
            setResult(RESULT_CANCELED)
        }
        finish()
    }

    fun showToast(content: CharSequence) {
        KAliyunUI.showSnackBar(this, content.toString(), KAliyunUI.ToastType.WARNING)
    }

    companion object {

        private const val RING_BUFFER_SIZE_RATIO = 10

        const val TAG = "RecordingStudioActivity"

        const val MIN_ASR_DURATION = 4000L
        const val MAX_ASR_COUNTDOWN_TIME = 25 * 1000L
        const val MAX_ASR_DURATION = 30 * 1000L


        /**
         * Starts the activity through the caller's launcher, so the result set in backPressed goes
         * to that launcher's callback.
         */
        fun launch(activity: AppCompatActivity, launcher: ActivityResultLauncher<Intent>) {
            val intent = Intent(activity, RecordingStudioActivity::class.java)
            launcher.launch(intent)
        }
    }
}
