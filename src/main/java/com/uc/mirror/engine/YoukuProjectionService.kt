/*
 * Adapts a DLNA projection SDK, reached through DlnaApiBu.api(), to the AbstractProjectionService
 * contract under the engine id "yk". Initialization sets the shared library context, boots LegoApp
 * with an app description and a bundle file, then registers this object as the projection
 * listener. Device events are subscribed only while at least one device listener is registered.
 * Playback commands go straight to proj(), and SDK callbacks are converted to the project's enums
 * and forwarded to projectionEventListener or to each device listener. The device and release
 * methods do nothing while initResult is false.
 */
package com.uc.mirror.engine

import android.app.Application

import com.tmalltv.tv.lib.ali_tvsharelib.SharelibCtx
import com.tmalltv.tv.lib.ali_tvsharelib.all.utils.AssertEx
import com.tmalltv.tv.lib.ali_tvsharelib.all.utils.LogEx
import com.tmalltv.tv.lib.ali_tvsharelib.all.utils.PkgUtil
import com.tmalltv.tv.lib.ali_tvsharelib.all.utils.ProcUtil
import com.uc.mirror.AbstractProjectionService
import com.uc.mirror.InitCallback
import com.uc.mirror.ProjLog
import com.uc.mirror.ProjectionDevice
import com.uc.mirror.ProjectionDeviceListener
import com.uc.mirror.ProjectionExitReason
import com.uc.mirror.ProjectionPlayerState
import com.uc.mirror.ProjectionResult
import com.uc.mirror.ProjectionTransaction
import com.uc.mirror.safeLoop
import com.youku.multiscreen.Client
import com.yunos.lego.LegoApp
import com.yunos.lego.LegoAppInfo
import com.yunos.lego.LegoPublic.LegoAppEnv
import com.yunos.lego.LegoPublic.LegoModStat
import com.yunos.tvhelper.youku.dlna.api.DlnaApiBu
import com.yunos.tvhelper.youku.dlna.api.DlnaPublic.DlnaPlayerAttr
import com.yunos.tvhelper.youku.dlna.api.DlnaPublic.DlnaPlayerStat
import com.yunos.tvhelper.youku.dlna.api.DlnaPublic.DlnaProjExitReason
import com.yunos.tvhelper.youku.dlna.api.DlnaPublic.DlnaProjMode
import com.yunos.tvhelper.youku.dlna.api.DlnaPublic.DlnaProjReq
import com.yunos.tvhelper.youku.dlna.api.DlnaPublic.DlnaProjReqBuilder
import com.yunos.tvhelper.youku.dlna.api.DlnaPublic.DlnaProjSuccMode
import com.yunos.tvhelper.youku.dlna.api.DlnaPublic.DlnaProjSuccReason
import com.yunos.tvhelper.youku.dlna.api.DlnaPublic.IDlnaDevsListenerEx
import com.yunos.tvhelper.youku.dlna.api.DlnaPublic.IDlnaProjListener

/**
 * The same instance is passed to both the projection and the device registerListener calls, so it
 * receives both kinds of SDK callbacks.
 */
class YoukuProjectionService : AbstractProjectionService("yk"),
        IDlnaProjListener, IDlnaDevsListenerEx {

    private val TAG = "VideoCastMrYkService"

    private var dlnaReq: DlnaProjReq? = null

    /**
     * Four SDK states have direct counterparts; any other SDK value falls to NONE rather than
     * failing.
     */
    private fun convertPlayerState(playerState: DlnaPlayerStat): ProjectionPlayerState {
       return when (playerState) {
            DlnaPlayerStat.PLAYING -> ProjectionPlayerState.PLAYING
            DlnaPlayerStat.STOPPED -> ProjectionPlayerState.STOP
            DlnaPlayerStat.PAUSED_PLAYBACK -> ProjectionPlayerState.PAUSE
            DlnaPlayerStat.TRANSITIONING -> ProjectionPlayerState.TRANSITIONING
            else -> ProjectionPlayerState.NONE
        }
    }

    /**
     * A null reason is reported as COMPLETE, not OTHER, while a non-null reason missing from the
     * list becomes OTHER.
     */
    private fun convertPorjExitReason(reason: DlnaProjExitReason?) : ProjectionExitReason {
        return when (reason) {
            null -> ProjectionExitReason.COMPLETE
            DlnaProjExitReason.NEW_REQ -> ProjectionExitReason.NEW_REQ
            DlnaProjExitReason.DETACH_REQ -> ProjectionExitReason.DETACH_REQ
            DlnaProjExitReason.NO_WIFI -> ProjectionExitReason.NO_WIFI
            DlnaProjExitReason.PLAYER_COMPLETE -> ProjectionExitReason.PLAYER_COMPLETE
            DlnaProjExitReason.PLAYER_KICKOUT -> ProjectionExitReason.PLAYER_KICKOUT
            DlnaProjExitReason.PLAYER_TERMINATE -> ProjectionExitReason.PLAYER_TERMINATE
            DlnaProjExitReason.STOP_REQ -> ProjectionExitReason.STOP_REQ
            else -> ProjectionExitReason.OTHER
        }
    }

    /**
     * Only 0 counts as success, so results such as -1 or 3 both become Error.
     */
    private fun convertProjReqResult(result : Int) : ProjectionResult {
        if (result == 0) {
            return ProjectionResult.OK
        } else {
            return ProjectionResult.Error
        }
    }

    /**
     * Reads the SDK value on every call and narrows it with toInt; nothing is cached.
     */
    override fun getProgress(): Int {
        return DlnaApiBu.api().proj().getPlayerProgress().toInt()
    }

    /**
     * Builds a fresh list on each call. Null text fields of each SDK Client become empty strings,
     * and type is copied as is. impl keeps the original Client, which startProjectionImpl later
     * casts back.
     */
    override fun getDevices(): MutableList<ProjectionDevice> {
        val list = mutableListOf<ProjectionDevice>()
        DlnaApiBu.api().devs().devs().safeLoop {
            list.add(ProjectionDevice().apply {
                engine = "yk"
                ip = it.ip ?: ""
                devDesUrl = it.devDesUrl ?: ""
                name = it.name ?: ""
                deviceUuid = it.deviceUuid ?: ""
                devFrom = it.devFrom ?: ""
                manufacturer = it.manufacturer ?: ""
                model = it.model ?: ""
                modelVersion = it.modelVersion ?: ""
                modelDescription = it.modelDescription ?: ""
                rcsPort = it.rcsPort ?: ""
                type = it.type
                impl = it
            })
        }

        return list
    }

    /**
     * Queries the SDK each time, so the result reflects the player at the moment of the call.
     */
    override fun getPlayerStat(): ProjectionPlayerState {
        return convertPlayerState(DlnaApiBu.api().proj().getPlayerStat())
    }

    /**
     * context!! throws NullPointerException if no context was set before initialization, and cb is
     * then never called.
     */
    override fun initServiceImpl(cb: InitCallback) {
        val ctx = context!!
        SharelibCtx.setCtx(ctx)
        AssertEx.setAllowCrash(false)
        LogEx.init("mirror")


        // The process name is logged to tell apart initialization in different processes of the
        // app.
        ProjLog.i(TAG, "initSDK, process: ${ProcUtil.getMyProcName()}")
        val appInfo = LegoAppInfo().apply {
            mAppCtx = ctx.applicationContext as Application
            mAppName = ctx.packageManager.getApplicationLabel(ctx.applicationInfo).toString()
            mAppShortName = "quark"
            mAppIcon = ctx.applicationInfo.icon

            // Falls back to version code 0 and version name "" when package info is unavailable;
            // getPkgInfo is called once per field.
            mVerCode = PkgUtil.getPkgInfo(ctx.packageName)?.versionCode ?: 0
            mVerName = PkgUtil.getPkgInfo(ctx.packageName)?.versionName ?: ""

            mEnv = LegoAppEnv.ONLINE
            mChannelId = "unknown"
            mTtid = "unknown"

            // These five modules are registered with LegoModStat.NONE in the app info before
            // LegoApp.init reads it.
            mModStats["okhttp3"] = LegoModStat.NONE
            mModStats["mtop"] = LegoModStat.NONE
            mModStats["secguard"] = LegoModStat.NONE
            mModStats["asynsock"] = LegoModStat.NONE
            mModStats["orange"] = LegoModStat.NONE

            mExtProps["support_detect_device"] = "1"
        }
        // LegoApp is initialized, then given the bundle file, then asked to load bundles, in that
        // order.
        LegoApp.init(appInfo)
        LegoApp.addBundles("lego_bundles_multiscreen.json")
        LegoApp.loadBundles()

        // The projection listener is registered once here and stays registered; release can only
        // silence it through projectionEventListener.
        DlnaApiBu.api().proj().registerListener(this)

        // Success is always reported; an exception from the steps above propagates instead of
        // producing onInitComplete(false).
        cb.onInitComplete(true)
    }



    override fun registerDeviceListener(listener: ProjectionDeviceListener) {
        if (!initResult) {
            return
        }

        // Emptiness is read before super adds the listener, so only the change from zero to one
        // listener subscribes to the SDK. A second listener sees empty as false and adds no SDK
        // registration.
        val empty = projectionDeviceListeners.isEmpty()

        super.registerDeviceListener(listener)

        // Listen to DLNA device events only once the first listener arrives
        if (empty) {
            DlnaApiBu.api().devs().registerListener(this)
        }


    }


    /**
     * Emptiness is checked after super removes the listener, so the SDK subscription ends only
     * when the last one leaves.
     */
    override fun unreigsteDeviceListener(listener: ProjectionDeviceListener) {
        if (!initResult) {
            return
        }

        super.unreigsteDeviceListener(listener)

        // Stop listening to DLNA device events once the last listener is gone
        if (projectionDeviceListeners.isEmpty()) {
            DlnaApiBu.api().devs().unregisterListenerIf(this)
        }
    }


    override fun release() {
        if (!initResult) {
            return
        }

        // Drops the SDK device subscription whatever the listener count, while
        // projectionDeviceListeners keeps its entries.
        DlnaApiBu.api().devs().unregisterListenerIf(this)
        // IDlnaProj has no unregister, so stop forwarding its callbacks instead
        projectionEventListener = null
    }

    override fun search() {
        if (!initResult) {
            return
        }

        DlnaApiBu.api().devs().search()
    }

    /**
     * device.impl must be the Client stored by getDevices; a device from another engine fails the
     * cast with ClassCastException.
     */
    override fun startProjectionImpl(device: ProjectionDevice, url: String, title: String,
                                     vid: String, duration: Int, startPos: Int, defintion: String) {
        // Pauses the current session before the new request is built and started.
        pause()
        val req = DlnaProjReqBuilder()
            .setClient(device.impl as Client)
            .setUrl(url)
            .setTitle(title)
            .setProjMode(DlnaProjMode.NORMAL_2)
            .setVid(vid)
            .setDuration(duration)
            .setStartPos(startPos)
            .setDefinition(defintion)
            .build()
        DlnaApiBu.api().proj().start(req)

    }

    override fun seekTo(pos: Int) {

        DlnaApiBu.api().proj().seek(pos)

    }

    override fun play() {

        DlnaApiBu.api().proj().play()
    }

    override fun pause() {

        DlnaApiBu.api().proj().pause()
    }

    override fun stop() {

        DlnaApiBu.api().proj().stop()
    }

    /**
     * Reads the current volume and sends it one lower, for example 10 becomes 9; no range clamping
     * happens here.
     */
    override fun subVolume() {
        val curVolume = DlnaApiBu.api().proj().playerVolume
        ProjLog.d(TAG, "subVolume cur: ${curVolume}")
        DlnaApiBu.api().proj().setVolume(curVolume - 1)
    }

    override fun addVolume() {
        val curVolume = DlnaApiBu.api().proj().playerVolume
        ProjLog.d(TAG, "addVolume cur: ${curVolume}")
        // Mirrors subVolume: a reading of 10 is sent as 11.
        DlnaApiBu.api().proj().setVolume(curVolume + 1)
    }

    override fun isPlayerReady(): Boolean {
        // Ready as soon as either the state or the progress has been reported, not only when both
        // have.
        return DlnaApiBu.api().proj().isPlayerStatReady() || DlnaApiBu.api().proj().isPlayerProgReady()
    }

    override fun setPlaySpeed(speed: Int) {
        DlnaApiBu.api().proj().setPlaySpeed(speed)
    }

    /**
     * Fills implObject only once, with the SDK's current request. Any Throwable is swallowed and
     * leaves the field null, so a later call tries again.
     */
    override fun updateTransactionIfNeeded(transaction: ProjectionTransaction) {
        if (transaction.implObject == null) {
            try {
                transaction.implObject = DlnaApiBu.api().proj().req()
            } catch (ignored: Throwable) {

            }
        }
    }


    override fun onProjReqStart() {
        ProjLog.i(TAG, "onProjReqStart")
        projectionEventListener?.onProjectionRequestStart(this)
    }

    override fun onProjReqResult(result: Int) {
        ProjLog.i(TAG, "onProjReqResult: ${result}")
        // The integer result passes through convertProjReqResult before it reaches the listener.
        projectionEventListener?.onProjectionRequestResult(this, convertProjReqResult(result))
    }

    override fun onProjSucc(reason: DlnaProjSuccReason?, mode: DlnaProjSuccMode?) {
        // Null reason or mode is logged as an empty string; neither is passed on to the listener.
        ProjLog.i(TAG, "onProjSucc reason: ${reason?.name ?: ""} mode: ${mode?.name ?: ""}")
        projectionEventListener?.onProjectionSuccess(this)


    }

    override fun onProjExit(reason: DlnaProjExitReason?) {

        ProjLog.i(TAG, "onProjExt reason: ${reason?.name ?: ""}")
        // The third argument is always 0.
        projectionEventListener?.onProjectionExit(this, convertPorjExitReason(reason), 0)
    }

    override fun onUpdatePlayerAttr(attr: DlnaPlayerAttr?) {

        // A null attribute is ignored, because there is nothing to re-read.
        if (attr == null) {
            return
        }

        when(attr) {
            // The new state is fetched from the SDK rather than taken from attr, which only says
            // what changed.
            DlnaPlayerAttr.STAT -> {
                val playerState = DlnaApiBu.api().proj().getPlayerStat()
                projectionEventListener?.onProjectionPlayerStateChanged(this, convertPlayerState(playerState))
            }
            DlnaPlayerAttr.PROGRESS -> {
                // Position and duration are read together and both narrowed with toInt before
                // being forwarded.
                val position = DlnaApiBu.api().proj().getPlayerProgress()
                val duration = DlnaApiBu.api().proj().getPlayerDuration()
                projectionEventListener?.onProjectionPlayerPositionChanged(this, position.toInt(), duration.toInt())
            }
            else -> {
            }
        }
    }

    /**
     * Each device listener is told the search stopped.
     */
    override fun onSimulatedDevSearchStop() {
        ProjLog.i(TAG, "onDevSearchStop")
        projectionDeviceListeners.safeLoop {
            it.onProjectionDeviceSearchStop(this)
        }
    }

    override fun onDevSearchStart() {
        ProjLog.i(TAG, "onDevSearchStart")
        projectionDeviceListeners.safeLoop {
            it.onProjectionDeviceSearchStart(this)
        }
    }

    /**
     * Only this service is passed on, so a listener reads the current list through getDevices.
     */
    override fun onDevsChanged() {
        ProjLog.i(TAG, "onDevsChanged")
        projectionDeviceListeners.safeLoop {
            it.onProjectionDeviceSearched(this)
        }
    }

    /**
     * Single-device additions and removals are only logged and not forwarded.
     */
    override fun onDevAdded(dev: Client?) {
        ProjLog.i(TAG, "onDevsAdded ${dev?.name ?: ""}")
    }

    override fun onDevRemoved(dev: Client?) {
        ProjLog.i(TAG, "onDevsRemoved ${dev?.name ?: ""}")
    }



}
