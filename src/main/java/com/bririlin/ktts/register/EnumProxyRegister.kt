/*
 * Keeps registered EnumProxy objects in two maps, one keyed by the enum class's toString() text
 * and one by the JS type name, so the same proxy can be found from either side. Registration and
 * the single-key lookups lock on this instance. The list methods walk only the Kotlin-keyed map,
 * so they give one entry per class key in registration order.
 */
package com.bririlin.ktts.register

import com.bririlin.ktts.logger.logDebug
import kotlin.reflect.KClass

/**
 *
 * 枚举代理注册器
 *
 */
public class EnumProxyRegister {

    /**
     * The key is enumClz.toString(), so callers of findByKtClassName and containsKtClass must pass
     * that same text.
     */
    private val enumProxiesByKtName: MutableMap<String, EnumProxy> = mutableMapOf()
    private val enumProxiesByJsName: MutableMap<String, EnumProxy> = mutableMapOf()


    /**
     * 根据 KTClassName 获取 EnumProxy
     */
    public fun findByKtClassName(ktClsName: String): EnumProxy? {
        synchronized(this) {
            return enumProxiesByKtName[ktClsName]
        }
    }

    /**
     * 根据 JSTypeName 获取 EnumProxy
     */
    public fun findByJsTypeName(jsTypeName: String): EnumProxy? {
        synchronized(this) {
            return enumProxiesByJsName[jsTypeName]
        }
    }

    /**
     * 获取已经注册的 enum 类在 js 端的名称列表
     */
    public fun getRegisteredJSEnumNameList(): Array<String> {
        val result = mutableListOf<String>()
        // Registering the same class again overwrites its entry, so each class key appears once in
        // the result.
        enumProxiesByKtName.forEach {
            val value = it.value
            logDebug("getRegisteredJSEnumNameList " + value.jsTypeName)
            result.add(value.jsTypeName)
        }
        return result.toTypedArray()
    }

    /**
     * 获取已经注册的 KTEnumClass 列表
     */
    public fun getRegisteredKTEnumClassList(): Array<KClass<out Enum<*>>> {
        val result = mutableListOf<KClass<out Enum<*>>>()
        enumProxiesByKtName.forEach {
            result.add(it.value.enumClz)
        }
        return result.toTypedArray()
    }

    /**
     * 判断是否已经注册该 ktClsName 类
     */
    public fun containsKtClass(ktClsName: String): Boolean {
        synchronized(this) {
            return enumProxiesByKtName.containsKey(ktClsName)
        }
    }


    /**
     * 注册 enum 类代理
     */
    public fun registerEnumProxy(enumProxy: EnumProxy) {
        // Both maps are written under one lock, so the locked lookups see the two maps updated
        // together.
        synchronized(this) {
            // 保存 ktClassName 和 proxy 的映射关系
            enumProxiesByKtName[enumProxy.enumClz.toString()] = enumProxy

            // 保存 jsTypeName 和 proxy 的映射关系
            enumProxiesByJsName[enumProxy.jsTypeName] = enumProxy
        }
        logDebug("register enumProxy ${enumProxy.enumClz} -> ${enumProxy.jsTypeName} success")
    }


}
