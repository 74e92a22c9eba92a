/*
 * Factory object that returns a new Gson instance on each call.
 */
package com.aliyun.tongyi.voicechatv1.mainchat.video

import com.google.gson.Gson

object GsonProvider : () -> Gson {
    override fun invoke(): Gson {
        return Gson()
    }
}
