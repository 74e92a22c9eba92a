package com.bririlin.kmp.base.kmp_base

import android.util.Log
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlin.coroutines.CoroutineContext

/**
 * A coroutine scope (the main thread by default) whose failing children are logged and caught, so one
 * failure neither crashes the app nor cancels the scope's other work.
 */
class CatchScope(dispatcher: CoroutineContext = Dispatchers.Main) : CoroutineScope {
    override val coroutineContext: CoroutineContext =
        SupervisorJob() + dispatcher + CoroutineExceptionHandler { _, throwable ->
            Log.e("CatchScope", "uncaught in scope", throwable)
        }
}

/** A catching scope of the shared modules, off the main thread. */
fun createCatchScope(): CoroutineScope = CatchScope(Dispatchers.Default)

fun catchScope(): CoroutineScope = createCatchScope()

/** A catching scope of the shared modules on the main thread. */
fun createMainScope(): CoroutineScope = CatchScope(Dispatchers.Main)

/** A catching scope of the shared modules for blocking work (files, network). */
fun createIoScope(): CoroutineScope = CatchScope(Dispatchers.IO)
