/*
 * Delete result whose success flag is a read-only val defaulting to true.
 */
package com.aliyun.tongyi.efficiency.idl

class RecordDeleteResponse {
    val success: Boolean = true
}
