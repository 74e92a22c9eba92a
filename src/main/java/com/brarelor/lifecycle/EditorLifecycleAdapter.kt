/*
 * Exposes window manager callbacks as an AndroidX Lifecycle and ViewModelStore. Window status
 * changes are mapped onto create, start/resume, pause/stop and destroy events on one
 * LifecycleRegistry, and destroy also clears the ViewModelStore. Once the registry is DESTROYED,
 * activate and deactivate calls send nothing more. Exit events run the supplied closeAction, while
 * context-menu and key callbacks do nothing.
 */
package com.brarelor.lifecycle

import android.view.KeyEvent
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Lifecycle.Event.ON_CREATE
import androidx.lifecycle.Lifecycle.Event.ON_RESUME
import androidx.lifecycle.Lifecycle.Event.ON_START
import androidx.lifecycle.Lifecycle.State.DESTROYED
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import com.brarelor.BrareLorMainWindow
import com.alrivik.base.presenter.IPelteZaListener
import com.alrivik.ui.base.environment.windowmanager.AbsWindow
import com.alrivik.ui.base.environment.windowmanager.AbsWindowManager
import com.alrivik.ui.base.environment.windowmanager.WindowCallBacks
import com.ui.edittext.ContextMenuItem

/**
 * Window 生命周期常用适配器
 */
class EditorLifecycleAdapter(
    val windowManager: AbsWindowManager,
    val closeAction: () -> Unit
) : WindowCallBacks,
    IPelteZaListener,
    LifecycleOwner,
    ViewModelStoreOwner {

    /**
     * Created on first use, so clearing it on destroy creates an empty store if no ViewModel was
     * ever requested.
     */
    private val viewModelStoreImpl: ViewModelStore by lazy { ViewModelStore() }

    private val lifecycleRegistry by lazy { LifecycleRegistry(this) }

    override val lifecycle: Lifecycle
        get() = lifecycleRegistry

    override val viewModelStore: ViewModelStore
        get() = viewModelStoreImpl

    override fun onGetViewBehind(view: View?): View {
        // A null view falls back to the current window.
        if (view == null) return windowManager.getWindowBehind(windowManager.getCurrentWindow())
        return windowManager.getWindowBehind(view as AbsWindow?)
    }

    override fun onWindowActive() {
        // After destroy, activation is ignored so the lifecycle stays in its final state.
        if (lifecycleRegistry.currentState == DESTROYED) return
        // From INITIALIZED, LifecycleRegistry dispatches ON_CREATE before ON_START, so
        // STATE_CREATE alone still gives observers create, start and resume.
        lifecycleRegistry.handleLifecycleEvent(ON_START)
        lifecycleRegistry.handleLifecycleEvent(ON_RESUME)
    }

    override fun onWindowCreate() {
        lifecycleRegistry.handleLifecycleEvent(ON_CREATE)
    }

    override fun onWindowDestroy() {
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        // The store is cleared only after ON_DESTROY has been dispatched.
        viewModelStoreImpl.clear()
    }

    /**
     * isExit is not checked, so every exit event runs closeAction.
     */
    override fun onWindowExitEvent(isExit: Boolean) {
        closeAction()
    }

    override fun onWindowInactive() {
        if (lifecycleRegistry.currentState == DESTROYED) return
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE)
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_STOP)
    }

    override fun onWindowStateChange(target: AbsWindow, windowStatus: Byte) {
        // For example, STATE_BACKGROUND while RESUMED sends ON_PAUSE then ON_STOP, leaving
        // CREATED. Statuses not listed leave the lifecycle unchanged.
        when (windowStatus) {
            AbsWindow.STATE_DETACH -> {
                onWindowDestroy()
            }
            AbsWindow.STATE_FOREGROUND, AbsWindow.STATE_SHOW,
            AbsWindow.STATE_CREATE -> {
                onWindowActive()
            }
            AbsWindow.STATE_POP_START,
            AbsWindow.STATE_BACKGROUND,
            AbsWindow.STATE_HIDE -> {
                onWindowInactive()
            }
        }
        (target as? BrareLorMainWindow)?.onWindowStateChange(target, windowStatus)
    }

    override fun onContextMenuHide() {

    }

    override fun onContextMenuItemClick(menuItem: ContextMenuItem?, data: Any?) {

    }

    override fun onContextMenuShow() {

    }

    override fun onWindowKeyEvent(window: AbsWindow?, keyCode: Int, event: KeyEvent?): Boolean {
        // Key events are always reported as not handled.
        return false
    }
}
