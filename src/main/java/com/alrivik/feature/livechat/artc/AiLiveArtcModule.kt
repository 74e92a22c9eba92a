/*
 * Keeps one shared loader instance for IAliRtcEngine and gives AbsSplitLoader the implementation
 * class name, the module name and a no-op engine.
 */
package com.alrivik.feature.livechat.artc

import com.alrivik.bundle.AbsSplitLoader

class AiLiveArtcModule : AbsSplitLoader<IAliRtcEngine>() {

    companion object {
        /**
         * SYNCHRONIZED mode makes concurrent first reads of instance build exactly one
         * AiLiveArtcModule.
         */
        private val instanceLazy: Lazy<AiLiveArtcModule> =
            lazy(LazyThreadSafetyMode.SYNCHRONIZED) { AiLiveArtcModule() }

        val instance: AiLiveArtcModule
            get() = instanceLazy.value
    }

    private val emptyImpl: AiLiveEmptyRtcEngine by lazy { AiLiveEmptyRtcEngine() }

    override fun getModuleImplClass(): String =
        "com.alrivik.artcsdk.AliRtcEngineWrapper"

    override fun getModuleName(): String =
        "artcsdk"

    override fun getModuleEmptyImpl(): IAliRtcEngine =
        emptyImpl

    override fun initModuleSuccess() {
    }
}
