package com.aliyun.tongyi.dictionary

/**
 * Lambda: no-op callback passed to markdown typewriter controllers.
 */
internal object TypewriterDoneCallback : Function0<Unit> {
    /**
     * Nothing runs when typing finishes; controllers just require a callback.
     */
    override fun invoke() {}
}
