/*
 * Models a closed set of AI command session messages: every kind carries display text and a
 * MessageType tag, and each subclass fixes its own tag, so callers can branch on either the tag or
 * the sealed class. Each companion object's init passes a distinct integer to
 * ReportUtil.addClassCallTime when that class is first initialized.
 */
package com.bririlin.dorvebex.feature.aicommand.session.model

import com.bririlin.dorvebex.feature.aicommand.session.action.IntentType
import com.taobao.codetrack.sdk.util.ReportUtil
import kotlinx.serialization.json.JsonObject

/**
 * Base type of the messages of an AI command session.
 * Each subclass describes a different kind of message.
 */
sealed class BaseMessage {
    abstract val text: String
    /**
     * Subclasses set this themselves rather than taking it from callers, so the tag always matches
     * the class.
     */
    abstract val type: MessageType

    companion object {
        init {
            ReportUtil.addClassCallTime(1393582250)
        }
    }

    data class TextMessage(override val text: String) : BaseMessage() {
        override val type = MessageType.Text

        companion object {
            init {
                ReportUtil.addClassCallTime(879325270)
            }
        }
    }

    data class IntentCardMessage(
        override val text: String,
        val intent: String,
        val intentType: IntentType,
        val actionId: String?,
        val actionText: String?,
        val prompt: String?
    ) : BaseMessage() {
        override val type = MessageType.IntentCard
        /**
         * Blank counts as absent here: null, "" and "  " all give false.
         */
        val hasActionText: Boolean get() = !actionText.isNullOrBlank()
        /**
         * Only null is checked, so an empty actionId still gives true.
         */
        val hasActionId: Boolean get() = actionId != null

        companion object {
            init {
                ReportUtil.addClassCallTime(1226313122)
            }
        }
    }

    data class StatusMessage(
        override val text: String,
        val statusType: StatusType
    ) : BaseMessage() {
        override val type = MessageType.Status

        companion object {
            init {
                ReportUtil.addClassCallTime(1067521085)
            }
        }
    }

    /**
     * Equality and hashCode of this data class include the JSON payload.
     */
    data class CustomMessage(
        override val text: String,
        val data: kotlinx.serialization.json.JsonObject
    ) : BaseMessage() {
        override val type = MessageType.Custom

        companion object {
            init {
                ReportUtil.addClassCallTime(828787249)
            }
        }
    }
}
