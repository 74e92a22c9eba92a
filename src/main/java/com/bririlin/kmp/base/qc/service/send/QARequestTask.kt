package com.bririlin.kmp.base.qc.service.send

/**
 * A question's request task, as the chat's sending service runs it: started, stirred again
 * (inspire), cancelled, and finished as complete with its result and message.
 */
interface QARequestTask {
    fun start()

    fun cancel(reason: String?)

    fun inspire(reason: String?)

    /** A task that keeps no result of its own has nothing to hand on when it completes. */
    fun finishAsComplete(result: Any?, message: String?) {
    }
}
