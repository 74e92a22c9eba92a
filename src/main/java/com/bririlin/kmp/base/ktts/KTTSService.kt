/*
 * Registers an already built object as the provider for an API class; the provider block simply
 * returns that same instance whenever it is invoked.
 */
package com.bririlin.kmp.base.ktts

import com.bririlin.ktts.definder.registerServiceProvider
import com.bririlin.ktts.exception.ServiceRegisterException
import kotlin.reflect.KClass

@Throws(ServiceRegisterException::class)
fun registerService(api: KClass<out Any>, instance: Any) {
    registerServiceProvider(api) {
        provideInstance(instance)
    }
}

private fun provideInstance(instance: Any): Any {
    return instance
}
