/*
 * Drives a preview screen for an AI-generated video: it plays the video through an attached
 * player, saves it to the device as a plain video or a live photo, hands route data to the publish
 * window, and reports like and dislike feedback. Saving runs startSave, then downloadForSave, then
 * onNetUrlDownloaded, then saveByModeSuspend, and the mutable saveMode field is read again at each
 * of those steps. Player callbacks arrive through the listener interface once attachPlayer has
 * run, and they feed playerState. Playback follows the visible flag, the app foreground flag and
 * whether the user paused by hand. Publishing edits the constructor's routeData in place through
 * prepareRouteData before sending it.
 */
package com.alrivik.feature.aivideo.preview

import android.annotation.SuppressLint
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.lifecycle.MutableLiveData
import com.talvovex.home.detail.ASDetailCommonUtils
import com.talvovex.home.detail.preview.ASPublishSettingsData
import com.talvovex.home.detail.preview.bgm.ASBgmVModel
import com.talvovex.home.detail.preview.bgm.trace.ASBgmSaveTraceSpan
import com.talvovex.home.detail.preview.bgm.utils.ASBgmDownloadManager
import com.talvovex.publish.data.AIPublishRouteData
import com.talvovex.publish.data.AIPublishVideoCoverInfo
import com.talvovex.publish.upload.AIStudioFileUploadTools
import com.bririlin.kmp_ai_studio.client_event.ASClientEventModel
import com.bririlin.kmp_ai_studio.home.net.bean.ASHomeIdeaTemplateData
import com.alrivik.common.ASLoginManager
import com.alrivik.config.RuntimeSettings
import com.alrivik.feature.mellazo2.feedback.AiGenFeedbackCmsModel
import com.alrivik.feature.mellazo2.feedback.AiGenResultFeedbackDialog
import com.alrivik.feature.mellazo2.photoviewer.chat.dto.ZaoDianVideoPreviewDto
import com.alrivik.feature.mellazo2.photoviewer.h5.pop.CustomMorePopupWindow
import com.alrivik.feature.mellazo2.photoviewer.h5.pop.PhotoViewMoreStateHelper
import com.alrivik.feature.mellazo2.photoviewer.h5.pop.PhotoViewMoreView
import com.alrivik.feature.mellazo2.photoviewer.h5.stat.ChatMediaPreviewStat
import com.alrivik.feature.aivideo.IAiVideoPreviewViewModel
import com.alrivik.feature.aivideo.player.AiVideoPreviewPlayer
import com.alrivik.feature.aivideo.player.IAiVideoPreviewPlayer
import com.alrivik.feature.aivideo.player.PlayerState
import com.alrivik.feature.aivideo.stat.AiVideoPreviewStatHelper
import com.alrivik.feature.aivideo.stat.AiVideoPreviewStatHelperNew
import com.alrivik.feature.aivideo.stat.AiVideoTraceHelper
import com.alrivik.feature.download.SmartDownloader
import com.alrivik.feature.searchpage.aistudio.video.RenvaVanMaterialModel
import com.alrivik.ui.resource.ResHelper
import com.alrivik.ui.toast.ToastManager
import com.ucweb.common.util.ContextManager
import com.ucweb.common.util.file.FileUtils
import com.ucweb.common.util.msg.MessageDef
import com.ucweb.common.util.msg.MsgDispatcher
import com.ucweb.common.util.string.Md5Utils
import com.ucweb.common.util.thread.ThreadManager
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.TimeZone
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject

/**
 * Property initializers run top to bottom, so helper is built with this view model and
 * prepareAsync is started before scope, moreStateHelper and every property below them are
 * assigned.
 */
class ZaoDianVideoPreviewViewModel(
    var from: String,
    var displayUrl: String,
    var downloadUrl: String,
    var previewUrl: String,
    var coverUrl: String,
    var width: Int,
    var height: Int,
    var recordId: String,
    var scene: String,
    var business: String,
    var parentId: String? = null,
    var parentRecordId: String? = null,
    var statExtras: Map<String, String>?,
    var routeData: AIPublishRouteData? = null
) : IAiVideoPreviewPlayer.IAiVideoPreviewPlayerListener, IAiVideoPreviewViewModel {

    /**
     * Chooses which LiveData reports save progress and which save path handles the downloaded
     * file.
     */
    private enum class SaveMode { VIDEO, LIVEPHOTO }

    /**
     * Builds a new SimpleDateFormat on each call because that class is not thread-safe. The result
     * is a 14-digit local-time string ordered from year down to second, so these strings sort in
     * time order.
     */
    @SuppressLint("SimpleDateFormat")
    fun createTimestampString(): String {
        val timestamp = System.currentTimeMillis()
        val date = Date(timestamp)
        val dateFormat = SimpleDateFormat("yyyyMMddHHmmss")
        dateFormat.timeZone = TimeZone.getDefault()
        return dateFormat.format(date)
    }

    private companion object {
        @Deprecated("后续从http响应中获取traceId")
        const val TAG_SEARCH_TRACE = "ASSearchReqTrace"
    }

    private val logTag = "AiVideoPreviewViewModel"
    /**
     * Posted true while a video save is running and false when it ends, whether it succeeded or
     * failed; postValue lets the IO-thread steps set it.
     */
    var videoSaveResult = MutableLiveData<Boolean>()
    var livePhotoSaveResult = MutableLiveData<Boolean>()
    var playerState = MutableLiveData<PlayerState>()

    /**
     * Stays -1 until onPrepare runs; onFirstFrame subtracts it to get the time to the first frame.
     */
    private var prepareTimestamp = -1L
    /**
     * Set when the save coroutine starts; live-photo traces report the time since this point as
     * the export duration.
     */
    internal var exportStartTime = -1L
    /**
     * Set on the save click; live-photo traces report the time since this point as the total save
     * duration.
     */
    private var saveStartTime = -1L

    var saveEnabled = false
    /**
     * Set only by a manual pause in togglePlayPause and cleared by onStart, so updatePlayback does
     * not resume a video the user paused.
     */
    private var pausedManually = false
    private var visible = false
        set(visible) {
            field = visible
            updatePlayback()
        }
    val helper: ZaoDianVideoPreviewHelper = ZaoDianVideoPreviewHelper(this)
    private val deferredResult: Deferred<String>? = helper.prepareAsync()
    /**
     * Save and publish coroutines run on the main dispatcher here; releasePlayerHelper releases
     * only the helper and leaves this scope running.
     */
    internal val scope = CoroutineScope(Dispatchers.Main)
    val moreStateHelper = PhotoViewMoreStateHelper()
    var bgmModel: ASBgmVModel? = null
    /**
     * Holds the most recent save download so cancelDownload can find its URL; it is not cleared
     * when the download ends.
     */
    var downloadTask: RenvaVanMaterialModel.DownloadTask? = null
    var player: AiVideoPreviewPlayer? = null
    var previewDto: ZaoDianVideoPreviewDto? = null
    var ideaTemplate: ASHomeIdeaTemplateData? = null
    private var saveMode: SaveMode = SaveMode.VIDEO

    /**
     * A live-photo save needs a login; if ensureLogin reports false, nothing is posted and
     * saveMode keeps its previous value.
     */
    fun requestLoginThenSave() {
        ASLoginManager.ensureLogin { isLogin: Boolean ->
            if (isLogin) {
                saveMode = SaveMode.LIVEPHOTO
                startSave()
            }
        }
    }

    /**
     * A plain video save skips the login check and always resets the mode to VIDEO.
     */
    fun saveAsVideo() {
        saveMode = SaveMode.VIDEO
        startSave()
    }

    /**
     * The publish click is counted before the check gate runs. The window receives this.routeData,
     * the same object prepareRouteData rewrote, and the callback is attached only when that object
     * is non-null.
     */
    fun openPublish(callback: AIPublishRouteData.PublishCallback? = null) {
        AiVideoPreviewStatHelper.onPublishClick(null, from, statExtras)

        ASDetailCommonUtils.runAfterCheck {
            val rt = prepareRouteData()
            rt?.publishCallback = callback
            MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_OPEN_AI_STUDIO_UGC_PUBLISH_WINDOW, this.routeData)
        }
    }

    /**
     * Falls back to default settings when no request is given. Unlike openPublish, the route data
     * is prepared outside the check gate, and the BGM edit context is attached only when the BGM
     * is ready.
     */
    fun publish(publishRequest: ASPublishSettingsData? = null, callback: AIPublishRouteData.PublishCallback?) {
        val request = publishRequest ?: ASPublishSettingsData.createDefault()
        val rt = prepareRouteData()
        if (rt != null) {
            rt.publishCallback = callback
            rt.bgmEditContext = bgmModel?.takeIf { it.isBgmReady() }?.editingContext
            rt.itemContent = previewDto?.spaceItem?.content
        }

        AiVideoPreviewStatHelper.onPublishClick(null, from, statExtras)

        ASDetailCommonUtils.runAfterCheck {
            scope.launch {
                SendPublishCoroutine(request, this@ZaoDianVideoPreviewViewModel, callback).execute()
            }
        }
    }

    /**
     * The route is marked withSettings and carries the current settings; onSettingsUpdated passes
     * any changed settings to settingsBuilder, and nothing happens there when no builder is given.
     */
    fun publishWithSettings(
        currentSettings: ASPublishSettingsData,
        settingsBuilder: ((ASPublishSettingsData) -> Unit)? = null,
        callback: AIPublishRouteData.PublishCallback? = null
    ) {
        ASDetailCommonUtils.runAfterCheck {
            // 块：通过预处理路由数据，打开AI Studio UGC发布窗口
            val rt = prepareRouteData()
            if (rt != null) {
                rt.publishCallback = callback
                rt.bgmEditContext = bgmModel?.takeIf { it.isBgmReady() }?.editingContext
                rt.itemContent = previewDto?.spaceItem?.content
                rt.withSettings = true
                rt.settings = currentSettings
                rt.onSettingsUpdated = {
                    settingsBuilder?.invoke(it)
                }
            }
            MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_OPEN_AI_STUDIO_UGC_PUBLISH_WINDOW, this.routeData)
        }
    }

    /**
     * Registering the listener here is what makes the player callbacks below update playerState
     * and the traces.
     */
    fun attachPlayer(player: AiVideoPreviewPlayer) {
        this.player = player
        player.addPlayerListener(this)
    }

    /**
     * Loading is posted before the download starts so the UI shows progress at once, and
     * saveStartTime becomes the baseline for the live-photo total duration.
     */
    private fun startSave() {
        postSaveResult(loading = true)
        saveStartTime = System.currentTimeMillis()
        AiVideoPreviewStatHelper.onSaveClick(null, from, statExtras)
        downloadForSave()
    }

    private fun downloadForSave() {
        // An empty URL ends the save at once: loading is cleared and the failure toast is shown
        // without starting a download.
        if (TextUtils.isEmpty(downloadUrl)) {
            postSaveResult(loading = false)
            ToastManager.getInstance().showToast("保存失败", Toast.LENGTH_SHORT)
            return
        }
        // The file is named by the MD5 of the URL plus its extension, so a URL ending in a.mp4
        // gives the MD5 followed by .mp4, and a URL with no extension gives the bare MD5. The same
        // URL always maps to the same file name.
        val suffix = FileUtils.getFileExtension(downloadUrl)
        var saveFileName = Md5Utils.getMD5(downloadUrl)
        if (!TextUtils.isEmpty(suffix)) {
            saveFileName += ".$suffix"
        }
        val task =
            RenvaVanMaterialModel.DownloadTask(saveFileName, downloadUrl, 6, object : RenvaVanMaterialModel.ICallback {
                // Success passes the downloaded path and the task's error fields on to the save
                // step.
                override fun onDownloadSuccess(task: RenvaVanMaterialModel.DownloadTask) {
                    onNetUrlDownloaded(task.destPath, task.errorCode, task.errorMsg)
                }

                // Failure clears the loading state for the current saveMode, then shows a toast,
                // records a stat and records a trace.
                override fun onDownloadFailed(task: RenvaVanMaterialModel.DownloadTask) {
                    postSaveResult(loading = false)
                    ToastManager.getInstance().showToast("保存失败", Toast.LENGTH_SHORT)
                    AiVideoPreviewStatHelper.onSaveFailed(null, from, task.errorMsg, statExtras)
                    AiVideoTraceHelper.traceDownloadFailed(task.errorCode, task.errorMsg)
                }

                override fun onDownloadProgress(task: RenvaVanMaterialModel.DownloadTask, progress: Int) {
                }
            })
        downloadTask = task
        RenvaVanMaterialModel.getInstance().startDownload(task)
    }

    /**
     * When the BGM is ready, the downloaded video goes through the BGM path; otherwise the export
     * timer starts inside the coroutine, right before the save.
     */
    private fun onNetUrlDownloaded(destPath: String, errCode: Int, errMsg: String) {
        if (bgmModel?.isBgmReady() == true) {
            // 开启bgm后，走bgm导出再保存的流程
            runBgmExportAndSave(destPath)
        } else {
            scope.launch {
                exportStartTime = System.currentTimeMillis()
                saveByModeSuspend(destPath, errCode, errMsg)
            }
        }
    }

    private suspend fun saveByModeSuspend(
        destPath: String, errCode: Int, errMsg: String
    ): Boolean = when (saveMode) {
        // saveMode is read when the download finishes, not when the save started, so switching
        // modes while a download is running changes which save path handles it.
        // The path is checked (the loading ends, a toast on failure), then the file goes to the
        // gallery (SaveVideoSuspendAction).
        SaveMode.VIDEO -> checkVideoSavedSuspend(destPath, errCode, errMsg) && saveVideoSuspend(destPath, errCode, errMsg)
        SaveMode.LIVEPHOTO -> saveLivePhotoSuspend(destPath, errCode, errMsg)
    }

    private suspend fun checkVideoSavedSuspend(
        destPath: String, errCode: Int, errMsg: String
    ): Boolean = withContext(Dispatchers.IO) {
        val success = !TextUtils.isEmpty(destPath)
        // The value false is posted before success is checked, so both outcomes clear the loading
        // state. A false return short-circuits the && in saveByModeSuspend.
        videoSaveResult.postValue(false)
        if (!success) {
            Log.e(logTag, "video save failed [$destPath] $errMsg")
            ThreadManager.runOnUiThread {
                ToastManager.getInstance().showToast("保存失败", Toast.LENGTH_SHORT)
            }
        }
        success
    }

    /**
     * Runs on IO. An empty path counts as a failed compose and replaces errMsg with a fixed
     * message. A non-empty path ends loading and traces success: with a click at 1000 ms, the
     * export starting at 4000 ms and the trace at 4500 ms, the trace records 500 and 3500.
     */
    private suspend fun saveLivePhotoSuspend(
        destPath: String, errCode: Int, errMsg: String
    ): Boolean = withContext(Dispatchers.IO) {
        if (TextUtils.isEmpty(destPath)) {
            onLivePhotoSaveFailed(destPath, errCode, "Compose Live Photo fail")
            false
        } else {
            livePhotoSaveResult.postValue(false)
            AiVideoTraceHelper.traceLivePhotoSave(
                true, System.currentTimeMillis() - exportStartTime,
                System.currentTimeMillis() - saveStartTime, errCode, destPath
            )
            true
        }
    }

    /**
     * The toast is sent to the UI thread because this is reached from the IO dispatcher; the trace
     * joins errMsg to the path so both show up in one field.
     */
    private fun onLivePhotoSaveFailed(destPath: String, errCode: Int, errMsg: String) {
        Log.e(logTag, "LivePhoto保存失败 [$destPath] $errMsg")
        livePhotoSaveResult.postValue(false)
        ThreadManager.runOnUiThread {
            ToastManager.getInstance().showToast("保存失败", Toast.LENGTH_SHORT)
        }
        AiVideoTraceHelper.traceLivePhotoSave(
            false, System.currentTimeMillis() - exportStartTime,
            System.currentTimeMillis() - saveStartTime, errCode, "$destPath:$errMsg"
        )
    }

    /**
     * The editing context is copied with the downloaded path, and it is null when bgmModel or its
     * context is null. Each save gets a fresh UUID-named mp4 in the TMP area, so saves running at
     * the same time never share an output file.
     */
    private fun runBgmExportAndSave(destPath: String) {
        val bgmContext = bgmModel?.editingContext?.copy(destPath)
        val exportOutput = ASBgmDownloadManager.getFilePath(
            ASBgmDownloadManager.MediaType.TMP,
            UUID.randomUUID().toString() + ".mp4"
        )
        val saveTrace = ASBgmSaveTraceSpan().let {
            // The trace records 1 for a video save and 2 for a live-photo save.
            val mode = if (saveMode == SaveMode.VIDEO) 1 else 2
            it.begin(getCommonStatMap(), mode)
            it.bindEditContext(bgmContext)
            it.recordSources(
                bgmModel?.videoUrl,
                bgmModel?.bgmSourceUrl,
                bgmContext?.videoPath,
                bgmContext?.audioFilePath,
                bgmModel?.videoDurationSeconds ?: 0L,
                bgmModel?.editingAudioDurationSeconds ?: 0L
            )
            it
        }
        scope.launch {
            exportStartTime = System.currentTimeMillis()
            saveByModeSuspend(exportOutput, 0, "")
            // The temporary output is deleted after saveByModeSuspend returns, whatever its
            // result.
            deleteTempFile(exportOutput)
        }
    }

    // true while saving, false once finished
    private fun postSaveResult(loading: Boolean) {
        // Uses saveMode as it is when this is posted, so the LiveData that clears loading is the
        // one for the mode at that moment.
        if (saveMode == SaveMode.VIDEO) {
            videoSaveResult.postValue(loading)
        } else if (saveMode == SaveMode.LIVEPHOTO) {
            livePhotoSaveResult.postValue(loading)
        }
    }

    /**
     * Edits the shared routeData in place. A source of chat is recorded as fromChat before source
     * is overwritten, so a second call sees ai_video_player and leaves fromChat as the first call
     * set it. Returns null when there is no route data.
     */
    private fun prepareRouteData(): AIPublishRouteData? {
        routeData?.let {
            if (it.source == "chat") {
                it.fromChat = true
            }
            it.source = "ai_video_player"
        }
        return routeData
    }

    /**
     * Returns an empty list when routeData or its publishData is missing; otherwise it returns a
     * single item. sourceMaterialId is preferred, and when it is null or empty the item falls back
     * to materialId, so an empty sourceMaterialId with materialId m1 gives m1.
     */
    internal fun buildPublishParams(fileUploadResult: AIStudioFileUploadTools.UploadResult? = null): List<Map<String, Any>> {
        val params = ArrayList<Map<String, Any>>()
        val routeData = routeData ?: return params
        val bizExt = routeData.publishData ?: return params
        val item = mutableMapOf<String, Any>()
        item["url"] = bizExt.videoData?.videoUrl ?: ""
        item["urlRestore"] = 1
        item["format"] = "MP4"
        val sourceId =
            if (bizExt.videoData?.sourceMaterialId.isNullOrEmpty()) bizExt.videoData?.materialId ?: "" else bizExt.videoData
                ?.sourceMaterialId ?: ""
        item["sourceMaterialId"] = sourceId
        item["recordId"] = bizExt.videoData?.recordId ?: ""
        // Cover info is added only for a successful upload that returned a non-empty CDN URL; a
        // failed or missing upload publishes with no cover.
        if (fileUploadResult is AIStudioFileUploadTools.UploadResult.Success) {
            val url = fileUploadResult.response.data?.material_cdn_url
            if (!url.isNullOrEmpty()) {
                val coverInfo = AIPublishVideoCoverInfo().apply {
                    this.url = fileUploadResult.response.data?.material_cdn_url
                    resource_id = fileUploadResult.response.data?.ws_gid
                    urlRestore = 1
                    format = "PNG"
                }
                item["coverInfo"] = coverInfo
            }
        }
        params.add(item)
        return params
    }

    /**
     * Returns a new copy on each call, so callers can add keys without changing statExtras; null
     * extras give an empty map.
     */
    override fun getCommonStatMap(): HashMap<String, String> {
        val hashMap = HashMap<String, String>()
        hashMap.putAll(statExtras ?: HashMap())
        return hashMap
    }

    /**
     * The downloader task id is taken from the hash code of the task URL, and the toast is shown
     * only when cancel returns true.
     */
    fun cancelDownload() {
        val task = downloadTask ?: return
        val taskId = task.url.hashCode()
        if (SmartDownloader.getInstance().downloader.cancel(taskId)) {
            ToastManager.getInstance().showToast("取消保存到本地", Toast.LENGTH_SHORT)
        }
    }

    override fun onComplete() {
    }

    override fun onPause() {
        // Player callbacks set playerState with value, so LiveData requires them to arrive on the
        // main thread.
        playerState.value = PlayerState.OnPause
    }

    override fun onStart() {
        // Any start, including one from updatePlayback, clears the manual pause, so later
        // visibility changes can resume playback again.
        pausedManually = false
        playerState.value = PlayerState.OnPlay
    }

    override fun onStop() {
    }

    override fun onPrepare() {
        // Marks the baseline for the first-frame trace each time the player prepares.
        prepareTimestamp = System.currentTimeMillis()
        playerState.value = PlayerState.OnPrepare
    }

    override fun onSeekFinished() {
    }

    override fun onBuffering(percent: Int) {
    }

    override fun onProgress(position: Int, duration: Long) {
        // Emitted on every progress tick; position and duration are not passed on.
        playerState.value = PlayerState.OnProgress
    }

    override fun onBufferStart() {
    }

    override fun onBufferEnd() {
    }

    override fun onFirstFrame() {
        AiVideoTraceHelper.traceFirstFrame(System.currentTimeMillis() - prepareTimestamp)
    }

    override fun onError(errorCode: Int?, errorMessage: String?) {
        AiVideoTraceHelper.tracePlayError(errorCode, errorMessage)
    }

    override fun onVideoRenderStarting(isFirstTime: Boolean) {
    }

    /**
     * Does nothing when displayUrl is empty; the play-start trace is recorded before the URL is
     * set on the player.
     */
    fun playVideo() {
        if (TextUtils.isEmpty(displayUrl)) return
        AiVideoTraceHelper.tracePlayStart(from, parentId, displayUrl)
        player?.setUrl(displayUrl)
        player?.play()
    }

    /**
     * Only the pause branch sets pausedManually; the play branch leaves clearing it to the onStart
     * callback.
     */
    fun togglePlayPause() {
        if (player?.isPlaying() == true) {
            player?.pause()
            pausedManually = true
            AiVideoPreviewStatHelper.onPlayToggle(from, false, statExtras)
        } else {
            player?.play()
            AiVideoPreviewStatHelper.onPlayToggle(from, true, statExtras)
        }
    }

    fun onResume() {
        updatePlayback()
    }

    /**
     * Pauses when the view is hidden or the app is in the background. It plays only when the view
     * is visible, the app is in the foreground and there was no manual pause, so a video paused by
     * hand stays paused when the app returns to the foreground.
     */
    private fun updatePlayback() {
        val shouldPlay = visible && RuntimeSettings.sIsForeground
        if (!shouldPlay) {
            player?.pause()
        } else if (!pausedManually) {
            player?.play()
        }
    }

    /**
     * A new popup and content view are built on each call and placed 44 dp to the left of the
     * anchor.
     */
    fun showMoreMenu(anchor: View) {
        val content = PhotoViewMoreView(ContextManager.getContext(), moreStateHelper)
        content.setNeedCloudDrive(false)
        content.setCurrentIndex(0)
        content.setDeleteConfig(
            PhotoViewMoreView.DeleteConfig(recordId, business, from)
        )
        content.dislikeBtn?.setOnClickListener { v ->
            content.moreStateHelper?.updateLikeState(false, 0) { state ->
                content.onLikeStateChangeObserver.invoke(state)
                // A report is sent only when the resulting state is DISLIKED, so tapping to clear
                // a dislike sends none; the popup is dismissed without waiting for this callback.
                if (state == PhotoViewMoreStateHelper.LikeState.DISLIKED) {
                    reportDislike(content.dislikeBtn, true, previewDto)
                }
            }
            content.dismissImpl?.invoke()
        }
        content.likeBtn?.setOnClickListener { v ->
            content.moreStateHelper?.updateLikeState(true, 0) { state ->
                content.onLikeStateChangeObserver.invoke(state)
                // A report is sent only when the resulting state is LIKED, so tapping to clear a
                // like sends none.
                if (state == PhotoViewMoreStateHelper.LikeState.LIKED) {
                    reportLike(content.likeBtn, true, previewDto)
                }
            }
            content.dismissImpl?.invoke()
        }
        val popWindow = CustomMorePopupWindow.create(anchor)
            .setContent(content)
        popWindow.showAsDropDown(-ResHelper.dpToPx(44f), 0)
    }

    /**
     * Checks the constructor's from value, not the routeData source that prepareRouteData
     * rewrites.
     */
    fun isChatSource(): Boolean = from == "chat"

    fun setVisibleOf(isVisible: Boolean) {
        visible = isVisible
    }

    private fun deleteTempFile(filePath: String?) {
        // TextUtils.isEmpty treats null as empty, so the !! below cannot throw.
        if (TextUtils.isEmpty(filePath)) {
            return
        }
        val file = File(filePath!!)
        if (file.exists()) {
            val delete = file.delete()
            val flag = if (delete) "成功" else "失败"
            "临时文件删除 $flag : $filePath"
        }
    }

    fun releasePlayerHelper() {
        helper.release()
    }

    /**
     * Returns at once unless isDislike is true. A non-empty recoInfo is parsed as JSON, and
     * malformed text throws JSONException out of this method. Missing keys come back from
     * optString as empty and from optInt as 0, and takeIf turns these into null before they are
     * sent.
     */
    fun reportDislike(
        view: View?,
        isDislike: Boolean,
        previewDto: ZaoDianVideoPreviewDto?
    ) {
        if (!isDislike) return

        // 获取公共统计参数
        val commonStatMap = getCommonStatMap()
        AiVideoPreviewStatHelperNew.onDislikeClick(commonStatMap)

        val recoInfo = previewDto?.spaceItem?.content?.extra?.params?.recoInfo
        val recoJson = recoInfo?.takeIf { it.isNotEmpty() }?.let { JSONObject(it) }
        val searchParams = AiVideoPreviewStatHelperNew.parseSearchParams(recoInfo)
        val itemRecordId = previewDto?.spaceItem?.content?.recordId ?: ""
        val templateId = commonStatMap["template_id"] ?: ""
        val searchReqId = searchParams?.get("search_req_id")?.toString() ?: ""
        val searchTabId = searchParams?.get("search_tab_id")?.toString() ?: ""
        "[preview_video_ce_build] event=create_disagree_clk, recordId=$itemRecordId, templateId=$templateId, searchReqId=$searchReqId, searchTabId=$searchTabId"
        ASClientEventModel.sendCreateInteractLog(
            commonStatMap["enter_from"],
            "page_preview_create",
            "create_disagree_clk",
            recoJson?.optString("recoid")?.takeIf { it.isNotEmpty() },
            recoJson?.optString("item_id")?.takeIf { it.isNotEmpty() },
            recoJson?.optInt("item_type")?.takeIf { it != 0 },
            recoJson?.optInt("cid")?.takeIf { it != 0 },
            searchParams
        )

        // Only chat previews send the participation stat, with null parent ids sent as empty
        // strings.
        if (isChatSource()) {
            ChatMediaPreviewStat.statParticipate(
                parentRecordId ?: "",
                parentId ?: "",
                "点踩"
            )
        }

        // 显示负反馈弹框
        AiGenResultFeedbackDialog(
            ContextManager.getContext(),
            AiGenFeedbackCmsModel.getInstance().getFeedbackCMSData("txt_image_to_video_result"),
            true,
            HashMap<String, String>()
        ).show()
    }

    /**
     * Sends the same fields as reportDislike but as the agree event; no feedback dialog is shown.
     */
    fun reportLike(view: View?, isLike: Boolean, previewDto: ZaoDianVideoPreviewDto?) {
        if (!isLike) return

        // 获取公共统计参数
        val commonStatMap = getCommonStatMap()
        AiVideoPreviewStatHelperNew.onLikeClick(commonStatMap)

        val recoInfo = previewDto?.spaceItem?.content?.extra?.params?.recoInfo
        val recoJson = recoInfo?.takeIf { it.isNotEmpty() }?.let { JSONObject(it) }
        val searchParams = AiVideoPreviewStatHelperNew.parseSearchParams(recoInfo)
        val itemRecordId = previewDto?.spaceItem?.content?.recordId ?: ""
        val templateId = commonStatMap["template_id"] ?: ""
        val searchReqId = searchParams?.get("search_req_id")?.toString() ?: ""
        val searchTabId = searchParams?.get("search_tab_id")?.toString() ?: ""
        "[preview_video_ce_build] event=create_agree_clk, recordId=$itemRecordId, templateId=$templateId, searchReqId=$searchReqId, searchTabId=$searchTabId"
        ASClientEventModel.sendCreateInteractLog(
            commonStatMap["enter_from"],
            "page_preview_create",
            "create_agree_clk",
            recoJson?.optString("recoid")?.takeIf { it.isNotEmpty() },
            recoJson?.optString("item_id")?.takeIf { it.isNotEmpty() },
            recoJson?.optInt("item_type")?.takeIf { it != 0 },
            recoJson?.optInt("cid")?.takeIf { it != 0 },
            searchParams
        )

        if (isChatSource()) {
            ChatMediaPreviewStat.statParticipate(
                parentRecordId ?: "",
                parentId ?: "",
                "点赞"
            )
        }
    }
}
