/*
 * Holds spm parts, arg1 and extra params, all defaulting to empty.
 */
package com.bririlin.kmp.kmp_clouddrive.share.model

data class ToastStatInfo(
    val spmC: String = "",
    val spmD: String = "",
    val arg1: String = "",
    val params: Map<String, String> = mapOf()
)
