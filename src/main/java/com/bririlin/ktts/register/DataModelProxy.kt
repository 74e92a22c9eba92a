/*
 * Bundles a KTTSDataModel proxy with its implementation class and jsClsName, the two keys
 * DataModelProxyRegister indexes it by.
 */
package com.bririlin.ktts.register

import com.bririlin.ktts.model.KTTSDataModel
import kotlin.reflect.KClass

data class DataModelProxy(
    val proxy: KTTSDataModel,
    val impClz: KClass<out Any>,
    val jsClsName: String,
)
