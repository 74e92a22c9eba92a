/*
 * Logs one line for the given stage and tag: heap used against the heap limit, plus the system's
 * available memory and low-memory flag, all in megabytes.
 */
package com.brarelor.canvas.memory

import android.app.ActivityManager
import android.content.Context
import android.util.Log

/** Logs the process's memory at the editor's lifecycle points (window open and close). */
object EditorMemoryLogger {
    fun logMemorySnapshot(context: Context, stage: String, tag: String) {
        val runtime = Runtime.getRuntime()
        // Used heap is allocated minus free; integer division rounds down, so 1.9 MB logs as 1MB.
        val usedMb = (runtime.totalMemory() - runtime.freeMemory()) / (1024 * 1024)
        val info = ActivityManager.MemoryInfo()
        (context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager)?.getMemoryInfo(info)
        Log.i(tag, "$stage: heap used ${usedMb}MB of ${runtime.maxMemory() / (1024 * 1024)}MB, " +
            "system available ${info.availMem / (1024 * 1024)}MB, low=${info.lowMemory}")
    }
}
