/*
 * Hosts a QWSettingView inside a managed window. The window registers itself both as its own
 * window callbacks and as the view's callback. State codes from the window manager drive two
 * things: refreshing the account's user bind, and starting or stopping a coroutine that feeds the
 * chat effect config flow through EffectConfigCollector into the view. A back-key release or
 * onFinish pops the window from its manager. The coroutine scope and exception handler are created
 * lazily, on the first collection.
 */
package com.aliyun.tongyi.setting.view

import android.app.Activity
import android.view.KeyEvent
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.alibaba.android.arouter.launcher.ARouter
import com.aliyun.tongyi.account.LogoutBottomSheetDialogFragment
import com.aliyun.tongyi.assistant.QWChatEffectManger
import com.aliyun.tongyi.kit.utils.CoroutineUtils
import com.aliyun.tongyi.kit.utils.TLogger
import com.solvatia.api.services.IQwenAccountService
import com.uc.browser.module.common.ServiceManager
import com.alrivik.chatvoicelist.api.VoiceService
import com.alrivik.ui.base.environment.windowmanager.AbsWindow
import com.alrivik.ui.base.environment.windowmanager.AbsWindowManager
import com.alrivik.ui.base.environment.windowmanager.WindowCallBacks
import com.ui.edittext.ContextMenuItem
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class QWSettingWindow(private val activity: Activity, val windowManager: AbsWindowManager) : AbsWindow(activity), QWSettingView.SettingViewCallback, WindowCallBacks {

    /**
     * Only the back key's release is consumed; the press and every other key return false so they
     * reach other handlers.
     */
    override fun onWindowKeyEvent(window: AbsWindow?, keyCode: Int, event: KeyEvent?): Boolean {
        return if (keyCode == KeyEvent.KEYCODE_BACK && event!!.action == KeyEvent.ACTION_UP) {
            onWindowExitEvent(true)
            true
        } else {
            false
        }
    }

    override fun onWindowStateChange(window: AbsWindow?, event: Byte) {
        onWindowStateChangeOuter(event)
    }

    /**
     * Refreshes the user bind only on a change into VISIBLE. Because the field starts at 0, which
     * equals View.VISIBLE, a VISIBLE report with no earlier non-visible value does not refresh.
     */
    override fun onWindowVisibilityChanged(visibility: Int) {
        if (visibility == View.VISIBLE && currentVisibility != View.VISIBLE) {
            ServiceManager.getService(IQwenAccountService::class.java)?.refreshUserBind()
        }
        currentVisibility = visibility
    }

    override fun onWindowExitEvent(byKey: Boolean) {
        windowManager.popWindow(byKey)
    }

    /**
     * Internal so EffectConfigCollector can reach it; assigned in init before any state event can
     * arrive.
     */
    internal lateinit var settingView: QWSettingView
    private var currentVisibility = 0
    /**
     * Makes the activation branch refresh the bind once per activation rather than on every
     * activating code.
     */
    private var isWindowActive = false

    /**
     * This block runs before the lazy delegates declared further down are initialized, so it must
     * not touch mainScope or coroutineExceptionHandler.
     */
    init {
        windowGroup = windowGroupID
        isStatusBarShow = false

        // Without this registration, onWindowKeyEvent and onWindowStateChange are not routed here.
        setWindowCallBacks(this)

        settingView = QWSettingView(context)
        settingView.setCallback(this)
        layerContainer.addView(settingView)
    }

    private fun onWindowStateChangeOuter(event: Byte) {
        // raw window lifecycle state codes
        when (event.toInt()) {
            // The first of these codes after inactivity sets the flag and refreshes; repeats are
            // ignored until 3, 16 or 4 clears it.
            17, 1, 0 -> {
                if (!isWindowActive) {
                    isWindowActive = true
                    ServiceManager.getService(IQwenAccountService::class.java)?.refreshUserBind()
                }
            }
            3, 16, 4 -> {
                if (isWindowActive) {
                    isWindowActive = false
                }
            }
            // Collection runs on the lazily created main scope; failures in the flow or the
            // collector are logged by WindowExceptionHandler instead of being rethrown.
            12 -> {
                logI("onWindowStateChangeOuter: 开始监听 chatEffectConfigFlow")
                observeEffectConfigJob = mainScope.launch(coroutineExceptionHandler) {
                    QWChatEffectManger.chatEffectConfigFlow().collect(EffectConfigCollector(this@QWSettingWindow))
                }
            }
            // Cancels the job started by code 12; the safe call makes this a no-op if 12 never
            // arrived.
            13 -> {
                logI("onWindowStateChangeOuter: 停止监听 chatEffectConfigFlow")
                observeEffectConfigJob?.cancel()
            }
            else -> {}
        }
    }

    /**
     * Serves as the coroutine context element for exception handling and logs only the exception's
     * localized message.
     */
    class WindowExceptionHandler(private val window: QWSettingWindow) : CoroutineExceptionHandler, AbstractCoroutineContextElement(CoroutineExceptionHandler.Key) {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            window.logE("捕获到了异常：" + exception.localizedMessage)
        }
    }

    private var observeEffectConfigJob: Job? = null

    /**
     * Pops only when this window is on top, so finishing while covered leaves the window stack
     * unchanged.
     */
    override fun onFinish() {
        if (windowManager.currentWindow == this) {
            windowManager.popWindow(true)
        }
    }

    override fun onGetViewBehind(currentView: View?): View {
        val view = windowManager.getWindowBehind(this)
        return view
    }

    /**
     * Requires context to be an AppCompatActivity, since the cast supplies the fragment host; the
     * dialog's Boolean is passed straight to onResult.
     */
    override fun onShowLogoutDialog(onResult: (Boolean) -> Unit) {
        LogoutBottomSheetDialogFragment().apply {
            setOnClickListener { onResult(it) }
        }.show(context as AppCompatActivity, "logoutDialog")
    }

    /**
     * A routing failure is logged at debug level and not propagated to the caller.
     */
    override fun onStartEditProfile() {
        try {
            ARouter.getInstance().build("/app/userInfoEditor").navigation(context)
        } catch (e: Exception) {
            TLogger.debug(TAG, "startEditingPage: Exception ${e.message}")
        }
    }

    /**
     * 点击语音切换的回调
     */
    override fun onStartVoiceSelection() {
        // Opens voice selection preset to the current effect config's voice, with "setting" as the
        // source tag.
        VoiceService.openVoiceSelection(activity, QWChatEffectManger.currentEffectConfig().voiceSelection(), "setting")
    }

    override fun onThemeChanged() {
        super.onThemeChanged()
        // Runs after the base class's theme handling so the view repaints with the window's new
        // theme.
        settingView.onThemeChanged()
    }

    override fun onContextMenuItemClick(menuItem: ContextMenuItem?, data: Any?) {
    }

    companion object {

        private const val TAG = "QWSettingWindow"

        private const val windowGroupID = "qw_setting_window"

        private fun createCoroutineExceptionHandler(window: QWSettingWindow): CoroutineExceptionHandler =
            QWSettingWindow.WindowExceptionHandler(window)

        private fun createMainScope(): CoroutineScope = CoroutineUtils.createMainScope("QWSettingWindow")
    }

    /**
     * Both values are built on first access, which happens when code 12 launches the collection.
     */
    private val coroutineExceptionHandlerDelegate = lazy { createCoroutineExceptionHandler(this) }
    private val mainScopeDelegate = lazy { createMainScope() }

    private val coroutineExceptionHandler: CoroutineExceptionHandler
        get() = coroutineExceptionHandlerDelegate.value

    private val mainScope: CoroutineScope
        get() = mainScopeDelegate.value

    /**
     * Prefixes the current thread, showing whether collection ran on the main thread.
     */
    private fun logI(msg: String) {
        TLogger.info(TAG, "🟢 " + Thread.currentThread() + "  " + msg)
    }

    private fun logE(msg: String?) {
        TLogger.error(TAG, "🔴 " + Thread.currentThread() + "  " + msg)
    }

    private fun logE(exception: Throwable) {
        TLogger.error(TAG, "🔴 " + Thread.currentThread() + "  " + exception)
    }
}
