/*
 * Groups input function entries under a parent type and name, in a mutable list that starts empty.
 */
package com.aliyun.tongyi.widget.inputview

import java.util.ArrayList

class TYInputFuncModel {
    var type: String = ""
    var name: String = ""
    var childrenList: ArrayList<TYInputFuncBean> = ArrayList()
}
