/*
 * Holds shared name and key constants and a runtime dependency probe.
 */
package com.alibaba.ability.utils

const val MODUlE_NAME = "Megability"

const val MODUlE_NAME_LOG = "$MODUlE_NAME/Internal"

const val NAME_ABILITY = "ability"

const val MEGA_CONTEXT_KEY = "__mega_context__"

const val API_FINISH_TRACE = "finishTrace"

const val API_BATCH_FINISH_TRACE = "batchFinishTrace"

/**
 * Runs func and returns true if it completes; returns false only for missing-class or
 * missing-method errors, while any other exception propagates.
 */
fun checkDependency(func: () -> Unit): Boolean {
    return try {
        func()
        true
    } catch (e: ClassNotFoundException) {
        false
    } catch (e: NoClassDefFoundError) {
        false
    } catch (e: NoSuchMethodException) {
        false
    } catch (e: NoSuchMethodError) {
        false
    }
}

fun logD(logD: () -> Unit) {
    // No-op: debug logging is disabled.
}
