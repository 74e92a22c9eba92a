/*
 * Converts a JS SDK result into the save callback's arguments.
 */
package com.brarelor

import android.net.Uri

import com.uc.base.jssdk.IJsSDKCallback
import com.uc.base.jssdk.JSApiResult

class SaveImageToGalleryCallback(private val callback: (Boolean, Uri?, Boolean) -> Unit) : IJsSDKCallback {
    override fun onExecuted(result: JSApiResult?) {
        // A null result counts as failure, and uri and isWangpan are always null and false here.
        if (result?.status == JSApiResult.JsResultStatus.OK) {
            callback(true, null, false)
        } else {
            callback(false, null, false)
        }
    }
}
