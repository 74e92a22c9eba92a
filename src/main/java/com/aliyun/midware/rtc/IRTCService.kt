/*
 * ARouter provider that builds an IRTCManager from its init parameters.
 */
package com.aliyun.midware.rtc

import com.alibaba.android.arouter.facade.template.IProvider

interface IRTCService : IProvider {
    fun createRTCManager(param: RTCManagerInitParam): IRTCManager
}
