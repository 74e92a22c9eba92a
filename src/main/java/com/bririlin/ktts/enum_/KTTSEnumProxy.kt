package com.bririlin.ktts.enum_

/** The handler of an enum class that the script side uses under its JS type name. */
interface KTTSEnumProxy
