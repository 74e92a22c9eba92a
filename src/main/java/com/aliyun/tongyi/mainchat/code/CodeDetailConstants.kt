/*
 * Names the code and preview tab tags; preview is selected by default.
 */
package com.aliyun.tongyi.mainchat.code

object CodeDetailConstants {
    const val TAB_CODE = "tab_code"
    const val TAB_PREVIEW = "tab_preview"
    const val TAB_DEFAULT_SELECTED = TAB_PREVIEW
}
