/*
 * Maps each QcUserType to the matching QcChatRepo.QueryUserType; the exhaustive when stops
 * compiling if a value is added.
 */
package com.bririlin.qc.user

import com.bririlin.qc.api.QcUserType
import com.bririlin.qc.repo.QcChatRepo

internal fun QcUserType.toQueryUserType(): QcChatRepo.QueryUserType {
    return when (this) {
        QcUserType.USER -> QcChatRepo.QueryUserType.USER
        QcUserType.TOURISTS -> QcChatRepo.QueryUserType.TOURISTS
    }
}
