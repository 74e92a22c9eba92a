/*
 * Posts a MessageEvent with an empty payload and the key for showing the floating window on
 * background entry to the default EventBus.
 */
package com.aliyun.tongyi.efficiency.activity

import com.aliyun.tongyi.kit.utils.MessageEvent
import org.greenrobot.eventbus.EventBus

/**
 * 【通知】记录界面进入后台进行显示悬浮窗
 */
internal object ShowFloatingWindowAction : () -> Unit {
    override fun invoke() {
        EventBus.getDefault().post(MessageEvent("key_enter_background_show_floating_window", ""))
    }
}
