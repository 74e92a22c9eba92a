/*
 * Projection guide variant shown only when the base projection-mode check passes and AudioUtils
 * reports audio playing on the device. It uses priority 2 and tracking type systemaudio.
 */
package com.aliyun.tongyi.efficiency.activity.guide

import com.aliyun.midware.utils.AudioUtils
import com.aliyun.tongyi.kit.AppContext

object RecordAudioPlayingGuideProjectionRegistry : AbsRecordGuideProjectionRegistry() {
    override val tag: String = "RecordAudioPlayingGuideProjectionRegistry"
    override val priority: Int = 2
    override val subTitleText: String = "检测手机在播放音频，切换成手机音频，更精准、稳定"
    override val utGuideType: String = "systemaudio"

    override fun canShow(): Boolean {
        if (!super.canShow()) {
            return false
        }
        if (!AudioUtils.isAudioPlaying(AppContext.get())) {
            logD("canShow: 当前没有音频正在播放，return false")
            return false
        }
        return true
    }
}
