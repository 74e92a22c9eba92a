/*
 * Routes show and hide messages and back-key presses to one editor window, which is created when
 * the controller is created. A show message builds a DrsEditorPresenter from the message's config,
 * installs its page in the window, pushes the window and then calls onShow. Hiding calls onHide
 * and pops the window, but only while the editor is the current window. A window-switch callback,
 * registered at creation, sets the activity's soft input mode whenever windows switch to or from
 * the editor.
 */
package com.alrivik.feature.editor.main

import android.os.Message
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import com.alrivik.brarelor.base.editor.ComposeEditorConfig
import com.alrivik.feature.editor.drs.DrsEditorPage
import com.alrivik.feature.editor.drs.DrsEditorPresenter
import com.alrivik.ui.base.controller.AbstractController
import com.alrivik.ui.base.environment.Environment
import com.alrivik.ui.base.environment.windowmanager.AbsWindow
import com.alrivik.ui.base.environment.windowmanager.WindowCallBacks
import com.ucweb.common.util.msg.MessageDef
import com.ui.edittext.ContextMenuItem

/**
 * 编辑器管理
 */
class ComposeEditorController : AbstractController(), WindowCallBacks {

    /**
     * Presenter of the page shown most recently; hiding does not clear it, and only the next show
     * replaces it.
     */
    private var presenter: IComposeEditorPresenter? = null
    private var window: ComposeEditorWindow? = null

    /**
     * 初始化 Compose Editor 窗口
     */
    private fun initWindow() {
        // Without an environment or activity nothing is set up, so window stays null and every
        // later show request returns early.
        val activity = env?.activity ?: return
        window = ComposeEditorWindow(activity).apply {
            setWindowCallBacks(this@ComposeEditorController)
        }
        // 根据切换前后的窗口调整软键盘模式
        windowManager.addWindowSwitchCallbacks { type, oldWindow, newWindow, isShowing ->
            if (oldWindow is ComposeEditorWindow) {
                activity.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
            } else if (newWindow is ComposeEditorWindow) {
                activity.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
            } else {
                // The switch is told after the push: the editor coming in stays, a stale one goes.
                windowManager.removeWindow(window, true)
            }
        }
    }

    /**
     * 展示 Compose Editor 页面
     */
    private fun showDrsEditor(config: ComposeEditorConfig) {
        val activity = env?.activity ?: return
        val window = this.window ?: return
        // A second show is ignored while the window still holds a DrsEditorPage, which it keeps
        // until it releases the page after certain state changes.
        if (window.page is DrsEditorPage) return
        val presenter = DrsEditorPresenter(activity, window, config)
        // A close from inside the page takes the same hide path as the hide messages and the back
        // key.
        presenter.closeCallback = {
            hideDrsEditor()
        }
        // The order is: install the page, push the window, call onShow, and only then store the
        // presenter.
        window.setupPage(presenter, presenter.page)
        attachWindow()
        presenter.onShow()
        this.presenter = presenter
    }

    /**
     * 隐藏 Compose Editor 页面
     */
    private fun hideDrsEditor() {
        // Hides only when the editor is the top window, so a late back key or a repeated hide
        // message does not pop some other window.
        if (window == null || windowManager.getCurrentWindow() != window) return
        presenter?.onHide()
        detachWindow()
    }

    private fun attachWindow() {
        windowManager.pushWindow(window, false)
    }

    private fun detachWindow() {
        windowManager.popWindow(false)
    }

    override fun onCreate(environment: Environment?) {
        super.onCreate(environment)
        initWindow()
    }

    override fun onGetViewBehind(view: View?): View {
        return env.windowManager.getWindowBehind(env.windowManager.getCurrentWindow())
    }

    override fun onMessage(what: Int, message: Message?) {
        when (what) {
            MessageDef.MSG_SHOW_COMPOSE_EDITOR_PAGE -> {
                val config = message?.obj as? ComposeEditorConfig
                // A missing message object, or one of another type, falls back to a default
                // config.
                showDrsEditor(config ?: ComposeEditorConfig())
            }
            MessageDef.MSG_HIDE_COMPOSE_EDITOR_PAGE,
            MessageDef.MSG_COMPOSE_EDITOR_PAGE_ON_KEY_BACK -> {
                hideDrsEditor()
            }
            else -> {}
        }
    }

    override fun onWindowKeyEvent(window: AbsWindow?, keyCode: Int, event: KeyEvent?): Boolean {
        // Only the key-up of back on this editor window is consumed; key-down and keys from other
        // windows return false.
        if (window == this.window && keyCode == KeyEvent.KEYCODE_BACK && event?.action == KeyEvent.ACTION_UP) {
            hideDrsEditor()
            return true
        }
        return false
    }

    override fun onContextMenuHide() {}

    override fun onContextMenuItemClick(item: ContextMenuItem?, obj: Any?) {}

    override fun onContextMenuShow() {}

    override fun onNotification(what: Int, message: Message?) {}

    override fun onWindowExitEvent(exit: Boolean) {}

    override fun onWindowStateChange(window: AbsWindow?, state: Byte) {}
}
