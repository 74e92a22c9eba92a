/*
 * Keeps one file-level DataModelProxyRegister; registerDataModel wraps a proxy, its implementing
 * class and a JS class name into a DataModelProxy and adds it, and the getter returns that same
 * register.
 */
package com.bririlin.ktts.definder

import com.bririlin.ktts.model.KTTSDataModel
import com.bririlin.ktts.register.DataModelProxy
import com.bririlin.ktts.register.DataModelProxyRegister
import kotlin.reflect.KClass

private val kttsDataModelProxyRegister = DataModelProxyRegister()


public fun registerDataModel(
    proxy: KTTSDataModel,
    impClz: KClass<*>,
    jsClsName: String,
) {
    kttsDataModelProxyRegister.register(
        DataModelProxy(
            proxy,
            impClz,
            jsClsName
        )
    )
}

public fun getDataModelProxyRegister(): DataModelProxyRegister{
    return kttsDataModelProxyRegister
}
