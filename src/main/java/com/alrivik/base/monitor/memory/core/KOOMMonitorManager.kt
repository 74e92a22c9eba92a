/*
 * Sets up memory monitoring once, and only in the main process when MemCmsConfig enables it. Both
 * config builders receive a single background handler. A MemListenerImp is handed to the OOM
 * monitor config. setupTriggers then adds the window and startup triggers, which share that
 * handler, and feeds their memory listeners into the MemListenerImp. isInitialized is set last, so
 * onAppForeground reaches the startup trigger only after a full init.
 */
package com.alrivik.base.monitor.memory.core

import android.app.Application
import android.os.Handler
import android.os.HandlerThread
import android.os.Process
import com.kwai.koom.base.CommonConfig
import com.kwai.koom.base.InitTask
import com.kwai.koom.base.MonitorManager
import com.kwai.koom.javaoom.monitor.OOMMonitorConfig
import com.alrivik.base.monitor.memory.cms.MemCmsConfig
import com.alrivik.base.monitor.memory.listener.MemListenerImp
import com.alrivik.base.monitor.memory.strategy.startup.StartUpMemoryTrigger
import com.alrivik.base.monitor.memory.strategy.window.WindowMemoryTrigger
import com.alrivik.base.monitor.window.WindowObserver
import com.alrivik.config.RuntimeSettings

object KOOMMonitorManager : InitTask {
    const val TAG = "MemoryMonitor"
    /**
     * The thread starts when the object first loads. Its looper backs the one handler that the
     * config, triggers and getMonitorHandler share.
     */
    private val handlerThread = HandlerThread("mem", Process.THREAD_PRIORITY_BACKGROUND).also {
        it.start()
    }
    private val handler = Handler(handlerThread.looper)

    /**
     * Volatile so that threads calling onAppForeground see the flag that init sets.
     */
    @Volatile
    var isInitialized = false
    /**
     * Stays 0 until setupTriggers stores the wall-clock start in milliseconds.
     */
    var startTime = 0L
    var startUpTrigger: StartUpMemoryTrigger? = null
    var memListener: MemListenerImp? = null

    override fun init(application: Application) {
        if (!RuntimeSettings.sIsMainProcess) {
            return
        }
        // Only a finished init sets the flag, so a call that found the config disabled lets later
        // calls check again.
        if (isInitialized) return
        val config = MemCmsConfig()
        if (!config.isEnabled()) {
            return
        }
        MonitorManager.f(
            CommonConfig.Builder()
                .b(application)
                .m { "1.0.0" }
                .h { handler }
                .j(
                    // 仅在 API 36 及以下开启
                    android.os.Build.VERSION.SDK_INT <= 36
                )
                .a()
        )
        MonitorManager.i()
        // Kept in a field so setupTriggers can add trigger listeners after it is passed to the OOM
        // config. It was just assigned, so the !! below cannot fail.
        memListener = MemListenerImp()

        MonitorManager.a(
            OOMMonitorConfig.Builder()
                .m(config.getOomParam())
                .o(memListener!!)
                .build()
        )

        setupTriggers()
        isInitialized = true
    }

    private fun setupTriggers() {
        // 窗口内存触发策略
        val windowTrigger = WindowMemoryTrigger(handler)
        WindowObserver.register(windowTrigger)
        // 启动阶段内存触发策略
        startUpTrigger = StartUpMemoryTrigger(handler)
        startUpTrigger?.start()
        startUpTrigger?.let {
            WindowObserver.register(it)
        }
        // 记录启动时间
        startTime = System.currentTimeMillis()

        // 注册各触发器的内存回调
        startUpTrigger?.getMemoryListener()?.let {
            memListener?.addListener(it)
        }
        memListener?.addListener(windowTrigger.getMemoryListener())
    }

    fun onAppForeground() {
        // Before init, or when monitoring is disabled, this does nothing.
        if (isInitialized) {
            startUpTrigger?.onAppForeground()
        }
    }

    fun getMonitorHandler() = handler
}
