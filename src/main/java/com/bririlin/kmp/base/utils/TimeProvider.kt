package com.bririlin.kmp.base.utils

/** The clock of the shared modules. */
interface TimeProvider {
    val currentTimeMillis: Long
}

private object SystemTimeProvider : TimeProvider {
    override val currentTimeMillis: Long
        get() = System.currentTimeMillis()
}

fun timeProvider(): TimeProvider = SystemTimeProvider

fun timeUtil(): TimeProvider = SystemTimeProvider

fun getTimeUtil(): TimeProvider = SystemTimeProvider

fun getClock(): TimeProvider = SystemTimeProvider

fun createTimeUtil(): TimeProvider = SystemTimeProvider
