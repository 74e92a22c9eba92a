/*
 * Maps the integer dot-position attribute to Gravity flags for one of the four corners.
 */
package com.aliyun.tongyi.widget.dot

import android.view.Gravity

object DotHelper {
    const val topLeft = Gravity.LEFT or Gravity.TOP
    const val topRight = Gravity.RIGHT or Gravity.TOP
    const val bottomLeft = Gravity.LEFT or Gravity.BOTTOM
    const val bottomRight = Gravity.RIGHT or Gravity.BOTTOM

    const val DEFAULT_DOT_GRAVITY = 0
    const val DEFAULT_DOT_GRAVITY_OFFSET = 0
    const val DEFAULT_DOT_SIZE = 0

    private val gravityConfigs = mapOf(
        1 to topLeft,
        2 to topRight,
        3 to bottomLeft,
        4 to bottomRight
    )

    fun getDotGravity(gravity: Int): Int {
        // Values 1 to 4 select a corner; 0, which is the attribute default, and any other value
        // give top-right.
        return gravityConfigs[gravity] ?: topRight
    }
}
