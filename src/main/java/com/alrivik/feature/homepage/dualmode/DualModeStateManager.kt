/*
 * Keeps the home page search mode (1 dual, 0 single) in a singleton, starting from the stored
 * preference, and tells registered listeners when it changes. On first access it forces single
 * mode when the cache status is 0, and checks again each time the cache status callback fires.
 * Click handlers go through switchMode, which applies a change, notifies listeners, then stores
 * the mode and reason.
 */
package com.alrivik.feature.homepage.dualmode

import com.bririlin.kmp.base.log.ULog
import com.alrivik.feature.homepage.cms.DualModeToggleCmsModel
import com.alrivik.feature.homepage.util.HomePrefUtil
import com.alrivik.feature.integration.presetword.PresetWordManager

object DualModeStateManager {

    private val listeners = mutableListOf<DualModeListener>()

    /**
     * 当前搜索模式，双模快搜或单模型快搜（1：双模，0：单模）
     */
    var mode: Int = HomePrefUtil.dualModeState
        private set

    init {
        if (DualCacheCmsModel.getCacheStatus() == 0 && mode != 0) {
            switchMode(0, "cms_default")
        }
        DualCacheCmsModel.addStatusCallback({
            if (DualCacheCmsModel.getCacheStatus() == 0 && mode != 0) {
                switchMode(0, "cms_default")
            }
        })
        DualModeToggleCmsModel.start()
    }

    val isSingleMode: Boolean
        get() = mode == 0

    val isDualMode: Boolean
        get() = mode == 1

    /**
     * 用户点击双模快搜入口时，切换到双模快搜模式
     */
    fun handleChatItemClick() {
        // Dual mode is entered only when the cache status is nonzero, but listeners get the click
        // callback either way.
        if (DualCacheCmsModel.getCacheStatus() != 0)
            switchMode(1, "cache")
        // Iterating a copy lets a listener add or remove listeners during its callback without
        // breaking the loop.
        listeners.toMutableList().forEach {
            it?.onClickChatItem()
        }
    }

    /**
     * 用户点击单模快搜入口时，切换到单模快搜模式
     */
    fun handleSearchItemClick() {
        switchMode(0, "cache")
        listeners.toMutableList().forEach {
            it?.onClickSearchItem()
        }
    }

    /**
     * 切换双模/单模状态
     *
     * 状态持久化存储
     */
    fun switchMode(newMode: Int, reason: String = "cache") {
        if (mode == newMode) {
            return
        }
        if (newMode != 1 && newMode != 0) {
            return
        }
        mode = newMode
        // Listeners run before the new mode and reason are written to HomePrefUtil.
        listeners.toMutableList().forEach {
            it?.onDualModeChanged(newMode, reason)
        }
        HomePrefUtil.dualModeState = newMode
        HomePrefUtil.dualModeSwitchReason = reason
        ULog.d(TAG, "switchMode() called with: mode = $newMode, reason = $reason")
        if (newMode == 1) {
            // 切换到双模的时候要隐藏预置词
            PresetWordManager.getInstance().hidePresetWord()
        }
    }

    fun addListener(listener: DualModeListener) {
        // Duplicates are ignored, so each listener is called once per event.
        if (listeners.contains(listener))
            return
        listeners.add(listener)
    }

    fun removeListener(listener: DualModeListener) {
        listeners.remove(listener)
    }

    fun clearListeners() {
        listeners.clear()
    }

    private const val TAG = "DualModeStateManager"
}
