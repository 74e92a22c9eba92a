/*
 * Supplies the private preference store for main chat and builds keys that are scoped to the
 * current user.
 */
package com.aliyun.tongyi.mainchat.util

import android.content.Context
import android.content.SharedPreferences
import com.aliyun.tongyi.kit.utils.SystemUtils
import com.aliyun.tongyi.utils.UserManager

object MainChatSp {

    private const val SHARED_PREFERENCES_NAME = "tongyi_main_chat.sp"


   /**
    * For example, user id 42 with the key guide gives 42_guide.
    */
   fun buildUserKey(guideKey: String): String {
       return "${UserManager.getInstance().getUserId()}_${guideKey}"
   }

    /**
     * The store is looked up again on every access rather than cached.
     */
    val prefs: SharedPreferences get() {
        return SystemUtils.sApplication.getSharedPreferences(SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE)
    }

}
