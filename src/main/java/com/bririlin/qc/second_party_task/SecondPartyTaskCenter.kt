/*
 * Coordinates one cached second-party task: init builds a coroutine scope, a cache manager and an
 * RMB service, registers a login listener, starts a collector and launches a first refresh, so
 * init must run before the other calls do anything. Refresh requests from login, RMB messages or
 * callers are merged so only one fetch loop runs at a time; requests that arrive meanwhile
 * collapse into one follow-up run. Fetched results go to the cache manager, whose taskFlow feeds
 * both observeDisplayInfo and a single collector that notifies registered listeners. destroy
 * undoes init and resets the refresh state, so init can run again.
 */
package com.bririlin.qc.second_party_task

import com.efs.tracing.kmp.Span
import com.bririlin.kmp.base.account.AccountService
import com.bririlin.kmp.base.account.ILoginListener
import com.bririlin.kmp.base.log.ULog
import com.bririlin.qc.second_party_task.cache.SecondPartyTaskCacheManager
import com.bririlin.qc.second_party_task.model.SecondPartyTaskDisplayInfo
import com.bririlin.qc.second_party_task.model.SecondPartyTaskRmbMessage
import com.bririlin.qc.second_party_task.rmb.SecondPartyTaskRmbService
import com.bririlin.qc.second_party_task.trace.SecondPartyTaskTracer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

/**
 * 二方任务中心（单例）
 */
object SecondPartyTaskCenter {

    private const val TAG = "SecondPartyTaskCenter"

    // 配置
    private var config: SecondPartyTaskConfig? = null
    /**
     * Built in init with a SupervisorJob, so a failed child coroutine does not cancel its
     * siblings; it is null before init and after destroy, and every scope?.launch is then skipped.
     */
    private var scope: CoroutineScope? = null

    // 内部依赖
    private var cacheManager: SecondPartyTaskCacheManager? = null
    private var rmbService: SecondPartyTaskRmbService? = null

    // 刷新状态管理（用于竞态处理）
    private val stateLock = Any()
    /**
     * Guarded by stateLock. refreshing is true while a refresh loop runs; the pending flag records
     * that more requests came in, and only the last trigger is kept. Example: calls with "a", "b",
     * "c" during one run give one extra run with "c".
     */
    private var refreshing = false
    private var pendingTrigger: String? = null
    private var hasPendingRefresh = false

    // TaskDisplayInfo 变更通知
    fun interface DisplayInfoListener {
        fun onDisplayInfoChanged(info: SecondPartyTaskDisplayInfo?)
    }

    /**
     * Guarded by listenerLock; the collector copies it before notifying.
     */
    private val displayInfoListeners = mutableListOf<DisplayInfoListener>()
    private val listenerLock = Any()
    private var listenerJob: Job? = null

    /**
     * 初始化
     *
     * 必须在使用其他 API 之前调用
     */
    fun init(config: SecondPartyTaskConfig) {
        // The guard checks config, which destroy sets back to null, so init after destroy is
        // allowed.
        if (SecondPartyTaskCenter.config != null) {
            ULog.warn(TAG, "SecondPartyTaskCenter already initialized, skip")
            return
        }

        this.config = config
        val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
        this.scope = scope

        // 初始化缓存管理器
        val cacheManager = SecondPartyTaskCacheManager(scope)
        this.cacheManager = cacheManager

        // 重置 traceId
        SecondPartyTaskTracer.resetTraceId()

        // 恢复缓存
        cacheManager.requestRestore()

        // 初始化 RMB 服务
        rmbService = SecondPartyTaskRmbService(config.syncChannelDelegate) { message, span ->
            onRmbMessageReceived(message, span)
        }

        // 注册登录监听
        AccountService.registerLoginListener(loginListener)

        // 启动内部 collector（listener 的单点数据源）
        startListenerCollector(scope)

        // 触发初始刷新
        scope.launch {
            // Runs asynchronously, so init returns first; if the user is not logged in, this
            // refresh returns at once and onLogin starts one later.
            refresh()
        }

        ULog.info(TAG, "SecondPartyTaskCenter initialized")
    }

    /**
     * 登录监听
     */
    private val loginListener = object : ILoginListener {
        override fun onLogin() {
            ULog.info(TAG, "onLogin, trigger refresh")
            scope?.launch {
                refresh()
            }
        }

        override fun onLogout() {
            ULog.info(TAG, "onLogout, clearing cache")
            clearCache()
        }
    }

    // ==================== RMB 消息处理 ====================

    /**
     * RMB 消息到达后触发刷新
     */
    private fun onRmbMessageReceived(message: SecondPartyTaskRmbMessage, span: Span? = null) {
        scope?.launch {
            // The message id becomes the trigger that doRefresh logs and passes to the fetcher.
            refresh(message.msgId, span)
        }
    }

    // ==================== collector 管理 ====================

    /**
     * 启动内部 collector 驱动 listener 通知
     */
    private fun startListenerCollector(scope: CoroutineScope) {
        listenerJob = scope.launch {
            // Runs on the Default dispatcher, so listeners are called from that thread, not from
            // the thread that changed the cache.
            observeDisplayInfo().collectLatest { info ->
                val listeners = synchronized(listenerLock) { displayInfoListeners.toList() }
                listeners.forEach { it.onDisplayInfoChanged(info) }
            }
        }
    }

    /**
     * 添加 DisplayInfo 变更监听，注册时立即回调当前值
     */
    fun addDisplayInfoListener(listener: DisplayInfoListener) {
        synchronized(listenerLock) {
            displayInfoListeners.add(listener)
        }
        // The current value is delivered at once on the caller's thread; it is null before init or
        // when the cached entry has no taskInfo.
        val currentValue = cacheManager?.taskFlow?.value?.let { entry ->
            val info = entry.taskInfo ?: return@let null
            SecondPartyTaskDisplayInfo.create(info, entry.dataSource)
        }
        listener.onDisplayInfoChanged(currentValue)
    }

    /**
     * 移除 DisplayInfo 变更监听
     */
    fun removeDisplayInfoListener(listener: DisplayInfoListener) {
        synchronized(listenerLock) {
            displayInfoListeners.remove(listener)
        }
    }

    // ==================== Flow 接口 ====================

    /**
     * 获取 TaskDisplayInfo Flow（Flow 接口，内部 map 到转换后的类型）
     */
    fun observeDisplayInfo(): Flow<SecondPartyTaskDisplayInfo?> {
        val taskFlow: StateFlow<SecondPartyTaskCacheManager.TaskWithSource?>
            = cacheManager?.taskFlow ?: MutableStateFlow(null)
        return taskFlow.map { taskWithSource ->
            val info = taskWithSource?.taskInfo ?: return@map null
            SecondPartyTaskDisplayInfo.create(info, taskWithSource.dataSource)
        }
    }

    // ==================== 读取当前值 ====================

    /**
     * 获取当前 TaskDisplayInfo（挂起函数）
     */
    suspend fun getDisplayInfo(): SecondPartyTaskDisplayInfo? {
        val taskWithSource = cacheManager?.getCurrentTask() ?: return null
        val info = taskWithSource.taskInfo ?: return null
        return SecondPartyTaskDisplayInfo.create(info, taskWithSource.dataSource)
    }

    // ==================== 刷新接口 ====================

    /**
     * 触发刷新
     *
     * 如果已有刷新在执行，标记 pending 并返回，由当前刷新结束后补执行
     */
    suspend fun refresh(trigger: String? = null, span: Span? = null) {
        // 检查登录状态
        if (!AccountService.isLogin()) {
            ULog.info(TAG, "refresh skipped: not logged in")
            return
        }

        val config = this.config
        if (config == null) {
            ULog.error(TAG, "refresh failed: not initialized")
            return
        }

        // Checked after the login and config checks; returns silently.
        val cacheManager = this.cacheManager ?: return

        // 使用锁保护 compare-and-set，保证原子性
        val shouldStart = synchronized(stateLock) {
            // Compare-and-set under the lock: only the caller that flips refreshing to true runs
            // the loop below.
            if (refreshing) {
                // 已有刷新在执行：标记 pending，返回
                hasPendingRefresh = true
                this.pendingTrigger = trigger
                false
            } else {
                // 无刷新执行：标记执行状态
                refreshing = true
                true
            }
        }

        if (!shouldStart) {
            return
        }

        try {
            doRefresh(config, cacheManager, trigger, span)

            // Each pass either takes the pending request or clears refreshing under the same lock,
            // so a request that arrives between the check and the reset is not lost.
            while (true) {
                // 有 pending 时返回其 trigger（无 trigger 记为空串），否则结束刷新
                val pendingTrigger = synchronized(stateLock) {
                    if (hasPendingRefresh) {
                        val nextTrigger = this.pendingTrigger
                        hasPendingRefresh = false
                        this.pendingTrigger = null
                        // A null trigger is stored as "" because null here ends the loop; ifEmpty
                        // turns it back to null, so an explicit "" trigger also becomes null.
                        nextTrigger ?: ""
                    } else {
                        refreshing = false
                        null
                    }
                } ?: return
                // Follow-up runs reuse the span of the call that started the loop.
                doRefresh(config, cacheManager, pendingTrigger.ifEmpty { null }, span)
            }
        } catch (e: Throwable) {
            // Clears refreshing so later calls can start, but leaves the pending flag, so the next
            // refresh that starts also does a follow-up run.
            synchronized(stateLock) {
                refreshing = false
            }
            throw e
        }
    }

    /**
     * 执行实际刷新
     */
    private suspend fun doRefresh(
        config: SecondPartyTaskConfig,
        cacheManager: SecondPartyTaskCacheManager,
        trigger: String?,
        span: Span? = null
    ) {
        SecondPartyTaskTracer.traceSuspend("spt_do_refresh", span) {
            ULog.info(TAG, "doRefresh started, trigger=$trigger")

            // 调用业务方拉取任务
            val fetchResult = config.taskFetcher.fetch(trigger ?: "refresh", this)

            // The fetch result must be a TaskWithSource; otherwise the cast throws
            // ClassCastException, which refresh rethrows after clearing refreshing.
            val result = fetchResult as SecondPartyTaskCacheManager.TaskWithSource

            // "NONE" is used only in the log line.
            val taskId = result.taskInfo?.taskId ?: "NONE"
            val dataVersion = result.dataVersion
            val dataSource = result.dataSource

            ULog.info(TAG, "delegate method called, dataSource=$dataSource, taskId=$taskId, dataVersion=$dataVersion")

            cacheManager.requestUpdate(result)

            ULog.info(TAG, "doRefresh completed")
        }
    }

    /**
     * 清空缓存
     */
    fun clearCache() {
        // Does nothing before init or after destroy.
        cacheManager?.requestClear()
    }

    // ==================== 生命周期 ====================

    /**
     * 销毁（释放资源）
     */
    fun destroy() {
        AccountService.unregisterLoginListener(loginListener)
        rmbService?.release()
        rmbService = null
        listenerJob?.cancel()
        listenerJob = null
        synchronized(listenerLock) {
            displayInfoListeners.clear()
        }
        // Persistence is requested before the cache manager is dropped and its scope is cancelled.
        cacheManager?.requestPersist()
        cacheManager = null
        scope?.cancel()
        scope = null
        config = null
        // Resets the merge state so a later init starts with no refresh marked as running or
        // pending.
        synchronized(stateLock) {
            refreshing = false
            hasPendingRefresh = false
            pendingTrigger = null
        }

        ULog.info(TAG, "SecondPartyTaskCenter destroyed")
    }
}
