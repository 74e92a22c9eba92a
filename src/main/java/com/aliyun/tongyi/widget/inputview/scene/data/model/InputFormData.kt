/*
 * Pairs the nav bar with the scene form configs; copy duplicates both through their own copy
 * methods, keeping nulls null.
 */
package com.aliyun.tongyi.widget.inputview.scene.data.model

import java.io.Serializable

// 输入框配置：功能按钮栏与各场景表单配置
class InputFormData : Serializable {
    var navBar: InputNavBar? = null
    var inputFormConfig: InputFormConfig? = null

    fun copy(): InputFormData {
        return InputFormData().let {
            it.navBar = navBar?.copy()
            it.inputFormConfig = inputFormConfig?.copy()
            it
        }
    }

}
