/*
 * Declares the callbacks that card data receives over a streamed exchange: open, each message,
 * close and failure.
 */
package com.aliyun.tongyi.hybridfeed.bean.card

import com.alibaba.fastjson.JSONObject

interface DynamicCardDataCallback {

    fun onOpen(timestamp: Long)

    fun onMessage(msg: JSONObject, otherIncremental:Boolean)

    fun onClosed(msg: JSONObject, timestamp: Long)

    fun onFailure(errorCode: String, errorMsg: String)
}
