/*
 * Connects the LelinkSourceSDK casting library to AbstractProjectionService. Initialization binds
 * the SDK and waits for both a bind result and an auth result before reporting success; searches
 * requested before then are queued and replayed. A projection first connects to the chosen device
 * and stores the media-play step in a LeTransaction, and the connect listener runs that step once
 * the connected device matches the current transaction's device. SDK player callbacks update the
 * LeTransaction's state and position and reach the event listener through mainThreadNotify, with
 * stop, completion and errors ending in an exit notification.
 */
package com.uc.mirror.engine

import android.content.Context
import android.provider.Settings
import android.text.TextUtils

import androidx.annotation.Keep

import com.hpplay.sdk.source.api.IBindSdkListener
import com.hpplay.sdk.source.api.IConnectListener
import com.hpplay.sdk.source.api.INewPlayerListener
import com.hpplay.sdk.source.api.LelinkPlayerInfo
import com.hpplay.sdk.source.api.LelinkSourceSDK
import com.hpplay.sdk.source.bean.CastBean
import com.hpplay.sdk.source.bean.MediaAssetBean
import com.hpplay.sdk.source.browse.api.AuthListener
import com.hpplay.sdk.source.browse.api.IBrowseListener
import com.hpplay.sdk.source.browse.api.LelinkServiceInfo
import com.uc.mirror.AbstractProjectionService
import com.uc.mirror.InitCallback
import com.uc.mirror.ProjLog
import com.uc.mirror.ProjectionDevice
import com.uc.mirror.ProjectionExitReason
import com.uc.mirror.ProjectionPlayerState
import com.uc.mirror.ProjectionResult
import com.uc.mirror.ProjectionTransaction
import com.uc.mirror.safeAdd
import com.uc.mirror.safeClear
import com.uc.mirror.safeLoop

@Keep
class LeboProjectionService: AbstractProjectionService("lb") {
    companion object{
        private const val TAG = "VideoCastMrLbService"
        /**
         * Returns the cached id when one is non-empty; otherwise it tries Settings.Secure, then
         * Settings.System only if the first read threw, and returns "" if both threw. An empty
         * result is not cached, so the next call reads the settings again.
         */
        fun getAndroidID(context: Context): String? {
            if (!TextUtils.isEmpty(sAndroidID)) {
                return sAndroidID
            }
            try {
                sAndroidID = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
                return sAndroidID
            } catch (ignored: Exception) {
                ProjLog.w(TAG, "getAndroidID Settings.Secure can not get androidID1")
            } catch (ignored: Error) {
                ProjLog.w(TAG, "getAndroidID Settings.Secure can not get androidID2")
            }
            try {
                sAndroidID = Settings.System.getString(context.contentResolver, Settings.System.ANDROID_ID)
                return sAndroidID
            } catch (ignored: Exception) {
                ProjLog.w(TAG, "getAndroidID Settings.System can not get androidID1")
            } catch (ignored: Error) {
                ProjLog.w(TAG, "getAndroidID Settings.System can not get androidID2")
            }
            return ""
        }

        /**
         * Shared by all instances through the companion object; an empty value means nothing has
         * been cached yet.
         */
        private var sAndroidID: String = ""
    }

    /**
     * Keys looked up in initParams by initServiceImpl; both values must be non-empty strings or
     * init fails at once.
     */
    val APP_NAME = "app_name"
    val APP_KEY = "app_key"

    private var initCallback: InitCallback? = null
    /**
     * Null means the SDK has not reported yet, which checkInitAndCallback treats differently from
     * false; authSuccess follows the same rule.
     */
    private var bindSuccess: Boolean? = null
    private var authSuccess: Boolean? = null
    /**
     * Work deferred until bind and auth both succeed; search adds to it and checkInitAndCallback
     * runs and clears it.
     */
    private var pendingInitTasks = mutableListOf<() -> Unit>()
    /**
     * Replaced wholesale on each browse callback; getDevices hands out copies of it.
     */
    private val internalDevices = arrayListOf<ProjectionDevice>()


    /**
     * Set by notifyPlayerStateChanged and notifyPlayerError; true only while the last reported
     * state is PLAYING, and pause and startProjectionImpl depend on it.
     */
    private var isPlaying = false
    /**
     * The LeTransaction of the newest projection, published to the base transaction by
     * updateTransactionIfNeeded.
     */
    internal var internalTransaction: LeTransaction? = null

    /**
     * Lets onAuthSuccess act only once; later auth successes leave the permission mode and
     * authSuccess untouched.
     */
    private var shouldSetAuthMode = true

    /**
     * Per-projection state read back through transaction.implObject: the last player state, the
     * position in milliseconds, and the play step that runs after connect.
     */
    class LeTransaction {
        var playerState: ProjectionPlayerState = ProjectionPlayerState.NONE
        var position: Int = 0
        var playTask: (() -> Unit)? = null
    }

    /**
     * Both flags must be exactly true, so a null (not yet reported) counts as not initialized.
     */
    fun isInitSuccess() = bindSuccess == true && authSuccess == true


    /**
     * Called from both the bind and the auth callbacks, whichever arrives second decides the
     * outcome. It does nothing while either flag is still null or when no callback is waiting.
     */
    fun checkInitAndCallback() {
        ProjLog.i(TAG,
                "checkInitAndCallback bind: $bindSuccess auth: $authSuccess cb: ${initCallback != null}")
        // For example, bind true with auth still null returns here; the later auth callback calls
        // in again and completes init.
        if (bindSuccess == null || authSuccess == null) {
            return
        }
        if (initCallback != null) {
            if (isInitSuccess()) {
                ProjLog.i(TAG, "init success")
                mainThreadNotify {
                    initCallback?.let {
                        it.onInitComplete(true)
                        initCallback = null
                    }
                }
                // Pending tasks run on the calling thread right away, while the init callback
                // itself goes through mainThreadNotify.
                pendingInitTasks.safeLoop {
                    ProjLog.i(TAG, "handleBind success run pending task")
                    it.invoke()
                }
                pendingInitTasks.safeClear()
            } else {
                ProjLog.i(TAG, "init failed")
                // The callback is reported false when either flag is false, and initCallback is
                // cleared so it fires only once.
                mainThreadNotify {
                    initCallback?.let {
                        it.onInitComplete(false)
                    }
                    initCallback = null
                }
            }
        }
    }

    /**
     * Makes the base transaction carry this engine's LeTransaction; the casts to LeTransaction
     * elsewhere rely on implObject holding what is stored here.
     */
    override fun updateTransactionIfNeeded(transaction: ProjectionTransaction) {
        transaction.implObject = internalTransaction
    }

    // The harassment/offline codes arrive in extra; otherwise fall back to what
    fun convertExitReason(what: Int, extra: Int): ProjectionExitReason {
        // For example, what 212010 with extra 212013 gives USER_HARASS_REJECT, while the same what
        // with extra 0 gives CONNECT_FAILED, and an unlisted what with an unlisted extra gives
        // OTHER.
        return when (extra) {
            212013 -> ProjectionExitReason.USER_HARASS_REJECT
            212014 -> ProjectionExitReason.USER_HARASS_NO_RESPONSE
            212015 -> ProjectionExitReason.USER_HARASS_BLACKLIST
            212018 -> ProjectionExitReason.DEVICE_OFFLINE
            else -> when (what) {
                212000 -> ProjectionExitReason.DEVICE_OFFLINE
                212010 -> ProjectionExitReason.CONNECT_FAILED
                else -> ProjectionExitReason.OTHER
            }
        }
    }

    /**
     * False until a player callback has moved the state away from NONE, and false when no
     * LeTransaction is attached.
     */
    override fun isPlayerReady(): Boolean {
        return transaction.implObject?.let {
            (it as LeTransaction).playerState != ProjectionPlayerState.NONE
        } ?: false
    }

    /**
     * Starting a browse and telling the device listeners is wrapped so it can be deferred;
     * listeners are only notified when at least one is registered.
     */
    override fun search() {
        ProjLog.i(TAG, "search startBrowse initSuccess: ${isInitSuccess()}")
        val function = {
            LelinkSourceSDK.getInstance().startBrowse()
            if (projectionDeviceListeners.size > 0) {
                mainThreadNotify {
                    projectionDeviceListeners.safeLoop {
                        it.onProjectionDeviceSearchStart(this)
                    }
                }
            }
        }
        if (isInitSuccess()) {
            function.invoke()
        }else {
            // Before init succeeds the search is queued and runs from checkInitAndCallback; it is
            // never run if init fails.
            pendingInitTasks.safeAdd(function)
        }
    }

    override fun addVolume() {
        LelinkSourceSDK.getInstance().addVolume()
    }

    override fun subVolume() {
        LelinkSourceSDK.getInstance().subVolume()
    }

    override fun stop() {
        ProjLog.i(TAG, "stop")
        LelinkSourceSDK.getInstance().stopPlay()
    }

    override fun play() {
        ProjLog.i(TAG, "resume")
        LelinkSourceSDK.getInstance().resume()
    }

    override fun pause() {
        ProjLog.i(TAG, "pause playing: $isPlaying")
        // Pause is forwarded only while the SDK last reported PLAYING, so a pause before playback
        // starts or after it stops is dropped.
        if (isPlaying) {
            ProjLog.i(TAG, "pause now")
            LelinkSourceSDK.getInstance().pause()
        }else {
            ProjLog.i(TAG, "pause ignore")
        }
    }

    override fun seekTo(pos: Int) {
        // Callers pass milliseconds and the SDK takes whole seconds, so integer division
        // truncates: 65500 ms seeks to 65 s.
        LelinkSourceSDK.getInstance().seekTo(pos / 1000)
    }

    override fun setPlaySpeed(speed: Int) {

    }

    override fun startProjectionImpl(
        device: ProjectionDevice,
        url: String,
        title: String,
        vid: String,
        duration: Int,
        startPos: Int,
        defintion: String
    ) {
        // A device without an SDK service info cannot be connected, so the request is dropped
        // without any callback.
        if(device.impl == null) {
            ProjLog.e(TAG, "startProjection no device impl, ignore")
            return
        }
        // A running projection is ended with STOP_REQ before the new LeTransaction replaces it.
        if (internalTransaction != null && isPlaying) {
            ProjLog.i(TAG, "notify previous exit")
            notifyExit(ProjectionExitReason.STOP_REQ)
        }
        internalTransaction = LeTransaction()
        // Built now but run only from onConnect after the device connects; startPos is turned from
        // milliseconds to seconds, e.g. 12900 becomes 12.
        val castBlock = {
            val playerInfo = LelinkPlayerInfo()
            playerInfo.url = url
            val mediaAssetBean = MediaAssetBean()
            mediaAssetBean.name = title
            mediaAssetBean.duration = duration
            playerInfo.type = 102
            playerInfo.mediaAsset = mediaAssetBean
            playerInfo.lelinkServiceInfo = device.impl as LelinkServiceInfo
            playerInfo.startPosition = startPos / 1000
            ProjLog.i(TAG, "startPlayMedia: $title url:$url")
            LelinkSourceSDK.getInstance().startPlayMedia(playerInfo)
            mainThreadNotify {
                projectionEventListener?.onProjectionRequestStart(this)
            }
        }
        internalTransaction?.playTask = castBlock
        ProjLog.i(TAG, "startProj connect device ${device.name} ${device.ip}")
        // Connecting is the only SDK call made here; its result arrives in the IConnectListener
        // set in initServiceImpl.
        LelinkSourceSDK.getInstance().connect(device.impl as LelinkServiceInfo)
    }

    override fun initServiceImpl(cb: InitCallback) {
        ProjLog.i(TAG, "initServiceImpl")
        val appName = initParams[APP_NAME] as String?
        val appKey = initParams[APP_KEY] as String?
        if (TextUtils.isEmpty(appName) || TextUtils.isEmpty(appKey)) {
            ProjLog.d(
                TAG,
                "initServiceImpl $name appKey:$appKey or appName:$appName empty"
            )
            // Fails synchronously without storing the callback, so checkInitAndCallback never
            // reports for this attempt.
            cb.onInitComplete(false)
            return
        }

        // Kept until checkInitAndCallback reports the combined bind and auth outcome.
        initCallback = cb
        LelinkSourceSDK.getInstance()
                .setBindSdkListener(object : IBindSdkListener {
                    override fun onBindCallback(success: Boolean) {
                        bindSuccess = success
                        // Records the result in the base service state info as well as in
                        // bindSuccess.
                        getProServiceStateInfo()?.put("bindSuccess", success)
                        checkInitAndCallback()
                    }
                })
                .setBrowseResultListener(object : IBrowseListener {
                    // Every browse callback goes to handleSearchResult, which replaces the device
                    // list.
                    override fun onBrowse(what: Int, infos: List<LelinkServiceInfo>?) {
                        handleSearchResult(what, infos)
                    }
                })
                .setConnectListener(object : IConnectListener {
                    override fun onConnect(lelinkServiceInfo: LelinkServiceInfo?, i: Int) {
                        ProjLog.i(TAG, "onConnect ${lelinkServiceInfo?.name} i: $i")
                        lelinkServiceInfo?.let {
                            val dev = transaction.device
                            // Connects for any device other than the current transaction's are
                            // ignored without reporting a result.
                            if (dev.impl != lelinkServiceInfo) {
                                return@let
                            }
                            // Only codes 1, 3 and 4 set a protocol label; any other code leaves
                            // dev.protocol as it was.
                            when (i) {
                                1 -> {
                                    dev.protocol = "lelink"
                                }

                                4 -> {
                                    dev.protocol = "im $i"
                                }

                                3 -> {
                                    dev.protocol = "dlna"
                                }
                            }
                            mainThreadNotify {
                                projectionEventListener?.onProjectionRequestResult(this@LeboProjectionService, ProjectionResult.OK)
                            }
                            // Runs the castBlock stored by startProjectionImpl, which is what
                            // actually starts media playback.
                            transaction.implObject?.let {
                                ProjLog.i(TAG, "connected, start cast")
                                (it as LeTransaction).playTask?.invoke()
                            }
                        }
                        // A connect callback with no service info is reported as an Error result.
                        if (lelinkServiceInfo == null) {
                            mainThreadNotify {
                                projectionEventListener?.onProjectionRequestResult(this@LeboProjectionService, ProjectionResult.Error)
                            }
                        }
                    }

                    override fun onDisconnect(serviceInfo: LelinkServiceInfo?, what: Int, extra: Int) {
                        ProjLog.i(TAG, "onDisconnect ${serviceInfo?.name} i: $what")
                        // Only what 212010 produces an exit; 212012 and every other code are
                        // logged and dropped.
                        if (what == 212012) {
                            return
                        }
                        if (what == 212010) {
                            notifyExit(convertExitReason(what, extra))
                        }
                    }
                })
                .setNewPlayListener(object : INewPlayerListener {
                    override fun onLoading(bean: CastBean?) {
                        ProjLog.i(TAG, "onLoading")
                        mainThreadNotify {
                            projectionEventListener?.onProjectionSuccess(this@LeboProjectionService)
                        }
                    }

                    override fun onStart(bean: CastBean?) {
                        ProjLog.i(TAG, "onStart")
                        // Each player callback updates the LeTransaction state before notifying,
                        // so getPlayerStat and isPlayerReady match what listeners were told.
                        internalTransaction?.playerState = ProjectionPlayerState.PLAYING
                        notifyPlayerStateChanged(ProjectionPlayerState.PLAYING)
                    }

                    override fun onPause(bean: CastBean?) {
                        ProjLog.i(TAG, "onPause")
                        internalTransaction?.playerState = ProjectionPlayerState.PAUSE
                        notifyPlayerStateChanged(ProjectionPlayerState.PAUSE)
                    }

                    // A STOP state here makes notifyPlayerStateChanged send a PLAYER_COMPLETE
                    // exit.
                    override fun onStop(bean: CastBean?) {
                        ProjLog.i(TAG, "onStop")
                        internalTransaction?.playerState = ProjectionPlayerState.STOP
                        notifyPlayerStateChanged(ProjectionPlayerState.STOP)
                    }

                    override fun onCompletion(bean: CastBean?, what: Int) {
                        ProjLog.i(TAG, "onCompletion type:$what")
                        // Only what 0 counts as completion; other completion types change nothing.
                        if (what == 0) {
                            internalTransaction?.playerState = ProjectionPlayerState.STOP
                            notifyPlayerStateChanged(ProjectionPlayerState.STOP)
                        }
                    }

                    override fun onSeekComplete(bean: CastBean?, time: Int) {
                        ProjLog.i(TAG, "seekComplete")
                    }

                    override fun onError(bean: CastBean?, what: Int, extra: Int) {
                        ProjLog.i(TAG, "onError what: $what")
                        // Errors always end as STOP with the SDK's what code passed on to the
                        // exit.
                        internalTransaction?.playerState = ProjectionPlayerState.STOP
                        notifyPlayerError(ProjectionPlayerState.STOP, what)
                    }

                    override fun onInfo(bean: CastBean?, what: Int, extra: Int) {
                    }

                    override fun onInfo(bean: CastBean?, what: Int, extra: String?) {
                    }

                    // The SDK reports seconds; listeners expect milliseconds
                    override fun onPositionUpdate(bean: CastBean?, duration: Long, position: Long) {
                        // For example, position 42 and duration 600 are stored and reported as
                        // 42000 and 600000 ms.
                        val pos = position.toInt() * 1000
                        val durationMs = duration.toInt() * 1000
                        transaction.implObject?.let {
                            (it as LeTransaction).position = pos
                        }
                        mainThreadNotify {
                            projectionEventListener?.onProjectionPlayerPositionChanged(this@LeboProjectionService, pos, durationMs)
                        }
                    }

                    override fun onVolumeChanged(bean: CastBean?, volume: Float) {
                    }
                })
                .setSdkInitInfo(context, appName, appKey).bindSdk()

        // Auth results come through this listener and feed authSuccess into checkInitAndCallback,
        // just as the bind result does.
        LelinkSourceSDK.getInstance().setOption(65540, object:AuthListener {
            override fun onAuthFailed(arg0: Int, arg1: String?) {
                ProjLog.i(TAG, "onAuthFailed: p0:$arg0 p1:$arg1")
                authSuccess = false
                // authSuccess was set on the line above, so the non-null assertion holds.
                getProServiceStateInfo()?.put("authSuccess", authSuccess!!)
                checkInitAndCallback()
            }
            override fun onAuthSuccess(arg0: String?, arg1: String?) {
                ProjLog.i(TAG, "onAuthSuccess: $arg0, $arg1")
                // The permission mode is set once with this device's Android ID; a repeated
                // success after that changes nothing, including authSuccess.
                if (shouldSetAuthMode) {
                    shouldSetAuthMode = false
                    LelinkSourceSDK.getInstance().setPermissionMode(
                        1,
                        getAndroidID(context!!)
                    )
                    authSuccess = true
                    getProServiceStateInfo()?.put("authSuccess", authSuccess!!)
                    checkInitAndCallback()
                }
            }
        })
    }

    private fun handleSearchResult(what: Int, infos: List<LelinkServiceInfo>?) {
        // Stores the raw browse code in the base class before the devices are rebuilt.
        searchStatus = what
        // Cleared even when infos is null, so such a callback leaves an empty device list.
        internalDevices.safeClear()
        infos?.let { dList ->
            dList.safeLoop { info ->
                internalDevices.add(toProjectionDevice(info))
            }
        }
        // Code 1 reports devices found; any other code is reported as the search having stopped.
        if (what != 1) {
            mainThreadNotify {
                projectionDeviceListeners.safeLoop {
                    it.onProjectionDeviceSearchStop(this)
                }
            }
        }else {
            mainThreadNotify {
                projectionDeviceListeners.safeLoop {
                    it.onProjectionDeviceSearched(this)
                }
            }
        }
    }

    private fun toProjectionDevice(info: LelinkServiceInfo): ProjectionDevice {
        // Builds a ProjectionDevice from the SDK service info, reading extras from every browser
        // entry.
        val dev = ProjectionDevice()
        val browserInfos = info.browserInfos
        browserInfos?.let {
            for (brow in browserInfos.entries) {
                if (brow.value == null) {
                    continue
                }
                brow.value?.extras?.let {
                    for (extra in brow.value!!.extras!!) {
                        // Extras whose key is not a string are skipped.
                        val key = extra.key as String? ?: continue
                        when (key) {
                            "manufacturer" -> {
                                // A field is filled only while it is still empty, so an earlier
                                // entry's non-empty value wins over later ones; a null value
                                // becomes "" and can still be filled later.
                                if (dev.manufacturer.isEmpty()) {
                                    dev.manufacturer = extra.value as String? ?: ""
                                }
                            }
                            "dlna_mode_name" -> {
                                if (dev.model.isEmpty()) {
                                    dev.model = extra.value as String? ?: ""
                                }
                            }
                            "dlna_mode_desc" -> {
                                if (dev.devDesUrl.isEmpty()) {
                                    dev.devDesUrl = extra.value as String? ?: ""
                                }
                            }
                            "dlna_udn_uuid" -> {
                                if (dev.deviceUuid.isEmpty()) {
                                    dev.deviceUuid = extra.value as String? ?: ""
                                }
                            }
                        }
                    }
                }
            }
        }
        // Fields with no source in the SDK info are set to fixed values.
        dev.engine = "lb"
        dev.ip = info.ip ?: ""
        dev.name = info.name ?: ""
        dev.devFrom = ""
        dev.modelVersion = ""
        dev.modelDescription = ""
        dev.rcsPort = ""
        dev.type = 0
        // Keeps the SDK object so startProjectionImpl and onConnect can use and compare it.
        dev.impl = info
        return dev
    }

    override fun release() {
        try {
            ProjLog.i(TAG, "unBindSdk")
            // Any Throwable from unbinding is logged and not rethrown.
            LelinkSourceSDK.getInstance().unBindSdk()
        }catch (t: Throwable) {
            ProjLog.e(TAG, "unBindError: $t")
        }
    }

    override fun getProgress(): Int {
        // Position in milliseconds as last set by onPositionUpdate, or 0 without a LeTransaction.
        return transaction.implObject?.let { (it as LeTransaction).position } ?: 0
    }

    override fun getPlayerStat(): ProjectionPlayerState {
        return transaction.implObject?.let {
            (it as LeTransaction).playerState
        } ?: ProjectionPlayerState.NONE
    }

    /**
     * Same state handling as notifyPlayerStateChanged, but a STOP exits with ERROR and the SDK's
     * code instead of PLAYER_COMPLETE.
     */
    fun notifyPlayerError(state: ProjectionPlayerState, what: Int) {
        ProjLog.i(TAG, "notifyPlayerStateChanged: $state")
        isPlaying = state == ProjectionPlayerState.PLAYING
        mainThreadNotify {
            projectionEventListener?.onProjectionPlayerStateChanged(this, state)
        }
        // The state-change notice is queued before the exit notice.
        if (state == ProjectionPlayerState.STOP) {
            notifyExit(ProjectionExitReason.ERROR, what)
        }
    }

    fun notifyPlayerStateChanged(state: ProjectionPlayerState) {
        ProjLog.i(TAG, "notifyPlayerStateChanged: $state")
        isPlaying = state == ProjectionPlayerState.PLAYING
        mainThreadNotify {
            projectionEventListener?.onProjectionPlayerStateChanged(this, state)
        }
        // Every STOP, whether from onStop or a completion with what 0, is reported as
        // PLAYER_COMPLETE.
        if (state == ProjectionPlayerState.STOP) {
            notifyExit(ProjectionExitReason.PLAYER_COMPLETE)
        }
    }



    /**
     * Exit notices without an SDK code pass 0 as the extra value.
     */
    fun notifyExit(reason: ProjectionExitReason) {
        mainThreadNotify {
            projectionEventListener?.onProjectionExit(this, reason, 0)
        }
    }

    fun notifyExit(reason: ProjectionExitReason, what: Int) {
        mainThreadNotify {
            projectionEventListener?.onProjectionExit(this, reason, what)
        }
    }

    override fun getDevices(): MutableList<ProjectionDevice> {
        // Copies the devices into a new list so callers cannot change internalDevices.
        val devList = mutableListOf<ProjectionDevice>()
        internalDevices.safeLoop {
            devList.add(it)
        }
        return devList
    }
}
