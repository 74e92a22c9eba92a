/*
 * Holds one mutable height value as a float, defaulting to zero.
 */
package com.aliyun.tongyi.widget.inputview.scene.data.bean

class HeightTypeBean {

    /**
     * 数字
     */
    var heightValue = 0f
}
