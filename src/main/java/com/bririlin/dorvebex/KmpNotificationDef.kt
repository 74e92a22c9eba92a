package com.bririlin.dorvebex

/** The camera module's notifications inside the app (NotificationCenter ids, in a range of their own). */
object KmpNotificationDef {
    const val N_NOTIFY_ASSET_ADD = 190001
    const val N_NOTIFY_ASSET_MOVED = 190002
}
