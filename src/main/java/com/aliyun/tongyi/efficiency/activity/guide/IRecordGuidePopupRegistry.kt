/*
 * Contract for a recording guide popup: show condition, priority, display.
 */
package com.aliyun.tongyi.efficiency.activity.guide

/**
 * 录音浮窗引导类
 */
interface IRecordGuidePopupRegistry {

    fun canShow(): Boolean

    val priority: Int

    fun show(param: RecordGuidePopupParam)

}
