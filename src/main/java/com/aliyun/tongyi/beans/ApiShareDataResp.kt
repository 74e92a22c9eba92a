/*
 * Serializable share-flow API reply pairing a typed payload with a success flag, code and message.
 */
package com.aliyun.tongyi.beans

import java.io.Serializable

/**
 * 分享流程使用的Api 响应数据
 */
class ApiShareDataResp<T> : Serializable {

    var data: T? = null;

    var success: Boolean = false;

    var code: String = "";

    var msg: String = "";

}
