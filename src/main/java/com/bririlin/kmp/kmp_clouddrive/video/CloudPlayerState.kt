package com.bririlin.kmp.kmp_clouddrive.video

import com.bririlin.kmp.kmp_clouddrive.base.model.FileModel
import com.bririlin.kmp.kmp_clouddrive.video.model.AudioTrackInfo
import com.bririlin.kmp.kmp_clouddrive.video.model.CacheSegInfo
import com.bririlin.kmp.kmp_clouddrive.video.model.DisplayStatus
import com.bririlin.kmp.kmp_clouddrive.video.model.DownUpScrollWay
import com.bririlin.kmp.kmp_clouddrive.video.model.LoadState
import com.bririlin.kmp.kmp_clouddrive.video.model.PausePlayWay
import com.bririlin.kmp.kmp_clouddrive.video.model.PlayInfo
import com.bririlin.kmp.kmp_clouddrive.video.model.PlaySpeed
import com.bririlin.kmp.kmp_clouddrive.video.model.Resolution
import com.bririlin.kmp.kmp_clouddrive.video.model.SpeedUpStatus
import com.bririlin.kmp.kmp_clouddrive.video.model.SubtitleCheckAIData
import com.bririlin.kmp.kmp_clouddrive.video.model.SubtitleHistoryData
import com.bririlin.kmp.kmp_clouddrive.video.model.SubtitleInfo
import com.bririlin.kmp.kmp_clouddrive.video.model.SubtitleSettingInfo
import com.bririlin.kmp.kmp_clouddrive.video.model.response.TabInfo
import com.bririlin.kmp.kmp_clouddrive.video.model.response.TabListInfo
import com.bririlin.kmp.kmp_clouddrive.video.panel.store.SingleLayerTabList

/** One file of a play list with its play data, once fetched. */
data class PlayItem(val fileModel: FileModel, val playInfo: PlayInfo? = null)

/** The files of one tab, as far as loaded. */
data class PlayListState(
    val playList: List<PlayItem> = emptyList(),
    val hasPrev: Boolean = false,
    val hasNext: Boolean = false,
)

/** The folder a play list comes from: how many files it lists, its fid, its name and when it changed. */
data class ParentDirInfo(val total: Int? = null, val pdirFid: String? = null, val title: String? = null, val date: Long? = null)

data class PanelTabInfo(val tabInfo: TabInfo)

/** The series panel: the tab rows down to the selected tab, and the list it shows. */
data class AnthologyPanelState(
    val tabLayers: List<SingleLayerTabList> = emptyList(),
    val isExpanded: Boolean = false,
    val showMask: Boolean = false,
    val panelTabInfo: PanelTabInfo? = null,
    val selectedTab: PanelTabInfo? = null,
    val playListState: PlayListState? = null,
    val cacheData: PlayListState? = null,
)

data class PlayTabListState(
    val tabListInfo: TabListInfo? = null,
    val parentDirInfo: ParentDirInfo? = null,
    val playListMap: Map<TabInfo, PlayListState> = emptyMap(),
    val currentPlayTab: TabInfo = TabInfo(),
    val currentPlayList: PlayListState = PlayListState(),
    val currentIndex: PlayItem? = null,
    val anthologyPanelState: AnthologyPanelState = AnthologyPanelState(),
)

/**
 * How the page was opened: the scene's type (3 a save, 100 the downloads, 103 nothing to page through),
 * its series (a backup series plays the backup tab), its folder and the file's place in it.
 */
data class SceneData(
    val isBackupSeries: Boolean = false,
    val scenePdirFid: String? = null,
    val scenePos: String? = null,
    val sceneType: Int? = null,
    val seriesId: String? = null,
)

/** What the player must restore once it can (after a switch of source, a login ...). */
data class PendingState(val pendingList: List<String> = emptyList()) {
    fun withPendingList(list: List<String>): PendingState = copy(pendingList = list)
}

data class PendingItemState(val seekTo: Long = -1, val autoPlay: Boolean = false)

/** The timed exit: off, after the current video, or at a time. */
data class TimingExitState(val enabled: Boolean = false, val finishCurrent: Boolean = false, val exitAt: Long = 0)

/** The page's subtitle settings, shared by its items. */
data class GlobalSubtitleState(
    val setting: SubtitleSettingInfo = SubtitleSettingInfo(),
    val subtitleSettingInfo: SubtitleSettingInfo = SubtitleSettingInfo(),
    val isGlobalSubtitleSwitchOpened: Boolean = false,
)

data class CloudPlayerPageState(
    val playTabListState: PlayTabListState = PlayTabListState(),
    val pendingState: PendingState = PendingState(),
    val displayStatus: DisplayStatus = DisplayStatus.NORMAL,
    val displayStatusFallback: DisplayStatus = DisplayStatus.NORMAL,
    val loadState: LoadState = LoadState.INIT,
    val sceneData: SceneData? = null,
    val timingExitState: TimingExitState = TimingExitState(),
    val subtitleState: GlobalSubtitleState = GlobalSubtitleState(),
    val play: Int = 0,
    val portraitPlaybackModeGestureFloating: Int = 0,
    val isSerialBackupContinueSwipeUpdate: Boolean = false,
    val longPressPlaySpeed: PlaySpeed = PlaySpeed(2.0f),
    val pausePlayWay: PausePlayWay = PausePlayWay.DoubleTap,
    val downUpScrollWay: DownUpScrollWay = DownUpScrollWay.ChangeVideo,
    val forwardSent: Int = 10,
)

data class AudioState(val audioTrackList: List<AudioTrackInfo> = emptyList(), val currentAudioTrackInfo: AudioTrackInfo? = null)

/** Bytes fetched with and without the members' speed-up, and how many times. */
data class SpeedUpState(
    val step: Int = 0,
    val speed: Long = 0,
    val bytes: Long = 0,
    val count: Long = 0,
    val svipBytes: Long = 0,
    val svipCount: Long = 0,
)

/** The subtitles of one video: the list, the one shown, the one waiting, the AI work and usage times. */
data class SubtitleState(
    val subtitleInfoList: List<SubtitleInfo> = emptyList(),
    var curSubtitleInfo: SubtitleInfo? = null,
    var pendingSubtitleInfo: SubtitleInfo? = null,
    val preSubtitleInfo: SubtitleInfo? = null,
    val lastSubtitleInfo: SubtitleInfo? = null,
    val hasAutoResumeSubtitle: Boolean = false,
    val loadMoreSubtitleEnabled: Boolean = false,
    val subtitleCheckAIData: SubtitleCheckAIData? = null,
    val subtitleHistoryData: SubtitleHistoryData? = null,
    val panelStatus: Int = 0,
    val subtitleSummary: String? = null,
    val transferTaskId: String? = null,
    val translateTaskId: String? = null,
    val isBilingual: Int = 0,
    val sourceLanguage: String? = null,
    val targetLanguage: String? = null,
    val subtitleStatusText: String? = null,
    val subtitleTips: String? = null,
    val progressTips: Int? = null,
    val currentSubtitleText: String = "",
    val isSettingSubtitleByManual: Boolean = false,
    val transforStatus: Int = 0,
    val subtitleUseTime: Long = 0,
    val aiSubtitleUseTime: Long = 0,
    val aiSubtitleSourceLangUseTimeMap: MutableMap<String?, Long> = mutableMapOf(),
)

data class CloudPlayerItemState(
    val fid: String = "",
    val title: String = "",
    val playInfo: PlayInfo? = null,
    val currentResolution: Resolution? = null,
    val pendingSwitchSourceResolution: Resolution? = null,
    val cacheSegInfoList: List<CacheSegInfo> = emptyList(),
    val isComplete: Boolean = false,
    val statExtra: MutableMap<String, String> = mutableMapOf(),
    val isAnimatingToSeries: Boolean = false,
    val pendingState: PendingItemState = PendingItemState(),
    val subtitleState: SubtitleState = SubtitleState(),
    val audioState: AudioState = AudioState(),
    val seeking: Boolean = false,
    val isPlaying: Boolean = false,
    val currentPosition: Long = 0,
    val duration: Long = 0,
    val speedUpStatus: SpeedUpStatus = SpeedUpStatus.INIT,
    val speedUpState: SpeedUpState = SpeedUpState(),
) {
    val isUsingDolbyVisionResolution: Boolean
        get() = currentResolution?.isDolbyVision == true
}

/** One-off happenings of a player item, for its view. */
open class CloudPlayerItemEvent {
    data class OnSeekEnd(val userSeek: Boolean) : CloudPlayerItemEvent()
    data class SetApolloOption(val key: String, val value: String) : CloudPlayerItemEvent()
    data class OnShowPayDialog(val scene: Any?) : CloudPlayerItemEvent()
    data class OnShowWifiTipViewEvent(val show: Boolean) : CloudPlayerItemEvent()
}

/**
 * The rows of tabs from the top of the tab tree down to tabId, each row with the chosen tab marked;
 * null when tabId is in no row.
 */
fun findTabLayers(playTabListState: PlayTabListState, tabId: String): List<SingleLayerTabList>? {
    fun walk(tabs: List<TabInfo>): List<SingleLayerTabList>? {
        tabs.forEachIndexed { index, tab ->
            if (tab.tabId == tabId) {
                val layers = mutableListOf(SingleLayerTabList(tabs, index))
                if (tab.subTabs.isNotEmpty()) layers.add(SingleLayerTabList(tab.subTabs, -1))
                return layers
            }
            walk(tab.subTabs)?.let { return listOf(SingleLayerTabList(tabs, index)) + it }
        }
        return null
    }
    return walk(playTabListState.tabListInfo?.tabs ?: return null)
}

fun getTabLayers(playTabListState: PlayTabListState, selectedTab: String): List<SingleLayerTabList>? =
    findTabLayers(playTabListState, selectedTab)

/** One-off happenings of the player page (panels to show or close, downloads to start), for its view. */
open class CloudPlayerPageEvent {
    object DismissAllPanelEvent : CloudPlayerPageEvent()
    object ShowDownloadPanelEvent : CloudPlayerPageEvent()
    object ShowDownloadTipPanelEvent : CloudPlayerPageEvent()
    data class CreateDownloadTaskEvent(val resolution: Resolution) : CloudPlayerPageEvent()
}

/** The video a statistic or request is about, read from the page and the item at that moment. */
data class VideoContext(
    val fid: String,
    val title: String,
    val resolutionName: String?,
    val tabId: String,
    val isBackupSeries: Boolean,
)

fun com.bririlin.kmp.kmp_clouddrive.video.redux.CloudPlayerPageStore.toVideoContext(
    itemStore: com.bririlin.kmp.kmp_clouddrive.video.redux.CloudPlayerItemStore,
): VideoContext {
    val item = itemStore.stateValue
    return VideoContext(
        fid = item.fid,
        title = item.title,
        resolutionName = item.currentResolution?.name,
        tabId = stateValue.playTabListState.currentPlayTab.tabId,
        isBackupSeries = stateValue.sceneData?.isBackupSeries == true,
    )
}
