/*
 * Screen state lives in one value held by stateFlow: text watchers, buttons and callbacks change
 * it through updateState, and the collector launched in onCreate reacts to each new value.
 * download fills the download state, taking a file straight from cache when that URL was fetched
 * before. start needs a successful download; it opens two unlimited channels that the recorder and
 * player loops feed, and writeCollected drains them in pairs into the output file on the IO scope.
 * stop closes both channels and the recorder scope, releases the audio objects, and only then
 * offers the finished file to upload.
 */
package com.aliyun.tongyi.setting.debug

import android.annotation.SuppressLint
import android.content.Context
import android.media.AudioFormat
import android.media.AudioRecord
import android.media.AudioTrack
import android.media.MediaRecorder
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import androidx.lifecycle.lifecycleScope
import com.alibaba.sdk.android.oss.OSSClient
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.aliyun.tongyi.base.TYBaseBindingActivity
import com.aliyun.tongyi.databinding.LayoutDebugAudioDataCollectBinding
import com.aliyun.tongyi.resourcecache.ResourceCacheManager
import com.aliyun.tongyi.uikit.permission.PermissionHelper
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus
import java.io.File
import java.io.FileOutputStream
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.Date
import kotlin.jvm.internal.Ref

/**
 * The developer page's audio data collect screen: a WAV file is downloaded from the given URL and
 * played while the microphone records; each played buffer (the reference, brought to 16 kHz) and
 * the microphone's buffer of the same round are written side by side as one two-channel PCM file,
 * which is then uploaded to the object storage given on the page. launch asks for the microphone
 * first and opens it once that is granted.
 */
class DebugAudioDataCollectActivity : TYBaseBindingActivity<LayoutDebugAudioDataCollectBinding>() {

    companion object {
        private const val TAG = "DebugAudioDataCollect"
        /**
         * At 16000 Hz mono 16-bit, 100 ms is 16000 * 2 / 10 = 3200 bytes, the floor that
         * micBufferSize applies.
         */
        private const val MIC_SAMPLE_RATE = 16000

        @JvmStatic
        fun launch(context: Context) {
            // The activity is not started in this method; the context is handed to the permission
            // callback.
            PermissionHelper.requestRecordAudioPermission(context, LaunchPermissionCallback(context))
        }

        /** One 100 ms round of 16 kHz mono 16-bit microphone data, at least the recorder's minimum. */
        @JvmStatic
        fun micBufferSize(): Int = maxOf(
            AudioRecord.getMinBufferSize(MIC_SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT),
            MIC_SAMPLE_RATE * 2 / 10
        )
    }

    /**
     * Written only through updateState, so the collector in onCreate sees every change as a new
     * value.
     */
    private val stateFlow = InitialStateFlow()
    /**
     * Keyed by download URL; a hit lets download skip the network and report success with the
     * stored file.
     */
    val cache: MutableMap<String, File> = CacheInitializer()
    val playSdf = PlaySdfFactory()
    private val printSdf = PrintSdfFactory()
    private val outFileNameSdf = OutFileNameSdfFactory()

    /**
     * Lazy, so lifecycleScope is only touched once the activity exists; the handler built here is
     * added to its context for the coroutines launched on it.
     */
    val safeLifecycleScope: CoroutineScope by lazy {
        lifecycleScope + SafeLifecycleExceptionHandler(CoroutineExceptionHandler, this)
    }
    /**
     * Both scopes are vars because start makes new ones: stop cancels recorderScope, and a
     * cancelled scope cannot launch again. ioScope is cancelled in onDestroy.
     */
    private var ioScope: CoroutineScope = IoScopeFactory()
    private var recorderScope: CoroutineScope = RecorderScopeFactory()

    var percent = 0
    var currentOriginAudioSampleRate = 0
    var sourceSampleRate = MIC_SAMPLE_RATE
    var audioTrack: AudioTrack? = null
    private var audioRecord: AudioRecord? = null
    /**
     * Scales the 100 ms round to the source rate, never below it: with micBufferSize() at 3200 and
     * a 48000 Hz source this is 3200 * 48000 / 16000 = 9600 bytes, while an 8000 Hz source keeps
     * 3200.
     */
    val playerBufferSize: Int get() = micBufferSize() * maxOf(sourceSampleRate, MIC_SAMPLE_RATE) / MIC_SAMPLE_RATE
    var timerJob: Job? = null
    /**
     * Created in start and closed in stop; closing refDataChannel ends the loop in writeCollected,
     * and closing the other makes its receiveCatching yield no value.
     */
    var refDataChannel: Channel<ByteArray>? = null
    var recorderDataChannel: Channel<ByteArray>? = null
    var writeRefTimes = 0
    var writeMicTimes = 0
    private var outFile: File? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding.header.setLeftButtonClickListener { finish() }
        binding.editUrl.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                val url = s?.toString()?.trim()
                updateState { copy(downloadUrl = url) }
            }
        })
        val uploadFieldWatcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // Any of the four storage fields changing re-checks readiness against the current
                // state, so the button follows both the text and whether a file is ready.
                binding.upload.isEnabled = checkUploadReady(stateFlow.value)
            }
        }
        binding.etAccessKeyId.addTextChangedListener(uploadFieldWatcher)
        binding.etAccessKeySecret.addTextChangedListener(uploadFieldWatcher)
        binding.etEndpoint.addTextChangedListener(uploadFieldWatcher)
        binding.etUploadAddress.addTextChangedListener(uploadFieldWatcher)
        binding.download.setOnClickListener { download() }
        binding.tvPlay.setOnClickListener {
            // Any state other than Idle makes the same button stop.
            if (stateFlow.value.playerState is PlayerState.Idle) start() else stop()
        }
        binding.upload.setOnClickListener { upload() }
        safeLifecycleScope.launch { stateFlow.collect(StateCollector<State>(this@DebugAudioDataCollectActivity)) }
    }

    /**
     * The reducer gets the current state as its receiver and its result replaces it whole; with
     * copy, only the named fields change.
     */
    fun updateState(reducer: State.() -> State) {
        stateFlow.value = reducer(stateFlow.value)
    }

    fun print(message: String) {
        val line = "${printSdf.format(Date())} $message"
        Log.i(TAG, line)
        // The text view is only touched on the UI thread, because print may run on a background
        // coroutine; the first line gets no leading newline.
        runOnUiThread {
            binding.tvContent.append(if (binding.tvContent.text.isNullOrEmpty()) line else "\n$line")
        }
    }

    fun logD(message: String) {
        Log.d(TAG, message)
    }

    fun logE(message: String) {
        Log.e(TAG, message)
    }

    /** Upload needs a recorded file and every storage field filled in. */
    fun checkUploadReady(state: State): Boolean =
        state.uploadState is UploadState.Ready && listOf(
            binding.etAccessKeyId, binding.etAccessKeySecret, binding.etEndpoint, binding.etUploadAddress
        ).all { !it.text.isNullOrBlank() }

    /** Reads channels, sample rate and bits per sample from a 44-byte canonical WAV header. */
    fun parseWavHeader(header: ByteArray): Triple<Int, Int, Int> {
        // Canonical offsets, little-endian: channel count at byte 22 (2 bytes), sample rate at 24
        // (4 bytes), bits per sample at 34 (2 bytes). The triple comes back as sampleRate,
        // channels, bitsPerSample.
        val buffer = ByteBuffer.wrap(header).order(ByteOrder.LITTLE_ENDIAN)
        val channels = buffer.getShort(22).toInt()
        val sampleRate = buffer.getInt(24)
        val bitsPerSample = buffer.getShort(34).toInt()
        logParsedWav(this, sampleRate, channels, bitsPerSample)
        return Triple(sampleRate, channels, bitsPerSample)
    }

    fun updatePlayerInfo(sampleRate: Int, channels: Int, bitsPerSample: Int) {
        print("播放参数：采样率=$sampleRate, 通道数=$channels, 采样深度=${bitsPerSample}位")
    }

    private fun download() {
        val url = stateFlow.value.downloadUrl
        if (url.isNullOrEmpty()) return
        // A cached URL skips the progress reset and the download entirely.
        cache[url]?.let { file ->
            updateState { copy(downloadState = DownloadState.Success(file)) }
            return
        }
        percent = 0
        updateState { copy(downloadState = DownloadState.Loading(0)) }
        ResourceCacheManager.download(
            url,
            FileDownloadedCallback(this, url),
            DownloadErrorCallback(this),
            ProgressChangeHandler(this),
            false
        )
    }

    @SuppressLint("MissingPermission")
    private fun start() {
        // Without a successful download nothing happens and the player state stays Idle.
        val downloadFile = (stateFlow.value.downloadState as? DownloadState.Success)?.downloadFile ?: return
        updateState(ResetUploadStateReducer)
        updateState { copy(playerState = PlayerState.Playing()) }
        ioScope = IoScopeFactory()
        recorderScope = RecorderScopeFactory()
        // Unlimited channels never suspend senders, so the recorder and player loops keep their
        // pace when the writer falls behind; the rounds wait in memory instead.
        refDataChannel = Channel(Channel.UNLIMITED)
        recorderDataChannel = Channel(Channel.UNLIMITED)
        writeRefTimes = 0
        writeMicTimes = 0
        // Named from the current time, so each run writes a new file; internal storage is used
        // when the external files directory is unavailable.
        val file = File(getExternalFilesDir(null) ?: filesDir, "${outFileNameSdf.format(Date())}.pcm")
        outFile = file
        // Twice the 100 ms round, for example 6400 bytes when micBufferSize() is 3200.
        val record = AudioRecord(
            MediaRecorder.AudioSource.MIC, MIC_SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
            AudioFormat.ENCODING_PCM_16BIT, micBufferSize() * 2
        )
        audioRecord = record
        // Recording starts only if the recorder initialised, but its loop is launched either way.
        if (record.state == AudioRecord.STATE_INITIALIZED) record.startRecording()
        recorderScope.launch { startRecordLoop(this@DebugAudioDataCollectActivity, record) }
        ioScope.launch { writeCollected(file) }
        ioScope.launch { startPlayerLoop(this@DebugAudioDataCollectActivity, downloadFile) }
    }

    /** Pairs each reference round with a microphone round and writes them as stereo 16-bit PCM. */
    private suspend fun writeCollected(file: File) {
        val refs = refDataChannel ?: return
        val mics = recorderDataChannel ?: return
        FileOutputStream(file).use { out ->
            for (origin in refs) {
                // Each reference round waits for one microphone round; once the microphone channel
                // is closed and empty the loop stops, even if reference rounds remain.
                val mic = mics.receiveCatching().getOrNull() ?: break
                val ref = Ref.ObjectRef<ByteArray?>()
                resampleCollectedAudio(ref, origin, this, mic)
                // A round without a resampled reference is dropped together with its microphone
                // buffer.
                val refData = ref.element ?: continue
                // Frames follow the shorter buffer: 3200 microphone bytes and 3000 reference bytes
                // give 1500 frames, 6000 stereo bytes, and the rest of the longer buffer is
                // discarded.
                val frames = minOf(mic.size, refData.size) / 2
                val stereo = ByteArray(frames * 4)
                for (i in 0 until frames) {
                    // Left channel is the microphone and right is the reference, each 16-bit
                    // sample keeping its two bytes in order.
                    stereo[i * 4] = mic[i * 2]
                    stereo[i * 4 + 1] = mic[i * 2 + 1]
                    stereo[i * 4 + 2] = refData[i * 2]
                    stereo[i * 4 + 3] = refData[i * 2 + 1]
                }
                out.write(stereo)
            }
        }
    }

    /** Ends playback and recording; a written file becomes ready to upload. */
    fun stop() {
        timerJob?.cancel()
        timerJob = null
        // Channels close before the recorder is released, so writeCollected can finish with the
        // rounds already sent; the recorder scope is cancelled before release so its loop is asked
        // to stop first.
        refDataChannel?.close()
        recorderDataChannel?.close()
        recorderScope.cancel()
        audioRecord?.run {
            if (recordingState == AudioRecord.RECORDSTATE_RECORDING) stop()
            release()
        }
        audioRecord = null
        audioTrack?.run {
            if (playState == AudioTrack.PLAYSTATE_PLAYING) stop()
            release()
        }
        audioTrack = null
        safeLifecycleScope.launch {
            updateState(StopPlayerUpdate)
            // The file is offered for upload only if it was actually created.
            outFile?.takeIf { it.exists() }?.let {
                print("录制完成: ${it.name}")
                updateState(ReadyUploadStateUpdate(it))
            }
        }
    }

    private fun upload() {
        val file = (stateFlow.value.uploadState as? UploadState.Ready)?.uploadFile ?: return
        // Checked again because a storage field may have been cleared after the button was
        // enabled.
        if (!checkUploadReady(stateFlow.value)) return
        updateState(UploadLoadingUpdate)
        // Address is bucket, then an optional directory: "bucket/logs/a" stores x.pcm under key
        // "logs/a/x.pcm" in "bucket", while "bucket" alone stores it as "x.pcm".
        val address = binding.etUploadAddress.text.toString().trim().trim('/')
        val bucket = address.substringBefore('/')
        val dir = address.substringAfter('/', "")
        val key = if (dir.isEmpty()) file.name else "$dir/${file.name}"
        val client = OSSClient(
            applicationContext,
            binding.etEndpoint.text.toString().trim(),
            OSSStsTokenCredentialProvider(
                binding.etAccessKeyId.text.toString().trim(),
                binding.etAccessKeySecret.text.toString().trim(),
                null
            )
        )
        client.asyncPutObject(PutObjectRequest(bucket, key, Uri.fromFile(file)), UploadCallback(this, file))
    }

    override fun onDestroy() {
        // stop runs only while not Idle; ioScope is cancelled after it, so the writer and player
        // coroutines end with the screen.
        if (stateFlow.value.playerState !is PlayerState.Idle) stop()
        ioScope.cancel()
        super.onDestroy()
    }
}
