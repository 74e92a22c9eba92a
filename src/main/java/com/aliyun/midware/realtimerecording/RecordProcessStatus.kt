package com.aliyun.midware.realtimerecording

/**
 * Processing status of a recording, as its code travels in a card's payload (string form of [code]).
 * An unset or unknown code maps to [UNKNOWN]; the record card shows "summarizing" until
 * [isSummarizeDone].
 */
enum class RecordProcessStatus(val code: Int) {
    UNKNOWN(0),
    PROCESSING(1),
    SUMMARIZE_DONE(2);

    fun isSummarizeDone(): Boolean = this == SUMMARIZE_DONE

    companion object {
        fun map(code: Int): RecordProcessStatus = entries.firstOrNull { it.code == code } ?: UNKNOWN
    }
}
