/*
 * Contract for receiving a started activity's request code, result code and returned Intent.
 */
package com.aliyun.tongyi.browser.extension

import android.content.Intent

/**
 * 处理startActivityForResult回调的接口
 */
interface ActivityResultCallback {
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)
}
