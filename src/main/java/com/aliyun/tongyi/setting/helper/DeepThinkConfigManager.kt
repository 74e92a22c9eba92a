/*
 * Exposes the "deepthink.intention" switch from GeneralConfig as a suspending call and caches it
 * for the life of the process. The first caller suspends until the second GeneralConfig callback
 * delivers a status. That status is stored in cachedResult, so later callers get it back without
 * another request. The entry point and both callbacks can each be taken over by the ISurgeon
 * dispatcher.
 */
package com.aliyun.tongyi.setting.helper

import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI

import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlin.coroutines.resume

import kotlinx.coroutines.suspendCancellableCoroutine

object DeepThinkConfigManager {

    @Transient
    private var `$surgeonFlag`: ISurgeon? = null

    /**
     * Stays null until the first status arrives. It is volatile so that a value written inside the
     * callback is visible to callers on other threads.
     */
    @Volatile
    private var cachedResult: Boolean? = null

    suspend fun getDeepThinkVer(): Boolean {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "297581475")) {
            // The patch gets the caller's continuation and may either suspend or return the value directly.
            return suspendCoroutineUninterceptedOrReturn { completion ->
                surgeon!!.`surgeon$dispatch`("297581475", arrayOf<Any?>(this, completion))
            }
        }
        // A cached value returns at once without suspending. Only a null cache starts a request.
        return cachedResult ?: suspendCancellableCoroutine { continuation ->
            cachedResult?.let {
                continuation.resume(it)
                return@suspendCancellableCoroutine
            }

            GeneralConfig.reqVoiceChatSwitchStatusConfig(
                "deepthink.intention",
                { status0: Boolean ->
                    val surgeon1 = `$surgeonFlag`
                    if (InstrumentAPI.support(surgeon1, "2064032990")) {
                        surgeon1!!.`surgeon$dispatch`("2064032990", arrayOf<Any?>(this, status0))
                    }
                },
                { status: Boolean ->
                    val surgeon1 = `$surgeonFlag`
                    if (InstrumentAPI.support(surgeon1, "1770629983")) {
                        surgeon1!!.`surgeon$dispatch`("1770629983", arrayOf<Any?>(this, status))
                    } else {
                        // The cache is written before resuming, so a caller that wakes up on this
                        // value already finds it stored.
                        cachedResult = status
                        continuation.resume(status)
                    }
                }
            )
        }
    }

}
