/*
 * Idle-phase startup task that, on its first execution only, starts two independent background
 * loads: the AliRTC library and the AEC split module. Both run as coroutines in one lazily created
 * IO scope. The scope's SupervisorJob keeps a failure in one load from cancelling the other, and
 * its exception handler logs whatever a load throws. execute returns without waiting for either
 * job, so callers get no completion signal or result.
 */
package com.alrivik.startup.task

import com.bririlin.launcher.task.IdleTask
import com.uc.sdk.ulog.ULog
import com.alrivik.base.aec.AECModuleLoader
import com.alrivik.base.alirtc.AliRTCLibLoader
import android.util.Log
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * 用于冷启动Idle阶段，预加载so
 */
class InitLaunchTorraVelLoadTask(threadType: Int) : IdleTask(threadType, "InitLaunchTorraVelLoadTask") {

    companion object {
        private const val TAG = "InitLaunchTorraVelLoadTask"
    }

    /**
     * Makes repeated execute calls on this instance no-ops; compareAndSet flips the flag
     * atomically, so concurrent callers still start the loads only once.
     */
    private val hasInit = AtomicBoolean(false)

    private val ioScope by lazy {
        CoroutineScope(
            SupervisorJob()
                    + Dispatchers.IO
                    + CoroutineExceptionHandler { _, throwable ->
                logE(throwable)
            }
        )
    }

    override fun execute(): Void? {

        if (!hasInit.compareAndSet(false, true)) {
            return null
        }

        loadAliRTCSo()

        loadAECSplitModule()

        return null
    }

    /**
     * Each load times the call in wall-clock milliseconds and logs the result with its cost, for
     * example a 120 ms load logs 耗时=120. If the call throws, the end log is skipped and the
     * exception goes to the scope's handler, which reports it to both ULog and Logcat.
     */
    private fun loadAECSplitModule(): Job = ioScope.launch {
        logI("loadAECSplitModule: 加载 AEC Split Module 开始")
        val begin = System.currentTimeMillis()
        val loadResult = AECModuleLoader.loadSplitModule(true)
        val cost = System.currentTimeMillis() - begin
        logI("loadAECSplitModule: 加载 AEC Split Module 结束, 结果=$loadResult, 耗时=$cost")
    }

    private fun loadAliRTCSo(): Job = ioScope.launch {
        logI("loadAliRTC: 加载 AliRTC lib 开始")
        val begin = System.currentTimeMillis()
        val loadResult = AliRTCLibLoader.loadLibIfNeededSuspend(false)
        val cost = System.currentTimeMillis() - begin
        logI("loadAliRTC: 加载 AliRTC lib 结束, 结果=$loadResult, 耗时=$cost")
    }

    private fun logE(throwable: Throwable) {
        ULog.e(TAG, "\uD83D\uDD34 ${Thread.currentThread()}  $throwable")
        Log.e(TAG, "\uD83D\uDD34 ${Thread.currentThread()}  $throwable")
    }

    private fun logI(msg: String) {
        ULog.i(TAG, "\uD83D\uDFE2 ${Thread.currentThread()}  $msg")
    }

}
