/*
 * Bridges a Flutter casting screen to native services: it answers method calls that arrive through
 * onMethodCall and pushes native events back over the plugin's business MethodChannel. Most calls
 * reply at once, but cloud subtitle downloads and Apollo metadata loads reply later from their
 * callbacks. A cloud-drive save replies straight away, and its outcome and progress arrive
 * afterwards from a SaveToRequestListenerImpl through notifyCloudSaveResult and
 * notifyCloudSaveProgressResult. Listener and loader replies are posted to the main thread before
 * they touch the channel. The companion holds the stateless reply helpers, so the inner listener
 * can reach the handler instance that owns it.
 */
package com.alrivik.feature.video.proj.flutter

import android.app.Activity
import android.text.TextUtils
import android.widget.Toast
import com.MelvaLor.Apollo.ApolloMetaData
import com.bririlin.browser.R
import com.uc.apollo.media.ApolloMetaDataLoader
import com.uc.base.account.service.account.profile.UCProfileInfo
import com.uc.mirror.VideoCastSubtitleDownloadStatus
import com.uc.mirror.VideoCastSubtitleType
import com.uc.mirror.flutter.MethodCall
import com.uc.mirror.flutter.MethodChannel
import com.uc.mirror.flutter.ProjFlutterPlugin
import com.uc.mirror.flutter.ProjFlutterPlugin.Companion.BizCallHandler
import com.alrivik.business.stat.StatAgent
import com.alrivik.feature.account.AccountManager
import com.alrivik.feature.clouddrive.CloudDriveHelper
import com.alrivik.feature.clouddrive.history.PlayHistoryModel
import com.alrivik.feature.clouddrive.member.MemberModel
import com.alrivik.feature.clouddrive.reporter.PlayResourceManager
import com.alrivik.feature.clouddrive.saveto.DownloadInfo
import com.alrivik.feature.clouddrive.saveto.FileInfo
import com.alrivik.feature.clouddrive.saveto.PlayInfo
import com.alrivik.feature.clouddrive.saveto.SaveToInfo
import com.alrivik.feature.clouddrive.saveto.SaveToManager
import com.alrivik.feature.clouddrive.saveto.SaveToRequestListener
import com.alrivik.feature.clouddrive.saveto.SaveToTaskRecordManager
import com.alrivik.feature.secret.SecretTokenHelper
import com.alrivik.feature.video.player.base.UcParams
import com.alrivik.feature.video.proj.ProjLog
import com.alrivik.feature.video.proj.flutter.subtitle.FlutterSubtitleDownloadManager
import com.alrivik.feature.video.proj.proxy.VideoProjProxyManager
import com.alrivik.feature.video.subtitle.VideoSubtitleHelper
import com.alrivik.feature.video.subtitle.VideoSubtitleInfo
import com.alrivik.feature.video.util.VideoUtil
import com.alrivik.feature.webwindow.WebPageStatDef
import com.alrivik.ui.resource.ResHelper
import com.alrivik.ui.toast.ToastManager
import com.ucweb.common.util.ContextManager
import com.ucweb.common.util.msg.MessageDef
import com.ucweb.common.util.msg.MsgDispatcher
import com.ucweb.common.util.network.NetworkUtil
import com.ucweb.common.util.thread.ThreadManager

/**
 * Implements BizCallHandler, so the plugin hands it every business call, and its Boolean return
 * says whether the call was fully answered here.
 */
class VideoCastFlutterBizHandler : BizCallHandler {

    /**
     * Helpers here take the handler and listener as explicit parameters instead of capturing them,
     * and they run inside main-thread posts.
     */
    companion object {
        private const val logTag = "VideoCastFlutterBizHandler"
        /**
         * The only feature name for which isNativeSupportFeature can report true.
         */
        private const val vturboServerFeature = "vturbo_server"

        /**
         * Looked up from ProjFlutterPlugin.currentPlugin() on every access rather than cached, so
         * each push goes to whichever plugin is current at that moment.
         */
        private val bizMethodChannelInstance: MethodChannel
            get() {
                return ProjFlutterPlugin.currentPlugin().bizMethodChannel
            }

        private fun sendApolloTranscodePerf(map: Map<String, String>) {
            bizMethodChannelInstance.invokeMethod("notifyApolloTranscodePerf", map)
        }

        /**
         * May be called from any thread, because the channel call is posted to the main thread and
         * not made on the caller's thread.
         */
        fun notifyApolloTranscodePerf(map: Map<String, String>) {
            ProjLog.info("VideoCastsubstat", "notifyApolloTranscodePerf native")
            ThreadManager.postToMainThread {
                sendApolloTranscodePerf(map)
            }
        }

        /**
         * Sends exit_by_native with null arguments on the calling thread, unlike the instance
         * method of the same name, which sends an empty map.
         */
        fun notifyExitByNative() {
            ProjLog.info(logTag, "ProjFlutterPlugin notifyExitByNative")
            bizMethodChannelInstance.invokeMethod("exit_by_native", null)
        }

        /**
         * Completes a downloadCloudSubtitle call, and both outcomes carry the same map of fid,
         * file path, cached flag and error text. On failure the map rides as the error details
         * under code download_subtitle_error.
         */
        private fun onCloudSubtitleDownloaded(
            downloadUrl: String?,
            fid: String?,
            title: String?,
            result: MethodChannel.Result,
            success: Boolean,
            info: VideoSubtitleInfo,
            cached: Boolean,
            error: String?
        ) {
            ProjLog.info(logTag, "downloadCloudSubtitle success:$success url:$downloadUrl fid:$fid title:$title")
            val map = mutableMapOf<String, Any?>(
                "fid" to info.fid,
                "filePath" to info.filePath,
                "cached" to cached,
                "error" to error
            )
            if (success) {
                result.success(map)
            } else {
                result.error("download_subtitle_error", "download_failed", map)
            }
        }

        /**
         * Loader callback for getApolloMetaDataForVideo; subtitleMap is the same map that the
         * request created, so an error key it set earlier stays in it. Each path posts exactly one
         * reply to the main thread and then releases the loader.
         */
        private fun onApolloMetaDataLoaded(
            result: MethodChannel.Result,
            startTime: Long,
            url: String,
            subtitleMap: MutableMap<String, Any?>,
            loader: ApolloMetaDataLoader,
            loaderResult: ApolloMetaDataLoader.Result,
            data: ApolloMetaData?
        ) {
            ProjLog.info(logTag, "getApolloMetaDataForVideo result: $result cost:${System.currentTimeMillis() - startTime}ms url:$url")
            if (loaderResult != ApolloMetaDataLoader.Result.SUCCEEDED) {
                // Only TIMEOUT is told apart from other failures; any non-success result other
                // than TIMEOUT becomes "failed".
                subtitleMap["error"] = if (loaderResult == ApolloMetaDataLoader.Result.TIMEOUT) "timeout" else "failed"
                ThreadManager.postToMainThread { sendApolloLoadError(result, loaderResult, subtitleMap) }
                loader.release()
                return
            }
            // Converts each track into a plain map that the channel can carry, and it stays an
            // empty list when data or its trackList is null.
            val trackMapList = arrayListOf<Any>()
            data?.trackList?.let { trackList ->
                for (apolloTrackInfo in trackList) {
                    ProjLog.info(
                        logTag,
                        "getApolloMetaDataForVideo isSubtitle: ${apolloTrackInfo.isSubtitle()} " +
                                "${apolloTrackInfo.title} ${apolloTrackInfo.index} ${apolloTrackInfo.language} " +
                                "${apolloTrackInfo.type} isAudio:${apolloTrackInfo.isAudio()}"
                    )
                    val trackMap = mutableMapOf<String, Any?>()
                    var title = apolloTrackInfo.title
                    // For subtitle tracks only, the language replaces the title when
                    // VideoSubtitleHelper.needReplaceTitle accepts the title and a language is
                    // present. For example, if the helper accepts title "Track 2" and the language
                    // is "en", Flutter sees "en"; with a blank language the title is kept.
                    if (apolloTrackInfo.isSubtitle()) {
                        if (VideoSubtitleHelper.needReplaceTitle(title) && !apolloTrackInfo.language.isNullOrBlank()) {
                            title = apolloTrackInfo.language
                        }
                    }
                    trackMap["isSubtitle"] = apolloTrackInfo.isSubtitle()
                    trackMap["isAudio"] = apolloTrackInfo.isAudio()
                    trackMap["isVideo"] = apolloTrackInfo.isVideo()
                    trackMap["title"] = title
                    // A null language is sent as an empty string, so Flutter always receives a
                    // string here.
                    trackMap["language"] = apolloTrackInfo.language ?: ""
                    trackMap["type"] = apolloTrackInfo.type
                    trackMap["index"] = apolloTrackInfo.index
                    trackMapList.add(trackMap)
                }
            }
            subtitleMap["tracks"] = trackMapList
            // Stream-level fields are added after the track list, and they complete the success
            // payload.
            subtitleMap["ip"] = data!!.ip
            subtitleMap["header"] = data.header
            subtitleMap["bitrate"] = data.bitrate
            subtitleMap["format"] = data.format
            ProjLog.info(logTag, "getApolloMetaDataForVideo format:${data.format} url:$url")
            ThreadManager.postToMainThread { sendApolloSuccess(result, subtitleMap) }
            loader.release()
        }

        private fun sendApolloLoadError(
            result: MethodChannel.Result,
            it: ApolloMetaDataLoader.Result,
            subtitleMap: MutableMap<String, Any?>
        ) {
            result.error("load_subtitle_err", it.toString(), subtitleMap)
        }

        private fun sendApolloSuccess(result: MethodChannel.Result, subtitleMap: MutableMap<String, Any?>) {
            result.success(subtitleMap)
        }

        private fun sendApolloLoaderNullError(result: MethodChannel.Result, subtitleMap: MutableMap<String, Any?>) {
            result.error("load_subtitle_err", "loader null", subtitleMap)
        }

        /**
         * A plain failure: error code 0, empty task id and fid, not playable.
         */
        private fun sendFailureResult(impl: SaveToRequestListenerImpl, that: VideoCastFlutterBizHandler, ignoreError: Boolean) {
            that.notifyCloudSaveResult(impl.resUrl, false, 0, "", "", false, ignoreError)
        }

        private fun sendErrorCodeResult(
            that: VideoCastFlutterBizHandler,
            impl: SaveToRequestListenerImpl,
            code: Int,
            ignoreError: Boolean
        ) {
            that.notifyCloudSaveResult(impl.resUrl, false, code, "", "", false, ignoreError)
        }

        /**
         * A finished save counts as success only when it yielded a non-blank fid. A finished save
         * with a blank fid is reported as a failure with ignoreError false, so it is never
         * ignored.
         */
        private fun sendSuccessResultWithFid(
            fid: String,
            that: VideoCastFlutterBizHandler,
            impl: SaveToRequestListenerImpl,
            taskId: String?,
            playable: Boolean
        ) {
            if (fid.isBlank()) {
                that.notifyCloudSaveResult(impl.resUrl, false, 0, "", "", false, false)
            } else {
                that.notifyCloudSaveResult(impl.resUrl, true, 0, taskId ?: "", fid, playable, true)
            }
        }

        /**
         * Used for an unfinished save, so the success push can come before any progress updates.
         */
        private fun sendSuccessResult(
            that: VideoCastFlutterBizHandler,
            impl: SaveToRequestListenerImpl,
            taskId: String?,
            fid: String,
            playable: Boolean
        ) {
            that.notifyCloudSaveResult(impl.resUrl, true, 0, taskId ?: "", fid, playable, true)
        }

        /**
         * Progress listener body; updates for other task ids are dropped, because the listener may
         * see progress from any task that SaveToTaskRecordManager tracks.
         */
        private fun onTaskProgressChanged(taskId: String?, that: VideoCastFlutterBizHandler, impl: SaveToRequestListenerImpl, url: String?, progressTaskId: String?, progress: Int, status: Int, isVip: Boolean, showToast: Boolean) {
            if (progressTaskId == taskId) {
                that.notifyCloudSaveProgressResult(url!!, progressTaskId!!, progress, status)
            }
            // Statuses 2, 3 and 4 end observation. The record for this resource URL and this
            // listener are removed only when the update belongs to this listener's task.
            if (progressTaskId == taskId && (status == 2 || status == 3 || status == 4)) {
                SaveToTaskRecordManager.getInstance().removeRecord(impl.resUrl)
                SaveToTaskRecordManager.getInstance().removeTaskProgressListener(impl.taskProgressListener)
            }
        }
    }

    /**
     * Each branch either replies through result itself or leaves the reply to the shared tail
     * below.
     */
    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result): Boolean {
        var handled = true
        ProjLog.info(logTag, "onMethodCall: ${call.method}")
        when (call.method) {
            "saveToCloudDrive" -> saveToCloudDrive(call, result)
            "showWifiSetting" -> {
                showWifiSetting()
                handled = false
            }
            "saveCastPlayHistory" -> saveCastPlayHistory(call, result)
            "isNativeSupportFeature" -> isNativeSupportFeature(call, result)
            "isApolloSupportFeature" -> isApolloSupportFeature(call, result)
            "getCloudPlayHistory" -> getCloudPlayHistory(call, result)
            "downloadCloudSubtitle" -> downloadCloudSubtitle(call, result)
            "getUserCloudDriveInfo" -> getUserCloudDriveInfo(result)
            "getSecretToken" -> getSecretToken(call, result)
            "uploadULogIfNeeded" -> {
                uploadULogIfNeeded()
                handled = false
            }
            "getApolloMetaDataForVideo" -> getApolloMetaDataForVideo(call, result)
            else -> {
                handled = false
                result.notImplemented()
            }
        }
        // Methods that replied themselves, synchronously or later from a callback, return true
        // here without a second reply.
        if (handled) return true
        result.success(null)
        return handled
    }

    /**
     * Builds the subtitle and audio choices from the "enhanceInfo" argument. It returns null when
     * the argument is missing or has neither a subtitle nor an audio map. Missing or mistyped
     * fields fall back to "", -1 or Invalid.
     */
    private fun parseEnhanceInfo(call: MethodCall): VideoCastEnhanceInfo? {
        val enhanceInfoMap = call.argument<Map<String, Any>?>("enhanceInfo") ?: return null
        val enhanceInfo: VideoCastEnhanceInfo? = null
        var subtitle: VideoCastSubtitle? = null
        val subtitleMap = enhanceInfoMap["subtitle"] as? Map<String, Any>
        if (subtitleMap != null) {
            // Each `as? T ?: default` keeps a field only when its runtime type matches exactly.
            val pdFid = subtitleMap["pd_fid"] as? String ?: ""
            val fid = subtitleMap["fid"] as? String ?: ""
            val url = subtitleMap["download_url"] as? String ?: ""
            val filePath = subtitleMap["file_path"] as? String ?: ""
            val index = subtitleMap["index"] as? Int ?: -1
            val errorInfo = subtitleMap["error_info"] as? String ?: ""
            val typeInt = subtitleMap["type"] as? Int ?: -1
            var type: VideoCastSubtitleType = VideoCastSubtitleType.Invalid
            // An index is accepted only if it is zero or more and below Invalid's ordinal. The
            // default -1, the Invalid ordinal itself and anything larger all end up as Invalid,
            // which also keeps values() from being indexed out of range.
            if (typeInt < VideoCastSubtitleType.Invalid.ordinal && typeInt >= 0) {
                type = VideoCastSubtitleType.values()[typeInt]
            }
            val language = subtitleMap["language"] as? String ?: ""
            val title = subtitleMap["title"] as? String ?: ""
            // Only a boxed Long passes this cast, so a size delivered as an Int becomes -1L.
            val size = subtitleMap["size"] as? Long ?: -1L
            val downloadStatusInt = subtitleMap["download_status"] as? Int ?: -1
            var downloadStatus: VideoCastSubtitleDownloadStatus = VideoCastSubtitleDownloadStatus.Invalid
            // Same ordinal range check as the subtitle type, applied to the download status.
            if (downloadStatusInt < VideoCastSubtitleDownloadStatus.Invalid.ordinal && downloadStatusInt >= 0) {
                downloadStatus = VideoCastSubtitleDownloadStatus.values()[downloadStatusInt]
            }
            subtitle = VideoCastSubtitle(
                pdFid,
                fid,
                url,
                filePath,
                index,
                size,
                errorInfo,
                type,
                language,
                title,
                downloadStatus
            )
        }

        var audio: VideoCastAudio? = null
        val audioMap = enhanceInfoMap["audio"] as? Map<String, Any>
        if (audioMap != null) {
            var index = -1
            (audioMap["index"] as? Int)?.let { index = it }
            val title = audioMap["title"] as? String ?: ""
            audio = VideoCastAudio(title, index)
        }

        if (subtitle == null && audio == null) {
            return enhanceInfo
        }

        // The cache key is read only when at least one of subtitle or audio was parsed.
        val cacheKey = enhanceInfoMap["cacheKey"] as? String ?: ""

        return VideoCastEnhanceInfo(subtitle, audio, cacheKey)
    }

    /**
     * Replies with a map whose error is always 0; data stays an empty list when no fids were sent,
     * no one is logged in, the profile has no uid or the query returns null.
     */
    fun getCloudPlayHistory(call: MethodCall, result: MethodChannel.Result) {
        val data = arrayListOf<Any>()
        val resultMap = mutableMapOf<String, Any?>(
            "error" to 0,
            "data" to data
        )

        val fidList: List<String>? = call.argument("fidList")
        if (fidList.isNullOrEmpty()) {
            result.success(resultMap)
            return
        }

        // The cached profile is tried first, and the synchronous fetch runs only when the cache is
        // empty.
        var profile: UCProfileInfo? = null
        if (AccountManager.getInstance().isLogin()) {
            profile = AccountManager.getInstance().accountProfileFromCache
            if (profile == null) {
                profile = AccountManager.getInstance().accountProfileSync
            }
        }

        if (profile == null || TextUtils.isEmpty(profile.uid)) {
            result.success(resultMap)
            return
        }

        val uid = profile.uid
        // Records come back for the current user's uid and the requested fids only, and each
        // becomes a fid, duration and playtime map.
        val list = PlayHistoryModel.getInstance().queryRecords(uid, fidList, 500)
        list?.let {
            for (info in it) {
                val map = mutableMapOf<String, Any?>(
                    "fid" to info.fid,
                    "duration" to info.duration,
                    "playtime" to info.playTime
                )
                data.add(map)
            }
        }

        result.success(resultMap)
    }

    /**
     * A null token is sent as an empty string. Only an exception thrown while getting or sending
     * the token turns into the sec_token error.
     */
    fun getSecretToken(call: MethodCall, result: MethodChannel.Result) {
        try {
            val token = SecretTokenHelper.getToken() ?: ""
            val map = mutableMapOf<String, Any?>(
                "token" to token,
            )
            ProjLog.info(logTag, "getSecretToken")
            result.success(map)
        } catch (e: Exception) {
            result.error("sec_token", e.message ?: "", null)
        }
    }

    /**
     * Always replies with success. On a throw, "result" becomes 0 but the keys set before the
     * throw stay, so if getCloudSaveTimes throws, login and member_type are still present.
     */
    fun getUserCloudDriveInfo(result: MethodChannel.Result) {
        val resultMap = mutableMapOf<String, Any?>()
        try {
            resultMap["login"] = if (AccountManager.getInstance().isLogin) 1 else 0
            resultMap["member_type"] = MemberModel.getInstance().getMemberType()
            resultMap["cloud_save_times"] = MemberModel.getInstance().getCloudSaveTimes()
            resultMap["super_vip_exp_at"] = MemberModel.getInstance().getSuperVipExpAt()
            resultMap["result"] = 1
        } catch (throwable: Throwable) {
            resultMap["result"] = 0
        }
        result.success(resultMap)
    }

    /**
     * The reply is deferred until the download manager calls back with success, info, cached and
     * error.
     */
    private fun downloadCloudSubtitle(call: MethodCall, result: MethodChannel.Result) {
        val downloadUrl: String? = call.argument("downloadUrl")
        val fid: String? = call.argument("fid")
        val title: String? = call.argument("title")
        ProjLog.info(logTag, "downloadCloudSubtitle url:$downloadUrl fid:$fid title:$title")
        FlutterSubtitleDownloadManager.getInstance().download(fid, downloadUrl, title) { success, info, cached, error ->
            onCloudSubtitleDownloaded(downloadUrl, fid, title, result, success, info, cached, error)
        }
    }

    /**
     * Starts an asynchronous probe of the video URL with cloud-play headers, and the reply comes
     * later from onApolloMetaDataLoaded.
     */
    private fun getApolloMetaDataForVideo(call: MethodCall, result: MethodChannel.Result) {
        val url = call.argument<String>("url") ?: ""
        val headers = mutableMapOf<String, String>()
        val options = mutableMapOf<String, String>()
        // A missing timestamp argument becomes the text "null", because toString is called on the
        // nullable Int.
        headers.putAll(
            CloudDriveHelper.buildCloudVideoPlayHeaders(
                call.argument<String?>("serverCookie"),
                call.argument<Int>("timestamp").toString()
            )
        )
        ProjLog.info(logTag, "getApolloMetaDataForVideo url: $url")

        // Created before the loader so that both the callback and the loader-null branch fill the
        // same map that Flutter receives.
        val subtitleMap = mutableMapOf<String, Any?>()
        val now = System.currentTimeMillis()
        // Callbacks run with the work looper, and 30 * 1000 is 30000. A TIMEOUT result from the
        // loader is reported as "timeout".
        val loader = ApolloMetaDataLoader.create(
            url, headers, options,
            ThreadManager.getWorkLooper(), 30 * 1000
        ) { apolloMetaDataLoader, loaderResult, data ->
            onApolloMetaDataLoaded(result, now, url, subtitleMap, apolloMetaDataLoader, loaderResult, data)
        }
        // When no loader can be created, the error is still posted to the main thread, which gives
        // Flutter the same reply path as a failed load.
        if (loader != null) {
            loader.load()
        } else {
            ProjLog.warn(logTag, "getApolloMetaDataForVideo loader null")
            subtitleMap["error"] = "loader_null"
            ThreadManager.postToMainThread { sendApolloLoaderNullError(result, subtitleMap) }
        }
    }

    /**
     * Pushes one save outcome to Flutter. The url is the listener's resource URL, so Flutter can
     * match the push to the save it started.
     */
    fun notifyCloudSaveResult(url: String, success: Boolean, bizErrorCode: Int, taskId: String, fid: String, playable: Boolean, ignoreError: Boolean) {
        ProjLog.info(logTag, "ProjFlutterPlugin notifyCloudSaveResult url:$url success:$success biz:$bizErrorCode taskId:$taskId fid:$fid playable:$playable")
        val map = mutableMapOf<String, Any?>("url" to url, "biz_error_code" to bizErrorCode, "task_id" to taskId, "fid" to fid, "playable" to playable, "success" to success, "ignore_error" to ignoreError)
        bizMethodChannelInstance.invokeMethod("notify_cloud_save_result", map)
    }

    fun notifyCloudSaveProgressResult(url: String, taskId: String, progress: Int, status: Int) {
        ProjLog.info(logTag, "ProjFlutterPlugin notifyCloudSaveProgressResult url:$url taskId:$taskId progress:$progress status:$status")
        val map = mutableMapOf<String, Any?>("url" to url, "task_id" to taskId, "progress" to progress, "status" to status)
        bizMethodChannelInstance.invokeMethod("notify_cloud_save_progress_result", map)
    }

    /**
     * Instance form of the exit push, which sends an empty LinkedHashMap as arguments.
     */
    fun notifyExitByNative() {
        ProjLog.info(logTag, "ProjFlutterPlugin notifyExitByNative")
        val map = LinkedHashMap<String, Any?>()
        bizMethodChannelInstance.invokeMethod("exit_by_native", map)
    }

    /**
     * Checks a playback position from Flutter and hands it to native history code as a message,
     * replying success 1 when it is sent and 0 when it is rejected.
     */
    fun saveCastPlayHistory(call: MethodCall, result: MethodChannel.Result) {
        val duration = call.argument<Int?>("duration") ?: 0
        val position = call.argument<Int?>("position") ?: 0
        val title = call.argument<String?>("title") ?: ""
        var bsType = 0
        try {
            // b_stype comes as a string. A non-numeric value is swallowed and leaves 0, which the
            // check below then rejects.
            call.argument<String?>("b_stype")?.let {
                bsType = it.toInt()
            }
        } catch (ingore: Throwable) {
        }
        // Duration, position and bsType must all be positive. For example, position 0 at the very
        // start of playback is ignored and answered with success 0.
        if (duration <= 0 || position <= 0 || bsType <= 0) {
            ProjLog.info(logTag, "saveCastPlayHistory ignore invalid dur:$duration or pos:$position $title bsType:$bsType")
            result.success(mutableMapOf<String, Any?>("success" to 0))
            return
        }
        val bizExtraData = call.argument<Map<String, Any>?>("biz_extra_data")
        ProjLog.info(logTag, "saveCastPlayHistory pos:$position title:$title bsType:$bsType")
        val ucParams = UcParams.obtain()
        ucParams.put(18, call.argument<String?>("url") ?: "")
        ucParams.put(20, call.argument<String?>("page_url") ?: "")
        ucParams.put(97, bsType)
        ucParams.put(30, call.argument<String?>("fid") ?: "")
        ucParams.put(19, title)
        ucParams.put(9, duration)
        ucParams.put(10, position)
        // Traceless is set only when the extra data holds a String, and only "1" counts as true; a
        // non-string value leaves the key unset.
        if (bizExtraData != null && bizExtraData["isTraceless"] is String) {
            ucParams.put(26, TextUtils.equals(bizExtraData["isTraceless"] as String, "1"))
        }

        val reason = call.argument<String?>("reason") ?: ""
        // 1 when playback stopped, otherwise 0
        val state = if (reason == "PLAY_STOP") 1 else 0
        MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_CAST_ON_FLUTTER_PLAY_POSITION_UPDATE, state, ucParams)
        val resultMap = mutableMapOf<String, Any?>("success" to 1)
        result.success(resultMap)
    }

    /**
     * Only vturbo_server is looked up; any other feature name replies false and does not go to the
     * error branch.
     */
    fun isNativeSupportFeature(call: MethodCall, result: MethodChannel.Result) {
        var feature = ""
        var supported = false
        try {
            feature = call.argument<String?>("feature") ?: ""
            if (feature == vturboServerFeature) {
                supported = VideoProjProxyManager.getInstance().isVturboServerSupported()
            }
            val resultMap = mutableMapOf<String, Any?>(
                "result" to supported,
            )
            ProjLog.info(logTag, "isNativeSupportFeature:$feature result:$supported")
            result.success(resultMap)
        } catch (e: Exception) {
            result.error("apollo_feature", "$feature not support", null)
        }
    }

    /**
     * The check is delegated to VideoUtil for any feature name, and only an exception turns into
     * the apollo_feature error.
     */
    fun isApolloSupportFeature(call: MethodCall, result: MethodChannel.Result) {
        var feature = ""
        try {
            feature = call.argument<String?>("feature") ?: ""
            val supported = VideoUtil.isApolloSupportFeature(feature)
            val resultMap = mutableMapOf<String, Any?>(
                "result" to supported,
            )
            ProjLog.info(logTag, "isApolloSupportFeature:$feature result:$supported")
            result.success(resultMap)
        } catch (e: Exception) {
            result.error("apollo_feature", "$feature not support", null)
        }
    }

    /**
     * Starts a save and replies success 1 at once; that reply says only that the request was
     * submitted. The real outcome arrives through pushes, and only when need_callback is true.
     */
    fun saveToCloudDrive(call: MethodCall, result: MethodChannel.Result) {
        val url = call.argument<String?>("url") ?: ""
        val pageUrl = call.argument<String?>("page_url") ?: ""
        var refererUrl = call.argument<String?>("referer") ?: ""
        // A blank referer falls back to the page URL.
        if (refererUrl.isBlank()) {
            refererUrl = pageUrl
        }
        val title = call.argument<String?>("title") ?: ""
        val entryPage = call.argument<String?>("pay_source") ?: ""
        val statSpmd = call.argument<String?>("stat_spmd") ?: ""

        val hideToast = call.argument<Boolean?>("hide_toast") ?: false
        val savePath = call.argument<String?>("save_path") ?: ""
        var nameSpace = call.argument<String?>("name_space") ?: ""
        // An empty namespace is sent as "0".
        if (nameSpace.length == 0) {
            nameSpace = "0"
        }
        // Parse and conflict modes come as strings with defaults 0 and 1. A non-numeric value
        // keeps the default and does not fail the call.
        var parseMode = 0
        try {
            call.argument<String?>("parse_mode")?.let {
                parseMode = it.toInt()
            }
        } catch (ingore: Throwable) {
        }
        var conflictMode = 1
        try {
            call.argument<String?>("conflict_mode")?.let {
                conflictMode = it.toInt()
            }
        } catch (ingore: Throwable) {
        }
        val serverCookies = call.argument<String?>("cookie") ?: ""
        val needCallback = call.argument<Boolean?>("need_callback") ?: false
        ProjLog.info(logTag, "saveToCloudDrive url:$url entry:$statSpmd page:$entryPage needCallback:$needCallback conflictMode:$conflictMode")
        val bundle = SaveToManager.createSaveToBundle(
            "save_to", url, serverCookies, refererUrl, pageUrl,
            statSpmd, title, "", false, "",
            false, conflictMode, savePath, hideToast,
            parseMode, nameSpace,
            false, "projection", ""
        )
        // pay_source is stored as page_type on the bundle, and the listener also gets it as its
        // pageType.
        bundle.putString("page_type", entryPage)
        if (needCallback) {
            // The listener uses stat_spmd as its entry, the requested URL as resUrl and an empty
            // scene.
            SaveToManager.saveTo(bundle, SaveToRequestListenerImpl(statSpmd, entryPage, url, ""))
        } else {
            SaveToManager.saveTo(bundle, null)
        }
        val resultMap = mutableMapOf<String, Any?>("success" to 1)
        result.success(resultMap)
    }

    fun showWifiSetting() {
        val context = ContextManager.getContext()
        // Wi-Fi settings open only when the current context is an Activity; otherwise the call
        // does nothing.
        if (context != null && context is Activity) {
            NetworkUtil.openWifiSettings(context)
        }
    }

    fun uploadULogIfNeeded() {
        ProjLog.info(logTag, "uploadULogIfNeeded")
        VideoUtil.uploadULog("flutter", "cms_proj_ulog_upload_by_fb")
    }

    /**
     * Receives the native save callbacks for one request and turns them into pushes to Flutter.
     * Each push is posted to the main thread and keyed by resUrl.
     */
    inner class SaveToRequestListenerImpl(val entry: String, val pageType: String, val resUrl: String, val scene: String) :
        SaveToRequestListener(entry, resUrl, scene) {
        /**
         * Created at most once per listener and kept, so the same instance can later be removed
         * from SaveToTaskRecordManager.
         */
        var taskProgressListener: SaveToTaskRecordManager.TaskProgressListener? = null

        override fun onFailed(title: String?, actionName: String?) {
            // A non-blank actionName is shown as a toast here, and ignore_error is then set on the
            // push, so Flutter knows native code already told the user.
            var ignoreError = false
            if (!actionName.isNullOrBlank()) {
                ignoreError = true
                ToastManager.getInstance().showCommonToast(actionName, Toast.LENGTH_SHORT)
            }
            val that = this@VideoCastFlutterBizHandler
            val impl = this@SaveToRequestListenerImpl
            ThreadManager.postToMainThread { sendFailureResult(impl, that, ignoreError) }
        }

        override fun onNeedConfirm(taskId: String?, pdFId: String?, url: String?, runnable: Runnable?) {
            // Nothing to do for projection saves
        }

        /**
         * Stat maps get the video URL and a fixed projection scene before the save event is
         * logged; a null map is passed on unchanged.
         */
        override fun onStat(map: MutableMap<String, String>?) {
            map?.put("videourl", resUrl)
            map?.put("scene", "video_projection")
            StatAgent.onEvent(WebPageStatDef.CLOUDDRIVE_SAVEFILE, map)
        }

        override fun onResult(bizErrorCode: Int, function: String?) {
            ProjLog.info(logTag, "SaveToRequestListener onResult code: $bizErrorCode url:${this.getRequestUrl()} log:$function page:$pageType entry:$entry")
            // Code 0 produces no push here; successful outcomes arrive through onSuccess.
            if (bizErrorCode == 0) {
                return
            }
            // 25014 marks the resource expired but sets no ignoreError, so it is still pushed as
            // an error that is not ignored.
            if (bizErrorCode == 25014) {
                PlayResourceManager.getInstance().onResourceExpired(this.resUrl)
            }

            // Every listed code is shown natively through a dialog, toast or SaveToManager handler
            // and marks ignoreError. Any other nonzero code is pushed with ignoreError false.
            var ignoreError = false
            when (bizErrorCode) {
                32003 -> {
                    ignoreError = true
                    SaveToManager.handleSaveError32003(this.resUrl, pageType, entry, "")
                }
                32006 -> {
                    ignoreError = true
                    SaveToManager.handleSaveError32006(this.resUrl, pageType, entry, "")
                }
                32004 -> {
                    ignoreError = true
                    SaveToManager.handleSaveError32004(this.resUrl, pageType, entry, "")
                }
                32005 -> {
                    ignoreError = true
                    SaveToManager.handleSaveError32005(this.resUrl, entry, "")
                }
                // 32018 goes to the same handler as 32006.
                32018 -> {
                    ignoreError = true
                    SaveToManager.handleSaveError32006(this.resUrl, pageType, entry, "")
                }
                14014 -> {
                    ignoreError = true
                    SaveToManager.showLoginDialog()
                }
                // 文件涉嫌违规，禁止转存
                22001 -> {
                    ignoreError = true
                    ToastManager.getInstance().showCommonToast(ResHelper.getString(R.string.cloud_save_content_violation_fail), Toast.LENGTH_SHORT)
                }
                else -> {}
            }
            val that = this@VideoCastFlutterBizHandler
            val impl = this@SaveToRequestListenerImpl
            ThreadManager.postToMainThread { sendErrorCodeResult(that, impl, bizErrorCode, ignoreError) }
        }

        /**
         * The PlayInfo supplies fid and playable, which default to "" and false when info is null.
         */
        override fun onSuccess(isFinished: Boolean, sizeKb: Long, saveToInfos: List<SaveToInfo>?, jobId: String?, info: PlayInfo?, fileInfo: FileInfo?, taskId: String?, fileId: String?, downloadInfo: DownloadInfo?, bizErrorCode: Int, status: Int) {
            val fid = info?.getFid() ?: ""
            val playable = info?.isPlayable() ?: false
            ProjLog.info(logTag, "SaveToRequestListener onSuccess fid: $fid playable:$playable url:${this.getRequestUrl()} finished:$isFinished")
            // A finished save pushes its final result. An unfinished one pushes success now and
            // may then watch task progress.
            if (isFinished) {
                val that = this@VideoCastFlutterBizHandler
                val impl = this@SaveToRequestListenerImpl
                ThreadManager.postToMainThread { sendSuccessResultWithFid(fid, that, impl, taskId, playable) }
            } else {
                val that = this@VideoCastFlutterBizHandler
                val impl = this@SaveToRequestListenerImpl
                ThreadManager.postToMainThread { sendSuccessResult(that, impl, taskId, fid, playable) }
                // Observation starts only for status 1, and at most once per listener because of
                // the observing flag. The task record is added before the progress listener is
                // registered.
                if (status == 1 && !isTaskObserving()) {
                    this.setTaskObserving(true)
                    SaveToTaskRecordManager.getInstance().addRecord(taskId, this.resUrl, bizErrorCode, this)
                    // The first time, a listener tied to this request's taskId is created and
                    // registered. It forwards only that task's progress and cleans up on statuses
                    // 2, 3 and 4.
                    if (taskProgressListener == null) {
                        taskProgressListener = SaveToTaskRecordManager.TaskProgressListener { progressUrl, progressTaskId, progress, progressStatus, isVip, showToast ->
                            onTaskProgressChanged(taskId, that, impl, progressUrl, progressTaskId, progress, progressStatus, isVip, showToast)
                        }
                        SaveToTaskRecordManager.getInstance().addTaskProgressListener(taskProgressListener)
                    } else {
                        SaveToTaskRecordManager.getInstance().removeTaskProgressListener(taskProgressListener)
                    }
                }
            }
        }
    }
}
