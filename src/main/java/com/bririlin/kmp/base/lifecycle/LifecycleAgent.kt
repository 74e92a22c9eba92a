/*
 * Tracks an androidx Lifecycle as a ViewLifecycleState. An observer added at construction turns
 * each lifecycle callback into updateState, which stores the new value in a state flow and
 * notifies listeners only when the value changes. New listeners receive the current state as soon
 * as they register. launchScope runs work in the lifecycle's coroutine scope with a handler that
 * uploads and reports uncaught errors, and repeatOnLifecycle maps the view state back onto an
 * androidx state.
 */
package com.bririlin.kmp.base.lifecycle

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.coroutineScope
import androidx.lifecycle.repeatOnLifecycle
import com.bririlin.kmp.base.crash.Should
import com.bririlin.kmp.base.crash.WpkCrash
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus

/**
 * Mirrors an androidx [Lifecycle] as [ViewLifecycleState] and notifies registered listeners.
 */
class LifecycleAgent(val lifecycle: Lifecycle) : ILifecycleAgent {

    /**
     * Starts at INITIALIZED, so a listener added before onCreate first receives INITIALIZED.
     */
    private val stateFlow = MutableStateFlow(ViewLifecycleState.INITIALIZED)
    private val scope = lifecycle.coroutineScope
    /**
     * Listeners are called in registration order; a lambda added twice is called twice, and remove
     * drops only its first occurrence.
     */
    private val listeners = mutableListOf<(ViewLifecycleState) -> Unit>()

    init {
        // Registered during construction; androidx replays earlier events to a late observer, so
        // an agent built on an already resumed owner still steps through CREATED, STARTED and
        // RESUMED.
        lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onCreate(owner: LifecycleOwner) {
                updateState(ViewLifecycleState.CREATED)
            }

            override fun onDestroy(owner: LifecycleOwner) {
                updateState(ViewLifecycleState.DESTROYED)
            }

            override fun onPause(owner: LifecycleOwner) {
                updateState(ViewLifecycleState.PAUSED)
            }

            override fun onResume(owner: LifecycleOwner) {
                updateState(ViewLifecycleState.RESUMED)
            }

            override fun onStart(owner: LifecycleOwner) {
                updateState(ViewLifecycleState.STARTED)
            }

            override fun onStop(owner: LifecycleOwner) {
                updateState(ViewLifecycleState.STOPPED)
            }
        })
    }

    /**
     * PAUSED and STOPPED have no androidx equivalent, so each maps to the state the owner falls
     * back to: a paused owner is STARTED and a stopped one is CREATED.
     */
    private fun ViewLifecycleState.toLifecycleState(): Lifecycle.State = when (this) {
        ViewLifecycleState.INITIALIZED -> Lifecycle.State.INITIALIZED
        ViewLifecycleState.CREATED -> Lifecycle.State.CREATED
        ViewLifecycleState.STARTED -> Lifecycle.State.STARTED
        ViewLifecycleState.RESUMED -> Lifecycle.State.RESUMED
        ViewLifecycleState.PAUSED -> Lifecycle.State.STARTED
        ViewLifecycleState.STOPPED -> Lifecycle.State.CREATED
        ViewLifecycleState.DESTROYED -> Lifecycle.State.DESTROYED
    }

    /**
     * A fresh scope is built for each launchScope call; the handler sees only failures not caught
     * inside the launched block.
     */
    private fun createHandledScope(): CoroutineScope =
        getLifecycleScope() + CoroutineExceptionHandler { _, throwable ->
            WpkCrash.uploadCrashStack(throwable)
            Should.fail(throwable.message, throwable)
        }

    private fun updateState(state: ViewLifecycleState) {
        val prev = stateFlow.value
        // Skipping repeats means listeners fire once per real transition; for example, STARTED
        // followed by STARTED notifies nothing.
        if (prev != state) {
            stateFlow.update { state }
            listeners.forEach { it(state) }
        }
    }

    override fun addListener(listener: (ViewLifecycleState) -> Unit) {
        listeners.add(listener)
        // Called immediately with the current state, so a listener added after RESUMED hears
        // RESUMED without waiting for the next event.
        listener(getCurrentState())
    }

    override fun getLifecycleScope(): LifecycleCoroutineScope {
        return scope
    }

    override fun getCurrentState(): ViewLifecycleState {
        return stateFlow.value
    }

    override fun launchScope(action: suspend CoroutineScope.() -> Unit) {
        createHandledScope().launch { action() }
    }

    override fun removeListener(listener: (ViewLifecycleState) -> Unit) {
        listeners.remove(listener)
    }

    override suspend fun <T> repeatOnLifecycle(
        state: ViewLifecycleState,
        block: suspend CoroutineScope.() -> T
    ) {
        // Suspends until the lifecycle is destroyed, starting block each time the mapped state is
        // reached and cancelling it when the state drops below; asking for PAUSED therefore
        // behaves like asking for STARTED.
        lifecycle.repeatOnLifecycle(state.toLifecycleState()) {
            block()
        }
    }

}
