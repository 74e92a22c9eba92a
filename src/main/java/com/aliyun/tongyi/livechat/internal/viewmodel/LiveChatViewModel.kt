/*
 * Holds live-chat state for a session. A LiveChatState flow and a Lifecycle.State flow are each
 * created lazily on first access, while the session context and the mic-muted flag are plain
 * fields. Callers read state through the observe and getter methods and change it by passing
 * reducers to updateState or updateLifecycleState, which apply them with MutableStateFlow.update.
 * updateConvState records the previous and current conversation states. reset restores the initial
 * state, a default session context and an unmuted mic.
 */
package com.aliyun.tongyi.livechat.internal.viewmodel

import androidx.lifecycle.Lifecycle
import com.aliyun.tongyi.livechat.internal.LiveChatSessionContext
import com.aliyun.tongyi.livechat.internal.beans.LiveChatConvChangeState
import com.aliyun.tongyi.livechat.internal.beans.LiveChatConvState
import com.aliyun.tongyi.livechat.internal.beans.LiveChatState
import com.uc.sdk.ulog.ULog
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update

internal class LiveChatViewModel {

    /**
     * Changes to these plain fields are not emitted to any observer, unlike changes to the two
     * flows.
     */
    private var sessionContext = LiveChatSessionContext.createDefault()
    private var micMuted = false

    /**
     * This flow starts at DESTROYED until updateLifecycleState moves it.
     */
    private val lifecycleStateFlow = lazy {
        createLifecycleStateFlow()
    }
    private val stateFlow = lazy {
        createInitialStateFlow()
    }

    fun observeLifecycleState(): StateFlow<Lifecycle.State> {
        return getLifecycleStateFlow()
    }

    fun getSessionContext(): LiveChatSessionContext {
        return sessionContext
    }

    fun observeState(): StateFlow<LiveChatState> {
        return getStateFlow()
    }

    fun isMicMuted(): Boolean {
        return micMuted
    }

    fun replaceSessionContext(sessionContext: LiveChatSessionContext) {
        this.sessionContext = sessionContext
    }

    /**
     * Observers of the state flow see the reset before sessionContext and micMuted change.
     */
    fun reset() {
        updateState {
            resetState(it)
        }
        sessionContext = LiveChatSessionContext.createDefault()
        setMicMuted("reset", false)
    }

    fun setMicMuted(source: String, value: Boolean) {
        // Every caller writes the same message label, so source is what tells them apart.
        log("setMicMuteByAudioFocusLoss: 调用来源=$source, value=$value")
        micMuted = value
    }

    fun setSessionContext(c: LiveChatSessionContext) {
        sessionContext = c
    }

    fun updateConvState(new: LiveChatConvState) {
        val from = currentConvChangeState().currentState
        log("updateConvState: from=${from.name}, to=${new.name}")
        // Skipping a repeated state keeps previousState from being overwritten with the current
        // one.
        if (from == new) {
            return
        }
        updateState {
            applyConvStateChange(
                state = it,
                previous = from,
                current = new
            )
        }
    }

    fun updateLifecycleState(reducer: (Lifecycle.State) -> Lifecycle.State) {
        getLifecycleStateFlow().update {
            reducer.invoke(it)
        }
    }

    /**
     * update compares and sets in a loop, so the reducer may run more than once under contention
     * and should have no side effects.
     */
    fun updateState(reducer: (LiveChatState) -> LiveChatState) {
        getStateFlow().update {
            reducer.invoke(it)
        }
    }

    private fun currentState(): LiveChatState {
        return observeState().value
    }

    private fun currentConvChangeState(): LiveChatConvChangeState {
        return observeState().value.convChangeState
    }

    private fun getLifecycleStateFlow(): MutableStateFlow<Lifecycle.State> {
        return lifecycleStateFlow.value
    }

    private fun getStateFlow(): MutableStateFlow<LiveChatState> {
        return stateFlow.value
    }

    private fun log(message: String) {
        // Each message is prefixed with a description of the calling thread.
        ULog.i(TAG, "\uD83D\uDFE2 ${Thread.currentThread()}  $message")
        // Same text built again but not used
        val thread = Thread.currentThread()
        StringBuilder().append("\uD83D\uDFE2 ").append(thread).append("  ").append(message)
    }

    companion object {

        private const val TAG = "LiveChatViewModel"

        /**
         * One shared instance serves both as the starting value and as what reset restores.
         */
        private val initialState = LiveChatState()

        private fun applyConvStateChange(
            state: LiveChatState,
            previous: LiveChatConvState,
            current: LiveChatConvState,
        ): LiveChatState {
            // Only convChangeState is replaced, and every other field is copied unchanged.
            return state.copy(
                convChangeState = state.convChangeState.copy(
                    previousState = previous,
                    currentState = current,
                ),
            )
        }

        private fun createInitialStateFlow(): MutableStateFlow<LiveChatState> {
            return MutableStateFlow(initialState)
        }

        private fun createLifecycleStateFlow(): MutableStateFlow<Lifecycle.State> {
            return MutableStateFlow(Lifecycle.State.DESTROYED)
        }

        /**
         * The input is ignored and initialState is returned.
         */
        private fun resetState(state: LiveChatState): LiveChatState {
            return initialState
        }

    }

}
