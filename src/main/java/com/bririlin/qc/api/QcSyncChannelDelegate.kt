package com.bririlin.qc.api

/**
 * The host's sync channel: callbacks are registered under a key, device-level or for one user,
 * and each message pushed on that key is handed to them.
 */
interface QcSyncChannelDelegate {
    enum class ChannelType { DEVICE, USER }

    interface SyncCallback {
        var tag: Any?

        fun onSync(userInfo: QcUserInfo, signal: QcSyncService.SyncData)
    }

    fun registerDeviceSync(key: String, callback: SyncCallback)

    fun registerUserSync(key: String, userId: String, callback: SyncCallback)

    fun unregisterSync(key: String, callback: SyncCallback)
}
