/*
 * Keys each user's chat settings by an MD5 hash of a name built from the user id.
 */
package com.alrivik.chat.preferences

import com.ucweb.common.util.string.Md5Utils

class UserChatSettings(val userId: String) : AbstractChatSettings(userId) {
    override fun getSettingsKey(): String {
        return Md5Utils.getMD5("live_chat_settings_user_$userId")
    }
}
