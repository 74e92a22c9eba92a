/*
 * Holds fixed experiment identifiers and a native flag that starts true and is overwritten from
 * the is_use_native value of each registered response.
 */
package com.velriria.infra.abmate.experiments

import com.velriria.infra.abmate.model.AbMateResponseBean

object MainChatNativeExp : IExperiment {

    override fun provideExpName() = "主chat native化"

    override fun provideOwnerName() = "jdoe"

    override fun providePreExpId() = "34359"

    override fun provideOnlineExpId() = "100103"

    private var isUseNative = true

    fun isUseNative() = isUseNative

    /**
     * Any string other than "true" (any case), such as "yes", sets false; only a null or
     * non-String value keeps the flag.
     */
    override fun register(bean: AbMateResponseBean) {
        // 读取失败或类型不符时保留原值
        isUseNative = runCatching {
            (bean.expression["is_use_native"] as String?)?.toBoolean() ?: isUseNative
        }.getOrDefault(isUseNative)
    }
}
