/*
 * Optional extras of a function button: an action address and a list of tag images.
 */
package com.aliyun.tongyi.widget.inputview.scene.data.model

import java.io.Serializable

// 功能按钮的扩展属性
class InputFunButtonExtProp : Serializable {
    // 点击后打开的地址，非空时优先于按钮编码的处理
    var action: String? = null

    // 角标（new 标签）图片
    var tagImages: List<TagImage>? = null

    /**
     * A tag image with an id and an image address, both optional.
     */
    class TagImage : Serializable {
        var uuid: String? = null
        var url: String? = null
    }
}
