/*
 * Immutable snapshot of a name being edited, with its focus flag and text.
 */
package com.aliyun.tongyi.efficiency.module

data class RecordEditState(

    /**
     * 是否获取焦点
     */
    val isFocus: Boolean = false,

    /**
     * 正在输入的名称内容
     */
    val inputtingName: String = "",
) {
    /**
     * 是否有效
     */
    fun isInputtingNameValid(): Boolean {
        // "  " fails as blank; a 51-character name fails as too long.
        return inputtingName.isNotBlank() && inputtingName.length <= 50
    }
}
