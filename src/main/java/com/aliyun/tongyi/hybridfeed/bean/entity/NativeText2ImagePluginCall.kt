/*
 * Carries the prompt and size strings of a text-to-image plugin call.
 */
package com.aliyun.tongyi.hybridfeed.bean.entity

import java.io.Serializable

class NativeText2ImagePluginCall:Serializable {

    var prompt:String? = null

    var size:String? = null
}
