/*
 * Response holder; content stays null until set, other fields default to empty strings.
 */
package com.aliyun.tongyi.camerax.bean

class TranslateResp {
    var content:TranslateContentBean?=null
    var state:String=""
    var scene: String=""
    var errorMsg: String=""
}
