/*
 * Null-safe checks on BaseData; a null receiver gives false for both.
 */
@file:JvmName("ChatConfigKt")

package com.aliyun.tongyi.chatcard.bean

fun <T> BaseData<T>?.isSuccess(): Boolean {
    return this?.success == true
}

fun <T> BaseData<T>?.hasData(): Boolean {
    return this?.data != null
}
