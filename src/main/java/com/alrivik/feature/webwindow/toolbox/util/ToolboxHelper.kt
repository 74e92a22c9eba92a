/*
 * Asks the message dispatcher for the current top window and, in the callback, either opens an
 * image picker on that window's web view or shows an "unsupported" toast. The picker opens only
 * for a WebWindow that is not on its home page, whose URL PicPickFunctionSwitcher accepts, and
 * whose web view is non-null. A CMS boolean that defaults to true then chooses between SKModule's
 * image picker jumper and the MSG_OPEN_PIC_PICK_UP_VIEW message.
 */
package com.alrivik.feature.webwindow.toolbox.util

import android.webkit.ValueCallback
import android.widget.Toast
import com.bririlin.browser.R
import com.bririlin.skbase.SKModule
import com.alrivik.feature.clouddrive.sniffer.tools.SnifferRecentToolsManager
import com.alrivik.feature.webwindow.WebWindow
import com.alrivik.feature.webwindow.picturepick.pick.PicPickFunctionSwitcher
import com.alrivik.feature.webwindow.webview.WebViewWrapper
import com.alrivik.services.cms.CMSServiceUtil
import com.alrivik.ui.base.environment.windowmanager.AbsWindow
import com.alrivik.ui.toast.ToastManager
import com.ucweb.common.util.msg.MessageDef
import com.ucweb.common.util.msg.MsgDispatcher

object ToolboxHelper {

    @JvmStatic
    fun pickImageFromTopWindow() {
        // The window arrives through the callback, not as a return value, so all handling happens
        // whenever the dispatcher invokes openPicPickForWindow.
        MsgDispatcher.getInstance().sendMessageWithCallback(
            MessageDef.MSG_GET_CURRENT_TOP_WEBWINDOW,
            ValueCallback<AbsWindow> { window -> openPicPickForWindow(window) })
    }

    private fun openPicPickForWindow(window: AbsWindow) {
        if (window is WebWindow && !window.isInHomePage && PicPickFunctionSwitcher.isEnabledForUrl(window.url)) {
            if (window.webView != null) {
                if (CMSServiceUtil.getBoolean("cms_use_new_tools_image_pick", true)) {
                    SKModule.getInstance().imagePickerJumper.jumpImagePicker(window.webView)
                } else {
                    // The message payload is an ordered list: the web view first, then the
                    // "tool_box" string.
                    val list: MutableList<Any> = ArrayList()
                    val webView: WebViewWrapper = window.webView
                    list.add(webView)
                    list.add("tool_box")
                    MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_OPEN_PIC_PICK_UP_VIEW, list)
                    // Tool usage is recorded only on this message path, not when the SKModule
                    // picker is used.
                    SnifferRecentToolsManager.recordToolUsed(56)
                }
            } else {
                ToastManager.getInstance()
                    .showToast(R.string.text_toolbox_un_support_pic_pick_toast, Toast.LENGTH_SHORT)
            }
        } else {
            ToastManager.getInstance()
                .showToast(R.string.text_toolbox_un_support_pic_pick_toast, Toast.LENGTH_SHORT)
        }
    }
}
