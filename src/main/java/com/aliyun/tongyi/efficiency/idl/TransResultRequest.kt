/*
 * Request for one transId's results, with fixed default action and version.
 */
package com.aliyun.tongyi.efficiency.idl

import java.io.Serializable

class TransResultRequest: Serializable{
    var action: String = "getTransResult"
    var transId: String = ""
    var version: String = "1.0"
}
