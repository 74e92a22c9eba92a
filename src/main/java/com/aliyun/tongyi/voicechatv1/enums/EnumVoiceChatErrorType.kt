/*
 * Maps numeric error codes to named error types, falling back to Unknown when a code is missing,
 * unparsable or unlisted. Codes above 10000000 are defined on the client side, and Unknown is
 * never matched to a server code. Both typeOfCode overloads end in the Int lookup.
 */
package com.aliyun.tongyi.voicechatv1.enums

enum class EnumVoiceChatErrorType(val code: Int) {
    MaxTrafficReached(400301),

    TokenInvalid(400403),

    AccountBlocked(400405),

    ForceLogout(400407),

    SecurityCheckFailed(400097),

    MaxSecurityCheckReached(400098),

    SecurityCheckFailedV2(400101),

    AvatarInitFailed(500501),

    AvatarGenerateFailed(500502),

    NETWORK_PROTOCOL_ERROR(40000001),
    PARAMETER_INPUT_ERROR(40000002),
    AUDIT_FAILED(40000003),
    LOGIN_ERROR(40000004),
    QUERY_LIMIT(40000005),
    SERVICE_INITIALIZATION_FAILURE(40000006),
    ASR_REQUEST_ERROR(40000007),
    LLM_REQUEST_ERROR(40000008),
    TTS_REQUEST_ERROR(40000009),
    SESSION_TIMEOUT_OR_ERROR(40000010),
    AVATAR_ERROR(40000013),
    OMNI_RESPONSE_TIMEOUT(40000014),

    SYSTEM_INTERNAL_ERROR(50000001),

    IdleTimeout(400499),

    // 10000000以上是自定义错误码，客户端新增的，用于添加定制文案~~

    FetchConfigFailed(10000000),

    ConnectionLost(10000001),

    FetchTokenFailed(10000002),

    FetchChannelInfoFailed(10000003),

    CreateSessionFailed(10000004),

    JoinChannelFailed(10000005),

    MOCK_AVATAR_ERROR(10000006),

    Unknown(-101010); // 不用于服务端返回的错误码哦~

    companion object {
        /**
         * Scans every constant in declaration order and returns the first whose code equals the
         * input. All codes are distinct, so at most one can match. Null skips every match and
         * returns Unknown.
         */
        fun typeOfCode(code: Int?): EnumVoiceChatErrorType {
            EnumVoiceChatErrorType.values().forEach {
                if (code != null && code == it.code) {
                    return it
                }
            }
            return Unknown
        }

        /**
         * Parses with toInt, so "400403" gives TokenInvalid. Null gives Unknown through the Int
         * overload. Text such as "abc" or " 400403" throws NumberFormatException, which is caught
         * and turned into Unknown.
         */
        fun typeOfCode(code: String?): EnumVoiceChatErrorType {
            return try {
                typeOfCode(code?.toInt())
            } catch (e: NumberFormatException) {
                Unknown
            }
        }
    }
}
