/*
 * Receives second-party task sync messages and hands the useful ones to the caller. Payloads
 * arrive through two sync channels: the device channel, registered for the whole lifetime of the
 * object, and the user channel, registered only while AccountService has a non-empty uid. Both
 * channels feed handleSyncData. It decodes the JSON, records the outcome in trace dimensions, and
 * forwards only quickEntry messages to onRmbReceived along with the trace span. The one piece of
 * mutable state is userCallback, which login replaces and which logout or release clears.
 */
package com.bririlin.qc.second_party_task.rmb

import com.efs.tracing.kmp.Span
import com.bririlin.kmp.base.account.AccountService
import com.bririlin.kmp.base.account.ILoginListener
import com.bririlin.kmp.base.json.qkJson
import com.bririlin.kmp.base.log.ULog
import com.bririlin.qc.api.QcSyncChannelDelegate
import com.bririlin.qc.api.QcSyncService
import com.bririlin.qc.api.QcUserInfo
import com.bririlin.qc.second_party_task.model.SecondPartyTaskRmbMessage
import com.bririlin.qc.second_party_task.trace.SecondPartyTaskTracer

/**
 * 通过 [QcSyncChannelDelegate] 接收二方任务的 Rmb 消息，解析后分发给业务调用方。
 *
 * 设备级与用户级回调统一使用 key = [QING_XIN_TU_SYNC_KEY]：
 *  - 构造时注册设备级事件，channelType=[QcSyncChannelDelegate.ChannelType.DEVICE]；
 *  - 登录态：新增监听 userId 级事件，channelType=[QcSyncChannelDelegate.ChannelType.USER]，
 *    用 [ILoginListener] 做登录/登出判断，登录时注册 userId 级回调，登出时取消。
 *
 * 同步消息使用的方式为：
 * - 设备级：registerDeviceSync(QING_XIN_TU_SYNC_KEY, callback)
 * - 用户级：registerUserSync(QING_XIN_TU_SYNC_KEY, userId, callback)
 *
 * onRmbReceived 回调参数：(消息, span)
 */
internal class SecondPartyTaskRmbService(
    private val syncDelegate: QcSyncChannelDelegate?,
    private val onRmbReceived: (msg: SecondPartyTaskRmbMessage, span: Span) -> Unit,
) : ILoginListener {

    companion object {
        private const val TAG = "SecondPartyTaskRmbService"

        // 设备级与用户级注册共用的同步 key
        private const val QING_XIN_TU_SYNC_KEY = "qwen_zoo_user_id_reliable"

        // 仅处理的消息类目（msgCategory）
        private const val QUICK_ENTRY = "quickEntry"
    }

    /** 当前已注册的用户级回调，用于在登出或重新登录时精确取消注册。 */
    private var userCallback: QcSyncChannelDelegate.SyncCallback? = null

    /**
     * Kept in a field so that release can unregister the exact instance it registered.
     */
    private val deviceCallback = object : QcSyncChannelDelegate.SyncCallback {
        override var tag: Any? = null

        override fun onSync(userInfo: QcUserInfo, signal: QcSyncService.SyncData) {
            handleSyncData(signal)
        }
    }

    init {
        syncDelegate?.registerDeviceSync(QING_XIN_TU_SYNC_KEY, deviceCallback)
        // Runs before the listener is registered, so a user who is already logged in at
        // construction gets a user-level callback without waiting for a login event.
        onLogin()
        AccountService.registerLoginListener(this)
    }

    override fun onLogin() {
        val uid = AccountService.uid
        // With no uid the method returns early, and any existing user callback is left registered.
        if (uid.isNullOrEmpty()) {
            return
        }
        // 登录后，为当前 uid 在统一 key 下注册用户级回调。
        // 注册用户级前先取消旧用户级回调。
        userCallback?.let {
            // The previous user callback is removed first. Otherwise a second login, for example
            // under a different uid, would leave two callbacks under the same key, and each
            // message would be delivered twice.
            syncDelegate?.unregisterSync(QING_XIN_TU_SYNC_KEY, it)
        }
        // A new object is created for each login, so later unregistration targets only this uid's
        // registration.
        val callback = object : QcSyncChannelDelegate.SyncCallback {
            override var tag: Any? = null

            override fun onSync(userInfo: QcUserInfo, signal: QcSyncService.SyncData) {
                handleSyncData(signal)
            }
        }
        userCallback = callback
        syncDelegate?.registerUserSync(QING_XIN_TU_SYNC_KEY, uid, callback)
    }

    override fun onLogout() {
        // When no user callback is registered, logout does nothing.
        userCallback?.let {
            syncDelegate?.unregisterSync(QING_XIN_TU_SYNC_KEY, it)
            userCallback = null
        }
    }

    /**
     * 解析 QcSyncService.SyncData 为 SecondPartyTaskRmbMessage 并分发给业务调用方。
     */
    private fun handleSyncData(data: QcSyncService.SyncData) {
        // Each incoming message gets a fresh traceId, so traces from separate messages are not
        // grouped together.
        SecondPartyTaskTracer.resetTraceId()
        SecondPartyTaskTracer.traceBlocking("spt_rmb_handle") { trace ->
            runCatching {
                // A malformed payload or one that does not fit SecondPartyTaskRmbMessage throws
                // here; runCatching turns that into the onFailure branch instead of letting it
                // escape the sync callback.
                qkJson().decodeFromString(SecondPartyTaskRmbMessage.serializer(), data.payload)
            }.fold(
                onFailure = {
                    ULog.e(TAG, "Failed to decode rmb message: ${it.message}")
                    trace.dimensions()["dim_0"] = "decode_failed"
                    trace.dimensions()["dim_1"] = it.message
                    trace.setSuccess(false)
                },
                onSuccess = { msg ->
                    trace.dimensions()["dim_1"] = msg.bizCode
                    trace.dimensions()["dim_2"] = msg.msgCategory
                    trace.dimensions()["dim_3"] = msg.msgId
                    // 仅处理 msgCategory == quickEntry 的消息，其余直接丢弃
                    if (msg.msgCategory != QUICK_ENTRY) {
                        // dim_0 records the outcome ("decode_failed", "ignored_non_quick_entry" or
                        // "dispatched"); dim_1 holds either the error message or the bizCode.
                        trace.dimensions()["dim_0"] = "ignored_non_quick_entry"
                        trace.setSuccess(false)
                        // This returns from the traceBlocking lambda only, so onRmbReceived is not
                        // called for this message.
                        return@traceBlocking
                    }
                    trace.dimensions()["dim_0"] = "dispatched"
                    trace.setSuccess(true)
                    onRmbReceived(msg, trace.span())
                },
            )
        }
    }

    /**
     * This undoes all three steps of init. If syncDelegate is null, only the login listener is
     * removed.
     */
    fun release() {
        syncDelegate?.unregisterSync(QING_XIN_TU_SYNC_KEY, deviceCallback)
        userCallback?.let {
            syncDelegate?.unregisterSync(QING_XIN_TU_SYNC_KEY, it)
            userCallback = null
        }
        AccountService.unregisterLoginListener(this)
    }
}
