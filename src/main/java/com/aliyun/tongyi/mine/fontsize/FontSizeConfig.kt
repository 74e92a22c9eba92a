package com.aliyun.tongyi.mine.fontsize

import com.aliyun.tongyi.setting.helper.SettingManageUtil

/**
 * The app's font size as a slider index (0, 1, 2 for 14, 17, 21), kept by SettingManageUtil.
 */
object FontSizeConfig {

    @JvmStatic
    fun getFontSizeIndex(): Int = SettingManageUtil.curFontIndex()

    @JvmStatic
    fun setFontSizeIndex(index: Int) {
        SettingManageUtil.setAppFontSize(index)
    }

    /** The text size of the index, in sp. */
    @JvmStatic
    fun getFontSize(index: Int): Float = SettingManageUtil.getFontSize(index).toFloat()
}
