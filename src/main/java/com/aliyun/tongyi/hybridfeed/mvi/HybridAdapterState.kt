/*
 * Maps a message status string, or an SSE event type when there is no status, onto an adapter
 * state.
 */
package com.aliyun.tongyi.hybridfeed.mvi

import com.aliyun.tongyi.hybridfeed.bean.enums.MessageType

/**
 * Adapter状态枚举
 */
enum class HybridAdapterState(val status: String) {
    WAIT_FOR_RESET("wait_for_reset"),
    PREPARE("prepare"),
    GENERATING("generating"),
    FINISHED("finished"),
    COMPLETED("completed"),
    INTERRUPTED("interrupted"),
    FAILED("failed");

    companion object {

        /**
         * A non-null msgStatus decides on its own: a known string maps to its state and any other
         * string gives PREPARE. sseStatus is read only when msgStatus is null.
         */
        fun getByStatus(msgStatus: String?, sseStatus: String?): HybridAdapterState? {
            return when (msgStatus) {
                WAIT_FOR_RESET.status -> WAIT_FOR_RESET
                PREPARE.status -> PREPARE
                GENERATING.status -> GENERATING
                FINISHED.status -> FINISHED
                COMPLETED.status -> COMPLETED
                INTERRUPTED.status -> INTERRUPTED
                FAILED.status -> FAILED

                // Open and message events both count as GENERATING. A null or unmatched sseStatus
                // here gives null, the only way this method returns null.
                null -> when (sseStatus) {
                    MessageType.TYPE_ON_OPEN.type, MessageType.TYPE_ON_MESSAGE.type -> GENERATING
                    MessageType.TYPE_ON_CLOSED.type -> FINISHED
                    MessageType.TYPE_ON_FAILURE.type -> FAILED
                    else -> null
                }

                // 未知的消息状态按准备中处理
                else -> PREPARE
            }
        }
    }
}
