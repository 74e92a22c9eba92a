/*
 * Looks up the registered subtitle setting history and throws NullPointerException when none
 * exists.
 */
package com.bririlin.kmp.kmp_clouddrive.api.subtitle.setting

import com.bririlin.kmp.base.KtServices

fun getSubtitleSettingHistory(): ISubtitleSettingHistory {
    val setting = KtServices.getService(ISubtitleSettingHistory::class.java)
    return setting!!
}
