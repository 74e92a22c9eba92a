package com.bririlin.kmp.base.utils

/** The clock of the shared modules: the time now in ms, read as a property or by a call. */
class TimeUtil {
    val currentTimeMillis: Long
        get() = System.currentTimeMillis()

    @JvmName("currentTimeMillisNow")
    fun getCurrentTimeMillis(): Long = currentTimeMillis
}

typealias TimeProvider = TimeUtil

private val systemTime = TimeUtil()

fun timeProvider(): TimeProvider = systemTime

fun timeUtil(): TimeProvider = systemTime

fun getTimeUtil(): TimeProvider = systemTime

fun getClock(): TimeProvider = systemTime

fun timeSource(): TimeProvider = systemTime

fun createTimeUtil(): TimeProvider = systemTime

/** The app's utilities that the shared modules ask of the platform (its clock). */
fun getAppUtilAbility(): TimeUtil = systemTime
