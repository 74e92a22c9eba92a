/*
 * Holds an extension's type, display name and checked flag, all mutable.
 */
package com.aliyun.tongyi.widget.poplayer

class ExtensionBean @JvmOverloads constructor(
    var type: ExtensionModelEnum,
    var name: String = "",
    var checked: Boolean = false,
) {

}
