/*
 * Holds the timing-exit panel's item list and offers two shared instances: an empty state and a
 * default list of five choices.
 */
package com.bririlin.kmp.kmp_clouddrive.video.controller.timingexit

data class TimingExitSettingPanelState(val itemList: List<TimingExitSettingPanelItem>) {
    companion object {
        /**
         * Kept as one instance, so getEmpty() returns the same object on each call.
         */
        private val EMPTY_STATE = TimingExitSettingPanelState(itemList = emptyList())
        fun getEmpty(): TimingExitSettingPanelState = EMPTY_STATE

        /**
         * Durations are in milliseconds; for example, 1800000 / 60000 = 30 minutes. Only the first
         * item, not enabled, starts selected.
         */
        private val DEFAULT_STATE =
            TimingExitSettingPanelState(
                itemList =
                    listOf(
                        TimingExitSettingPanelItem.NotEnableItem(isSelected = true),
                        TimingExitSettingPanelItem.FinishCurrentItem(),
                        // 30 minutes
                        TimingExitSettingPanelItem.CountDownItem(1800000L),
                        // 60 minutes
                        TimingExitSettingPanelItem.CountDownItem(3600000L),
                        TimingExitSettingPanelItem.CountDownCustomItem(),
                    ),
            )

        fun getDefault(): TimingExitSettingPanelState = DEFAULT_STATE
    }
}
