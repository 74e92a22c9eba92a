/*
 * Acts as the process-wide registry of TTS sessions: it creates them with generated IDs, keeps
 * them in a map, remembers which one is current, and derives a single global playing flag from all
 * of them for listeners. createSession, stopSession and stopAllSessions run under one coroutine
 * Mutex, so creating and stopping never interleave. The map also has its own lock, so
 * non-suspending code such as updateGlobalPlayState can take a snapshot of it. Each new session
 * gets a state-change callback that rescans every session and notifies listeners only when the
 * flag actually flips. All sessions share one coroutine scope, which release cancels.
 */
package com.bririlin.kmp.base.tts

import com.bririlin.kmp.base.crash.WpkCrash
import com.bririlin.kmp.base.log.ULog
import com.bririlin.kmp.base.shared_preferences.SharedPreferences
import io.ktor.util.date.getTimeMillis
import kotlinx.atomicfu.atomic
import kotlinx.atomicfu.locks.SynchronizedObject
import kotlinx.atomicfu.locks.synchronized
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Chat TTS 全局管理器
 *
 * 管理TTS会话：创建、查询、停止、释放
 *
 * ## 使用示例
 * ```kotlin
 * // 监听全局播放状态
 * ChatTTSManager.addGlobalPlayStateListener(object : GlobalTTSPlayStateListener {
 *     override fun onGlobalPlayStateChanged(isPlaying: Boolean) {
 *         if (isPlaying) {
 *             // 显示播放UI
 *         } else {
 *             // 隐藏播放UI
 *         }
 *     }
 * })
 * ```
 */
@Suppress("unused")
object ChatTTSManager {

    // 手动TTS入口常量
    // 自然播放
    const val MANUAL_ENTRY_NATURAL = 0

    // 工具栏按钮
    const val MANUAL_ENTRY_TOOLBAR = 1

    // 菜单按钮
    const val MANUAL_ENTRY_POPUP_MENU = 2

    // 标题栏按钮
    const val MANUAL_ENTRY_TITLE_BAR = 3

    // 其他手动播放入口
    const val MANUAL_ENTRY_OTHER = 4

    private const val TAG = "ChatTTSManager"

    // KV 存储 Key：音频/可视化配置
    const val TTS_AUDIO_CONFIG = "tts_audio_config"

    // 会话计数器
    private val sessionCounter = atomic(1)

    // 会话管理（用于获取当前会话、查询等）
    private val sessions = mutableMapOf<String, TTSSession>()

    // 会话表读写锁（用于非挂起的读取路径）
    private val sessionsLock = SynchronizedObject()

    // 当前会话ID
    private var currentSessionId: String? = null

    // 会话锁
    private val mutex = Mutex()

    // 全局播放状态（原子变量保证线程安全）
    private val globalPlaying = atomic(false)

    // 全局播放状态监听器集合（使用 Set 自动去重）
    private val listeners: MutableSet<GlobalTTSPlayStateListener> = mutableSetOf()

    // 监听器集合锁
    private val listenersLock = SynchronizedObject()

    // 下一次手动 TTS 播放的 entry 值（取用后重置）
    // 使用 MANUAL_ENTRY_* 常量；默认 MANUAL_ENTRY_OTHER
    var pendingEntry: Int = MANUAL_ENTRY_OTHER

    /**
     * 停止播放时的 entry 值：
     * - 0 (MANUAL_ENTRY_NATURAL): 自然播放（默认）
     * - 1 (MANUAL_ENTRY_TOOLBAR): 工具栏按钮
     * - 2 (MANUAL_ENTRY_POPUP_MENU): 菜单按钮
     * - 3 (MANUAL_ENTRY_TITLE_BAR): 标题栏按钮
     * - 4 (MANUAL_ENTRY_OTHER): 其他入口
     *
     * 在 stopAllSessions() 中设置
     */
    var stopEntry: Int = 0

    // 配置
    private var config = ChatTTSConfig()

    // 音频与可视化配置（持久化到 KV）
    private var audioConfig = TTSAudioConfig()

    // 协程作用域 - 使用 Default 调度器
    // SupervisorJob 确保子协程异常不会导致整个作用域取消
    private val scope = CoroutineScope(
        Dispatchers.Default +
        SupervisorJob() +
        CoroutineExceptionHandler { _, exception ->
            WpkCrash.uploadCrashStack(exception)
            // Every session shares this scope, so the error goes to whichever session is current
            // when the handler runs, not to a session tied to the failing coroutine.
            ULog.e(TAG, "chat tts synthesizer error", exception)
            // 将错误通知当前会话
            currentSessionId?.let { sessionId ->
                sessions[sessionId]?.onError("TTSSynthesizer error: ${exception.message}")
            }
        }
    )

    /*----------------- 全局播放状态管理 -----------------*/

    /**
     * 通知所有监听器全局播放状态
     */
    private fun notifyListeners(isPlaying: Boolean) {
        // The set is copied under the lock and the listeners are called outside it. A listener can
        // therefore add or remove listeners during its callback, and slow listener code never
        // holds the lock.
        synchronized(listenersLock) { listeners.toList() }.forEach { listener ->
            try {
                listener.onGlobalPlayStateChanged(isPlaying)
            } catch (e: Exception) {
                // Each listener's exception is caught and logged, so one failing listener does not
                // keep the others from being notified.
                ULog.e(TAG, "Error notifying global play state listener", e)
            }
        }
    }

    /**
     * 更新全局播放状态（使用原子操作保证线程安全）
     */
    private fun updateGlobalPlayState() {
        // 检查是否有任何会话正在播放
        val hasAnyPlaying = synchronized(sessionsLock) { sessions.values.toList() }.any { it.getPlayerStatus().isPlaying }

        // 原子地更新状态并获取旧值
        val oldState = globalPlaying.value
        // If another thread changes the flag between the read and compareAndSet, this call leaves
        // the flag alone and notifies nobody. The other thread's value stands.
        val updated = globalPlaying.compareAndSet(oldState, hasAnyPlaying)

        // 只有状态确实发生变化时才通知
        if (updated && oldState != hasAnyPlaying) {
            ULog.a(TAG, "Global play state changed: $oldState -> $hasAnyPlaying")
            // Suppose session A is paused and session B is playing, so the flag is true. When B
            // stops, the scan finds no player playing, the old value true differs from false, and
            // listeners receive false exactly once.
            notifyListeners(hasAnyPlaying)
        }
    }

    /**
     * 是否有任何会话正在播放
     */
    fun isGlobalPlaying(): Boolean {
        return globalPlaying.value
    }

    /**
     * 添加全局播放状态监听器
     *
     * ⚠️ 注意：
     * - 如果同一个监听器已经存在，不会重复添加
     * - 添加后会立即回调当前播放状态
     */
    fun addGlobalPlayStateListener(listener: GlobalTTSPlayStateListener) {
        // Duplicates are dropped according to the listener's equals and hashCode. The immediate
        // callback runs outside the lock and is not wrapped in try, so its exception reaches the
        // caller.
        synchronized(listenersLock) { listeners.add(listener) }
        // 立即通知当前状态（原子读取）
        listener.onGlobalPlayStateChanged(globalPlaying.value)
    }

    /**
     * 移除全局播放状态监听器
     */
    fun removeGlobalPlayStateListener(listener: GlobalTTSPlayStateListener) {
        synchronized(listenersLock) { listeners.remove(listener) }
    }

    /**
     * 清除所有全局播放状态监听器
     */
    fun clearGlobalPlayStateListeners() {
        synchronized(listenersLock) { listeners.clear() }
    }

    /*----------------- 生命周期管理 -----------------*/

    /**
     * 设置配置
     */
    fun setConfig(newConfig: ChatTTSConfig) {
        // createSession copies this config for each new session, so sessions that already exist
        // keep the values they were created with.
        config = newConfig
        ULog.a(TAG, "TTS config updated: bizId=${newConfig.bizId}, host=${newConfig.host}")
    }

    /**
     * 消费待处理的 TTS 播放入口标记（取后清空，重置为默认值）
     */
    fun consumePendingEntry(): Int {
        // This returns the value a caller set and resets it to MANUAL_ENTRY_OTHER, so an entry
        // applies to one playback only. For example, if pendingEntry is 1, this returns 1, and the
        // next call returns 4 unless the field is set again.
        val entry = pendingEntry
        pendingEntry = MANUAL_ENTRY_OTHER
        return entry
    }

    /**
     * 创建新会话
     * 自动停止当前播放中的会话（确保只有一个会话播放）
     * @param player 播放器（必传，用于音频播放）
     * @param pageInfoExtra 会话附加参数
     */
    suspend fun createSession(
        player: IChatTTSPlayer,
        pageInfoExtra: Map<String, String>
    ): TTSSession {
        return mutex.withLock {
            // The counter starts at 1, which gives IDs such as tts_1_<millis>, then
            // tts_2_<millis>. The counter keeps two IDs apart even when they are created in the
            // same millisecond.
            val sessionId = "tts_${sessionCounter.getAndIncrement()}_${getTimeMillis()}"

            // 停止当前播放的会话（确保只有一个会话播放）
            currentSessionId?.let { oldSessionId ->
                synchronized(sessionsLock) { sessions.remove(oldSessionId) }?.stop()
            }

            // TTS 链路追踪
            ChatTTSTraceHelper.startTrace()

            // 复制配置，读取持久化的音频配置
            val sessionConfig = config.copy()
            val json = SharedPreferences.getString(TTS_AUDIO_CONFIG)
            val sessionAudioConfig = try {
                // An empty stored string means nothing has been saved yet, so defaults are used. A
                // parse failure also falls back to defaults, so bad stored JSON never blocks
                // session creation.
                if (json.isEmpty()) TTSAudioConfig() else TTSAudioConfig.fromJson(json)
            } catch (e: Exception) {
                TTSAudioConfig()
            }

            // 传入播放器和音频配置创建 TTSSession
            val session = TTSSession(sessionId, player, scope, sessionConfig, sessionAudioConfig, pageInfoExtra)
            // 会话状态变化时更新全局播放状态
            session.setOnStateChangedListener { updateGlobalPlayState() }
            // The previous session has been stopped and removed from the map.
            synchronized(sessionsLock) { sessions[sessionId] = session }
            // The session is put in the map before it becomes current. Both steps happen under the
            // mutex, so a concurrent create or stop cannot see only one of them.
            currentSessionId = sessionId

            ULog.a(TAG, "Created TTS session: $sessionId")
            session
        }
    }

    /**
     * 获取当前活跃会话
     */
    fun getCurrentSession(): TTSSession? {
        // This returns null when no session has been created since the last stop, or when the
        // current session has been removed.
        return currentSessionId?.let { sessions[it] }
    }

    /**
     * 设置音频与可视化配置并持久化
     */
    fun setAudioConfig(newAudioConfig: TTSAudioConfig) {
        audioConfig = newAudioConfig
        // createSession reads this stored JSON rather than the field, so only sessions created
        // later pick up the new voice. Running sessions keep theirs.
        SharedPreferences.putString(TTS_AUDIO_CONFIG, audioConfig.toJson())
        ULog.a(
            TAG,
            "Audio TTS config updated: voice=${audioConfig.voice}, host=${config.host}"
        )
    }

    /**
     * 根据 ID 获取会话
     */
    fun getSession(sessionId: String): TTSSession? {
        return sessions[sessionId]
    }

    /**
     * An unknown ID does nothing. The current ID is cleared only if it names the session being
     * stopped, so stopping some other session leaves the current one in place.
     */
    suspend fun stopSession(sessionId: String) {
        mutex.withLock {
            sessions[sessionId]?.let { session ->
                // 停止会话
                session.stop()
                // 从会话列表中移除
                synchronized(sessionsLock) { sessions.remove(sessionId) }
                // 如果停止的是当前会话，清除当前会话ID
                if (currentSessionId == sessionId) currentSessionId = null
                ULog.a(TAG, "Stopped and removed TTS session: $sessionId")
            }
        }
    }

    /** 停止所有会话 */
   suspend fun stopAll() {
        // 0 is MANUAL_ENTRY_NATURAL, so a plain stopAll is recorded as a natural stop.
        stopAllSessions(0)
    }

    suspend fun stopAllSessions(entry: Int){
        // This is set before the mutex is taken, and it keeps the last entry passed in until the
        // next call.
        stopEntry = entry
        mutex.withLock {
            // Every session in the map is stopped, not only the current one, before the map is
            // emptied and the current ID is cleared.
            sessions.values.forEach { it.stop() }
            synchronized(sessionsLock) { sessions.clear() }
            currentSessionId = null
            ULog.a(TAG, "Stopped all TTS sessions, stopEntry=$entry")
        }
    }

    /**
     * 释放所有资源
     */
    suspend fun release() {
        // Sessions are stopped first, while the shared scope is still active. The scope is
        // cancelled last, after listeners have been cleared.
        stopAll()
        clearGlobalPlayStateListeners()
        scope.cancel()
        ULog.a(TAG, "Released all resources")
    }

}
