/*
 * Wraps the result of a user info change; getErrorStatus turns errorCode into an ErrorStatus.
 */
package com.aliyun.tongyi.mine.bean

import java.io.Serializable

class UserInfoChangeResponse : Serializable {
    var success: Boolean = false
    var errorCode: String? = ""
    var errorMsg: String? = ""
    var data: Boolean? = false

    /**
     * Matches the raw code strings, not ErrorStatus.code. A null, empty or unlisted code such as
     * "70004" returns OTHER.
     */
    fun getErrorStatus(): ErrorStatus {
        when (errorCode) {
            "70001" -> return ErrorStatus.NICK_ERROR
            "70002" -> return ErrorStatus.IMG_ERROR
            "70003" -> return ErrorStatus.NICK_IMG_ERROR
            "70005" -> return ErrorStatus.NICK_VERIFY_ERROR
        }
        return ErrorStatus.OTHER
    }

    enum class ErrorStatus(val code: String) {
        NICK_ERROR("70001"),
        IMG_ERROR("70002"),
        NICK_IMG_ERROR("70003"),
        NICK_VERIFY_ERROR("70005"),
        /**
         * getErrorStatus never matches 99999; it returns OTHER only as its fallback.
         */
        OTHER("99999")
    }
}
