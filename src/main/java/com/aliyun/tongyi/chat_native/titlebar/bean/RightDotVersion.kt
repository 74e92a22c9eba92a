/*
 * Data bean extending BaseCMSBizData that carries one nullable version string.
 */
package com.aliyun.tongyi.chat_native.titlebar.bean

import androidx.annotation.Keep
import com.uc.sdk.cms.data.BaseCMSBizData

@Keep
class RightDotVersion() : BaseCMSBizData() {
    var version: String? = null
}
