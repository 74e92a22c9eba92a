/*
 * Drives the MellaZo window stack. It pushes and pops result views, the history page and panels in
 * response to dispatched messages, the "ai_pic_regenerate" event and foreground notifications.
 * Every handled message first registers this controller for window-switch callbacks. Switching to
 * or from a panel or result view sets the activity's soft-input mode to adjust-resize. Panels and
 * the history page take this controller as their window callbacks, while each result view gets its
 * own MellaZoLifecycleHelper. closePage and pageBack only send messages for other handlers.
 */
package com.alrivik.feature.mellazo2.base

import android.os.Message
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager

import com.alrivik.feature.mellazo2.base.eventcenter.SimpleEventCenter
import com.alrivik.feature.mellazo2.base.eventcenter.SimpleEventListener
import com.alrivik.feature.mellazo2.bean.MellaZoUrlQueryParams
import com.alrivik.feature.mellazo2.dialog.MellaZoPanelNavigateManger
import com.alrivik.feature.mellazo2.dialog.window.MellaZoPanelWindow
import com.alrivik.feature.mellazo2.page.MellaZoHistoryPage
import com.alrivik.feature.mellazo2.page.MellaZoLifecycleHelper
import com.alrivik.feature.mellazo2.page.MellaZoResultViewNew
import com.alrivik.feature.mellazo2.stat.MellaZo2Stat
import com.alrivik.feature.searchpage.main.view.SearchPageWindow
import com.alrivik.ui.base.controller.AbstractController
import com.alrivik.ui.base.environment.windowmanager.AbsWindow
import com.alrivik.ui.base.environment.windowmanager.SwitchType
import com.alrivik.ui.base.environment.windowmanager.WindowCallBacks
import com.alrivik.ui.base.environment.windowmanager.WindowSwitchCallbacks
import com.ucweb.common.util.ContextManager
import com.ucweb.common.util.msg.MessageDef
import com.ucweb.common.util.msg.MsgDispatcher
import com.ucweb.common.util.msg.NotificationDef
import com.ui.edittext.ContextMenuItem

class MellaZoWindowsController : AbstractController(),WindowCallBacks, WindowSwitchCallbacks,
    SimpleEventListener  {
    /**
     * Set true when a panel is pushed, and false when the regenerate event pops one.
     */
    private var dialogDisplay = false
    /**
     * Holds the most recently opened panel; popping a panel does not clear it.
     */
    private var currentMellaZoPanelWindow: MellaZoPanelWindow? = null
    private var mellaZoHistoryPage: MellaZoHistoryPage? = null

    /**
     * Registering in init means each controller instance receives onEvent for this key from its
     * construction onward.
     */
    init {
        SimpleEventCenter.register(
            "ai_pic_regenerate",
            this
        )
    }
    override fun onGetViewBehind(view: View): View? {
        return if (view is AbsWindow) {
            windowManager.getWindowBehind(view)
        } else {
            // For a view that is not a window, this falls back to the window behind the current
            // one.
            windowManager.getWindowBehind(windowManager.getCurrentWindow())
        }
    }

    private val historyPage : MellaZoHistoryPage?
        get() {
            // Created on first access and reused, so later enter messages push the same instance
            // and refresh it.
            if (mellaZoHistoryPage == null) {
                mellaZoHistoryPage = MellaZoHistoryPage(ContextManager.getContext()).apply {
                    setWindowCallBacks(this@MellaZoWindowsController)
                }
            }
            return mellaZoHistoryPage
        }

    fun closePage() {
        MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_ON_CLOSE_AI_PIC_PAGE, null)
    }

    private fun setSoftInputMode(mode: Int){
        // When there is no activity or window, the mode is silently left unchanged.
        if (activity != null &&  activity!!.window != null) {
            activity!!.window.setSoftInputMode(mode)
        }
    }

    override fun onMessage(what: Int, msg: Message) {
        windowManager.addWindowSwitchCallbacks(this)
        if (what == MessageDef.MSG_OPEN_AI_PIC_RESULT_VIEW) {
            // Each result view gets a new helper as its callbacks. onWindowCreate runs before the
            // push, and the URL params reach the view model after it, only when msg.obj is a
            // MellaZoUrlQueryParams.
            val lifeCycle = MellaZoLifecycleHelper(windowManager)
            val mellaZoResultViewNew= MellaZoResultViewNew(ContextManager.getContext(), lifeCycle)
            MellaZo2Stat.onResultViewOpen()
            mellaZoResultViewNew.setWindowCallBacks(lifeCycle)
            lifeCycle.onWindowCreate()
            windowManager.pushWindow(mellaZoResultViewNew, true)
            if (msg.obj!=null && msg.obj is MellaZoUrlQueryParams) {
                lifeCycle.resultViewModel.setUrlQueryParams(
                    msg.obj as MellaZoUrlQueryParams
                )
            }
        } else if (what == MessageDef.MSG_ON_ENTER_AI_PIC_HISTORY_WINDOW) {
            windowManager.pushWindow(historyPage, true)
            historyPage?.refresh()
        }else if(what == MessageDef.MSG_ON_DELETE_AI_PIC_RESULT_RECORD){

        }else if(what == MessageDef.MSG_OPEN_NEW_AI_PIC_PANEL){
            // The panel opens over the window that asks for it, with the generation given (if
            // any; a video's opens the video panel); over a result page its generation goes back
            // to that page.
            val regenerate = windowManager.getCurrentWindow() is MellaZoResultViewNew
            // The as? cast turns any other msg.obj into null params instead of throwing.
            val panel = MellaZoPanelWindow(ContextManager.getContext(), msg.obj as? MellaZoUrlQueryParams, regenerate)
            panel.setWindowCallBacks(this)
            currentMellaZoPanelWindow = panel
            dialogDisplay = true
            windowManager.pushWindow(panel, true)
        }else if(what == MessageDef.MSG_DISMISS_NEW_AI_PIC_PANEL){
            // Navigation state is reset even when no panel is on top; a panel is popped, without
            // animation, only when it is the current window.
            MellaZoPanelNavigateManger.reset()
            if (windowManager.getCurrentWindow() is MellaZoPanelWindow) {
                windowManager.popWindow(false)
            }
        }
    }

    fun pageBack() {
        MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_ON_AI_PIC_PAGE_BACK, null)
    }


    fun reGenerateInNative(){
        // Same pop as the dismiss message, but without resetting MellaZoPanelNavigateManger.
        if(windowManager.getCurrentWindow() is MellaZoPanelWindow){
            windowManager.popWindow(false)
        }
    }

    override fun onWindowSwitch(
        type: SwitchType?,
        oldWindow: AbsWindow?,
        newWindow: AbsWindow?,
        isAnim: Boolean
    ) {
        if (oldWindow is MellaZoPanelWindow || newWindow  is MellaZoPanelWindow
            || oldWindow is MellaZoResultViewNew || newWindow  is MellaZoResultViewNew ){
            setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        }
        // Leaving the search page asks it to reset its edit-text focus.
        if (oldWindow is SearchPageWindow) {
            MsgDispatcher.getInstance().sendEmptyMessage(MessageDef.MSG_SEARCH_PAGE_RESET_EDITTEXT_FOCUS)
        }
    }

    override fun onContextMenuHide() {

    }

    override fun onContextMenuItemClick(item: ContextMenuItem, userData: Any) {

    }

    override fun onContextMenuShow() {

    }

    override fun onWindowExitEvent(animated: Boolean) {
    }

    override fun onWindowKeyEvent(target: AbsWindow, keyCode: Int, event: KeyEvent): Boolean {
        // Returning false leaves every window key event unconsumed by this controller.
        return false
    }

    override fun onWindowStateChange(target: AbsWindow, newState: Byte) {
    }

    override fun onEvent(key: String, data: Any?) {
            if (key == "ai_pic_regenerate") {
                val window = windowManager.getCurrentWindow()
                // Pops only when nothing or a panel is on top; for example, with a result view on
                // top, the event changes nothing.
                if (window == null || window is MellaZoPanelWindow) {
                    dialogDisplay = false
                    windowManager.popWindow(false)
                }
            }
    }

    override fun onNotification(what: Int, msg: Message) {
        if (what == NotificationDef.N_FOREGROUND_CHANGE){
            // Returning to the foreground with a panel or result view on top re-applies
            // adjust-resize and clears focus on the last panel opened.
            if (windowManager.getCurrentWindow() is MellaZoPanelWindow || windowManager.getCurrentWindow() is MellaZoResultViewNew) {
                setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
                currentMellaZoPanelWindow?.tryClearFocus()
            }
        }
    }
}
