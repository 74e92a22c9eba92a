/*
 * A Runnable that passes its stored error code and message to the listener's onFailed when run.
 */
package com.alrivik.feature.aiagenttask.net

/**
 * 请求任务列表的失败回调
 **/
class FetchTaskListDataFailedRunnable( private val listener:RequestListener,private val errorCode:Int,private val message:String?) : Runnable {

    override fun run() {
        listener.onFailed(errorCode, message)
    }
}
