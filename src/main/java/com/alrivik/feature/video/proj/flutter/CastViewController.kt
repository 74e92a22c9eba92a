/*
 * Manages the status bar, navigation bar and screen orientation around a cast page shown by an
 * injected ICastPageManager. startCast stores the context, cast info and event client, then
 * registers an observer. On show, the observer saves the current screen state and navigation
 * color, turns the bars black and may force portrait. On hide, it restores those saved values.
 * exitCast clears castInfo and eventClient and detaches the observer, so later client callbacks
 * are skipped. beginCast, handleCastEnd and handleCastingSuccess can change the saved ScreenState
 * or drop the client before the page hides.
 */
package com.alrivik.feature.video.proj.flutter

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import com.alrivik.feature.statusbar.StatusBarManager
import com.alrivik.feature.video.proj.ProjLog
import com.alrivik.main.OrientationHelper
import com.alrivik.ui.resource.ResHelper
import com.alrivik.ui.statusbar.StatusBarParam
import com.alrivik.ui.toast.ToastManager
import com.ucweb.common.util.device.HardwareUtil
import com.ucweb.common.util.os.SystemUIUtil

class CastViewController(private val castPageManager: ICastPageManager) {
    private var castInfo: VideoCastInfo? = null
    private var eventClient: ICastEventClient? = null
    private var screenState: ScreenState? = null
    private var activityContext: Context? = null
    /**
     * Read from the activity window when the page shows and written back on hide; it stays 0 if
     * the context is not an Activity.
     */
    private var navigationBarColor = 0

    fun getCastPageManager(): ICastPageManager {
        return castPageManager
    }

    fun startCast(
        context: Context,
        castInfo: VideoCastInfo?,
        page: String = "home",
        source: String = "",
        eventClient: ICastEventClient?
    ) {
        // An active session is torn down first without notifying Flutter, so the old observer and
        // client are replaced rather than left attached.
        if (this.castInfo != null) {
            exitCast("new_cast", false)
        }
        activityContext = context
        this.castInfo = castInfo
        this.eventClient = eventClient
        // Callbacks read eventClient and castInfo through the outer instance when they fire, so
        // values nulled by exitCast are seen; onCastPageClose then reports false.
        castPageManager.setPageObserver(object : ICastPageObserver {
            override fun onCastPageShow() {
                applyCastScreenState()
                this@CastViewController.eventClient?.onCastPageShow()
            }

            override fun onCastPageHide() {
                restoreScreenState()
                this@CastViewController.eventClient?.onCastPageClose(this@CastViewController.castInfo != null)
            }

            override fun afterCastPageShow() {
                applyBlackStatusBar()
                this@CastViewController.eventClient?.afterCastPageShow()
            }

            override fun afterCasePageHide() {
                restoreStatusBar()
            }

            // Reopens with null cast info and "floatball" as source, reusing the page captured by
            // startCast.
            override fun onClickFloatBall() {
                getCastPageManager().showCastPage(context, null, page, "floatball")
                getCastPageManager().hideCastFloatBall(false)
            }

            override fun onCloseFloatBall() {
                exitCast("close_float", true, true)
            }
        })
        castPageManager.showCastPage(context, castInfo, page, source)
    }

    fun minimizeCast() {
        castInfo ?: return
        castPageManager.closeCastPage()
        castPageManager.showCastFloatBall()
    }

    /**
     * A "feedback" exit clears both ScreenState flags, so a later restore leaves the status bar
     * visible and does not rotate back. castInfo is nulled before closeCastPage while the observer
     * is still registered.
     */
    fun exitCast(from: String, notifyCastEnd: Boolean, withAnimation: Boolean = false) {
        if (notifyCastEnd) {
            VideoCastFlutterBizHandler.notifyExitByNative()
        }
        if (TextUtils.equals(from, "feedback")) {
            eventClient?.onCastFeedback()
            screenState?.hideStatusBarWhenCastClose = false
            screenState?.resumeLandscapeWhenCastClose = false
        }
        castInfo = null
        castPageManager.closeCastPage()
        castPageManager.setPageObserver(null)
        castPageManager.hideCastFloatBall(withAnimation)
        eventClient = null
    }

    private fun applyBlackStatusBar() {
        val statusBarFactory = StatusBarManager.getInstance().getStatusBarFactory()
        val statusBarParam = StatusBarParam(activityContext)
        statusBarFactory.initStatusBar(statusBarParam)
        statusBarParam.setStatusBarColor(Color.BLACK)
        statusBarParam.setDarkMode(true)
        statusBarFactory.changeStatusBarTheme(statusBarParam)
        HardwareUtil.setNavigationBarColor(
            activityContext as Activity?,
            Color.BLACK
        )
    }

    /**
     * With full screen true, either from the window or from the client's isResumeFullScreen, and
     * landscape orientation, this yields ScreenState(true, true). A windowed landscape activity
     * yields ScreenState(false, true).
     */
    private fun applyCastScreenState() {
        val isFullScreen = SystemUIUtil.isFullScreen(activityContext as Activity) ||
            eventClient?.isResumeFullScreen() == true
        val isPortrait = OrientationHelper.isPortrait(activityContext as Activity)
        screenState = ScreenState(isFullScreen, !isPortrait)

        // status bar
        if (isFullScreen) {
            screenState!!.hideStatusBarWhenCastClose = true
            val statusBarFactory = StatusBarManager.getInstance().getStatusBarFactory()
            val statusBarParam = StatusBarParam(activityContext)
            statusBarFactory.initStatusBar(statusBarParam)
        }

        // navigation bar
        val context = activityContext
        if (context is Activity) {
            // Saved before blackening so both restore paths can put the original color back.
            navigationBarColor = context.window.navigationBarColor
        }
        HardwareUtil.setNavigationBarColor(
            activityContext as Activity?,
            Color.BLACK
        )
        if (isFullScreen && !isPortrait) {
            // if is landscape, then switch to portrait
            screenState!!.resumeLandscapeWhenCastClose = true
            // The controller forces portrait only when a client exists and returns false; with no
            // client, no rotation happens.
            if (eventClient?.rotateToPortrait() == false) {
                OrientationHelper.setPortrait(activityContext as Activity)
            }
        }
    }

    /**
     * Runs after the hide animation. It reapplies the themed status bar color only when ResHelper
     * allows it, and always restores the saved navigation color.
     */
    private fun restoreStatusBar() {
        if (ResHelper.shouldApplyStatusBarColor()) {
            val statusBarParam = StatusBarParam(activityContext)
            statusBarParam.setStatusBarColor(ResHelper.getColor("status_bar_color"))
            val statusBarFactory = StatusBarManager.getInstance().getStatusBarFactory()
            statusBarFactory.changeStatusBarTheme(statusBarParam)
        }
        HardwareUtil.setNavigationBarColor(
            activityContext as Activity?,
            navigationBarColor
        )
    }

    /**
     * Each ScreenState flag is reset once applied, so a repeated hide neither re-hides the status
     * bar nor rotates again.
     */
    private fun restoreScreenState() {
        val param = StatusBarParam(activityContext)
        if (screenState?.hideStatusBarWhenCastClose == true) {
            screenState?.hideStatusBarWhenCastClose = false
            param.setStatusBarVisible(false)
            param.setFullScreen(true)
        } else {
            param.setFullScreen(false)
        }
        // 恢复状态栏
        val statusBarFactory = StatusBarManager.getInstance().getStatusBarFactory()
        statusBarFactory.initStatusBar(param)

        // 虚拟按键状态栏
        HardwareUtil.setNavigationBarColor(activityContext as Activity?, navigationBarColor)

        // 恢复屏幕方向
        if (screenState?.resumeLandscapeWhenCastClose == true) {
            screenState?.resumeLandscapeWhenCastClose = false
            // As on show, landscape is forced only when a client exists and declines to rotate
            // itself.
            if (eventClient != null && !eventClient!!.rotateToLandscape()) {
                OrientationHelper.setLandscape(activityContext as Activity)
            }
        }
    }

    fun beginCast(castInfo: VideoCastInfo) {
        ProjLog.log(TAG, "onFlutterBeginCast $castInfo")

        eventClient?.onCastBegin(castInfo)

        // For this source the client is dropped after onCastBegin, so later page and casting
        // callbacks no longer reach it.
        if ("web_to_cloud" == castInfo.getSource()) {
            eventClient = null
        }
    }

    fun handleCastEnd(isPluginAudioAlive: Boolean) {
        // While plugin audio is alive the session continues. Otherwise a toast is shown and the
        // cast exits, notifying Flutter and animating the float ball away.
        if (!isPluginAudioAlive) {
            ToastManager.getInstance().showToast("投屏结束，已自动退出", 0)
            exitCast("complete", true, true)
        }
    }

    fun handleCastingSuccess() {
        eventClient?.onCastingSuccess()
        val isResumeFullScreen = eventClient?.isResumeFullScreen()
        // Overrides the flags set on show: true sets both, while false or null clears both. For
        // example, a full-screen landscape start whose client returns null is not hidden or
        // rotated back on close.
        screenState?.hideStatusBarWhenCastClose = isResumeFullScreen == true
        screenState?.resumeLandscapeWhenCastClose = isResumeFullScreen == true
    }

    fun handleThemeChanged() {
        castPageManager.onThemeChanged()
    }

    interface ICastEventClient {
        fun onCastPageShow()
        fun onCastPageClose(hasCastInfo: Boolean)
        fun afterCastPageShow()
        fun isFullScreen(): Boolean?
        fun isResumeFullScreen(): Boolean?
        fun rotateToLandscape(): Boolean
        fun rotateToPortrait(): Boolean
        fun onCastBegin(castInfo: VideoCastInfo)
        fun onCastingSuccess()
        fun onCastFeedback()
    }

    /**
     * Decided when the page shows and consumed by restoreScreenState.
     */
    data class ScreenState(
        var hideStatusBarWhenCastClose: Boolean,
        var resumeLandscapeWhenCastClose: Boolean
    )

    interface ICastPageObserver {
        // 投屏页显示
        fun onCastPageShow()

        // 投屏页消失
        fun onCastPageHide()

        // 投屏页显示动画结束
        fun afterCastPageShow()

        // 投屏页关闭动画结束
        fun afterCasePageHide()

        // 点击投屏悬浮球
        fun onClickFloatBall()

        // 关闭投屏悬浮球
        fun onCloseFloatBall()
    }

    interface ICastPageManager {
        fun showCastPage(context: Context, castInfo: VideoCastInfo?, page: String, source: String)
        fun closeCastPage()
        fun showCastFloatBall()
        fun hideCastFloatBall(withAnimation: Boolean)
        fun setPageObserver(pageObserver: ICastPageObserver?)
        fun onThemeChanged()
    }

    companion object {
        const val TAG = "CastViewCtrlxxxxxx"
    }
}
