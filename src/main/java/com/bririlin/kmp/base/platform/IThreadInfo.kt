package com.bririlin.kmp.base.platform

/** The current thread as the KMP modules ask for it. */
interface IThreadInfo {
    fun getThreadName(): String

    fun isMainThread(): Boolean
}
