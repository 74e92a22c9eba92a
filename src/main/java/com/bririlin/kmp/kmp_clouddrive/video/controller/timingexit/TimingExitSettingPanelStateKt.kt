/*
 * Supplies the Chinese label shown for each timing-exit item type.
 */
@file:JvmName("TimingExitSettingPanelStateKt")

package com.bririlin.kmp.kmp_clouddrive.video.controller.timingexit

fun TimingExitSettingPanelItem.toDisplayName(): String = when (this) {
    is TimingExitSettingPanelItem.CountDownCustomItem -> "自定义"
    is TimingExitSettingPanelItem.CountDownItem -> if (isCustom) {
        getDisplayName()
    } else {
        getName()
    }
    is TimingExitSettingPanelItem.FinishCurrentItem -> "播完当前视频"
    is TimingExitSettingPanelItem.NotEnableItem -> "不开启"
}
