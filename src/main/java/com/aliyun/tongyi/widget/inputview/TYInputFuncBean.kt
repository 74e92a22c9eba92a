/*
 * Holds one input function entry as a type and a name, both empty by default.
 */
package com.aliyun.tongyi.widget.inputview

class TYInputFuncBean {
    var type : String = ""
    var name : String = ""
}
