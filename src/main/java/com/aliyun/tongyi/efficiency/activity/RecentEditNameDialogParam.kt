/*
 * Serializable parameter holder whose only field defaults to an empty string.
 */
package com.aliyun.tongyi.efficiency.activity

import java.io.Serializable

data class RecentEditNameDialogParam (
    val dummy: String = ""
): Serializable
