/*
 * Gives nullable byte arrays one check that is true for null or zero length.
 */
package com.aliyun.tongyi.kit.utils

fun ByteArray?.isNullOrEmpty(): Boolean {
    return this == null || this.isEmpty()
}
