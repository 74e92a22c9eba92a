/*
 * Picks the UC security key: one Short for the ONLINE environment, another for any other
 * environment.
 */
package com.aliyun.tongyi.pasteboardcode.ucencrypt

import com.aliyun.tongyi.kit.utils.EnvModeEnum
import com.aliyun.tongyi.kit.utils.EnvModeUtils

object UCEncryptAppKey {


    /**
     * 获取uc端的 加密安全key ，线上和预发key 不一样
     */
    fun getUcSafeKey(): Short {
        return if (EnvModeUtils.getEnvIndex() == EnvModeEnum.ONLINE.envMode) 14900 else 14999
    }
}
