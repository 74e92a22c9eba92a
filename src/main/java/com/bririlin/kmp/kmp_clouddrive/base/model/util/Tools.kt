package com.bririlin.kmp.kmp_clouddrive.base.model.util

/** Reading the loosely typed values of the drive's stored and answered maps. */
object Tools {
    /** A number, or a number's text, as an Int; anything else is 0. */
    fun parseInt(value: Any?): Int = when (value) {
        is Number -> value.toInt()
        is String -> value.trim().toIntOrNull() ?: value.trim().toDoubleOrNull()?.toInt() ?: 0
        else -> 0
    }
}
