/*
 * Defines string keys for the record-edit keyboard height, the background floating-window flag and
 * the first floating guide.
 */
package com.aliyun.tongyi.efficiency

object RecordConstants {
    // 录音编辑页面键盘高度
    const val KEY_RECORD_EDIT_KEYBOARD_HEIGHT: String = "key_record_edit_keyboard_height"

    //进入后台的时候，是否显示过浮窗
    const val KEY_ENTER_BACKGROUND_SHOW_FLOATING_WINDOW: String = "key_enter_background_show_floating_window"

    //首次引导弹窗
    const val KEY_FLOATING_GUIDE: String = "key_floating_guide"
}
