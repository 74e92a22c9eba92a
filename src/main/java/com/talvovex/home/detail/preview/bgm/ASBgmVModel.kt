/*
 * Downloads a preview video and its original soundtrack, merges the local extracted track with the
 * cached remote list, and drives the list, edit and delete dialogs that pick background music for
 * that video. Selection state (selectedBgmId, audioLocalPath, editingContext) is changed by
 * selectBgmItem and pushed to a player by checkAndNotifyPlayerSwitch as SetVideoOrAudio and
 * SetVolume actions on controlActions. bind must run first to set the preview view model, video
 * URL and original audio info. openAudioListDialog and resetBgmSelection run loadResourcesInternal
 * before touching the list, and until it stores videoLocalPath no player switch is emitted.
 * release cancels the main scope and bind's collector.
 */
package com.talvovex.home.detail.preview.bgm

import android.content.Context
import android.util.Log
import android.view.View
import android.widget.Toast

import com.talvovex.ASUtil
import com.talvovex.audio.ZaoDianVideoToAudioConverter
import com.talvovex.audio.ui.ZdAudioCropVModel
import com.talvovex.home.ASHomeUtil
import com.talvovex.home.detail.preview.bgm.player.ASWaveformHelper
import com.talvovex.home.detail.preview.bgm.trace.ASBgmLoadInitTraceSpan
import com.talvovex.home.detail.preview.bgm.utils.ASBgmDownloadManager
import com.talvovex.home.detail.preview.bgm.utils.ASBgmHelper
import com.talvovex.home.detail.preview.bgm.utils.ASBgmStatHelper
import com.talvovex.video_edit.VideoEditModuleEntryService
import com.bririlin.aistudio.bgm.manager.BGMCacheManager
import com.bririlin.aistudio.bgm.model.BGMItemModel
import com.bririlin.kmp.base.kmp_base.createIoScope
import com.bririlin.kmp.base.kmp_base.createMainScope
import com.bririlin.kmp.base.platform.UUID
import com.bririlin.kmp_ai_studio.http.data.BGMInfoVO
import com.bririlin.kmp_ai_studio.http.data.TextToImgExtra
import com.uc.llvo_interface.reader.ILVReaderInfo
import com.alrivik.feature.aivideo.preview.ZaoDianVideoPreviewViewModel
import com.alrivik.ui.prodialog.CommonDialog
import com.alrivik.ui.prodialog.IDialogOnClickListener
import com.alrivik.ui.toast.ToastManager
import com.ucweb.common.util.ContextManager
import com.ucweb.common.util.msg.MessageDef
import com.ucweb.common.util.msg.MsgDispatcher

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * The context is used to build the list and edit dialogs; the delete confirmation uses
 * ContextManager's context instead.
 */
class ASBgmVModel(private val context: Context) {
    private val scope = createMainScope()
    private val ioScope = createIoScope()
    /**
     * Becomes true only after a fully successful load; until then each load is traced, afterwards
     * none is.
     */
    private var resourcesLoaded = false
    private var previewViewModel: ZaoDianVideoPreviewViewModel? = null
    private var audioCropViewModel: ZdAudioCropVModel? = null
    /**
     * 获取或创建 ZdAudioCropVModel 实例
     */
    private fun getAudioCropVm(): ZdAudioCropVModel {
        // Created on first use and kept in audioCropViewModel, so the convertResultFlow collector
        // is launched once and each extraction result reaches handleConvertResult once.
        return audioCropViewModel ?: ZdAudioCropVModel(scope, null, 5L, false).apply {
            setDownloadFolderPath(
                ASBgmDownloadManager.getMediaDownloadPath(ASBgmDownloadManager.MediaType.AUDIO).absolutePath
            )
            autoDownloadAudio = true
            val model = this
            model.coroutineScope.launch {
                model.convertResultFlow.collect { result ->
                    handleConvertResult(result)
                }
            }
        }.also { audioCropViewModel = it }
    }
    private var textToImgExtra: TextToImgExtra? = null
    /**
     * Empty means nothing selected (see hasSelectedBgm); otherwise matched against BGMItemModel.id
     * and, for the original track, bgmInfo.musicId.
     */
    internal var selectedBgmId: String = ""
    var videoUrl: String? = null
        private set
    private var bgmInfo: BGMInfoVO? = null
    internal var bgmItem: BGMItemModel? = null
    /**
     * Set when the original-track item is deleted: getBgmItemList then skips bgmItem, while
     * bgmItem stays non-null so loadResourcesInternal does not rebuild it.
     */
    internal var bgmItemExcluded = false
    /**
     * Becomes true after the first checkAndNotifyPlayerSwitch that has a local video; isBgmReady
     * and showEditMusicDialog check it.
     */
    private var playerSwitched = false
    private var videoLocalPath: String? = null
    private var audioLocalPath: String? = null
    private var videoInfo: ILVReaderInfo? = null
    private var originalVolume: Int? = null
    private var bgmVolume: Int? = null
    val videoDurationSeconds: Long
        get() = (videoInfo?.getDuration()?.toLong() ?: 0L) / 1_000_000
    /**
     * 获取预览流程的统计参数，用于BGM埋点
     */
    fun getStatParams(): Map<String, String>? {
        // Null until bind has stored the preview view model.
        return previewViewModel?.getCommonStatMap()
    }
    /**
     * 音频列表对话框
     */
    private var audioListDialog: ASBgmAudioListDialog? = null
    /**
     * 音频编辑上下文
     */
    var editingContext: ASBgmEditContext? = null
    /**
     * 获取 BGM 列表（同时包含本地和远程，按优先级排序）
     *
     * 优先级规则：
     * 1. 当前选中的 BGM（selectedBgmId）最优先
     * 2. 本地提取音频（bgmItem）第二
     * 3. 远程 BGM（BGMCacheManager）最后
     */
    private fun getBgmItemList(): List<BGMItemModel> {
        // Builds a fresh list on each call, so its order reflects the current cache, exclusion
        // flag and selection.
        val list = mutableListOf<BGMItemModel>()
        // 添加本地 BGM 项（仅一个）
        if (!bgmItemExcluded) {
            bgmItem?.let { list.add(it) }
        }
        // 添加远程 BGM 列表（来自 BGMCacheManager）
        list.addAll(BGMCacheManager.getBGMItemList())
        // 根据 selectedBgmId 调整优先级：将选中的音频移到第一位
        if (selectedBgmId.isNotEmpty()) {
            val selectedIndex = list.indexOfFirst { it.id == selectedBgmId }
            // Index 0 is already first and -1 means not found; both leave the list as is. Example:
            // [local A, remote B, remote C] with C selected becomes [C, A, B].
            if (selectedIndex > 0) {
                val selectedItem = list.removeAt(selectedIndex)
                list.add(0, selectedItem)
            }
        }
        return list
    }
    /**
     * 处理音频提取结果
     */
    internal suspend fun handleConvertResult(result: ZaoDianVideoToAudioConverter.ConvertResult?) {
        // A null result means no extraction output, so nothing is cached or selected.
        result ?: return
        val id = UUID.getRandomUUID()
        val time = System.currentTimeMillis()
        // 生成提取音频名称：提取音频 $时间-$递增编码
        val datePrefix = "提取音频 ${
            SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(
                Date(time)
            )
        }-"
        val existingExtractedAudios = getBgmItemList().filter {
            it.title.startsWith(datePrefix)
        }
        // Only the part after the day's prefix is parsed; titles with non-numeric suffixes are
        // ignored. Existing suffixes 002 and 005 give 006; none gives 001. The prefix holds the
        // current day, so numbering restarts each day.
        val maxNumber = existingExtractedAudios.mapNotNull {
            val numberStr = it.title.removePrefix(datePrefix)
            numberStr.toIntOrNull()
        }.maxOrNull() ?: 0
        val newNumber = String.format("%03d", maxNumber + 1)
        val audioFilePath = result.audioPath ?: ""
        // 计算音频时长：从文件路径提取时长
        val audioInfo = ASBgmHelper.readMediaInfo(audioFilePath)
        // Media duration is in microseconds and the model stores seconds: 3_500_000 becomes 3.5,
        // and unreadable media gives 0.0.
        val duration = audioInfo?.duration?.toLong()?.div(1_000_000.0) ?: 0.0
        val name = "$datePrefix$newNumber"
        val artist = ""
        val cover = result.coverPath ?: ""
        val item = BGMItemModel(
            id = id,
            title = name,
            artist = artist,
            cover = cover,
            audioFilePath = audioFilePath,
            duration = duration,
            musicId = id,
            timestamp = time
        )
        // Cached before selecting, so the getBgmItemList lookup inside checkAndNotifyPlayerSwitch
        // finds the new item by id.
        BGMCacheManager.cacheItem(item, false)
        // 自动选中新提取的音频
        selectBgmItem(item)
        // 滚动到顶部显示新项
        audioListDialog?.recyclerView?.scrollToPosition(0)
    }
    /**
     * 选中指定的BGM项
     * @param item 要选中的BGM项，null表示取消选择
     */
    internal fun selectBgmItem(item: BGMItemModel?) {
        // Clearing resets path, title, edit context and both volumes to 100, and still notifies
        // the player, which then receives an empty audio path.
        if (item == null) {
            selectedBgmId = ""
            bgmTitleState.value = ""
            audioLocalPath = ""
            updateEditContext(null)
            editingContext?.apply {
                updateAudioFilePath("")
                updateWaveformData(FloatArray(0))
                updateBgmVolume(100)
                updateOriginalVolume(100)
            }
            updateVolume(100, 100)
            checkAndNotifyPlayerSwitch()
        } else if (selectedBgmId != item.id) {
            selectedBgmId = item.id
            bgmTitleState.value = item.title
            audioLocalPath = item.audioFilePath
            editingContext?.updateAudioFilePath(item.audioFilePath)
            // audioLocalPath is assigned above first because updateEditContext builds the new
            // context from that field.
            updateEditContext(item)
            checkAndNotifyPlayerSwitch()
        }
    }
    /**
     * 加载资源（显示加载中），成功后执行回调
     */
    private fun loadResourcesWithLoading(onSuccess: () -> Unit) {
        // Runs on the main scope; loadResourcesInternal switches to IO itself. The indicator is
        // hidden before the result is checked so both outcomes remove it, and onSuccess runs only
        // on success.
        showLoadingIndicator()
        scope.launch {
            // 执行异步初始化操作
            val initSuccess = loadResourcesInternal()
            hideLoadingIndicator()
            // 判断初始化结果
            if (!initSuccess) {
                ToastManager.getInstance().showToast(LOAD_FAILED_MESSAGE, Toast.LENGTH_SHORT)
                return@launch
            }
            onSuccess()
        }
    }
    /**
     * 打开音频列表对话框
     */
    fun openAudioListDialog() {
        // Each call builds a new dialog and replaces the stored reference used by refreshBgmList
        // and the edit dialog's dismiss handler.
        loadResourcesWithLoading {
            val dialog = createAudioListDialog()
            audioListDialog = dialog

            // 显示对话框（展示已下载的列表）
            dialog.setBgmList(getBgmItemList())
            dialog.setSelectedBgm(selectedBgmId)
            MsgDispatcher.getInstance().dispatch(MessageDef.MSG_SHOW_DIALOG_WINDOW, dialog)
        }
    }
    private fun createAudioListDialog(): ASBgmAudioListDialog {
        return ASBgmAudioListDialog(context).apply {
            // Reports 1 when the original video carries usable soundtrack info, else 0.
            ASBgmStatHelper.statDialogExpose(getStatParams(), if (hasDownloadedBgmInfo()) 1 else 0)
            onExtractAudioClick = {
                ASBgmStatHelper.statExtractAudioClick(getStatParams())
                ASBgmStatHelper.statDialogClick(getStatParams(), "extract_audio")
                getAudioCropVm().resetState()
                getAudioCropVm().startAudioExtraction()
            }
            // 设置 BGM 选中回调
            onBgmSelected = { item ->
                selectBgmItem(item)
            }
            // 设置编辑按钮点击回调
            adapter.setEditClickCallback { item ->
                ASBgmStatHelper.statDialogClick(getStatParams(), "audio_edit")
                // Tab 0 opens the edit page; the volume button below passes 1.
                showEditMusicDialog(item, startTab = 0)
            }
            // 设置音量按钮点击回调
            adapter.setVolumeClickCallback { item ->
                ASBgmStatHelper.statDialogClick(getStatParams(), "volume_edit")
                showEditMusicDialog(item, startTab = 1)
            }
            adapter.setDeleteCallback { item ->
                ASBgmStatHelper.statDialogClick(getStatParams(), "delete")
                // Passes this list dialog so deletion refreshes the list it came from.
                handleDeleteBgm(this, item)
            }
        }
    }
    /**
     * 显示编辑音乐对话框
     */
    private fun showEditMusicDialog(bgm: BGMItemModel, startTab: Int = 0) {
        // Switching first gives the player and editingContext the local paths before the edit
        // dialog binds to them.
        if (!playerSwitched) {
            // 检查并通知播放器加载媒体文件
            checkAndNotifyPlayerSwitch()
        }
        val dialog = ASBgmEditDialog(context)
        // Rebuilt only for a different item, so an existing context for the same item is reused.
        if (editingContext?.bgmItem?.id != bgm.id) {
            updateEditContext(bgm)
        }
        val audioFilePath = audioLocalPath
        // 生成波形数据
        if (audioFilePath != null) {
            // The waveform callback can arrive after the dialog is shown; the result is stored in
            // the context and the dialog update is posted to the main scope.
            ASWaveformHelper.generateWaveform(
                audioFilePath = audioFilePath,
                sampleCount = 80  // 80个采样点，用于显示
            ) { waveformData ->
                if (waveformData != null && waveformData.isNotEmpty()) {
                    // 更新数据到 editingContext
                    editingContext?.updateWaveformData(waveformData)
                    // 更新已显示的对话框
                    scope.launch {
                        dialog.updateWaveform(waveformData)
                    }
                }
            }
        }
        // 绑定数据到对话框
        dialog.bind(editingContext)
        // The dialog gets this model, and bind(editingContext) above passes the context current at
        // this moment.
        dialog.setBgmVModel(this)
        // 设置回调
        dialog.setListener(object : ASBgmEditDialog.EditMusicDialogListener {
            // Both listener callbacks are empty, so these events cause no change here.
            override fun onUseOriginalAudioChanged(useOriginal: Boolean) {
            }
            override fun onAudioFileChanged(bgm: BGMItemModel) {
            }
        })
        // When the edit dialog closes, the stored list dialog is shown again.
        dialog.setOnDismissListener { window ->
            audioListDialog?.let { dialog ->
                MsgDispatcher.getInstance().dispatch(MessageDef.MSG_SHOW_DIALOG_WINDOW, dialog)
            }
        }
        // 关闭音频列表对话框
        audioListDialog?.dismiss()
        // 显示弹窗
        MsgDispatcher.getInstance().dispatch(MessageDef.MSG_SHOW_DIALOG_WINDOW, dialog)
        // 切换到指定页面
        if (startTab == 1) {
            // The volume tab is chosen after the dialog is dispatched for display.
            dialog.switchToVolumeTab()
        }
    }
    /**
     * 确认删除 BGM 音频
     * @param bgmDialog 音频列表对话框
     * @param item 要删除的 BGM 项
     */
    fun handleDeleteBgm(
        bgmDialog: ASBgmAudioListDialog,
        item: BGMItemModel
    ) {
        // The confirmation is built and shown inside runWithTheme with the "theme/night/"
        // argument.
        ASHomeUtil.runWithTheme("theme/night/") {
            val commonDialog = CommonDialog(ContextManager.getContext()).apply {
                setTitleText("确定删除该音频吗？")
                setContentText("删除后无法撤销")
                setDialogType(1)
                setButtonTexts("删除", "取消")
                setOnClickListener(IDialogOnClickListener { _, which, _ ->
                    if (which == CommonDialog.BUTTON_POSITIVE) {
                        BGMCacheManager.deleteItem(item)
                        // Deleting the selected track clears the selection, which also resets
                        // volumes and notifies the player.
                        if (item.id == selectedBgmId) {
                            selectBgmItem(null)
                        }
                        // Compared with the original-track item so it stays out of the list even
                        // though bgmItem is kept.
                        if (item == bgmItem) {
                            bgmItemExcluded = true
                        }
                        refreshBgmList()
                        true
                    } else {
                        false
                    }
                })
            }
            commonDialog.show()
        }
    }
    /**
     * 刷新 BGM 列表
     */
    internal fun refreshBgmList() {
        // Does nothing when no list dialog has been opened.
        audioListDialog?.adapter?.setSelectedBgmId(selectedBgmId)
        audioListDialog?.setBgmList(getBgmItemList())
    }

    private val bgmTitleState = MutableStateFlow("")
    val bgmTitleFlow: StateFlow<String> = bgmTitleState.asStateFlow()
    /**
     * Created with no replay or buffer, so an action emitted while no player collects is dropped,
     * and emit suspends until the collectors receive it.
     */
    private val controlActionFlow = MutableSharedFlow<ASBgmPlayerControlAction>()
    val controlActions: SharedFlow<ASBgmPlayerControlAction> = controlActionFlow.asSharedFlow()
    /**
     * setProgress clamps values to 0..1 before they reach this flow.
     */
    private val progressState = MutableStateFlow(0f)
    val progressFlow: StateFlow<Float> = progressState.asStateFlow()

    private var bindJob: Job? = null
    /**
     * 绑定预览页数据，初始化视频地址、原始配乐信息和 BGM 入口
     */
    fun bind(vm: ZaoDianVideoPreviewViewModel, view: ASBgmEntryView?) {
        previewViewModel = vm
        // The same flag gates both the preferred video source and whether the original soundtrack
        // is used.
        val canReuseSongTag = ASBgmHelper.isReuseSongTag()
        val originalDto = previewViewModel?.previewDto?.spaceItem?.content?.textToImgExtra
        textToImgExtra = originalDto
        // With the flag on, the order is videoList URL, then productInfo URL, then displayUrl,
        // skipping empty strings; with it off, videoList is not consulted.
        videoUrl = if (canReuseSongTag) {
            originalDto?.videoList?.firstOrNull()?.videoUrl?.takeIf { it.isNotEmpty() }
                ?: textToImgExtra?.productInfo?.firstOrNull()?.videoUrl?.takeIf { it.isNotEmpty() }
                ?: vm.displayUrl
        } else {
            originalDto?.productInfo?.firstOrNull()?.videoUrl?.takeIf { it.isNotEmpty() } ?: vm.displayUrl
        }
        val bgm = textToImgExtra?.originalAudioInfos?.firstOrNull()
        // The original track is adopted only when both URL and musicId are present; selecting its
        // musicId lets loadResourcesInternal later set audioLocalPath for it.
        if (canReuseSongTag && bgm != null && !bgm.audioUrl.isNullOrEmpty() && !bgm.musicId.isNullOrEmpty()) {
            bgmInfo = bgm
            bgmVolume = bgm.volume
            originalVolume = textToImgExtra?.volume
            selectedBgmId = bgmInfo?.musicId ?: ""
            bgmTitleState.value = bgmInfo?.name ?: ""
        }
        // The entry is hidden when no video URL could be resolved.
        view?.setVisibility(
            if(videoUrl.isNullOrEmpty()){
                View.GONE
            }else
                View.VISIBLE
        )
        view?.setBgmTitle(bgmTitleState.value)

        // Rebinding cancels the previous collector so list refreshes do not run twice.
        bindJob?.cancel()
        bindJob = scope.launch {
            BGMCacheManager.getBgmListFlow().collect {
                refreshBgmList()
            }
        }
    }

    /**
     * Builds a context with no item from the current paths and volumes, only when none exists.
     */
    fun ensureEditContext() {
        if (editingContext == null) {
            updateEditContext(null)
        }
    }

    val editingAudioDurationSeconds: Long
        get() {
            val audioFilePath = audioLocalPath
            // Reads the file on each access; the duration is divided by 1_000_000, so 42_000_000
            // gives 42.
            val audioDurationMs = audioFilePath?.let { ASBgmHelper.readMediaInfo(it)?.duration }?.toLong() ?: 0L
            return audioDurationMs / 1_000_000
        }

    val bgmSourceUrl: String?
        get() = bgmInfo?.audioUrl

    val bgmFillState: String
        get() = if (hasSelectedBgm()) "filled" else "empty"

    /**
     * A non-empty id counts as selected even if the item is no longer in the list.
     */
    fun hasSelectedBgm(): Boolean {
        return selectedBgmId.isNotEmpty()
    }

    /**
     * 播放器已切换且存在可用的 BGM 时返回 true
     */
    fun isBgmReady(): Boolean {
        if (!playerSwitched) {
            return false
        }
        if (bgmInfo == null && editingContext?.audioFilePath.isNullOrEmpty()) {
            return false
        }
        return true
    }

    /**
     * 是否存在原始视频的配乐信息（地址和音乐 ID 均不为空）
     */
    fun hasDownloadedBgmInfo(): Boolean {
        if (!ASBgmHelper.isReuseSongTag()) {
            return false
        }
        val info = textToImgExtra?.originalAudioInfos?.firstOrNull() ?: return false
        if (info.audioUrl.isNullOrEmpty()) {
            return false
        }
        return !textToImgExtra?.originalAudioInfos?.firstOrNull()?.musicId.isNullOrEmpty()
    }

    fun setProgress(value: Float) {
        // 1.3 becomes 1.0 and -0.2 becomes 0.0.
        progressState.value = value.coerceIn(0f, 1f)
    }

    fun resetBgmSelection() {
        // Loads first so videoLocalPath exists and the cleared selection reaches the player.
        loadResourcesWithLoading {
            selectBgmItem(null)
        }
    }

    fun setBgmLoop(loop: Boolean) {
        // emit suspends, so it runs in a coroutine on the main scope.
        scope.launch {
            controlActionFlow.emit(ASBgmPlayerControlAction.SetBgmLoop(loop))
        }
    }

    fun updateTrim(startTimeMs: Long, durationMs: Long) {
        scope.launch {
            controlActionFlow.emit(ASBgmPlayerControlAction.UpdateBgmTrim(startTimeMs, durationMs))
        }
    }

    /**
     * 更新原声和 BGM 音量（0-100）
     */
    fun updateVolume(originalPercent: Int, bgmPercent: Int) {
        // Stored so contexts built later by updateEditContext start from these values; for example
        // 50 and 80 are sent as 0.5f and 0.8f.
        originalVolume = originalPercent
        bgmVolume = bgmPercent
        val videoFloat = originalPercent / 100.0f
        val bgmFloat = bgmPercent / 100.0f
        scope.launch {
            controlActionFlow.emit(ASBgmPlayerControlAction.SetVolume(videoFloat, bgmFloat))
        }
    }

    internal fun showLoadingIndicator(message: String? = null) {
        ASUtil.showLoading(message, 100L)
    }

    /**
     * After this, coroutines launched on scope no longer run, including action emits and dialog
     * waveform updates.
     */
    fun release() {
        bindJob?.cancel()
        bindJob = null
        scope.cancel()
    }

    internal fun hideLoadingIndicator() {
        ASUtil.hideLoading()
    }

    /**
     * 原始配乐对应当前选中项时使用其循环设置，否则默认循环
     */
    private fun resolveBgmLoop(item: BGMItemModel?): Boolean {
        // With original info musicId m1 and loop false, item m1 gives false, any other id gives
        // true, and no original info gives true. A null item falls back to selectedBgmId.
        val loop = bgmInfo?.loop ?: return true
        val musicId = bgmInfo?.musicId ?: return true
        val id = item?.id ?: selectedBgmId
        return if (id.isNotEmpty() && id == musicId) loop else true
    }

    /**
     * 根据当前状态重建音频编辑上下文
     */
    private fun updateEditContext(item: BGMItemModel?) {
        // 视频时长缺失时按 6 秒计算
        val videoDurationMs = (videoInfo?.duration ?: 6.0E6).toLong() / 1000
        // Video duration is microseconds divided by 1000, so a missing value (6.0E6) gives 6000
        // ms; item duration is seconds times 1000, so 3.5 gives 3500 ms, and no item gives 0.
        val audioDurationMs = if (item != null) (item.duration * 1000.0).toLong() else 0L
        val context = ASBgmEditContext(
            videoLocalPath,
            audioLocalPath,
            item,
            audioDurationMs,
            videoDurationMs,
            0L,
            resolveBgmLoop(item),
            originalVolume ?: 100,
            bgmVolume ?: 100,
            playState = previewViewModel?.playerState
        )
        // Back references are set after construction; the earlier context is replaced with its
        // waveform and edits.
        context.previewViewModel = previewViewModel
        context.bgmVModel = this
        editingContext = context
    }

    /**
     * 检查并通知播放器切换文件
     */
    private fun checkAndNotifyPlayerSwitch() {
        val vPath = videoLocalPath
        val aPath = audioLocalPath
        // Without a local video nothing is emitted and playerSwitched stays false, so a later call
        // retries.
        if (vPath.isNullOrEmpty()) {
            return
        }
        // 获取当前选中的 BGM 音频
        val selectedBgm = getBgmItemList().find { it.id == selectedBgmId }
        // 编辑上下文中的 BGM 与当前选中项不一致时重建
        val loadedId = editingContext?.bgmItem?.id
        // selectedBgm is null when nothing is selected or the id is no longer listed, and the
        // context is then rebuilt with no item.
        if (loadedId != selectedBgm?.id) {
            // 重新设置editingContext
            updateEditContext(selectedBgm)
        }
        // Volume is applied in the same coroutine after the switch is emitted, so it is based on
        // the context current at that point.
        scope.launch {
            // 通知播放器切换视频/音频
            controlActionFlow.emit(
                ASBgmPlayerControlAction.SetVideoOrAudio(
                    videoPath = vPath,
                    audioPath = aPath
                )
            )
            editingContext?.let { ec ->
                updateVolume(ec.getEffectiveOriginalVolume(), ec.getEffectiveBgmVolume())
            }
        }
        // Set right away, before the launched emits run.
        playerSwitched = true
    }
    /**
     * 模块初始化和资源加载
     *
     * 步骤：
     * 1. 启动异步初始化
     * 2. 初始化模块
     * 3. 下载视频文件获取本地路径
     * 4. 下载音频文件获取本地路径
     * 5. 组装音频数据并更新状态
     */
    suspend fun loadResourcesInternal(): Boolean {
        // The whole load runs on the IO dispatcher, and the fields it writes are read later from
        // the main scope.
        return withContext(Dispatchers.IO) {
            // 收集加载过程中的埋点数据
            val shouldTrace = !resourcesLoaded
            val traceSpan = if (shouldTrace) {
                ASBgmLoadInitTraceSpan()
            } else null
            traceSpan?.setStatParams(previewViewModel?.getCommonStatMap())
            // 设置模块加载阶段
            traceSpan?.startModuleInit()
            // 模块初始化
            val moduleService = VideoEditModuleEntryService.getInstance()
            // The module is initialized on every call, including reloads.
            val result = moduleService.initModule(false)

            traceSpan?.endModuleInit()
            if (result.isFailure) {
                // Each stage reports its own code and message: 1 for module init, 2 for video
                // download, 3 for audio download.
                traceSpan?.fail(1, result.exceptionOrNull()?.message ?: "module_init_failed")
                return@withContext false
            }
            // 同步下载视频
            videoUrl?.takeIf { it.isNotEmpty() }?.let { url ->
                traceSpan?.startVideoDownload()
                val videoPath = ASBgmDownloadManager.downloadMedia(url, ASBgmDownloadManager.MediaType.VIDEO)
                traceSpan?.endVideoDownload()
                if (videoPath.isNullOrEmpty()) {
                    Log.e(TAG, "视频下载失败")
                    traceSpan?.recordVideo(url = videoUrl, durationMs = 0L, localPath = null)
                    traceSpan?.fail(2, "video_download_failed")
                    return@withContext false
                }
                // 缓存结果
                videoLocalPath = videoPath
                videoInfo = ASBgmHelper.readMediaInfo(videoPath)
                // Microseconds divided by 1000 give milliseconds for the trace record.
                val videoDuration = (videoInfo?.getDuration()?.toLong() ?: 0L) / 1000
                // 记录视频下载信息
                traceSpan?.recordVideo(url = videoUrl, durationMs = videoDuration, localPath = videoPath)
            }
            // 确保基础BGM列表已缓存
            if (!BGMCacheManager.isBGMListCached()) {
                BGMCacheManager.loadBGMList()
            }
            // 同步下载音频
            bgmInfo?.audioUrl?.takeIf { it.isNotEmpty() }?.let { url ->
                // 设置音频下载阶段
                traceSpan?.startAudioDownload()
                val audioPath = ASBgmDownloadManager.downloadMedia(url, ASBgmDownloadManager.MediaType.AUDIO)
                traceSpan?.endAudioDownload()
                if (audioPath.isNullOrEmpty()) {
                    Log.e(TAG, "音频下载失败")
                    // 记录失败的下载信息
                    traceSpan?.recordAudio(url = url, durationMs = 0L, localPath = null)
                    traceSpan?.fail(3, "audio_download_failed")
                    return@withContext false
                }
                // 缓存结果
                if (selectedBgmId == bgmInfo?.musicId) {
                    audioLocalPath = audioPath
                }
                // 组装音频数据
                val bgmId = bgmInfo?.musicId ?: ""
                val songName = bgmInfo?.name ?: ""
                val artistName = ""
                val coverUrl = previewViewModel?.coverUrl ?: ""
                val audioParam = ASBgmHelper.readMediaInfo(audioPath)
                val audioDurationMs = audioParam?.duration?.toLong() ?: 0L
                // Created once; later reloads and a deleted-then-excluded item keep the existing
                // object.
                bgmItem = bgmItem
                    ?: BGMItemModel(
                        id = bgmId,
                        title = songName,
                        artist = artistName,
                        cover = coverUrl,
                        audioFilePath = audioPath,
                        duration = (audioDurationMs / 1_000_000.0),
                        musicId = bgmId,
                        timestamp = System.currentTimeMillis()
                    )
                val audioDuration = audioDurationMs / 1000
                // 记录音频下载信息
                traceSpan?.recordAudio(url = url, durationMs = audioDuration, localPath = audioPath)
            }
            traceSpan?.finish()
            // Reached only when every stage succeeded; any failure above returns false and leaves
            // this unset.
            resourcesLoaded = true

            return@withContext true
        }
    }

    companion object {
        private const val TAG = "ASBgmVModel"
        private const val LOAD_FAILED_MESSAGE = "加载失败，请稍后重试"
    }
}
