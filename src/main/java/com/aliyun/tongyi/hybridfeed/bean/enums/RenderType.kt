/*
 * Names rendering targets, each with a lowercase string type such as h5.
 */
package com.aliyun.tongyi.hybridfeed.bean.enums

enum class RenderType(val type: String) {
    DEFAULT("default"),
    NATIVE("native"), // Android、iOS这类可以用原生组件
    H5("h5"), // 无法用原生实现的，通过h5实现
    DX("dx")
}
