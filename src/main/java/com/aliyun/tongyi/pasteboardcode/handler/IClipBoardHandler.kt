/*
 * Contract for clipboard-text handlers: checkTextMatch selects a handler, and both handle
 * overloads default to empty bodies that do nothing.
 */
package com.aliyun.tongyi.pasteboardcode.handler

import android.app.Activity
import com.aliyun.tongyi.beans.ShareOtherBean

interface IClipBoardHandler {
    fun checkTextMatch(clipText: String): Boolean
    fun handle(clipText: String, activity: Activity) {
    }
    fun handleShareOtherBean(shareOtherBean: ShareOtherBean, activity: Activity)
    fun handle(clipText: String, activity: Activity, callback: (Boolean) -> Unit) {
    }
}
