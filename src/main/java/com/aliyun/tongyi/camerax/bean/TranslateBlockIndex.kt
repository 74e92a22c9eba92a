/*
 * Mutable holder for an indexed block's id, source, geometry, label, type and stacking order.
 */
package com.aliyun.tongyi.camerax.bean

class TranslateBlockIndex {

    var id: Int = 0
    var src: String = ""
    var backgroundImg: String = ""
    var top: Int = 0
    var left: Int = 0
    var width: Int = 0
    var height: Int = 0
    var label: String = ""
    var type: String = ""
    var zIndex: Int = 0
}
