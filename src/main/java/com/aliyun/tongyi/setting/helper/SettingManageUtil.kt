/*
 * Holds a process-wide font size, read from ShareKeysUtils on first use. Maps the size indexes 0,
 * 1 and 2 to the sizes 14, 17 and 21, and maps sizes back to indexes. Only setAppFontSize changes
 * and stores the value.
 */
package com.aliyun.tongyi.setting.helper

import com.aliyun.tongyi.utils.ShareKeysUtils

@Deprecated(message = "Use SettingDataProvider instead")
class SettingManageUtil {
    companion object {
        var globalFontSize: Int = ShareKeysUtils.getFontSize()
            set(value) {
                field = value
            }

        /**
         * An unknown index falls back to 14. The chosen size is then written through
         * ShareKeysUtils.setFontSize.
         */
        fun setAppFontSize(index: Int) {
            when (index) {
                0 -> {
                    globalFontSize = 14
                }

                1 -> {
                    globalFontSize = 17
                }

                2 -> {
                    globalFontSize = 21
                }

                else -> {
                    globalFontSize = 14
                }
            }
            ShareKeysUtils.setFontSize(globalFontSize)
        }

        /**
         * Any held size other than 14, 17 or 21, such as 16, reports index 0.
         */
        fun curFontIndex(): Int {
            return when (globalFontSize) {
                14 -> {
                    0
                }
                17 -> {
                    1
                }
                21 -> {
                    2
                }
                else -> 0
            }
        }

        /**
         * Unlike setAppFontSize, an unknown index returns 0 here instead of 14.
         */
        fun getFontSize(index: Int): Int {
            return when (index) {
                0 -> {
                    14
                }

                1 -> {
                    17
                }

                2 -> {
                    21
                }

                else -> {
                    0
                }
            }
        }
    }
}
