/*
 * A Runnable that forwards its stored status code and optional message to RequestListener.onFailed
 * when run.
 */
package com.alrivik.feature.aiagenttask.net

/**
 * 请求任务列表的失败回调
 **/
class FetchTaskListDataResponseFailedRunnable( private val listener:RequestListener,private val statusCode:Int,private val message:String?) : Runnable {

    override fun run() {
        listener.onFailed(statusCode, message)
    }
}
