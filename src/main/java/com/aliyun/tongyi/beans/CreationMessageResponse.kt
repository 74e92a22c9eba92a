/*
 * Holds a nullable icon string and a zero-default count behind pass-through accessors.
 */
package com.aliyun.tongyi.beans

 class CreationMessageResponse {

  var icon: String? = null
   get() = field
    set(icon) {
        field = icon
    }

    var count: Int = 0
        get() = field
        set(count) {
            field = count
        }

}
