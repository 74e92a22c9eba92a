/*
 * Tags that name the code and preview tabs, plus which tab starts selected.
 */
package com.aliyun.tongyi.messagelist.code

object CodeDetailConstants {

    const val TAB_CODE = "tab_code"
    const val TAB_PREVIEW = "tab_preview"

    const val TAB_DEFAULT_SELECTED = TAB_PREVIEW

}
