/*
 * Collects input bar events from a flow and passes each one unchanged to the model's
 * handleBarEvent.
 */
package com.alrivik.chat.input

import kotlinx.coroutines.flow.FlowCollector

class InputBarEventCollector(private val model: InputBarVModel) : FlowCollector<InputBarEvent>{
    override suspend fun emit(value: InputBarEvent) {
        handleInputEvent(value)
    }

    suspend fun handleInputEvent(event: InputBarEvent) {
        model.handleBarEvent(event)
    }
}
