/*
 * Maps a three-step font choice, index 0, 1 or 2, to sizes 14, 17 and 21. The chosen size lives in
 * a shared static field and is passed to ShareKeysUtils.setFontSize. curFontIndex reverses the
 * mapping, and getFontSize converts an index without storing anything.
 */
package com.aliyun.tongyi.mine.util

class SettingManageUtil {

    companion object {

        /**
         * Read once from ShareKeysUtils.getFontSize() when the companion loads; setAppFontSize
         * overwrites it.
         */
        var globalFontSize = com.aliyun.tongyi.utils.ShareKeysUtils.getFontSize()

        /**
         * 设置字体大小
         */
        fun setAppFontSize(index: Int) {

            // An index outside 0–2 falls back to 14, so this method only stores 14, 17 or 21.
            globalFontSize = when (index) {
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
                    14
                }
            }
            com.aliyun.tongyi.utils.ShareKeysUtils.setFontSize(globalFontSize)
        }
        fun curFontIndex(): Int {
            var curFontSize = 0
            // A size not in the table, such as 16 read at startup, leaves the result at 0, the
            // smallest step.
            when (globalFontSize) {
                14 -> {
                    curFontSize = 0
                }

                17 -> {
                    curFontSize = 1
                }

                21 -> {
                    curFontSize = 2
                }
            }

            return curFontSize
        }
        fun getFontSize(index: Int):Int {
            // Unlike setAppFontSize, an out-of-range index such as 5 returns 0 here rather than
            // 14.
            var returnSize = 0
            when (index) {
                0 -> {
                    returnSize = 14
                }
                1 -> {
                    returnSize = 17
                }
                2 -> {
                    returnSize = 21
                }
            }

            return returnSize
        }
    }
}
