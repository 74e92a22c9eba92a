/*
 * Pairs a session log entry with its selection flag, date label and row type code.
 */
package com.aliyun.tongyi.session.data

import com.aliyun.tongyi.beans.SessionLogData

data class SessionItem(
    val sessionData: SessionLogData,
    var isSelected: Boolean = false,
    val sessionDate : String,
    val code : Int = ItemType.TYPE_NORMAL_ITEM.code,
){
    /**
     * Only sessionId counts, so items differing in selection or date still match; two null ids are
     * equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SessionItem) return false
        return sessionData.sessionId == other.sessionData.sessionId
    }

    override fun hashCode(): Int {
        return sessionData.sessionId?.hashCode() ?: 0
    }
}
