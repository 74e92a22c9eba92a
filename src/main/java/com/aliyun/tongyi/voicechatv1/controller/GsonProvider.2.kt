package com.aliyun.tongyi.voicechatv1.controller

import com.google.gson.Gson

/**
 * json转化器.
 */
val GsonProvider = { Gson() }
