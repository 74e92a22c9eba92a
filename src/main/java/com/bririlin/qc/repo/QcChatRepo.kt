package com.bririlin.qc.repo

/** The chat's repository; its queries are asked as a signed-in user or as a guest. */
class QcChatRepo {
    enum class QueryUserType {
        USER,
        TOURISTS,
    }
}
