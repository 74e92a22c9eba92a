package com.aliyun.tongyi.base

import android.app.Activity
import android.view.KeyEvent
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import com.alrivik.ui.base.environment.windowmanager.AbsWindow
import com.alrivik.ui.base.environment.windowmanager.AbsWindowManager
import com.alrivik.ui.base.environment.windowmanager.WindowCallBacks
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel

/**
 * A window of the app's own pages on the browser's window stack: it takes its own callbacks, keeps
 * the view models and coroutines of its page (both end when the window leaves the stack, through
 * onWindowDestroy), and the back key closes it.
 */
abstract class QWBaseWindow(
    activity: Activity,
    val windowManager: AbsWindowManager
) : AbsWindow(activity), WindowCallBacks, ViewModelStoreOwner, LifecycleOwner {

    val windowScope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    override val viewModelStore: ViewModelStore = ViewModelStore()

    /** Resumed from its making until it leaves the stack; then destroyed. */
    private val lifecycleRegistry = LifecycleRegistry(this)

    override val lifecycle: Lifecycle
        get() = lifecycleRegistry

    init {
        setWindowCallBacks(this)
        lifecycleRegistry.currentState = Lifecycle.State.RESUMED
    }

    /** The window has left the stack: its coroutines stop and its view models are cleared. */
    open fun onWindowDestroy() {
        lifecycleRegistry.currentState = Lifecycle.State.DESTROYED
        windowScope.cancel()
        viewModelStore.clear()
    }

    override fun onWindowKeyEvent(window: AbsWindow?, keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK && event != null) {
            if (event.action == KeyEvent.ACTION_UP) {
                onWindowExitEvent(false)
            }
            return true
        }
        return false
    }

    /** Closes the window: animated, unless the exit is forced. */
    override fun onWindowExitEvent(forceExit: Boolean) {
        windowManager.removeWindow(this, !forceExit)
    }

    override fun onWindowStateChange(window: AbsWindow?, state: Byte) {
        if (state == STATE_DETACH) {
            onWindowDestroy()
        }
    }

    override fun onGetViewBehind(viewDefault: View?): View? = viewDefault
}
