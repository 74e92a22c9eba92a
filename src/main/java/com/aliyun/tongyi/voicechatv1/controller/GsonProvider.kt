/*
 * Supplies a new default Gson on every call; nothing is cached.
 */
package com.aliyun.tongyi.voicechatv1.controller

import com.google.gson.Gson

internal object GsonProvider : () -> Gson {
    override fun invoke(): Gson = Gson()
}
