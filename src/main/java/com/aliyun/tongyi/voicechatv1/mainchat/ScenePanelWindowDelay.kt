/*
 * Suspends the calling coroutine for 500 ms without blocking its thread.
 */
package com.aliyun.tongyi.voicechatv1.mainchat

import kotlinx.coroutines.delay

/**
 * 场景面板切换窗口延迟。
 */
private suspend fun delayScenePanelWindow() {
    delay(500L)
}
