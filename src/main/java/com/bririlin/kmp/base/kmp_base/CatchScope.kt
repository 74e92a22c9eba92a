package com.bririlin.kmp.base.kmp_base

import com.bririlin.kmp.base.log.ULog
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/** A scope of the shared modules whose jobs fail alone: an uncaught failure is logged, not thrown, and its siblings go on. */
fun createCatchScope(): CoroutineScope =
    CoroutineScope(SupervisorJob() + Dispatchers.Default + CoroutineExceptionHandler { _, e -> ULog.e("CatchScope", "uncaught", e) })

fun catchScope(): CoroutineScope = createCatchScope()
