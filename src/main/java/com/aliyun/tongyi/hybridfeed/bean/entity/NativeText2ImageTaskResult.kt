/*
 * Wraps the list of image items produced by a text-to-image task.
 */
package com.aliyun.tongyi.hybridfeed.bean.entity

import java.io.Serializable

class NativeText2ImageTaskResult:Serializable {

    var imageList:List<NativeText2ImagePluginResultItem>? = null
}
