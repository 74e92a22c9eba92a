package com.bririlin.kmp_ai_studio.create

import com.alrivik.base.system.SystemInfo

/** Values the AI studio's creation requests send. */
object ASCreateConst {
    /** The browser's id on this device (its utdid): the server lists the creations made on it. */
    @JvmStatic
    fun getBrowserId(): String = SystemInfo.getUtdid()
}
