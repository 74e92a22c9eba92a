/*
 * Turns ConversationModel values into ConversationData display rows, and picks one conversation to
 * highlight. toConversationData builds its title, subtitle and time text with the helpers below,
 * and most of those read the conversation's last message. Time text comes from a lazily created
 * DateFormatter that every call on this object shares. getShowModel is a separate extension that
 * scans conversations inside a day window.
 */
package com.bririlin.kmp.kmp_clouddrive.group

import com.bririlin.kmp.base.platform.DateFormatter
import com.bririlin.kmp.base.utils.getClock
import com.bririlin.kmp.kmp_clouddrive.group.message.getMessageSummary
import com.bririlin.kmp.kmp_clouddrive.group.message.getMessageMember
import com.bririlin.kmp.kmp_clouddrive.share.model.ConversationModel

object ConversationDataHelper {

    private val dateFormatterLazy =
        lazy { DateFormatter() }

    private fun getDateFormatter(): DateFormatter {
        return dateFormatterLazy.value
    }

    fun toConversationData(conversationModel: ConversationModel): ConversationData {
        // A missing cid gives an empty chatId, and a missing last message gives msgType -999.
        return ConversationData(
            chatId = conversationModel.getCid() ?: "",
            type = conversationModel.getType(),
            title = buildTitle(conversationModel),
            subtitle = buildSubtitle(conversationModel),
            time = getTimeText(conversationModel),
            msgType = conversationModel.getLastMessage()?.getMsgType() ?: -999
        )
    }

    /**
     * 获取时间文字内容
     */
    fun getTimeText(data: ConversationModel): String {
        // With no last message or no send time, the time text is empty instead of a formatted
        // date.
        val time = data.getLastMessage()?.getSendTime() ?: return ""
        return formatConversationTime(time)
    }

    /**
     * 构建标题文字
     */
    fun buildTitle(data: ConversationModel): String {
        val baseName = "快传"
        // Type 3 conversations show a fixed label instead of the conversation name.
        val displayName = if (data.getType() == 3) "发给自己" else data.getName()
        return "$baseName · $displayName"
    }

    /**
     * 构建副标题文字
     */
    fun buildSubtitle(data: ConversationModel): String {
        val memberType = data.getMemberType(data.getLastMessage()?.getMessageMember())
        var messageText = data.getLastMessage()?.getMessageSummary(memberType) ?: ""
        // A non-empty message summary wins. Otherwise the fallback text depends on whether the
        // type is 3, 999 or anything else.
        messageText = if (messageText.isNotEmpty()) {
            messageText
        } else if (data.getType() == 3) {
            "多端互传"
        } else if (data.getType() == 999) {
            "建群拉好友，100GB大文件直接发"
        } else {
            "快开始分享文件吧"
        }
        return messageText
    }

    /**
     * 格式化会话时间
     */
    private fun formatConversationTime(timestamp: Long): String {
        val now = getClock().currentTimeMillis
        val sb = StringBuilder()
        // diff is in milliseconds, and both divisions truncate. For example, 30 hours gives inHour
        // 30 and inDay 1.
        val diff = now - timestamp
        val inHour = (diff / (1000 * 60 * 60)).toInt()
        val inDay = (diff / (1000 * 60 * 60 * 24)).toInt()
        val todayDate = getDateFormatter().format("yyyyMMdd", now)
        val msgDate = getDateFormatter().format("yyyyMMdd", timestamp)
        val dateStr = getDateFormatter().format("HH:mm", timestamp)

        when {
            // Under 24 hours old, a message from the same calendar day shows only HH:mm. One that
            // crossed midnight, such as 23:50 seen at 00:10, gets the yesterday prefix.
            inDay == 0 -> {
                if (todayDate == msgDate) {
                    sb.append(dateStr)
                } else {
                    sb.append("昨天 $dateStr")
                }
            }
            inDay == 1 -> {
                val date = getDateFormatter().format("MM/dd", timestamp)
                sb.append(date)
            }
            inHour < 24 * 2 -> {
                val date = getDateFormatter().format("MM/dd", timestamp)
                sb.append(date)
            }
            // From two days on, the year is dropped only when the message's year matches the
            // current one. A different year gives yyyy/MM/dd.
            todayDate.substring(0, 4) == msgDate.substring(0, 4) && inHour >= 24 * 2 -> {
                val date = getDateFormatter().format("MM/dd", timestamp)
                sb.append(date)
            }
            todayDate.substring(0, 4) != msgDate.substring(0, 4) -> {
                val date = getDateFormatter().format("yyyy/MM/dd", timestamp)
                sb.append(date)
            }
            else -> {
                val date = getDateFormatter().format("MM/dd", timestamp)
                sb.append(date)
            }
        }

        return sb.toString()
    }

    /**
     * tag is the window in days; with tag 3, only messages sent less than 3 × 86,400,000 ms ago
     * qualify. The result is the first eligible conversation, replaced by the first one with
     * unread messages, or null.
     */
    fun MutableList<ConversationModel>?.getShowModel(tag: Int): ConversationModel? {
        val list = this?.toList() ?: listOf()
        // The loop stops at the first entry outside the window and never looks at the entries
        // after it.
        val sortList = list.sortedByDescending { it.getSortTime() }
        val dayMillis: Long = 24 * 60 * 60 * 1000
        val flowMillis: Long = tag.toLong()
        val nowMillis: Long = getClock().currentTimeMillis
        var model: ConversationModel? = null

        for (conversation in sortList) {
            val msgTime = conversation.getLastMessage()?.getSendTime() ?: 0L
            val isValid = (nowMillis - msgTime) < (flowMillis * dayMillis)
            // An entry with no send time is skipped, not treated as expired.
            if (msgTime == 0L) {
                continue
            }
            if (!isValid) break
            if (conversation.getType() == 3) {
                // A type 3 conversation whose last message has status flag "1" ends the scan with
                // null. This also discards any fallback already chosen.
                if (conversation.getLastMessage()?.getStatusFlag() == "1") {
                    model = null
                    break
                }
            }
            // Type 999 conversations are never chosen.
            if (conversation.getType() == 999) {
                continue
            }
            if (model == null) {
                model = conversation
            }
            val unreadCount = (conversation.getUnreadCount()).toLong()
            // The first conversation with unread messages replaces the fallback and ends the scan.
            if (unreadCount > 0) {
                model = conversation
                break
            }
        }
        return model
    }
}
