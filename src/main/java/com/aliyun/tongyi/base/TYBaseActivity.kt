package com.aliyun.tongyi.base

import androidx.annotation.StringRes
import com.aliyun.tongyi.kit.spm.SpmHost
import com.aliyun.tongyi.kit.utils.MessageEvent
import com.aliyun.tongyi.widget.dialog.KAliyunUI
import org.greenrobot.eventbus.Subscribe

/**
 * The app's base page. Its behaviour (tracking state, back page, floating player view,
 * lifecycle events) lives in TongYiBaseActivity.
 */
open class TYBaseActivity : TongYiBaseActivity(), SpmHost {

    override fun getPageName(): String? = null

    override fun getPageSpmCnt(): String? = null

    override fun getPageSpmCntHeader(): String? = null

    override fun getPageArgs(): MutableMap<String, String>? = null

    /** Shows the string as the app's toast. */
    fun showToast(@StringRes resId: Int) {
        KAliyunUI.showToast(getString(resId))
    }

    /**
     * The same lifecycle events as TongYiBaseActivity's, as pages that subscribe to MessageEvent
     * receive them; the type is matched ignoring case, other types are left to the page.
     */
    @Subscribe
    open fun onMessageEvent(event: MessageEvent) {
        if ("message_lifecycle_back_to_front".equals(event.type, ignoreCase = true)) {
            backToFront()
        } else if ("message_lifecycle_front_to_back".equals(event.type, ignoreCase = true)) {
            frontToBack()
        }
    }
}
