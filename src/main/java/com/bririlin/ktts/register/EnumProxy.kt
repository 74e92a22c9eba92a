/*
 * Pairs a KTTSEnumProxy handler with an enum class and its jsTypeName string.
 */
package com.bririlin.ktts.register

import com.bririlin.ktts.enum_.KTTSEnumProxy
import kotlin.reflect.KClass

data class EnumProxy(
    val handler: KTTSEnumProxy,
    val enumClz: KClass<out Enum<*>>,
    val jsTypeName: String,
)
