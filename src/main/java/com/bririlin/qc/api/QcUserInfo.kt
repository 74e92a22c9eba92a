package com.bririlin.qc.api

/** The user a sync message was pushed for (empty userId for device-level messages). */
data class QcUserInfo(val userId: String? = null)
