package com.aliyun.tongyi.utils

import android.app.Activity
import com.alibaba.fastjson.JSON
import com.aliyun.tongyi.browser.WVMessageEvent

/**
 * Saves the picture that a page's download message names into the phone's album. The message's
 * data is JSON whose "url" is the picture; the message's callback, when it has one, hears whether
 * the picture was saved.
 */
class KDownloadFile {

    fun downloadToLibrary(activity: Activity, data: String?, event: WVMessageEvent) {
        val url = JSON.parseObject(data ?: "{}")?.getString("url")
        if (url.isNullOrEmpty()) {
            event.callback?.onCallback(false, "no url")
            return
        }
        PhotoSaveUtil().savePhoto(url, activity, object : PhotoSaveUtil.SaveCallback {
            override fun onSuccess(count: Int?) {
                event.callback?.onCallback(true, url)
            }

            override fun onFail() {
                event.callback?.onCallback(false, url)
            }
        })
    }
}
