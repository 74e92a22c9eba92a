/*
 * Pairs a SendMsgModel with a source string, which callers may leave out.
 */
package com.aliyun.tongyi.discovery.event

import com.aliyun.tongyi.beans.SendMsgModel

class InspirationSquareFromEvent(val sendMsgModel: SendMsgModel,val sourceFrom: String = "") {
}
