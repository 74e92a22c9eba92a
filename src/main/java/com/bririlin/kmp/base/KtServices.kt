package com.bririlin.kmp.base

import java.util.concurrent.ConcurrentHashMap

/**
 * The KMP modules' service locator: the platform side registers an implementation under its interface, the shared
 * code asks for it by that interface (null when none is registered).
 */
class KtServices {
    companion object {
        private val services = ConcurrentHashMap<Class<*>, Any>()

        @JvmStatic
        fun <T : Any> registerService(api: Class<T>, instance: T) {
            services[api] = instance
        }

        @JvmStatic
        fun unregisterService(api: Class<*>) {
            services.remove(api)
        }

        @JvmStatic
        fun <T> getService(api: Class<T>): T? {
            @Suppress("UNCHECKED_CAST")
            return services[api] as T?
        }
    }
}
