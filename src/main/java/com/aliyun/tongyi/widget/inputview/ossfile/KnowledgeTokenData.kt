/*
 * Extends TokenData with a file name, which defaults to an empty string.
 */
package com.aliyun.tongyi.widget.inputview.ossfile

class KnowledgeTokenData : TokenData() {
    var fileName:String?  = ""
}
