/*
 * Registers an object under the Greeter interface and checks three things. getService must return
 * that same instance. A second registration for the same interface must throw
 * ServiceRegisterException. A lookup by an unregistered name must throw
 * ServiceNotRegisterException.
 */
package com.bririlin.ktts

import com.bririlin.kmp.base.ktts.registerService
import com.bririlin.ktts.definder.getService
import com.bririlin.ktts.definder.registerServiceProvider
import com.bririlin.ktts.exception.ServiceNotRegisterException
import com.bririlin.ktts.exception.ServiceRegisterException
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Test

/** The KMP service registry: a service registered under its interface is found by it, once per interface. */
class ServiceProviderTest {
    interface Greeter

    /**
     * A single object, so assertSame can compare identity with what the registry returns.
     */
    private object Hello : Greeter

    @Test
    fun aServiceIsFoundByItsInterfaceAndClaimedOnce() {
        registerService(Greeter::class, Hello)
        assertSame(Hello, getService<Greeter>())
        assertThrows(ServiceRegisterException::class.java) {
            // The provider lambda is never expected to run, because registration for Greeter is
            // refused first.
            registerServiceProvider(Greeter::class) { object : Greeter {} }
        }
        assertThrows(ServiceNotRegisterException::class.java) { getService<Greeter>("no such service") }
    }
}
