/*
 * One CMS-delivered invitation-entry config record; Keep guards its fields against renaming or
 * removal during code shrinking.
 */
package com.aliyun.tongyi.personal.moss

import androidx.annotation.Keep
import com.uc.sdk.cms.data.BaseCMSBizData

@Keep
data class MossInvitationEntryCmsData(
    var enabled: Boolean?,
    var icon: String?,
    var darkIcon: String?,
    var tagIcon: String?,
    var tagDarkIcon: String?,
    var action: String?
) : BaseCMSBizData()
