/*
 * Reports an error to listener by passing it an empty string, the same failure signal
 * ImageRequestSaveCoroutine uses for a missing path. invoke builds a new instance through create,
 * tied to the given completion, and runs invokeSuspend straight away. The body logs, notifies and
 * returns Unit without ever suspending.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.brarelor.canvas

import android.util.Log

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlin.jvm.functions.Function2

import kotlinx.coroutines.CoroutineScope

internal class ListenerErrorCoroutine(private val listener: (String) -> Unit,
                             continuation: Continuation<Any?>?) : SuspendLambda(2, continuation), Function2<CoroutineScope, Continuation<Unit>, Any?>{
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit>{
        return ListenerErrorCoroutine(listener, completion as Continuation<Any?>)
    }
    override fun invoke(scope: CoroutineScope, completion: Continuation<Unit>): Any? {
        return (create(scope, completion) as ListenerErrorCoroutine).invokeSuspend(Result.success(Unit))
    }
    override fun invokeSuspend(result: Result<Any?>): Any? {
        Log.e("LNCanvasView", "   调用 listener.invoke(\"\") 通知异常")
        listener.invoke("")
        return Unit
    }
}
