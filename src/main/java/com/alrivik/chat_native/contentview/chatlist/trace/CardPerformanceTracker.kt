package com.alrivik.chat_native.contentview.chatlist.trace

/**
 * How long the answer's cards take to bind: for each card sequence, its binds (time and what was
 * rendered) and the length of its content.
 */
object CardPerformanceTracker {

    class Record(val renders: Int, val totalNanos: Long, val renderKey: String?, val requestId: String, val contentLength: Int)

    private val records = HashMap<String, Record>()

    @Synchronized
    fun recordRender(seq: String, durationNanos: Long, renderKey: String?, requestId: String, isRender: Boolean) {
        val last = records[seq]
        records[seq] = Record((last?.renders ?: 0) + 1, (last?.totalNanos ?: 0) + durationNanos, renderKey, requestId, last?.contentLength ?: 0)
    }

    @Synchronized
    fun recordContentLength(seq: String, length: Int) {
        val last = records[seq] ?: return
        records[seq] = Record(last.renders, last.totalNanos, last.renderKey, last.requestId, length)
    }

    @Synchronized
    fun recordOf(seq: String): Record? = records[seq]
}
