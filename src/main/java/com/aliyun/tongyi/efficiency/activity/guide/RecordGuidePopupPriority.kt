/*
 * Guide popup priorities; the manager tries smaller values first.
 */
package com.aliyun.tongyi.efficiency.activity.guide

/**
 * 引导弹窗优先级
 */
object RecordGuidePopupPriority {
    const val FLOATING_WINDOW = 0
    const val EARPHONE_GUIDE_PROJECTION = 1
    const val AUDIO_PLAYING_GUIDE_PROJECTION = 2
}
