/*
 * Wraps one lazily created AliRtcEngine and drives it from an RTCManagerInitParam: audio goes
 * either through a pushed external stream or through frame observers, video gets an optional local
 * camera preview and per-user remote views, and engine events are passed on to an IRTCCallback.
 * init must run first, because the lazy engine reads initParam on first access to build its extra
 * parameters, and every callback path checks initParam before doing anything. State is kept in a
 * MutableStateFlow and changed through a compare-and-set loop. Outgoing callbacks are launched on
 * ioScope with the dispatcher from the init param. release clears initParam, removes the external
 * stream and destroys the engine.
 */
package com.aliyun.alirtc.v2.internal

import android.view.SurfaceView
import com.alibaba.fastjson.JSONObject
import com.alivc.rtc.AliRtcEngine
import com.alivc.rtc.AliRtcEngineEventListener
import com.alivc.rtc.AliRtcEngineNotify
import com.aliyun.alirtc.TYRtcUtil
import com.aliyun.midware.rtc.IRTCCallback
import com.aliyun.midware.rtc.IRTCManager
import com.aliyun.midware.rtc.RTCAudioConfig
import com.aliyun.midware.rtc.RTCAudioFrame
import com.aliyun.midware.rtc.RTCDataChannelMessage
import com.aliyun.midware.rtc.RTCEngineHelper
import com.aliyun.midware.rtc.RTCJoinChannelParam
import com.aliyun.midware.rtc.RTCJoinChannelResult
import com.aliyun.midware.rtc.RTCLeaveChannelResult
import com.aliyun.midware.rtc.RTCManagerInitParam
import com.aliyun.midware.rtc.RTCManagerState
import com.aliyun.midware.rtc.RTCRemoteVideoFrame
import com.aliyun.midware.rtc.RTCUpdateConfig
import com.aliyun.tongyi.kit.AppContext
import com.aliyun.tongyi.kit.utils.CoroutineUtils
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.kit.utils.atLeastFalse
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class RTCManager : IRTCManager {
    /**
     * Null until setInitParam runs, so logD and logE print nothing before init.
     */
    private var tag: String? = null
    private val stateFlow by lazy { MutableStateFlow(RTCManagerState()) }
    /**
     * Set only in external-audio mode and cleared by releaseAudioId; while it is null,
     * sendExternalAudioData returns -99999 without touching the engine.
     */
    private var externalAudioStreamId: Int? = null
    /**
     * Created in setInitParam; until then doCallback launches nothing.
     */
    private var ioScope: CoroutineScope? = null
    override val state: RTCManagerState
        get() = stateFlow.value
    /**
     * Null before init and again after release; the notify, observer and callback paths return
     * early when it is null.
     */
    internal var initParam: RTCManagerInitParam? = null
        private set

    /**
     * Stores the param, copies its audio and video config into the state, and derives the tag from
     * the suffix (tagSuffix "A" gives "RTCManager_A"). It then creates an IO scope named after
     * that tag, replacing the ioScope reference on each call.
     */
    private fun setInitParam(param: RTCManagerInitParam) {
        initParam = param
        updateState { state ->
            val stat = state.copy(
                audioConfig = param.audioConfig,
                videoConfig = param.videoConfig
            )
            return@updateState stat
        }
        val newTag = "RTCManager_${param.tagSuffix}"
        tag = newTag
        ioScope = newTag.let { CoroutineUtils.createIOScope(it) }
    }

    /**
     * Retries until compareAndSet succeeds; if another thread changes the value in between, reduce
     * runs again on the newer value, so it must have no side effects.
     */
    private fun updateState(reduce: (RTCManagerState) -> RTCManagerState) {
        while (true) {
            val value = stateFlow.value
            if (stateFlow.compareAndSet(value, reduce(value))) {
                break
            }
        }
    }

    /**
     * setInitParam must come first, because initAudioConfig is the first access to engine and the
     * lazy block reads initParam to choose the external-audio extra parameters.
     */
    fun init(param: RTCManagerInitParam) {
        setInitParam(param)
        initAudioConfig(param.audioConfig)
        initVideoConfig(param)
    }

    /**
     * userId is passed for both of the last two engine arguments; the engine's return code is
     * passed back unchanged.
     */
    override fun joinChannel(param: RTCJoinChannelParam): Int {
        return engine.joinChannel(param.token, param.channelId, param.userId, param.userId)
    }

    override fun leaveChannel(): Int {
        return engine.leaveChannel()
    }

    /**
     * Wraps the bytes as 16-bit PCM, taking channels and sample rate from the recorder config, or
     * 1 and 16000 when no config is set.
     */
    override fun sendExternalAudioData(data: ByteArray): Int {
        val frame = AliRtcEngine.AliRtcAudioFrame()
        frame.data = data
        frame.bytesPerSample = 2
        frame.numChannels = initParam?.audioConfig?.audioConfig?.recorderChannelCount ?: 1
        frame.samplesPerSec = initParam?.audioConfig?.audioConfig?.recorderSampleRate ?: 16000
        // Integer division, e.g. 640 bytes mono gives 640 / 2 / 1 = 320 samples, which is 20 ms at
        // 16000 Hz; a trailing partial sample is dropped.
        frame.numSamples = (data.size / frame.bytesPerSample / frame.numChannels);
        val streamId = externalAudioStreamId
        val ret = if (streamId != null) {
            engine.pushExternalAudioStreamRawData(streamId, frame)
        } else {
            -99999
        }
        return ret
    }

    /**
     * Sent as the custom data message type; it relies on the data channel publish switch set in
     * initEngine.
     */
    override fun sendDataChannelMsg(data: ByteArray): Int {
        val msg = AliRtcEngine.AliRtcDataChannelMsg()
        msg.type = AliRtcEngine.AliRtcDataMsgType.AliEngineDataMsgCustom
        msg.data = data
        logD("sendDataChannelMsg: data=${data.size}")
        return engine.sendDataChannelMsg(msg)
    }

    /**
     * Passes the bytes with fixed extra arguments and returns the engine's result unchanged.
     */
    override fun sendSEIMsg(data: ByteArray): Int {
        val ret = engine.sendMediaExtensionMsg(
            data,
            2,
            0,
            false
        )
        return ret
    }

    override fun muteAudioPlaying(mute: Boolean): Int {
        return engine.muteAllRemoteAudioPlaying(mute)
    }

    override fun switchCamera() {
        engine.switchCamera()
    }

    /**
     * Maps the engine direction to 1 for the front camera and 0 for anything else.
     */
    override val cameraDirection: Int get() {
        val ret = if (engine.currentCameraDirection == AliRtcEngine.AliRtcCameraDirection.CAMERA_FRONT) {
            1
        } else {
            0
        }
        return ret
    }

    override fun stopPreview() {
        engine.stopPreview()
    }

    override fun muteLocalCamera(mute: Boolean) {
        engine.muteLocalCamera(mute, AliRtcEngine.AliRtcVideoTrack.AliRtcVideoTrackCamera)
    }

    /**
     * initParam is cleared first, so notifications arriving during teardown find it null and drop
     * out, and doCallback finds no callback. The external stream is removed while the engine still
     * exists, and RTCEngineHelper reports isEngineDestroying only around the destroy call.
     */
    override fun release() {
        logD("release")
        initParam = null
        releaseAudioId()
        RTCEngineHelper.updateState { copy(isEngineDestroying = true) }
        engine.destroy()
        RTCEngineHelper.updateState { copy(isEngineDestroying = false) }
        logD("release: engine 释放完毕")
    }

    /**
     * The remote-user frame observer is registered in both modes. External mode adds a pushed
     * stream with playout volume 0 and publish volume 100 and keeps its id for
     * sendExternalAudioData. Otherwise observers are enabled for processed captured audio and for
     * playback, using the recorder and player settings mapped through TYRtcUtil.
     */
    private fun initAudioConfig(config: RTCAudioConfig) {
        val ac = config.audioConfig
        registerRemoteUserAudioFrameObserver(ac.playerSampleRate, ac.playerChannelCount)
        if (config.isUseExternalAudio) {
            // 使用外置流模式
            val config = AliRtcEngine.AliRtcExternalAudioStreamConfig()
            config.channels = ac.recorderChannelCount
            config.sampleRate = ac.recorderSampleRate
            config.playoutVolume = 0
            config.publishVolume = 100
            externalAudioStreamId = engine.addExternalAudioStream(config)
        } else {
            // 采用本地录音模式
            val config = AliRtcEngine.AliRtcAudioFrameObserverConfig()
            config.sampleRate = with(TYRtcUtil) { ac.recorderSampleRate.mapToAliRtcAudioSampleRate() }
            config.channels = with(TYRtcUtil) { ac.recorderChannelCount.mapToAliRtcAudioChannels() }
            // Disabling before enabling means an observer that is already on is turned on again
            // with the current config.
            engine.enableAudioFrameObserver(false, AliRtcEngine.AliRtcAudioSource.AliRtcAudioSourceProcessCaptured, config)
            engine.enableAudioFrameObserver(true, AliRtcEngine.AliRtcAudioSource.AliRtcAudioSourceProcessCaptured, config)
            val playConfig = AliRtcEngine.AliRtcAudioFrameObserverConfig()
            playConfig.sampleRate = with(TYRtcUtil) { ac.playerSampleRate.mapToAliRtcAudioSampleRate() }
            playConfig.channels = with(TYRtcUtil) { ac.playerChannelCount.mapToAliRtcAudioChannels() }
            engine.enableAudioFrameObserver(false, AliRtcEngine.AliRtcAudioSource.AliRtcAudioSourcePlayback, playConfig)
            engine.enableAudioFrameObserver(true, AliRtcEngine.AliRtcAudioSource.AliRtcAudioSourcePlayback, playConfig)
        }
    }

    /**
     * Clearing the id after removal makes a second call a no-op and makes later pushes return
     * -99999.
     */
    private fun releaseAudioId() {
        externalAudioStreamId?.let {
            engine.removeExternalAudioStream(it)
        }
        externalAudioStreamId = null
    }

    /**
     * Shared by initAudioConfig and updateConfig; disabling first lets a new sample rate replace
     * the active remote-user observer config.
     */
    private fun registerRemoteUserAudioFrameObserver(playerSampleRate: Int, playerChannelCount: Int) {
        val playConfig = AliRtcEngine.AliRtcAudioFrameObserverConfig()
        playConfig.sampleRate = with(TYRtcUtil) { playerSampleRate.mapToAliRtcAudioSampleRate() }
        playConfig.channels = with(TYRtcUtil) { playerChannelCount.mapToAliRtcAudioChannels() }
        engine.enableAudioFrameObserver(false, AliRtcEngine.AliRtcAudioSource.AliRtcAudioSourceRemoteUser, playConfig)
        engine.enableAudioFrameObserver(true, AliRtcEngine.AliRtcAudioSource.AliRtcAudioSourceRemoteUser, playConfig)
    }

    /**
     * Local video is published only when enabled. In that case the rear camera is configured with
     * preview output preference at 5 fps, and the encoder is set to 720x1280 at 30 fps. A render
     * view is created, handed to onCreatedSurfaceView, bound to the camera track, and preview
     * starts. Default subscription to remote video follows the remote config in both cases.
     */
    private fun initVideoConfig(param: RTCManagerInitParam) {
        val config = param.videoConfig
        engine.publishLocalVideoStream(config.localConfig.isEnableLocalVideo)
        if (config.localConfig.isEnableLocalVideo) {
            //设置相机参数
            val cameraCapturerConfiguration = AliRtcEngine.AliEngineCameraCapturerConfiguration()
            cameraCapturerConfiguration.cameraDirection = AliRtcEngine.AliRtcCameraDirection.CAMERA_REAR
            // 设置视频采集模式
            cameraCapturerConfiguration.preference = AliRtcEngine.AliRtcCaptureOutputPreference.ALIRTC_CAPTURER_OUTPUT_PREFERENCE_PREVIEW
            cameraCapturerConfiguration.fps = 5
            engine.setCameraCapturerConfiguration(cameraCapturerConfiguration)

            // 设置视频编码参数
            val videoEncoderConfiguration = AliRtcEngine.AliRtcVideoEncoderConfiguration()
            videoEncoderConfiguration.dimensions = AliRtcEngine.AliRtcVideoDimensions(720, 1280)
            videoEncoderConfiguration.frameRate = AliRtcEngine.AliRtcVideoEncoderFrameRate.AliRtcVideoEncoderFrameRate_FPS_30.value
            engine.setVideoEncoderConfiguration(videoEncoderConfiguration)
            //创建一个SurfaceView用于显示本地视频
            val mLocalSurfaceView = engine.createRenderSurfaceView(param.activity)
            mLocalSurfaceView.setZOrderOnTop(true)
            mLocalSurfaceView.setZOrderMediaOverlay(true)
            val aliRtcVideoCanvas = AliRtcEngine.AliRtcVideoCanvas()
            aliRtcVideoCanvas.view = mLocalSurfaceView
            // The caller gets the view before it is bound and before preview starts, so it can
            // attach the view to its layout.
            config.localConfig.onCreatedSurfaceView.invoke(mLocalSurfaceView)
            engine.setLocalViewConfig(aliRtcVideoCanvas, AliRtcEngine.AliRtcVideoTrack.AliRtcVideoTrackCamera)
            engine.startPreview()
        }
        engine.setDefaultSubscribeAllRemoteVideoStreams(config.remoteConfig.isEnableRemoteVideo)
    }

    /**
     * Built on first access, which in practice is initAudioConfig during init. The extra
     * parameters ask for texture decoding and hardware codecs, and set both external audio record
     * and player to TRUE or FALSE from isUseExternalAudio. initEngine and registerCallback run
     * once, inside this block.
     */
    private val engine by lazy {
        val initParam = initParam
        // 配置引擎额外参数
        val useExternal = initParam?.audioConfig?.isUseExternalAudio.atLeastFalse()
        val params = JSONObject().apply {
            put("user_specified_texture_decode", "TRUE")
            put("user_specified_codec_type", "CODEC_TYPE_HARDWARE_ENCODER_HARDWARE_DECODER")
            put("user_specified_use_external_audio_record", if (useExternal) "TRUE" else "FALSE")
            put("user_specified_use_external_audio_player", if (useExternal) "TRUE" else "FALSE")
        }.toString()
        logD("初始化 engine: extra=$params")
        AliRtcEngine.getInstance(AppContext.get(), params).apply {
            initEngine(this)
            registerCallback(this)
        }
    }

    /**
     * Leaves any channel first, then turns on local audio publishing and remote audio subscription
     * and playback. It sets the interactive live profile and role, the stereo high-quality music
     * audio profile, and audio-and-video mode.
     */
    private fun initEngine(engine: AliRtcEngine) {
        engine.leaveChannel()
        engine.publishLocalAudioStream(true)
        engine.setDefaultSubscribeAllRemoteAudioStreams(true)
        engine.muteAllRemoteAudioPlaying(false)
        engine.setChannelProfile(AliRtcEngine.AliRTCSdkChannelProfile.AliRTCSdkInteractiveLive)
        engine.setClientRole(AliRtcEngine.AliRTCSdkClientRole.AliRTCSdkInteractive)
        engine.setAudioProfile(AliRtcEngine.AliRtcAudioProfile.AliRtcEngineStereoHighQualityMode, AliRtcEngine.AliRtcAudioScenario.AliRtcSceneMusicMode)
        engine.setAudioOnlyMode(false)

        // 开启 DataChannel 的发布与订阅
        var param = JSONObject()
        val datachannel: MutableMap<String, Any> = JSONObject()
        datachannel["enablePubDataChannel"] = true
        datachannel["enableSubDataChannel"] = true
        param.put("data", datachannel)
        TLogger.debug("TYRTCEngine", "param 1 : " + param.toJSONString())
        engine.setParameter(param.toJSONString())

        // Applied as its own setParameter call after the data channel parameters.
        var netParams = JSONObject()
        val datanet: MutableMap<String, Any> = JSONObject()
        datanet["enable_ai_low_latency_channel_mode"] = true
        netParams.put("net", datanet)
        TLogger.debug("TYRTCEngine", "netParams 2 : " + netParams.toJSONString())
        engine.setParameter(netParams.toJSONString())

        // 设置音量回调
        engine.enableAudioVolumeIndication(200, 3, 1)
    }

    /**
     * Only the player sample rate is updated; the channel count stays as set at init. Nothing
     * happens before init or after release.
     */
    override fun updateConfig(updateConfig: RTCUpdateConfig) {
        initParam?.audioConfig?.audioConfig?.let {
            registerRemoteUserAudioFrameObserver(updateConfig.playerSampleRate, it.playerChannelCount)
        }
    }

    override fun muteLocalMic(mute: Boolean): Int {
        return engine.muteLocalMic(mute, AliRtcEngine.AliRtcMuteLocalAudioMode.AliRtcMuteAudioModeDefault)
    }

    /**
     * remoteSurfaceView holds the most recently created remote view until the first video frame
     * arrives. The view is then handed once to onRemoteVideoFirstFrameReceived and cleared, so a
     * later first-frame event without a new track delivers nothing.
     */
    private val aliRTCEngineNotify by lazy {
        object : AliRtcEngineNotify() {
            private var remoteSurfaceView: SurfaceView? = null
            override fun onDataChannelMessage(uid: String?, msg: AliRtcEngine.AliRtcDataChannelMsg?) {
                super.onDataChannelMessage(uid, msg)
                val data = msg?.data
                if (data == null) {
                    logE("onDataChannelMessage: data is null")
                    return
                }
                // Empty messages are logged and dropped before reaching the callback.
                doCallback { it.onDataChannelMessage(RTCDataChannelMessage(uid, data)) }
            }

            override fun onRemoteTrackAvailableNotify(
                uid: String?,
                audioTrack: AliRtcEngine.AliRtcAudioTrack?,
                videoTrack: AliRtcEngine.AliRtcVideoTrack?
            ) {
                super.onRemoteTrackAvailableNotify(uid, audioTrack, videoTrack)
                onRemoteVideoTrackAvailableNotify(uid, videoTrack)
            }

            override fun onFirstVideoFrameReceived(
                uid: String?,
                videoTrack: AliRtcEngine.AliRtcVideoTrack?,
                timeCost: Int
            ) {
                val p = initParam ?: return
                logD("onFirstVideoFrameReceived")
                // The field is read and cleared before invoking, so the same view is never
                // delivered twice.
                val surfaceView = remoteSurfaceView
                remoteSurfaceView = null
                surfaceView?.let { p.videoConfig.remoteConfig.onRemoteVideoFirstFrameReceived.invoke(it) }
            }

            private fun onRemoteVideoTrackAvailableNotify(uid: String?, videoTrack: AliRtcEngine.AliRtcVideoTrack?) {
                val p = initParam ?: return
                // A null track is ignored. A track without the camera clears the remote camera view
                // for that uid.
                videoTrack ?: return
                val engine = engine
                if (videoTrack == AliRtcEngine.AliRtcVideoTrack.AliRtcVideoTrackCamera ||
                    videoTrack == AliRtcEngine.AliRtcVideoTrack.AliRtcVideoTrackBoth) {
                    // A new view is created each time a camera-bearing track is announced,
                    // replacing any view still waiting for its first frame.
                    val remoteSurfaceView = engine.createRenderSurfaceView(p.activity)
                    remoteSurfaceView.setZOrderOnTop(true)
                    remoteSurfaceView.setZOrderMediaOverlay(true)
                    val aliRtcVideoCanvas = AliRtcEngine.AliRtcVideoCanvas()
                    aliRtcVideoCanvas.view = remoteSurfaceView
                    engine.setRemoteViewConfig(aliRtcVideoCanvas, uid, AliRtcEngine.AliRtcVideoTrack.AliRtcVideoTrackCamera)
                    this.remoteSurfaceView = remoteSurfaceView
                } else {
                    engine.setRemoteViewConfig(null, uid, AliRtcEngine.AliRtcVideoTrack.AliRtcVideoTrackCamera)
                }
            }
        }
    }

    /**
     * Only processed captured, playback and remote-user frames are forwarded, each wrapped with
     * its raw bytes; remote frames also carry the uid. A frame with no data returns false.
     */
    private val audioFrameObserver by lazy {
        object : AliRtcEngine.AliRtcAudioFrameObserver {
            override fun onCapturedAudioFrame(frame: AliRtcEngine.AliRtcAudioFrame?): Boolean {
                return true
            }

            override fun onProcessCapturedAudioFrame(frame: AliRtcEngine.AliRtcAudioFrame?): Boolean {
                val data = frame?.data ?: return false
                doCallback { it.onProcessCapturedAudioFrame(RTCAudioFrame(null, data)) }
                return true
            }

            override fun onPlaybackAudioFrame(frame: AliRtcEngine.AliRtcAudioFrame?): Boolean {
                val data = frame?.data ?: return false
                doCallback { it.onPlaybackAudioFrame(RTCAudioFrame(null, data)) }
                return true
            }

            override fun onRemoteUserAudioFrame(uid: String?, frame: AliRtcEngine.AliRtcAudioFrame?): Boolean {
                val data = frame?.data ?: return false
                doCallback { it.onRemoteUserAudioFrame(RTCAudioFrame(uid, data)) }
                return true
            }

            override fun onPublishAudioFrame(frame: AliRtcEngine.AliRtcAudioFrame?): Boolean {
                return true
            }

            override fun onMixedAllAudioFrame(frame: AliRtcEngine.AliRtcAudioFrame?): Boolean {
                return true
            }
        }
    }
    /**
     * Join and leave results are logged and passed on with only the result code.
     */
    private val eventListener by lazy {
        object : AliRtcEngineEventListener() {
            override fun onJoinChannelResult(
                result: Int,
                channel: String?,
                userId: String?,
                elapsed: Int
            ) {
                super.onJoinChannelResult(result, channel, userId, elapsed)
                logD("onJoinChannelResult: result=$result")
                doCallback { call -> call.onJoinChannelResult(RTCJoinChannelResult(result)) }
            }

            override fun onLeaveChannelResult(result: Int, stats: AliRtcEngine.AliRtcStats?) {
                super.onLeaveChannelResult(result, stats)
                logD("onLeaveChannelResult: result=$result")
                doCallback { call -> call.onLeaveChannelResult(RTCLeaveChannelResult(result)) }
            }
        }
    }
    /**
     * Unlike the other observers, this calls onRemoteVideoFrame directly on the engine's thread
     * rather than through doCallback. It passes the sample's data, width and height, and returns
     * false in every case.
     */
    private val videoFrameObserver by lazy {
        object : AliRtcEngine.AliRtcVideoObserver() {
            override fun onRemoteVideoSample(
                callId: String?,
                sourceType: AliRtcEngine.AliRtcVideoSourceType?,
                videoSample: AliRtcEngine.AliRtcVideoSample?
            ): Boolean {
                val p = initParam ?: return false
                videoSample ?: return false
                p.videoConfig.remoteConfig.onRemoteVideoFrame.invoke(
                    RTCRemoteVideoFrame(
                        videoSample.data,
                        videoSample.width,
                        videoSample.height
                    )
                )
                return false
            }
        }
    }
    private val audioVolumeObserver by lazy {
        object : AliRtcEngine.AliRtcAudioVolumeObserver() {
            override fun onAudioVolume(
                speakers: MutableList<AliRtcEngine.AliRtcAudioVolume>?,
                totalVolume: Int
            ) {
                speakers ?: return
                // "0" 对应本地音量，"1" 对应远端音量
                for (speaker in speakers) {
                    if (speaker.mUserId == "0") {
                        doCallback { call -> call.onLocalAudioVolume(speaker.mVolume) }
                    } else if (speaker.mUserId == "1") {
                        doCallback { call -> call.onRemoteAudioVolume(speaker.mVolume) }
                    }
                }
            }
        }
    }

    /**
     * Touching each lazy property here creates all listener objects together with the engine.
     */
    private fun registerCallback(engine: AliRtcEngine) {
        engine.setRtcEngineNotify(aliRTCEngineNotify)
        engine.registerAudioFrameObserver(audioFrameObserver)
        engine.registerVideoSampleObserver(videoFrameObserver)
        engine.setRtcEngineEventListener(eventListener)
        engine.registerAudioVolumeObserver(audioVolumeObserver)
    }

    @Deprecated("use doCallback method")
    private val rtcCallback: IRTCCallback?
        get() = initParam?.callbackParam?.rtcCallback

    // 在 ioScope 中用回调参数指定的 dispatcher 派发对外回调
    internal fun doCallback(action: suspend (IRTCCallback) -> Unit) {
        // Both the callback and the dispatcher must be set, otherwise the action is dropped. Each
        // action runs in its own coroutine, so the order callbacks arrive in depends on the
        // dispatcher.
        val callback = rtcCallback ?: return
        val dispatcher = initParam?.callbackParam?.dispatcher ?: return
        ioScope?.launch(dispatcher) {
            action.invoke(callback)
        }
    }

    /**
     * Adds a marker and the current thread name to each message, which helps tell engine threads
     * from caller threads.
     */
    internal fun logD(msg: String) {
        tag?.let {
            TLogger.debug(it, "\uD83D\uDFE2 ${Thread.currentThread()}  $msg")
        }
    }

    internal fun logE(msg: String) {
        tag?.let {
            TLogger.error(it, "\uD83D\uDD34 ${Thread.currentThread()}  $msg")
        }
    }
}
