/*
 * Keeps one shared font size level. Two setters choose it from a settings string or from a point
 * size, and getAmplifier turns it into a scale factor. updateFontSizeRecursively walks a view tree
 * and asks each CustomTextView it finds to refresh itself. It is up to the caller to change the
 * level before starting that walk.
 */
package com.aliyun.tongyi.uikit.util

import android.view.ViewGroup
import androidx.core.view.children
import com.aliyun.tongyi.uikit.CustomTextView

object FontSizeManager {
    var curFontSizeLevel: TextSize = TextSize.NORMAL

    /**
     * Unknown strings leave the current level as it is rather than resetting it to NORMAL. For
     * example, "xlarge" gives EXTRA_LARGE, while "medium" changes nothing.
     */
    fun ofFontString(value: String) {
        when (value) {
            FONT_STANDARD_SIZE_STRING -> {
                curFontSizeLevel = TextSize.NORMAL
            }

            FONT_LARGE_SIZE_STRING -> {
                curFontSizeLevel = TextSize.LARGE
            }

            FONT_MAX_SIZE_STRING -> {
                curFontSizeLevel = TextSize.EXTRA_LARGE
            }

            else -> {}
        }
    }

    /**
     * Only the exact sizes 14, 17 and 21 match. Any other value, such as 16, keeps the previous
     * level.
     */
    fun ofFontInt(value: Int) {
        when (value) {
            FONT_STANDARD_SIZE -> {
                curFontSizeLevel = TextSize.NORMAL
            }

            FONT_LARGE_SIZE -> {
                curFontSizeLevel = TextSize.LARGE
            }

            FONT_MAX_SIZE -> {
                curFontSizeLevel = TextSize.EXTRA_LARGE
            }

            else -> {}
        }
    }

    /**
     * A CustomTextView branch is taken before the ViewGroup branch, so the walk never descends
     * into a CustomTextView's own children. Views of any other kind are skipped.
     */
    fun updateFontSizeRecursively(root: ViewGroup) {
        root.children.forEach { child ->
            when (child) {
                is CustomTextView -> {
                    child.updateFontSize()
                }

                is ViewGroup -> {
                    updateFontSizeRecursively(child)
                }
            }
        }
    }

    /**
     * The when covers every enum value, so it needs no else, and a new level will not compile
     * until it gets a case here. For example, LARGE scales a 20 size to 22.6.
     */
    fun getAmplifier(): Float {
        return when (curFontSizeLevel) {
            TextSize.NORMAL -> {
                1f
            }

            TextSize.LARGE -> {
                1.13f
            }

            TextSize.EXTRA_LARGE -> {
                1.4f
            }
        }
    }

    enum class TextSize {
        NORMAL, LARGE, EXTRA_LARGE,
    }

    const val FONT_STANDARD_SIZE_STRING: String = "default"
    const val FONT_LARGE_SIZE_STRING: String = "large"
    const val FONT_MAX_SIZE_STRING: String = "xlarge"

    const val FONT_STANDARD_SIZE: Int = 14
    const val FONT_LARGE_SIZE: Int = 17
    const val FONT_MAX_SIZE: Int = 21
}
