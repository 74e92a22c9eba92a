/*
 * Handles the three outcomes of the sniffer turn-on prompt in the toolbox dialog. Cancel and click
 * only report stats. Success closes the dialog, records a toolbox entry and synchronously fetches
 * the current top window to open the sniff panel on it.
 */
package com.alrivik.feature.webwindow.toolbox

import android.webkit.ValueCallback
import com.alrivik.feature.clouddrive.sniffer.SniffToolboxDialog
import com.alrivik.feature.clouddrive.sniffer.SniffToolboxStatHelper
import com.alrivik.feature.clouddrive.sniffer.SnifferHelper
import com.alrivik.feature.clouddrive.sniffer.SnifferToolTurnOnView
import com.alrivik.feature.webwindow.WebWindow
import com.alrivik.ui.base.environment.windowmanager.AbsWindow
import com.ucweb.common.util.msg.MessageDef
import com.ucweb.common.util.msg.MsgDispatcher

class ToolSuggestActionCallback(private val dialog: SniffToolboxDialog) :
    SnifferToolTurnOnView.ActionCallback {
    override fun onCancel() {
        SniffToolboxStatHelper.clickOpenSnifferCancel()
    }

    override fun onClick() {
        SniffToolboxStatHelper.clickOpenSniffer()
    }

    /**
     * Unlike the toast-driven path, success does not check the web_page_sniffer setting and shows
     * no toast when the panel cannot open.
     */
    override fun onSuccess() {
        dialog.dismiss()
        SnifferHelper.recordEntry("toolbox")
        MsgDispatcher.getInstance().sendMessageSync(
            MessageDef.MSG_GET_CURRENT_TOP_WEBWINDOW,
            ValueCallback<AbsWindow> { window: AbsWindow -> showSniffPanelOnWindow(window) })
    }

    companion object {
        private fun showSniffPanelOnWindow(window: AbsWindow) {
            // Any window that is not a WebWindow is passed over silently.
            if (window is WebWindow) {
                window.showSniffPanelForce("sniff_toolbox_open_plugin", 0)
            }
        }
    }
}
