/*
 * Serializable bean for an agent's details, whose helper methods derive visibility from
 * publishScope and mine and availability from status, which isDisable combines into one check.
 */
package com.aliyun.tongyi.beans

import java.io.Serializable

class AgentDetailBean : Serializable {
    fun getCreateBy(): String {
        return if (userNick.isEmpty()) "" else userNick
    }

    fun isPublic(): Boolean {
        return "public" == publishScope
    }

    fun isPrivate(): Boolean {
        return "private" == publishScope
    }

    var isDraft = false
    var isBigCardState = false
    var mine = false
    var agentId = ""
    var profilePictureUrl = ""
    var name = ""
    var description = ""
    var publishScope = ""
    var prologue = ""
    var promptRecommend: ArrayList<String> = ArrayList()
    var instructions = ""
    var config: Config = Config()
    var userNick = ""
    var chatContent: String = ""
    /**
     * Defaults to the time the bean is created, unless assigned later.
     */
    var chatTime: Long = System.currentTimeMillis()
    var voice: String = ""
    var tag: ArrayList<String> = ArrayList()
    /**
     * The default 1 is neither banned (2) nor deleted (0), so a fresh bean counts as usable.
     */
    var status = 1
    var likeCount = ""
    var chatCount = ""
    var bigCard = ""
    var smallCard = ""
    var withoutDialogueText: String = ""

    fun isBan(): Boolean {
        return 2 == status
    }

    fun isDelete(): Boolean {
        return 0 == status
    }

    /**
     * 私有agent，非当前用户
     */
    fun isOtherPrivate(): Boolean {
        return isPrivate() && !mine
    }

    /**
     * 是否失效
     */
    fun isDisable(): Boolean {
        // For example, status 1 with publishScope "public" gives false, while status 1, "private"
        // and mine false gives true.
        return isBan() || isDelete() || isOtherPrivate()
    }

    inner class Config : Serializable {
        var chatInputOption: ArrayList<String> = ArrayList()
    }
}
