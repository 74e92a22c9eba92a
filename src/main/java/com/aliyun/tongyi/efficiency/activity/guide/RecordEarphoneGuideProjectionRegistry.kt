/*
 * Projection guide variant shown only when the base projection-mode check passes and AudioUtils
 * reports a connected earphone. It uses priority 1 and tracking type earphone.
 */
package com.aliyun.tongyi.efficiency.activity.guide

import com.aliyun.midware.utils.AudioUtils
import com.aliyun.tongyi.kit.AppContext

object RecordEarphoneGuideProjectionRegistry : AbsRecordGuideProjectionRegistry() {

    override val tag: String = "RecordEarphoneGuideProjectionRegistry"
    override val priority: Int = 1
    override val subTitleText: String = "检测到连接耳机，切换成手机音频，识别更精准、稳定"
    override val utGuideType: String = "earphone"

    override fun canShow(): Boolean {
        if (!super.canShow()) {
            return false
        }
        if (!AudioUtils.isEarphoneConnected(AppContext.get())) {
            logD("canShow: 当前没有连接耳机, return false")
            return false
        }
        return true
    }

}
