/*
 * Serializable wrapper for the array of link results, which stays null until assigned.
 */
package com.aliyun.tongyi.widget.inputview.ossfile.model

import java.io.Serializable

class OSSLink : Serializable {

    var results: Array<OSSLinkResult>? = null

}
