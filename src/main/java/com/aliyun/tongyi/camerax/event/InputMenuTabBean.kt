/*
 * Mutable holder for a tab's spm name and image origin, both nullable and defaulting to empty.
 */
package com.aliyun.tongyi.camerax.event

class InputMenuTabBean {
    var tabSpmName: String? = ""
    var imgFrom: String? = ""
}
