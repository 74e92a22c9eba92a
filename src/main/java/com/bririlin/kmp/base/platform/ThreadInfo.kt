/*
 * Builds a new IThreadInfo on each call, describing whichever thread calls its methods.
 */
package com.bririlin.kmp.base.platform

fun getThreadInfo(): IThreadInfo {
    return object : IThreadInfo {
        override fun getThreadName(): String {
            return Thread.currentThread().name ?: ""
        }

        override fun isMainThread(): Boolean {
            // Only the name is checked, so any thread named exactly "main" counts as the main
            // thread.
            return Thread.currentThread().name == "main"
        }
    }
}
