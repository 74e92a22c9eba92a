/*
 * Upload-error handler taking a message: it reports a fixed exception under the upload tag with
 * that message, then resets the activity's image content.
 */
package com.aliyun.tongyi.airetouch

class SelectImageUploadError(val activity:AIRetouchActivity):(String)-> Unit {
    override fun invoke(errMsg: String) {
        activity.reportError(Exception("OSSFileUpdate:failure - url is empty"), "OSSFileUpdate", errMsg)
        activity.resetImageContent()
    }
}
