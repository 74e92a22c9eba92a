/*
 * Throttles view clicks through RxJava: each click becomes an Observable item and only the first
 * one in each time window reaches the listener, while a null listener clears the view's click
 * listener. A Flowable extension merges throttleFirst with debounce, and distinctUntilChanged
 * drops the repeat when both emit the same item.
 */
@file:JvmName("RxUtil")

package com.aliyun.tongyi.kit.utils

import android.view.View

import io.reactivex.Flowable
import io.reactivex.Observable

import java.util.concurrent.TimeUnit

private val CLICK_THROTTLE_WINDOW_MILLIS = TimeUnit.MILLISECONDS.toMillis(500L)

/**
 * debounce操作符默认是直到指定时间段后，才会发射出结果，那么如果用户在不断频繁触发时，永远不会有结果输出，于是更改用法：让首次输入能快速响应，又能限制用户频繁触发。
 */
fun <T> Flowable<T>.debounceHoldingFirst(timeout: Long, unit: TimeUnit) =
    Flowable.merge(throttleFirst(timeout, unit), debounce(timeout, unit))
        .distinctUntilChanged()


fun View?.setOnShakeProofClickListener(onClickListener: ((View) -> Unit)?) {
    this?.run {
        if (onClickListener == null) setOnClickListener(null) else setOnShakeProofClickListener(
            onClickListener
        )
    }
}

fun View?.setOnShakeProofClickListener(onClickListener: View.OnClickListener?) {
    this?.run {
        if (onClickListener == null) setOnClickListener(null) else setOnShakeProofClickListener({
            onClickListener.onClick(
                this
            )
        })
    }
}

/**
 * With the default 500 ms window, clicks at 0, 200 and 600 ms deliver the ones at 0 and 600. The
 * result is the Disposable, and disposing it stops delivery.
 */
@JvmOverloads
fun View.setOnShakeProofClickListener(
    listener: (View) -> Unit,
    windowDuration: Long = CLICK_THROTTLE_WINDOW_MILLIS,
    unit: TimeUnit = TimeUnit.MILLISECONDS
) = Observable.create<View> { emitter ->
    setOnClickListener {
        if (!emitter.isDisposed) emitter.onNext(it)
    }
}.throttleFirst(windowDuration, unit)
    .subscribe { listener(it) }
