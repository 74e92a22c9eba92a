package com.bririlin.qc.api

/**
 * The chat SDK's sync (push) service. A pushed message reaches the callbacks registered on
 * [QcSyncChannelDelegate] as a [SyncData].
 */
interface QcSyncService {
    /** One pushed message: its JSON payload. */
    data class SyncData(val payload: String)
}
