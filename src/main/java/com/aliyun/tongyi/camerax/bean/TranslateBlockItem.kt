/*
 * Mutable holder for one text block's position, size, styling and text values; every field except
 * contents defaults to an empty string or zero.
 */
package com.aliyun.tongyi.camerax.bean

class TranslateBlockItem {
    var backgroundColor: String = ""
    var color: String = ""
    /**
     * The only nullable field, so readers must handle null before using its entries.
     */
    var contents: Array<String>? = null
    var direction: Int = 0
    var fontSize: Int = 0
    var height: Int = 0
    var id: Int = 0
    var left: Int = 0
    var letterSpacing: Int = 0
    var lineHeight: Int = 0
    var numlines: Int = 0
    var textAlign: String = ""
    var top: Int = 0
    var width: Int = 0
    var content: String = ""
    var zIndex: Int = 0
    var ocrContent: String =""
    var label: String = ""
    var type: String = ""
    var pairId: Int = 0
}
