/*
 * Holds the voice chat screen's state in a lazily created MutableStateFlow, exposing a read-only
 * flow and a current snapshot, with changes applied through reducer functions.
 * requestAssistantInfo runs two repository calls concurrently on an IO scope that onCleared
 * cancels, keeps the first listed assistant whose effect is nonzero, and merges its humanization
 * fields and the remaining count into digitalHumanState.
 */
package com.aliyun.tongyi.voicechatv1.mainchat.voice

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider

import com.aliyun.tongyi.assistant.api.AssistantRepo
import com.aliyun.tongyi.assistant.bean.AssistantBean
import com.aliyun.tongyi.assistant.bean.AssistantListRequest
import com.aliyun.tongyi.base.TYBaseViewModel
import com.aliyun.tongyi.kit.utils.CoroutineUtils
import com.aliyun.tongyi.kit.utils.atLeastFalse
import com.aliyun.tongyi.kit.utils.atLeastZero
import com.aliyun.tongyi.voicechatv1.mainchat.MainVoiceChatState

import kotlinx.coroutines.async
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class MainVoiceChatVM : TYBaseViewModel() {
    companion object {
        private const val TAG = "MainVoiceChatVM"

        /**
         * Scoped to the activity, so every fragment of that activity gets the same instance and
         * shares its state.
         */
        fun get(activity: FragmentActivity) = ViewModelProvider(activity)[MainVoiceChatVM::class.java]
    }

    /**
     * Written only by requestAssistantInfo; stays null until then, and is null afterward if the
     * list call fails or no assistant has a nonzero effect.
     */
    var assistantBean: AssistantBean? = null
        private set

    private val ioScope by lazy { CoroutineUtils.createIOScope(TAG) }

    override fun onCleared() {
        super.onCleared()
        // Because ioScope is lazy, this line creates the scope even when no request was ever made.
        ioScope.cancel()
    }

    private val _voiceChatStateFlow by lazy { MutableStateFlow(MainVoiceChatState()) }
    val voiceChatStateFlow: StateFlow<MainVoiceChatState> get() = _voiceChatStateFlow
    val voiceChatState: MainVoiceChatState get() = _voiceChatStateFlow.value
    fun updateVoiceChatState(reducer: (MainVoiceChatState) -> MainVoiceChatState) {
        // MutableStateFlow.update may run the reducer more than once under concurrent updates, so
        // reducers should have no side effects.
        _voiceChatStateFlow.update(reducer)
    }

    // Loads the active assistant and the remaining humanization count in parallel.
    fun requestAssistantInfo() {
        ioScope.launch {
            val assistantDeferred = async {
                AssistantRepo.listV1(AssistantListRequest())
                    .getOrNull()
                    ?.firstOrNull { it.effect != 0 }
            }
            val remindCreateCountReferred = async {
                AssistantRepo.getHumanizationCount()
                    .getOrNull()
                    ?.remain
                    .atLeastZero()
            }
            val currentAssistantBean = assistantDeferred.await()
            // Assigned before the count is awaited, so this property can change before the state
            // flow reflects the new assistant.
            assistantBean = currentAssistantBean
            val remindCreateCount = remindCreateCountReferred.await()
            updateVoiceChatState {
                it.copy(
                    digitalHumanState = it.digitalHumanState.copy(
                        allowHumanization = currentAssistantBean?.allowHumanization.atLeastFalse(),
                        alreadyGen = currentAssistantBean?.alreadyGen.atLeastFalse(),
                        humanizationStatus = currentAssistantBean?.humanizationStatus,
                        remindCreateCount = remindCreateCount,
                    )
                )
            }
        }
    }

}
