package com.bririlin.kmp.kmp_clouddrive.video.controller.timingexit

/** A choice of the timed-exit panel: off, after the current video, a countdown, or a custom countdown. */
sealed class TimingExitSettingPanelItem {
    abstract val isSelected: Boolean

    data class NotEnableItem(override val isSelected: Boolean = false) : TimingExitSettingPanelItem()

    data class FinishCurrentItem(override val isSelected: Boolean = false) : TimingExitSettingPanelItem()

    /** Exits after durationMs; isCustom marks a duration the user entered. */
    data class CountDownItem(
        val durationMs: Long,
        override val isSelected: Boolean = false,
        val isCustom: Boolean = false,
    ) : TimingExitSettingPanelItem() {
        fun getName(): String = "${durationMs / 60000}分钟"

        fun getDisplayName(): String = "自定义(${getName()})"
    }

    data class CountDownCustomItem(override val isSelected: Boolean = false) : TimingExitSettingPanelItem()
}
