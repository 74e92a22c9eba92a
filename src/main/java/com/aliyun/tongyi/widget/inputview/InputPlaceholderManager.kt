/*
 * Holds up to three input placeholders, one slot per priority, and resolves the label and voice
 * text from the highest filled slot. Callers fill or clear slots through updatePlaceholder or the
 * properties. The companion update instead broadcasts a placeholder over EventBus and does not
 * touch any instance's slots.
 */
package com.aliyun.tongyi.widget.inputview

import com.aliyun.tongyi.kit.utils.MessageEvent
import org.greenrobot.eventbus.EventBus

class InputPlaceholderManager {

    companion object {
        /**
         * Posts a MessageEvent keyed "event_input_view_hint_update" on the default EventBus for
         * whatever subscribes to it.
         */
        fun update(placeholder: TYChatInputPlaceholder) {
            EventBus.getDefault().post(
                MessageEvent("event_input_view_hint_update", placeholder))
        }
    }


    private var lowPlaceholder: TYChatInputPlaceholder? = null
    /**
     * Setting these properties directly skips the empty-text check that updatePlaceholder applies.
     */
    var low: TYChatInputPlaceholder?
        get() = lowPlaceholder
        set(value) { lowPlaceholder = value }

    private var normalPlaceholder: TYChatInputPlaceholder? = null
    var normal: TYChatInputPlaceholder?
        get() = normalPlaceholder
        set(value) { normalPlaceholder = value }

    private var highPlaceholder: TYChatInputPlaceholder? = null
    var high: TYChatInputPlaceholder?
        get() = highPlaceholder
        set(value) { highPlaceholder = value }


    /**
     * A placeholder with empty text clears the slot for its priority instead of being stored. Any
     * other placeholder replaces whatever that slot held.
     */
    fun updatePlaceholder(placeholder: TYChatInputPlaceholder) {
        if ((placeholder.text).isEmpty()) {
            clear(placeholder.priority)
            return
        }
        when (placeholder.priority) {
            TYChatInputPlaceholder.Priority.high -> {
                highPlaceholder = placeholder
            }
            TYChatInputPlaceholder.Priority.normal -> {
                normalPlaceholder = placeholder
            }
            TYChatInputPlaceholder.Priority.low -> {
                lowPlaceholder = placeholder
            }
        }
    }


    private fun clear(priority: TYChatInputPlaceholder.Priority) {
        when (priority) {
            TYChatInputPlaceholder.Priority.high -> {
                highPlaceholder = null
            }
            TYChatInputPlaceholder.Priority.normal -> {
                normalPlaceholder = null
            }
            TYChatInputPlaceholder.Priority.low -> {
                lowPlaceholder = null
            }
        }
    }

    /**
     * The highest non-null slot wins, even if its text is null. For example, with high empty,
     * normal "Ask" and low "Type", the result is "Ask".
     */
    val currentLabelText : String?
        get() {
            if (highPlaceholder !== null) {
                return highPlaceholder?.text
            }
            if (normalPlaceholder !== null) {
                return normalPlaceholder?.text
            }
            return lowPlaceholder?.text
        }

    /**
     * Voice text comes from the same winning slot as the label and does not fall back to lower
     * slots, so a high slot without voice text gives null.
     */
    val currentVoiceText : String?
        get() {
            if (highPlaceholder !== null) {
                return highPlaceholder?.voiceText
            }
            if (normalPlaceholder !== null) {
                return normalPlaceholder?.voiceText
            }
            return lowPlaceholder?.voiceText
        }
}
