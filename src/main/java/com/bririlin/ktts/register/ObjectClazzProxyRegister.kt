/*
 * Stores each ObjectClazzProxy twice, under its implementation class's toString() text and under
 * its JS interface name, in the same way the enum register does. Lookups and registration lock on
 * this instance. Both list methods read only the implementation-keyed map, giving one entry per
 * implementation class in registration order.
 */
package com.bririlin.ktts.register

import com.bririlin.ktts.logger.logDebug
import kotlin.reflect.KClass

/**
 *
 * 对象类代理注册器
 *
 */
public class ObjectClazzProxyRegister {

    /**
     * Keys come from implKClass.toString(), so findByImplClassName needs that exact text.
     */
    private val objectProxiesByImplName: MutableMap<String, ObjectClazzProxy> = mutableMapOf()
    private val objectProxiesByJsName: MutableMap<String, ObjectClazzProxy> = mutableMapOf()

    /**
     * 根据 ImplClassName 获取 ObjectClazzProxy
     */
    public fun findByImplClassName(impClsName: String): ObjectClazzProxy? {
        synchronized(this) {
            return objectProxiesByImplName[impClsName]
        }
    }

    /**
     * 根据 JSInterfaceName 获取 ObjectClazzProxy
     */
    public fun findByJsInterfaceName(jsInterfaceName: String): ObjectClazzProxy? {
        synchronized(this) {
            return objectProxiesByJsName[jsInterfaceName]
        }
    }

    /**
     * 获取已经注册的 JS 侧类名列表
     */
    public fun getRegisteredJSObjectClazzNameList(): Array<String> {
        val result = mutableListOf<String>()
        objectProxiesByImplName.forEach {
            val value = it.value
            logDebug("getRegisteredJSObjectClazzList " + value.jsName)
            result.add(value.jsName)
        }
        return result.toTypedArray()
    }

    /**
     * 获取已经注册的实现类 KClass 列表
     */
    public fun getRegisteredImplClassList(): Array<KClass<out Any>> {
        val result = mutableListOf<KClass<out Any>>()
        objectProxiesByImplName.forEach {
            result.add(it.value.implKClass)
        }
        return result.toTypedArray()
    }

    /**
     * 注册 objectClazzProxy
     */
    public fun registerObjectClazzProxy(objectClazzProxy: ObjectClazzProxy) {
        synchronized(this) {
            // A second proxy with the same implementation class or JS name replaces the earlier
            // one in that map only, and any entry under its other key stays in place.
            objectProxiesByImplName[objectClazzProxy.implKClass.toString()] = objectClazzProxy
            objectProxiesByJsName[objectClazzProxy.jsName] = objectClazzProxy
        }
        logDebug("register ObjectClazzProxy ${objectClazzProxy.implKClass} success")
    }


}
