package com.bririlin.kmp.base.utils

/** The clock of the shared modules on Android. */
fun getTimeProvider(): TimeProvider = timeProvider()
