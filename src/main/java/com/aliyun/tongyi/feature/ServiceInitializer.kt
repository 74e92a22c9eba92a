/*
 * Wires the app's service interfaces to their implementations by registering each one with
 * ServiceManager, keyed by the interface's Class object. All of it happens in one init call that
 * keeps no state of its own. Any code that later fetches one of these interfaces from
 * ServiceManager relies on init having run first.
 */
package com.aliyun.tongyi.feature

import androidx.annotation.Keep
import com.aliyun.tongyi.browser.JsApiServiceImpl
import com.aliyun.tongyi.feature.router.impl.QwenAccountServiceImpl
import com.aliyun.tongyi.feature.router.impl.RouterServiceImpl
import com.aliyun.tongyi.feature.services.impl.ControllerRegisterService
import com.aliyun.tongyi.feature.services.impl.ProfileNavigationServiceImpl
import com.aliyun.tongyi.feature.services.impl.PromotionServiceImpl
import com.aliyun.tongyi.feature.services.impl.QwenActivityServiceImpl
import com.aliyun.tongyi.feature.services.impl.QwenChatViewServiceImpl
import com.aliyun.tongyi.feature.services.impl.QwenUserActionTraceServiceImpl
import com.aliyun.tongyi.feature.services.impl.StartUpServiceImpl
import com.solvatia.api.services.IControllerRegisterService
import com.solvatia.api.services.IJsApiService
import com.solvatia.api.services.IProfileNavigationService
import com.solvatia.api.services.IPromotionService
import com.solvatia.api.services.IQWenChatViewService
import com.solvatia.api.services.IQwenAccountService
import com.solvatia.api.services.IQwenActivityService
import com.solvatia.api.services.IRouterService
import com.solvatia.api.services.IStartUpService
import com.solvatia.api.services.IUserActionTraceService
import com.uc.browser.module.common.ServiceManager

/**
 * Keep stops code shrinking from removing or renaming this object, so it can still be reached by
 * name. Being a Kotlin object, it has a single shared instance.
 */
@Keep
public object ServiceInitializer {
    /**
     * Registers ten services in a fixed order and builds a new implementation for each one.
     * Calling init again constructs fresh instances and hands them to ServiceManager again, and
     * ServiceManager decides how a repeat registration is handled.
     */
    public fun init() {
        ServiceManager.registerService(IStartUpService::class.java, StartUpServiceImpl())
        ServiceManager.registerService(IRouterService::class.java, RouterServiceImpl())
        ServiceManager.registerService(IJsApiService::class.java, JsApiServiceImpl())
        ServiceManager.registerService(IQwenAccountService::class.java, QwenAccountServiceImpl())
        // Implementation class names don't always mirror the interface names, as here and for the
        // trace service below. Match each pair by the first argument, not by name.
        ServiceManager.registerService(
            IControllerRegisterService::class.java,
            ControllerRegisterService()
        )
        ServiceManager.registerService(
            IUserActionTraceService::class.java,
            QwenUserActionTraceServiceImpl()
        )
        ServiceManager.registerService(IQWenChatViewService::class.java, QwenChatViewServiceImpl())
        ServiceManager.registerService(IQwenActivityService::class.java, QwenActivityServiceImpl())
        ServiceManager.registerService(
            IProfileNavigationService::class.java,
            ProfileNavigationServiceImpl()
        )
        ServiceManager.registerService(IPromotionService::class.java, PromotionServiceImpl())
    }
}
