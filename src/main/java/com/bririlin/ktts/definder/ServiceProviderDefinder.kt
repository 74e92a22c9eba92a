/*
 * Keeps one file-level ServiceProviderRegister, filled either under an interface's qualified name
 * or under an explicit name, and getService resolves instances from it. Without a name, getService
 * finds the provider registered for T's class, then fetches by that provider's service name. Any
 * miss falls through to throwServiceNotFound.
 */
package com.bririlin.ktts.definder

import com.bririlin.ktts.logger.logDebug
import com.bririlin.ktts.exception.ServiceNotRegisterException
import com.bririlin.ktts.exception.ServiceRegisterException
import com.bririlin.ktts.register.ServiceProvider
import com.bririlin.ktts.register.ServiceProviderRegister
import com.bririlin.ktts.service.Invokable
import kotlin.reflect.KClass

private val serviceProviderRegister = ServiceProviderRegister()

@Throws(ServiceRegisterException::class)
public fun registerServiceProvider(
    api: KClass<*>,
    factory: () -> Any,
) {
    // A class with no qualified name, such as a local or anonymous one, gives null here, which
    // toString turns into the string "null".
    val name = api.qualifiedName.toString()
    // Providers registered this way are never singletons, because isSingle is fixed to false.
    serviceProviderRegister.registerService(
        ServiceProvider(
            name,
            api,
            false,
            factory = factory
        )
    )
}

@Throws(ServiceRegisterException::class)
public fun registerNamedServiceProvider(
    name: String,
    api: KClass<*>,
    isSingle: Boolean,
    factory: () -> Invokable,
){
    serviceProviderRegister.registerService(
        ServiceProvider(name, api, isSingle, factory)
    )
}

@Throws(ServiceRegisterException::class)
public fun registerNamedServiceFactory(
    name: String,
    isSingle: Boolean,
    factory: () -> Invokable
){
    serviceProviderRegister.registerService(
        ServiceProvider(name, isSingle, factory)
    )
}

@Throws(ServiceNotRegisterException::class)
public inline fun <reified T: Any> getService( name: String = "" ): T? {
    val directlyFindInProviderRegister = if (name.isEmpty()){
        // 未指定名称时按接口类型查找已注册的服务
        val register = getServiceProviderRegister()
        // Both the interface lookup and the name lookup run while holding the register's monitor.
        synchronized(register) {
            register.providersByInterface[T::class]
                ?.let {
                    register.getServiceByName(it.getServiceName())
                }
        }
    } else {
        getServiceProviderRegister().getServiceByName(name)
    }
    if (directlyFindInProviderRegister != null){
        logDebug("getService ${T::class.simpleName} $name in ServiceProvider KMM.")
        // With reified T this is a checked cast, so a stored object that is not a T throws
        // ClassCastException.
        return directlyFindInProviderRegister as T
    }
    logDebug("getService ${T::class.simpleName} $name in serviceProxy ArkTS.")
    return throwServiceNotFound(name)
}

@PublishedApi
internal fun getServiceProviderRegister(): ServiceProviderRegister = serviceProviderRegister
