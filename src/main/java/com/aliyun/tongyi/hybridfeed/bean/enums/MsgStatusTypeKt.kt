/*
 * Finds the MsgStatusType whose status equals the string exactly; "Finished" or unknown strings
 * give null.
 */
@file:JvmName("MsgStatusTypeKt")

package com.aliyun.tongyi.hybridfeed.bean.enums

fun String.toMsgStatusType(): MsgStatusType? {
    MsgStatusType.values().forEach {
        if (it.status == this) {
            return it
        }
    }
    return null
}
