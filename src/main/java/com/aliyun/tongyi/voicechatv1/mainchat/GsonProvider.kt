/*
 * Hands out a new Gson instance on every call.
 */
package com.aliyun.tongyi.voicechatv1.mainchat

import com.google.gson.Gson

object GsonProvider :
    () -> Gson {
    override fun invoke(): Gson {
        return Gson()
    }
}
