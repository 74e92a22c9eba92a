/*
 * Gives a short key, re-read on each access: one value in online mode, another in every other
 * mode.
 */
package com.aliyun.biz.buwang.ucencrypt

import com.aliyun.tongyi.kit.utils.EnvModeEnum
import com.aliyun.tongyi.kit.utils.EnvModeUtils

object UCEncryptAppKey {

    val ucSafeKey: Short
        get() {
            return if (EnvModeUtils.getEnvIndex() == EnvModeEnum.ONLINE.envMode) {
                14900
            } else {
                14999
            }
        }

}
