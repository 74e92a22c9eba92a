/*
 * Helpers for RxJava: consumers that log an error under a tag, and a dispose call that tolerates
 * null.
 */
package com.alrivik.feature.study.result.study.util

import com.bririlin.kmp.base.log.ULog
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

/**
 * RxJava 相关的工具方法
 */
class RxUtil {
    companion object {

        @JvmStatic
        fun createTaggedErrorConsumer(tag: String, msg: String = ""): Consumer<Throwable> =
            Consumer { throwable ->
                ULog.e(tag, msg, throwable)
            }

        /**
         * Same as createTaggedErrorConsumer with the default message.
         */
        @JvmStatic
        fun createErrorConsumer(tag: String) = createTaggedErrorConsumer(tag)

        @JvmStatic
        fun disposeSafely(disposable: Disposable?) {
            // Null and already-disposed handles are skipped, so repeated calls are harmless.
            if (disposable != null && !disposable.isDisposed) {
                disposable.dispose()
            }
        }
    }
}
