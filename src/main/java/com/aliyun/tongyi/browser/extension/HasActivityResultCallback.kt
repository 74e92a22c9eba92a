/*
 * Lets an object expose a nullable, replaceable activity-result callback.
 */
package com.aliyun.tongyi.browser.extension

/**
 * 持有startActivityForResult回调的接口
 */
interface HasActivityResultCallback {
    var activityResultCallback: ActivityResultCallback?
}
