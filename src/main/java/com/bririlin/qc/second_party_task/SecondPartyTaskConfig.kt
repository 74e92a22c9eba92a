/*
 * Second-party task settings: an optional sync channel delegate, plus an API host and path that
 * default to values from global configuration each time one is constructed.
 */
package com.bririlin.qc.second_party_task

import com.bririlin.qc.api.QcSyncChannelDelegate
import com.bririlin.qc.api.jalteTor
import com.bririlin.qc.service.QcServicesImpl

data class SecondPartyTaskConfig(
    val syncChannelDelegate: QcSyncChannelDelegate?,
    val apiHost: String = QcServicesImpl.config.zooApiHost,
    val apiPath: String = jalteTor().config.quickEntryPath,
)
