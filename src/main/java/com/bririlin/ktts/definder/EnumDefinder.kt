/*
 * Keeps one file-level EnumProxyRegister, into which enum proxies are added, each pairing a
 * handler with an enum class and a JS type name, and from which they are later found or checked by
 * Kotlin class name.
 */
package com.bririlin.ktts.definder

import com.bririlin.ktts.enum_.KTTSEnumProxy
import com.bririlin.ktts.register.EnumProxy
import com.bririlin.ktts.register.EnumProxyRegister
import kotlin.reflect.KClass

private val enumProxyRegister = EnumProxyRegister()

public fun registerEnumProxy(
    handler: KTTSEnumProxy,
    enumClz: KClass<out Enum<*>>,
    jsTypeName: String
) {
    // The function returns Unit, so returning the register call's result only ends the function.
    return enumProxyRegister.registerEnumProxy(
        EnumProxy(
            handler,
            enumClz,
            jsTypeName
        )
    )
}

internal fun findEnumProxy(
    ktClsName: String
): EnumProxy? {
    return enumProxyRegister.findByKtClassName(ktClsName)
}

public fun isEnumProxyRegistered(
    ktClsName: String
): Boolean {
    return enumProxyRegister.containsKtClass(
        ktClsName
    )
}

internal fun getEnumProxyRegister(): EnumProxyRegister{
    return enumProxyRegister
}
