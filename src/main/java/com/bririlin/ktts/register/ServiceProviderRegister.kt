/*
 * Registers service providers under their service name and, when they declare an API class, under
 * that class too, then hands out instances on request. A type lookup finds the provider by class
 * and delegates to the name lookup. The name lookup calls the provider's factory and, for
 * singleton providers, caches the first instance per name. Provider lookup and registration lock
 * on the register itself, so they serialize on one monitor.
 */
package com.bririlin.ktts.register

import com.bririlin.ktts.exception.ServiceRegisterException
import com.bririlin.ktts.logger.logDebug
import com.bririlin.ktts.service.Invokable
import kotlin.reflect.KClass

class ServiceProviderRegister {
  val providersByInterface = mutableMapOf<KClass<*>, ServiceProvider>()
  val instancesByType = mutableMapOf<KClass<*>, Any>()
  private val invokableCache = mutableMapOf<String, Any>()
  private val providersByName = mutableMapOf<String, ServiceProvider>()
  val invokables = mutableMapOf<String, Invokable>()

  inline fun <reified T : Any> getServiceByType(): Any? {
    return synchronized(this) {
      val provider = providersByInterface[T::class] ?: return null
      getServiceByName(provider.getServiceName())
    }
  }


  @Synchronized
  fun getServiceByName(name: String): Any? {
    val provider = providersByName[name]
    if (provider == null) {
      logDebug("getServiceByName ServiceNotRegisterException name = $name")
      return null
    }
    // 单例服务复用已缓存的实例
    val instance = if (provider.getSingletonValue() && invokableCache[name] != null){
      invokableCache[name]
    } else {
      provider.getFactoryFunction()().also {
        if (provider.getSingletonValue()) {
          invokableCache[name] = it
        }
      }
    }
    if (instance == null){
      logDebug("getServiceByName ServiceFactoryFailException name = $name")
      return null
    }
    return instance
  }

  @Throws(ServiceRegisterException::class)
  fun registerService(provider: ServiceProvider) {
    synchronized(this) {
      // The name entry is written before the duplicate-interface check, so a provider rejected by
      // the exception below can still be reached through getServiceByName.
      providersByName[provider.getServiceName()] = provider
      val apiClass = provider.getApiClass() ?: return@synchronized
      if (providersByInterface[apiClass] != null) {
        throw ServiceRegisterException("The multiple implementation of interfaces(${apiClass.simpleName}) cannot " +
          "declare bind parameters in the @ServiceProvider; please differentiate them by using names.")
      }
      providersByInterface[apiClass] = provider
    }
    logDebug("register Service $provider.name ${if (providersByName[provider.getServiceName()] != null) "success" else "fail"} .")
  }

  fun unregisterInvokable(invokable: Invokable) {
    // Entries are keyed by the invokable's hashCode rendered as a string.
    invokables.remove(invokable.hashCode().toString())
  }
}
