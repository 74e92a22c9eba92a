/*
 * Shows at most one recording floating window, either when the app goes to the background or when
 * a MessageEvent asks for it, and closes it when the app returns to the foreground. onCreate
 * registers this object for activity lifecycle callbacks, app state changes and EventBus, and
 * onDestroy undoes all three after closing the window. Every show passes through
 * showWindowWithCheck. It first cancels any pending delayed dismiss, then requires that no window
 * exists, that an activity has overlay permission, and that the scene rule holds. The window
 * closes itself through closeAction, which routes to dismiss and clears the shared window field.
 */
package com.aliyun.tongyi.efficiency.floatingwindow

import android.app.Activity
import android.content.res.Configuration
import com.aliyun.tongyi.ConversationActivity
import com.aliyun.tongyi.QianWenApplication
import com.aliyun.tongyi.efficiency.activity.RecordingActivity
import com.aliyun.tongyi.efficiency.idl.RecordingState
import com.aliyun.tongyi.efficiency.util.RecordingActivityDataManager
import com.aliyun.tongyi.kit.utils.MessageEvent
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.lifecycle.AppStateListener
import com.aliyun.tongyi.lifecycle.DefaultActivityLifecycleCallbacks
import com.aliyun.tongyi.utils.ActivityRecordManager
import com.aliyun.tongyi.utils.DesktopUtils
import com.aliyun.tongyi.widget.floatingwindow.permission.FloatingWindowPermission
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import kotlin.LazyThreadSafetyMode

/**
 * 浮窗管理器
 */
class RecordFloatingWindowManager : DefaultActivityLifecycleCallbacks(),
    AppStateListener,
    IRecordFloatingWindowManager {
    /**
     * Non-null while a window is shown, which blocks any second window until dismiss clears it.
     */
    private var window: IRecordFloatingWindow? = null
    /**
     * Holds the delayed dismiss started by onEnterForeground. The next show cancels it, so a quick
     * return to the background keeps the new window.
     */
    private var dismissWindowJob: Job? = null
    /**
     * The SupervisorJob keeps one failed coroutine from cancelling the others, and failures are
     * only logged. The lazy init uses no locking, so first access must come from a single thread.
     */
    private val mainScope by lazy(LazyThreadSafetyMode.NONE) {
        CoroutineScope(SupervisorJob() + Dispatchers.Main + CoroutineExceptionHandler { _, thr ->
            logD("CoroutineExceptionHandler: catch throwable, t=${thr.message}")
        })
    }

    companion object {
        /**
         * Lives in the companion object, so every manager instance and all callers share this one
         * state.
         */
        private val _windowStateFlow by lazy(LazyThreadSafetyMode.NONE) {
            MutableStateFlow(WindowState())
        }
        val windowStateFlow: StateFlow<WindowState>
            get() = _windowStateFlow

        /**
         * 原子化更新WindowState状态
         */
        fun updateWindowState(reduce: (WindowState) -> WindowState) {
            // update reruns reduce when a concurrent change wins, so reduce may run more than once
            // and should be free of side effects.
            _windowStateFlow.update { curState ->
                reduce(curState)
            }
        }
    }

    /**
     * Prefers a live ConversationActivity as the window's context and falls back to the top
     * activity. Returns null when neither exists.
     */
    private fun getActivity(): Activity? {
        return ActivityRecordManager.allActivities
            .find { it is ConversationActivity }
            ?: QianWenApplication.getInstance().topActivity
    }

    override fun onCreate() {
        QianWenApplication.getInstance().apply {
            registerActivityLifecycleCallbacks(this@RecordFloatingWindowManager)
            tyActivityLifecycleCallbacks.registerAppStateListener(this@RecordFloatingWindowManager)
        }
        EventBus.getDefault()
            .register(this)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        window?.onConfigurationChanged(newConfig)
    }

    override fun onDestroy() {
        // The window is closed before the scope is cancelled. Cancelling the scope also drops any
        // pending delayed dismiss.
        dismiss("service 销毁，停止记录")
        mainScope.cancel()
        QianWenApplication.getInstance().apply {
            unregisterActivityLifecycleCallbacks(this@RecordFloatingWindowManager)
            tyActivityLifecycleCallbacks.unregisterAppStateListener(this@RecordFloatingWindowManager)
        }
        EventBus.getDefault().unregister(this)
    }

    override fun onActivityStarted(activity: Activity) {
        super.onActivityStarted(activity)
        if (activity is RecordingActivity) {
            logD("onActivityStarted")
        }
    }

    override fun onActivityDestroyed(activity: Activity) {
        super.onActivityDestroyed(activity)
        if (activity is RecordingActivity) {
            logD("onActivityDestroyed")
        }
    }

    /**
     * App 退后台时，检查后展示浮窗。
     */
    override fun onEnterBackground() {
        logD("onEnterBackground")
        showWindowWithCheck(
            scene = ShowWindowScene.ENTER_BACKGROUND,
            initWindowScale = WindowScale.BIG
        )
    }

    override fun onEnterForeground() {
        logD("onEnterForeground")
        dismiss("App 回到前台")
        // 等一秒后再次关闭浮窗。
        dismissWindowJob = mainScope.launch {
            delay(1000L)
            dismiss("App 回到前台")
        }
    }

    /**
     * 点击浮窗上的按钮，展示大的浮窗。
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: MessageEvent) {
        // The desktop switch below happens even if the show was refused. It is skipped only when
        // getActivity finds nothing.
        if (event.type == "key_enter_background_show_floating_window") {
            showWindowWithCheck(
                scene = ShowWindowScene.CLICK_FLOATING_ICON,
                initWindowScale = WindowScale.BIG
            )
            DesktopUtils.switchToDesktop(getActivity() ?: return)
        }
    }

    /**
     * 展示浮窗
     */
    private fun showWindowWithCheck(scene: ShowWindowScene, initWindowScale: WindowScale) {
        logD(
            "showWindowIfRecording: scene=${scene.desc}, " +
                    "window=$window, " +
                    "recordingState=${RecordingActivityDataManager.state.recordingState.name}"
        )
        // 1. 取消浮窗关闭的任务
        dismissWindowJob?.cancel()
        // 2. 如果已经有浮窗了，那么不展示
        if (window != null) {
            logE("showWindowIfRecording: 当前正在有浮窗展示")
            return
        }
        // 3. 如果没有浮窗权限，那么不处理
        val activity = getActivity()
        // The activity serves both as the subject of the permission check and as the window's
        // context. With no ConversationActivity and no top activity, no window is shown.
        if (activity == null || !FloatingWindowPermission.checkPermission(activity)) {
            logE("showWindowIfRecording: 没有浮窗权限")
            return
        }
        // 4. 展示浮窗场景检查
        val canShowDetailWindow = when (scene) {
            ShowWindowScene.ENTER_BACKGROUND -> {
                // 退后台时只在录音中才展示浮窗。
                RecordingActivityDataManager.state.recordingState == RecordingState.START

            }

            ShowWindowScene.CLICK_FLOATING_ICON -> true // 点击浮窗按钮触发，不检查录音状态。
        }
        if (!canShowDetailWindow) {
            logE("showWindowIfRecording: 播放状态检查不符合预期，返回")
            return
        }
        // If the constructor or onCreate throws, the also block fails before the assignment.
        // window then stays null, so a later show can try again.
        runCatching {
            // 展示窗口
            window = RecordFloatingWindow(
                RecordFloatingWindowParam(
                    context = activity,
                    initWindowScale = initWindowScale,
                    closeAction = { dismiss(it) }
                )
            ).also { it.onCreate() }
        }.onFailure {
            logE("show: error, ${it.message}")
        }
    }

    /**
     * With no window this only logs and succeeds. window is cleared only after the window's own
     * dismiss returns normally. A throw is logged and returned as a failure, which none of the
     * callers in this file check.
     */
    private fun dismiss(source: String): Result<Unit> = runCatching {
        logD("dismiss: source=$source")
        window?.dismiss()
        window = null
    }.onFailure {
        logE("dismiss: error, ${it.message}")
    }

    private fun logD(msg: String) =
        TLogger.debug("RecordFloatingWindowManager", msg)

    private fun logE(msg: String) =
        TLogger.error("RecordFloatingWindowManager", msg)
}
