/*
 * Reads one flag from an experiment response and pushes it into the router, so the stored value
 * and the redirect setting stay in step.
 */
package com.velriria.infra.abmate.experiments

import com.aliyun.tongyi.router.RouterUtils
import com.velriria.infra.abmate.model.AbMateResponseBean

object AgentChatNativeExp : IExperiment {
    var isUseNative = true
        private set

    override fun register(bean: AbMateResponseBean) {
        // A missing key or a thrown exception keeps the previous value, so the flag stays true
        // until a value is present.
        isUseNative = runCatching { bean.expression["enable_agent_to_native"]?.toBoolean() ?: isUseNative }.getOrDefault(isUseNative)
        RouterUtils.setEnableRedirectAgentNativeUrl(isUseNative)
    }

    override fun provideExpName(): String = "智能体Native化"

    override fun provideOnlineExpId(): String = "100141"

    override fun provideOwnerName(): String = "alice"

    override fun providePreExpId(): String = "34422"
}
