package com.aliyun.tongyi.kit.lifecycle

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Rate helpers for LiveData: throttle, debounce, and observing a value together with the one
 * before it.
 */
object LiveDataUtils {

    private const val DEFAULT_THROTTLE_MS = 100L

    /**
     * Passes a value at once when none was passed in the last durationMs; values that come inside
     * that window are held, and the latest of them is passed when the window ends.
     */
    fun <T> throttleLatest(source: LiveData<T>, durationMs: Long = DEFAULT_THROTTLE_MS): LiveData<T> {
        val result = MediatorLiveData<T>()
        val handler = Handler(Looper.getMainLooper())
        var windowOpen = false
        var hasPending = false
        var pending: T? = null
        lateinit var endWindow: Runnable
        endWindow = Runnable {
            if (hasPending) {
                hasPending = false
                @Suppress("UNCHECKED_CAST")
                result.value = pending as T
                pending = null
                handler.postDelayed(endWindow, durationMs)
            } else {
                windowOpen = false
            }
        }
        result.addSource(source) { value ->
            if (windowOpen) {
                pending = value
                hasPending = true
            } else {
                windowOpen = true
                result.value = value
                handler.postDelayed(endWindow, durationMs)
            }
        }
        return result
    }

    /** The receiver throttled as throttleLatest(source, durationMs) does. */
    @JvmName("throttleLatestOf")
    fun <T> LiveData<T>.throttleLatest(durationMs: Long = DEFAULT_THROTTLE_MS): LiveData<T> {
        return throttleLatest(this, durationMs)
    }

    /** Passes a value only once durationMs have gone by without a newer one. */
    fun <T> debounce(source: LiveData<T>, scope: CoroutineScope, durationMs: Long): LiveData<T> {
        val result = MediatorLiveData<T>()
        var job: Job? = null
        result.addSource(source) { value ->
            job?.cancel()
            job = scope.launch {
                delay(durationMs)
                result.value = value
            }
        }
        return result
    }

    /** Calls onChange with the value observed before (null at first) and the new one. */
    fun <T> observeChange(source: LiveData<T>, owner: LifecycleOwner, onChange: (T?, T?) -> Unit) {
        var last: T? = null
        source.observe(owner) { value ->
            val old = last
            last = value
            onChange(old, value)
        }
    }
}
