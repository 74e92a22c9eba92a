package com.aliyun.midware.rtc

import com.alibaba.android.arouter.launcher.ARouter

/**
 * The RTC service's entry point: hands each call to the IRTCService that the router provides
 * (RTCServiceImpl, "/rtc/service").
 */
object RTCService {
    private val service: IRTCService by lazy {
        ARouter.getInstance().navigation(IRTCService::class.java)
    }

    fun createRTCManager(param: RTCManagerInitParam): IRTCManager = service.createRTCManager(param)
}
