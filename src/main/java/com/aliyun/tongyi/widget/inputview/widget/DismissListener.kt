/*
 * Callback that returns the chosen source and target translation items; either may be null.
 */
package com.aliyun.tongyi.widget.inputview.widget

import com.aliyun.tongyi.widget.inputview.scene.data.model.InputFormTranslateItem

interface DismissListener {
    fun onLanguageSelected(source: InputFormTranslateItem?, target: InputFormTranslateItem?)

}
