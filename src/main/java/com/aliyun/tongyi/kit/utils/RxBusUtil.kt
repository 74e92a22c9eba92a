package com.aliyun.tongyi.kit.utils

import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

/**
 * App-wide event bus over RxJava: send() posts an event to every current subscriber of its type.
 */
object RxBusUtil {
    private val bus = PublishSubject.create<Any>().toSerialized()

    @JvmStatic
    fun send(event: Any) {
        bus.onNext(event)
    }

    @JvmStatic
    fun <T> toFlowable(eventType: Class<T>): Flowable<T> =
        bus.ofType(eventType).toFlowable(BackpressureStrategy.BUFFER)

    @JvmStatic
    fun <T> listen(eventType: Class<T>): Observable<T> = bus.ofType(eventType)
}
