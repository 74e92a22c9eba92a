/*
 * Keeps one file-level ObjectClazzProxyRegister; registerObjectClazz wraps a proxy, its
 * implementing class and a JS interface name into an ObjectClazzProxy and adds it, and the getter
 * returns that same register.
 */
package com.bririlin.ktts.definder

import com.bririlin.ktts.clazz.KTTSObjectClazz
import com.bririlin.ktts.register.ObjectClazzProxy
import com.bririlin.ktts.register.ObjectClazzProxyRegister
import kotlin.reflect.KClass

private val kttsObjectClazzProxyRegister = ObjectClazzProxyRegister()

public fun registerObjectClazz(
    proxy: KTTSObjectClazz,
    impClz: KClass<*>,
    jsInterfaceName: String
) {
    kttsObjectClazzProxyRegister.registerObjectClazzProxy(
        ObjectClazzProxy(
            proxy,
            impClz,
            jsInterfaceName
        )
    )
}

public fun getObjectClazzProxyRegister():ObjectClazzProxyRegister{
    return kttsObjectClazzProxyRegister
}
