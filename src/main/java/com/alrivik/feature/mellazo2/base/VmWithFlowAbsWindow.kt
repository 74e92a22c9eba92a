package com.alrivik.feature.mellazo2.base

import android.content.Context
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.lifecycleScope
import com.alrivik.ui.base.environment.windowmanager.AbsWindow
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * A window on the browser's window stack that owns view models (ViewModelProvider(window)) and
 * collects their flows in onObserve: the collection runs while the window is on a stack and stops
 * when it is taken off. A window that is pushed again (the history page is kept and reused)
 * collects again and keeps its view models.
 */
abstract class VmWithFlowAbsWindow(context: Context) : AbsWindow(context), LifecycleOwner,
    ViewModelStoreOwner {

    override val viewModelStore: ViewModelStore = ViewModelStore()

    private val lifecycleRegistry = LifecycleRegistry(this)

    override val lifecycle: Lifecycle
        get() = lifecycleRegistry

    private var observeJob: Job? = null

    init {
        lifecycleRegistry.currentState = Lifecycle.State.CREATED
    }

    /** Collects the view models' flows; cancelled when the window leaves its stack. */
    abstract suspend fun onObserve()

    override fun onWindowStateChange(state: Byte) {
        super.onWindowStateChange(state)
        when (state) {
            STATE_ATTACH -> {
                lifecycleRegistry.currentState = Lifecycle.State.STARTED
                if (observeJob?.isActive != true) {
                    observeJob = lifecycleScope.launch { onObserve() }
                }
            }
            STATE_SHOW, STATE_FOREGROUND -> lifecycleRegistry.currentState = Lifecycle.State.RESUMED
            STATE_HIDE, STATE_BACKGROUND -> lifecycleRegistry.currentState = Lifecycle.State.STARTED
            STATE_DETACH -> {
                observeJob?.cancel()
                observeJob = null
                lifecycleRegistry.currentState = Lifecycle.State.CREATED
            }
        }
    }
}
