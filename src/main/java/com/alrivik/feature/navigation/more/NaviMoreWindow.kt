/*
 * A full-screen swipeable window whose only layer is a NaviMoreContainer, and which reports a
 * fixed page name, spm and extras for statistics. It passes theme changes, the back key, exit
 * events and window state changes on to that container and its presenter. Every method first asks
 * InstrumentAPI whether the hook supports its id, and runs its own body only when it does not. The
 * init block has to build the container before it calls onThemeChanged, because that method reads
 * container. Two flags carry state between calls: one marks the first theme pass and one marks the
 * first foreground after each attach.
 */
package com.alrivik.feature.navigation.more

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.taobao.codetrack.sdk.util.ReportUtil
import com.alrivik.business.stat.ut.AbsUTStatPage
import com.alrivik.business.stat.ut.Spm
import com.alrivik.ui.base.environment.windowmanager.AbsWindow
import com.alrivik.ui.base.environment.windowmanager.AbsWindowManager
import com.alrivik.ui.base.environment.windowmanager.WindowCallBacks
import com.alrivik.ui.resource.ResHelper
import com.ucweb.common.util.SystemUtil

@SuppressLint("ViewConstructor")
class NaviMoreWindow(context: Context?, private val mWindowManager: AbsWindowManager) :
    AbsWindow(context), AbsUTStatPage, WindowCallBacks {
    /**
     * This is true until the first STATE_FOREGROUND after an attach and is set back to true on
     * STATE_DETACH, so each attach skips exactly one data reload.
     */
    private var isFirstStart = true
    /**
     * Passed to container.onThemeChanged; it is true only for the first theme pass, which is the
     * call made from init.
     */
    private var isFirstInitTheme = true
    val container: NaviMoreContainer
        get() {
            // Without hook id "1" the getter returns the backing field set in init; otherwise the
            // hook's result is used in its place.
            val surgeon = `$surgeonFlag`
            if (!InstrumentAPI.support(surgeon, "1")) {
                return field
            }
            return surgeon!!.`surgeon$dispatch`("1", arrayOf<Any>(this)) as NaviMoreContainer
        }

    init {
        setWindowNickName("NaviMoreWindow")
        isDrawingCacheEnabled = false
        setEnableSwipeGesture(true)
        mStatusBarParam.setTranslucent(true)
        // Assigned before onThemeChanged runs below, since that method uses the container.
        container = NaviMoreContainer(context, this)
        addLayer(container, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        // Registering itself routes exit, key and state events to the WindowCallBacks overrides
        // further down.
        setWindowCallBacks(this)
        // This first call sets the initial background and status bar and hands the container true
        // for its first theme pass.
        onThemeChanged()
    }

    override fun getExtras(): Map<String, String> {
        val surgeon = `$surgeonFlag`
        if (!InstrumentAPI.support(surgeon, "8")) {
            val map = HashMap<String, String>()
            map["ev_ct"] = "navimore"
            return map
        }
        return surgeon!!.`surgeon$dispatch`("8", arrayOf<Any>(this)) as Map<String, String>
    }

    override fun getPageName(): String {
        val surgeon = `$surgeonFlag`
        return if (!InstrumentAPI.support(surgeon, "10")) {
            "Page_navi_more"
        } else surgeon!!.`surgeon$dispatch`("10", arrayOf<Any>(this)) as String
    }

    override fun getSpm(): String {
        val surgeon = `$surgeonFlag`
        if (!InstrumentAPI.support(surgeon, "9")) {
            return Spm.of("navi_more", "0", "0")
        }
        return surgeon!!.`surgeon$dispatch`("9", arrayOf<Any>(this)) as String
    }

    override fun onGetViewBehind(window: View?): View? {
        val surgeon = `$surgeonFlag`
        if (!InstrumentAPI.support(surgeon, "7")) {
            // Only an AbsWindow can be looked up in the window manager; any other view, including
            // null, yields null.
            return if (window is AbsWindow) {
                mWindowManager.getWindowBehind(window)
            } else null
        }
        return surgeon!!.`surgeon$dispatch`("7", arrayOf<Any?>(this, window)) as View?
    }

    override fun onThemeChanged() {
        val surgeon = `$surgeonFlag`
        if (!InstrumentAPI.support(surgeon, "2")) {
            layerContainer.setBackgroundColor(ResHelper.getColor("PageBg_Grey"))
            val isNight = ResHelper.isNightMode()
            mStatusBarParam.setDarkMode(isNight)
            // With a transparent color the page background shows through the
            // translucent status bar set up in init.
            mStatusBarParam.setBackgroundColor(Color.TRANSPARENT)
            changeStatusBarTheme(mStatusBarParam)
            // The flag is cleared only after this call, so the container sees true exactly once.
            container.onThemeChanged(isFirstInitTheme)
            isFirstInitTheme = false
            return
        }
        surgeon!!.`surgeon$dispatch`("2", arrayOf<Any>(this))
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
    }

    override fun onWindowExitEvent(immediately: Boolean) {
        val surgeon = `$surgeonFlag`
        if (!InstrumentAPI.support(surgeon, "4")) {
            // With no presenter the exit event has no effect.
            if (container.presenter != null) {
                container.presenter!!.closeWindow(immediately)
            }
        } else {
            surgeon!!.`surgeon$dispatch`("4", arrayOf<Any>(this, immediately))
        }
    }

    override fun onWindowKeyEvent(window: AbsWindow?, keyCode: Int, event: KeyEvent): Boolean {
        val surgeon = `$surgeonFlag`
        return if (!InstrumentAPI.support(surgeon, "6")) {
            // Only the release of the back key on a non-null window is consumed; for example, back
            // with ACTION_DOWN returns false, and back with ACTION_UP closes at once and returns
            // true even when there is no presenter.
            if (window != null && keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
                if (container.presenter != null) {
                    container.presenter!!.closeWindow(true)
                }
                true
            } else {
                false
            }
        } else {
            surgeon!!.`surgeon$dispatch`("6", arrayOf<Any?>(this, window, keyCode, event)) as Boolean
        }
    }

    override fun onWindowStateChange(state: Byte) {
        val surgeon = `$surgeonFlag`
        if (!InstrumentAPI.support(surgeon, "3")) {
            super.onWindowStateChange(state)
            // On detach the container is marked hidden, the status bar is shown again and the
            // first-start flag is reset for the next attach.
            if (state == AbsWindow.STATE_DETACH) {
                isFirstStart = true
                container.isShowing = false
                setStatusBarShow(true)
                NaviMoreULog.INSTANCE.logWithFlag(TAG, "state_on_detach")
            } else if (state == AbsWindow.STATE_PUSH_START) {
                container.isShowing = true
                // On push start the status bar is hidden and any soft keyboard is dismissed before
                // the page appears.
                setStatusBarShow(false)
                SystemUtil.hideInputMethod(context, this)
                NaviMoreULog.INSTANCE.logWithFlag(TAG, "state_on_attach")
            } else if (state == AbsWindow.STATE_FOREGROUND) {
                // The first foreground state after attaching does not reload the data.
                if (!isFirstStart) {
                    val presenter = container.presenter
                    // Later foreground states reload the mine data through the presenter, if there
                    // is one.
                    presenter?.updateMineData()
                }
                isFirstStart = false
            }
            // The container receives every state after this local handling, including states not
            // matched above.
            container.onWindowStateChange(state)
            StringBuilder().append("onWindowStateChange: ").append(state)
            return
        }
        surgeon!!.`surgeon$dispatch`("3", arrayOf<Any>(this, state))
    }

    override fun onWindowStateChange(window: AbsWindow?, state: Byte) {
        val surgeon = `$surgeonFlag`
        if (!InstrumentAPI.support(surgeon, "5")) {
            // Without the hook, this per-window overload does not touch the window or the
            // container.
            StringBuilder().append("onWindowStateChange: ").append(state)
            return
        }
        surgeon!!.`surgeon$dispatch`("5", arrayOf<Any?>(this, window, state))
    }

    companion object {
        init {
            ReportUtil.addClassCallTime(1875758048)
            ReportUtil.addClassCallTime(537716661)
            ReportUtil.addClassCallTime(1959384334)
            ReportUtil.addClassCallTime(1250258331)
        }

        // Hotfix hook; when it supports a method id, the call is dispatched to it.
        @Transient
        private var `$surgeonFlag`: ISurgeon? = null

        /**
         * Tag used for the NaviMoreULog entries on attach and detach.
         */
        private const val TAG = "NaviMoreWindow"
    }
}
