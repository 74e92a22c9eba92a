/*
 * Extends TokenData with a file name that defaults to an empty string.
 */
package com.aliyun.tongyi.widget.inputview.ossfile.model

class KnowledgeTokenData : TokenData() {

    var fileName: String? = ""

}
