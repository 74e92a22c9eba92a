/*
 * Models a Gson-mapped error payload with four optional string fields: type, code, message and
 * param. All four default to null when the object is built in Kotlin. Equality, hashing and
 * toString are written out over all four fields in declaration order.
 */
package com.aliyun.tongyi.voicechatv1.bean

import com.google.gson.annotations.SerializedName

data class Error(
    @SerializedName("type") val type: String? = null,
    @SerializedName("code") val code: String? = null,
    @SerializedName("message") val message: String? = null,
    @SerializedName("param") val param: String? = null
) {

    override public fun equals(other: kotlin.Any?): kotlin.Boolean {
        if (this === other) {
            return true
        }
        if (other !is Error) {
            return false
        }
        // Each field is compared in turn, and the method returns false at the first mismatch.
        if (type != other.type) return false
        if (code != other.code) return false
        if (message != other.message) return false
        if (param != other.param) return false
        return true
    }

    override public fun hashCode(): kotlin.Int {
        // As a worked example, with only code set to "x" the hash goes 0, then 120, then 3720,
        // then 115320, because each null field adds 0 after the multiply by 31.
        var result :kotlin.Int = type?.hashCode() ?: 0
        result = 31 * result + (code?.hashCode() ?: 0)
        result = 31 * result + (message?.hashCode() ?: 0)
        result = 31 * result + (param?.hashCode() ?: 0)
        return result
    }

    override public fun toString(): kotlin.String {
        return "Error(" +
                "type=${type.toString()}, " +
                "code=${code.toString()}, " +
                "message=${message.toString()}, " +
                "param=${param.toString()}" +
                ")"
    }
}
