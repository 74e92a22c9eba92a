package com.brarelor.stat

import com.alrivik.business.stat.UUIDProvider
import com.alrivik.feature.account.AccountManager
import java.util.UUID

/** The image editor's stats: the ids each of its requests carries. */
object BrareLorStatHelper {
    /** This run of the editor. */
    val sessionId: String = UUID.randomUUID().toString()

    val utdid: String
        get() = UUIDProvider.getUtdid() ?: ""

    /** The signed-in user's id ("" when nobody is signed in). */
    val ucid: String
        get() = AccountManager.q().uid ?: ""
}
