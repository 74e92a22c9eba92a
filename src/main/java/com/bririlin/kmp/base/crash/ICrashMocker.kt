package com.bririlin.kmp.base.crash

/** Raises a crash on purpose, for the crash reporting checks of a debug build. */
interface ICrashMocker {
    fun mockCrash(message: String)
}

/** Android's crash mocker: the crash is an exception thrown on the calling thread. */
object crashMocker : ICrashMocker {
    override fun mockCrash(message: String) {
        throw RuntimeException(message)
    }
}
