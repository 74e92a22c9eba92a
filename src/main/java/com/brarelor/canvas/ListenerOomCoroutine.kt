/*
 * Reports an out-of-memory case to listener with an empty string, which matches the empty-path
 * failure signal used in ImageRequestSaveCoroutine. Each start goes through create, which makes a
 * new instance bound to the supplied completion, and invoke then runs invokeSuspend directly. The
 * body returns Unit and never suspends.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.brarelor.canvas

import android.util.Log

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlin.jvm.functions.Function2

import kotlinx.coroutines.CoroutineScope

internal class ListenerOomCoroutine(private val listener: (String) -> Unit,
                           continuation: Continuation<Any?>?) : SuspendLambda(2, continuation),
    Function2<CoroutineScope, Continuation<Unit>, Any?>{
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit>{
        return ListenerOomCoroutine(listener, completion as Continuation<Any?>)
    }
    override fun invoke(scope: CoroutineScope, completion: Continuation<Unit>): Any? {
        return (create(scope, completion) as ListenerOomCoroutine).invokeSuspend(Result.success(Unit))
    }
    override fun invokeSuspend(result: Result<Any?>): Any? {
        val errorMsg = "   调用 listener.invoke(\"\") 通知 OOM"
        Log.e("LNCanvasView", errorMsg)
        listener.invoke("")
        return Unit
    }
}
