package com.bririlin.kmp.base.dispatcher

import com.ucweb.common.util.msg.NotificationCenter

/** The shared modules' notifications inside the app: posted to the app's NotificationCenter under their ids (which hands them to WeakNotificationManager's weakly held listeners too). */
object WeakNotifyManager {
    fun postNotification(id: Int) {
        NotificationCenter.getInstance().postNotification(id)
    }
}
