/*
 * Reacts to a toast's lifecycle. When the toast shows, it reports a toolbox loading-display stat.
 * When the toast is dismissed and the shared flag is still false, it synchronously asks the
 * message dispatcher for the current top web window and passes it to a helper. The helper records
 * a toolbox entry. It opens the sniff panel only when the window is a WebWindow and the
 * "web_page_sniffer" setting (default true) is on; otherwise it shows the no-sniff-resource toast.
 */
package com.alrivik.feature.webwindow.toolbox

import android.webkit.ValueCallback
import com.bririlin.browser.R
import com.alrivik.feature.clouddrive.sniffer.SniffToolboxStatHelper
import com.alrivik.feature.clouddrive.sniffer.SnifferHelper
import com.alrivik.feature.webwindow.WebWindow
import com.alrivik.model.setting.SettingModel
import com.alrivik.ui.base.environment.windowmanager.AbsWindow
import com.alrivik.ui.toast.ToastLifeCycleCallback
import com.alrivik.ui.toast.ToastManager
import com.ucweb.common.util.msg.MessageDef
import com.ucweb.common.util.msg.MsgDispatcher
import kotlin.jvm.internal.Ref

/**
 * The flag is a mutable box held by reference, so a caller that sets element to true before
 * dismissal cancels everything onDismiss would do.
 */
class PageExtractToastCallback(private val flag: Ref.BooleanRef) : ToastLifeCycleCallback {
    override fun onShow() {
        SniffToolboxStatHelper.reportLoadingDisplay("toolbox")
    }

    override fun onDismiss() {
        // A true flag ends dismissal here: no entry is recorded and no panel or toast appears.
        if (flag.element) {
            return
        }
        MsgDispatcher.getInstance().sendMessageSync(
            MessageDef.MSG_GET_CURRENT_TOP_WEBWINDOW,
            ValueCallback<AbsWindow> { window: AbsWindow -> handleTopWindowForExtract(window) })
    }

    companion object {
        private fun handleTopWindowForExtract(window: AbsWindow) {
            SnifferHelper.recordEntry("toolbox")
            // Both a non-web window and a disabled setting end in the same toast.
            if (window is WebWindow) {
                if (SettingModel.getInstance().getBoolean("web_page_sniffer", true)) {
                    window.showSniffPanelForce("sniff_toolbox_open_plugin", 0)
                } else {
                    ToastManager.getInstance()
                        .showToast(R.string.text_toolbox_no_sniff_resource_toast, 0)
                }
            } else {
                ToastManager.getInstance()
                    .showToast(R.string.text_toolbox_no_sniff_resource_toast, 0)
            }
        }
    }
}
