package com.alrivik.feature.mellazo2.base.lifecycle

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleRegistry
import com.alrivik.ui.base.environment.windowmanager.AbsWindowManager
import com.alrivik.ui.base.presenter.BaseLifeCycleWindowPresenter

/**
 * The callbacks of one AI picture page's window, and the lifecycle its view model's observers bind
 * to (BaseLifeCycleWindowPresenter: resumed while the window shows, destroyed once it has left the
 * stack). onWindowCreate starts it as the window is made, so that states posted before the window
 * first shows reach the page.
 */
abstract class BasePelteZaHelper(windowManager: AbsWindowManager) :
    BaseLifeCycleWindowPresenter(windowManager) {

    open fun onWindowCreate() {
        val registry = lifecycle as LifecycleRegistry
        if (registry.currentState == Lifecycle.State.CREATED) {
            registry.currentState = Lifecycle.State.STARTED
        }
    }
}
