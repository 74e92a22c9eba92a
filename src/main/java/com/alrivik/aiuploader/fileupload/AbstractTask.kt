/*
 * Holds a file item with an atomic lifecycle state, an optional Deferred and a result reference
 * for a task producing R. start and cancel set the state unconditionally, while succeed and fail
 * only move it out of the running state, so a completion arriving after cancel leaves CANCELED in
 * place.
 */
package com.alrivik.aiuploader.fileupload

import com.alrivik.aiuploader.fileupload.entity.AiSearchFileItem
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.Deferred

abstract class AbstractTask<R>(val fileItem: AiSearchFileItem) {
    private var deferred: Deferred<R>? = null
    private var result: AtomicReference<R> = AtomicReference(null)
    private val state: AtomicInteger = AtomicInteger(State.IDLE.value)
    fun getState(): State {
        // Any unrecognized stored value reads back as IDLE.
        return when (state.get()) {
            State.IDLE.value -> {
                State.IDLE
            }

            State.ING.value -> {
                State.ING
            }

            State.SUCCESS.value -> {
                State.SUCCESS
            }

            State.FAIL.value -> {
                State.FAIL
            }

            State.CANCELED.value -> {
                State.CANCELED
            }

            else -> {
                State.IDLE
            }
        }
    }

    fun cancel() {
        state.set(State.CANCELED.value)
    }

    fun fail() {
        // The compare-and-set leaves IDLE, SUCCESS, FAIL and CANCELED untouched; only a running
        // task becomes failed.
        state.compareAndSet(State.ING.value, State.FAIL.value)
    }

    fun succeed() {
        state.compareAndSet(State.ING.value, State.SUCCESS.value)
    }

    fun start() {
        state.set(State.ING.value)
    }

    fun getDeferred(): Deferred<R>? {
        return deferred
    }

    fun setDeferred(deferred: Deferred<R>?) {
        this.deferred = deferred
    }

    fun getResult(): AtomicReference<R> {
        return result
    }

    fun setResult(result: AtomicReference<R>) {
        this.result = result
    }
}
