/*
 * Defines the messages the more panel sends as VideoIntent values, in three groups: parameterless
 * data objects for item clicks, data classes that carry the value chosen in a sub-panel (an Int
 * id, an Int with a description, or a PlaySpeed, ResizeMode or VideoScaleMode), and data classes
 * that carry a new Boolean for a switch. Because the class is sealed, a when expression over
 * MorePanelIntent can cover each subtype without an else branch, and adding a subtype makes such
 * expressions fail to compile until the new case is handled. The data classes compare by value, so
 * two selections with the same argument, such as SelectPlayWayItemIntent(1) sent twice, are equal
 * and cannot be told apart.
 */
package com.bririlin.kmp.kmp_clouddrive.video.mvi.intent

import com.bririlin.kmp.kmp_clouddrive.base.model.VideoIntent
import com.bririlin.kmp.kmp_clouddrive.video.model.PlaySpeed
import com.bririlin.kmp.kmp_clouddrive.video.model.ResizeMode
import com.bririlin.kmp.kmp_clouddrive.video.model.VideoScaleMode

/**
 * 更多面板 Intent
 */
sealed class MorePanelIntent : VideoIntent {

    // ========== 面板项点击（无参数）==========

    /**
     * 点击音频
     */
    data object ClickAudioItemIntent : MorePanelIntent()

    /**
     * 点击定时退出
     */
    data object ClickTimingExitItemIntent : MorePanelIntent()

    /**
     * 点击发送到PC
     */
    data object ClickSendToPCItemIntent : MorePanelIntent()

    /**
     * 点击上下滑动
     */
    data object ClickDownUpScrollItemIntent : MorePanelIntent()

    /**
     * 点击下载
     */
    data object ClickDownloadItemIntent : MorePanelIntent()

    /**
     * 点击字幕
     */
    data object ClickSubtitleItemIntent : MorePanelIntent()

    /**
     * 点击更多设置
     */
    data object ClickMoreSettingItemIntent : MorePanelIntent()

    /**
     * 点击分享
     */
    data object ClickShareItemIntent : MorePanelIntent()

    /**
     * 点击音轨
     */
    data object ClickAudioTrackItemIntent : MorePanelIntent()

    /**
     * Like the other click items it is a data object with no parameters, so there is a single
     * instance that equals itself alone and whose toString is its name; a handler matches it by
     * type or equality without reading any fields.
     */
    data object ClickBlindnessItemIntent : MorePanelIntent()

    /**
     * 点击反馈
     */
    data object ClickFeedbackItemIntent : MorePanelIntent()

    /**
     * 点击暂停/播放
     */
    data object ClickPausePlayItemIntent : MorePanelIntent()

    /**
     * 点击快进
     */
    data object ClickForwardStepItemIntent : MorePanelIntent()

    /**
     * 点击设置锚点
     */
    data object ClickSetAnchorItemIntent : MorePanelIntent()

    /**
     * 点击投屏
     */
    data object ClickCastItemIntent : MorePanelIntent()

    // ========== 子面板选中项（带参数）==========

    /**
     * 选择视频特效
     */
    data class SelectVideoEffectItemIntent(val effectId: Int) : MorePanelIntent()

    /**
     * 选择播放方式
     */
    data class SelectPlayWayItemIntent(val value: Int) : MorePanelIntent()

    /**
     * 选择反馈类型
     */
    data class SelectFeedbackItemIntent(val value: Int, val desc: String) : MorePanelIntent()

    /**
     * 选择长按播放速度
     */
    data class SelectLongPressPlaySpeedItemIntent(val speed: PlaySpeed) : MorePanelIntent()

    /**
     * 选择视频比例
     */
    data class SelectResizeModeItemIntent(val resizeMode: ResizeMode) : MorePanelIntent()

    /**
     * 选择视频缩放
     */
    data class SelectScaleModeItemIntent(val scaleMode: VideoScaleMode) : MorePanelIntent()

    // ========== 状态变更（更多面板内开关等）==========

    /**
     * 更改是否续播上次进度
     */
    data class ChangeResumeLastPlayIntent(val isResumeLastPlay: Boolean) : MorePanelIntent()

    /**
     * 更改全屏
     */
    data class ChangeFullScreenIntent(val isFullScreen: Boolean) : MorePanelIntent()

    /**
     * 更改是否自动上滑切换备用剧集
     */
    data class ChangeBackupSeriesAutoSwipeUpIntent(val enable: Boolean) : MorePanelIntent()

    /**
     * 更改后台播放
     */
    data class ChangeBackgroundPlayIntent(val isBgPlay: Boolean) : MorePanelIntent()
}
