/*
 * Picks and shows at most one recording-screen guide popup: registries are sorted by ascending
 * priority and the first whose canShow() passes receives the parameters.
 */
package com.aliyun.tongyi.efficiency.activity.guide

/**
 * 录音界面引导弹窗管理器
 */
object RecordGuidePopupManager {

    private val registries by lazy(LazyThreadSafetyMode.NONE) {
        setOf<IRecordGuidePopupRegistry>(
            RecordEarphoneGuideProjectionRegistry,
            RecordGuideFloatingWindowRegistry,
            RecordAudioPlayingGuideProjectionRegistry
        )
    }

    /**
     * 按优先级从小到大，显示第一个可以显示的引导弹窗。
     *
     * @param param 显示弹窗所需的参数
     * @return 是否成功显示了弹窗
     */
    fun tryShowGuidePopup(param: RecordGuidePopupParam): Boolean {
        // sortedBy is stable, so equal priorities keep the set's insertion order.
        val targetRegistry = registries.sortedBy { it.priority }.firstOrNull { it.canShow() }
        targetRegistry?.show(param)
        return targetRegistry != null
    }
}
