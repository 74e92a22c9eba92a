/*
 * Keeps two insertion-ordered indexes of the same DataModelProxy objects, one keyed by the
 * implementation class's toString() and one by jsClsName, so a proxy can be found from either key.
 * register writes both maps inside one lock on the instance, and the find methods read under that
 * same lock. The listing methods return arrays in registration order.
 */
package com.bririlin.ktts.register

import com.bririlin.ktts.logger.logDebug
import kotlin.reflect.KClass

class DataModelProxyRegister {

    private val proxiesByImplName = linkedMapOf<String, DataModelProxy>()
    private val proxiesByJsName = linkedMapOf<String, DataModelProxy>()

    fun register(modelProxy: DataModelProxy) {
        synchronized(this) {
            // The key is KClass.toString(), so findByImplName callers must pass that exact form;
            // registering a key again replaces the earlier entry in place.
            proxiesByImplName[modelProxy.impClz.toString()] = modelProxy
            proxiesByJsName[modelProxy.jsClsName] = modelProxy
        }
        logDebug("register dataModelProxy ${modelProxy.impClz} success")
    }

    fun getRegisteredClasses(): Array<KClass<out Any>> {
        return proxiesByImplName.entries.map { it.value.impClz }.toTypedArray()
    }

    /**
     * Names come from the implementation-keyed map, so one name appears per distinct
     * implementation class.
     */
    fun getRegisteredJsClassNames(): Array<String> {
        val list = mutableListOf<String>()
        val entries = proxiesByImplName.entries
        entries.map {
            logDebug("getRegisteredJSModelClzList ${it.value.jsClsName}")
            list.add(it.value.jsClsName)
        }
        return list.toTypedArray()
    }

    fun findByImplName(impClsName: String): DataModelProxy? {
        var dataModelProxy: DataModelProxy? = null
        synchronized(this) {
            dataModelProxy = proxiesByImplName[impClsName]
        }
        return dataModelProxy
    }

    fun findByJsName(jsClzName: String): DataModelProxy? {
        var dataModelProxy: DataModelProxy? = null
        synchronized(this) {
            dataModelProxy = proxiesByJsName[jsClzName]
        }
        return dataModelProxy
    }
}
