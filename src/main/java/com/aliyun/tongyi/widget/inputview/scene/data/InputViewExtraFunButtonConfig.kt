/*
 * Supplies a fixed list holding one extra function button with a set label and the training record
 * code; every call returns the same list instance.
 */
package com.aliyun.tongyi.widget.inputview.scene.data

import com.aliyun.tongyi.widget.inputview.scene.constants.InputViewNavBarEnum
import com.aliyun.tongyi.widget.inputview.scene.data.model.InputFunButton

/**
 * 定制额外的功能按钮配置
 */
object InputViewExtraFunButtonConfig {

    private val extraFunList = listOf(
        InputFunButton().apply {
            text = "记运动"
            code = InputViewNavBarEnum.TRAINING_RECORD.code
        }
    )

    fun getExtraFunList(): List<InputFunButton> {
        return extraFunList
    }
}
