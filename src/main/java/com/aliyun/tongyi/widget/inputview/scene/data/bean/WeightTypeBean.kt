/*
 * Holds one mutable weight value as a float, defaulting to zero.
 */
package com.aliyun.tongyi.widget.inputview.scene.data.bean

class WeightTypeBean {

    /**
     * 数值
     */
    var weightValue = 0f
}
