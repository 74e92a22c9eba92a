/*
 * Immutable pair of switch and ver strings, plus the string constant KEY_DEEP_THINK_VER.
 */
package com.aliyun.tongyi.hybridfeed.bean.entity

data class ConfigValueDeepThink (
    val switch: String,
    val ver: String
)

const val KEY_DEEP_THINK_VER = "deep_think_ver"
