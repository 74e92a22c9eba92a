/*
 * Holds the event name that DinamicX code shares to ask for a UI refresh.
 */
package com.aliyun.tongyi.dinamicx

object DXConst {
    const val DX_EVENT_NEED_UPDATE_UI = "tydxEventNeedUpdateUI" //需要更新状态
}
