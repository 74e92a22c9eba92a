/*
 * Bundles an optional DiffUtil result with a scroll target, either the bottom or a nullable
 * position.
 */
package com.aliyun.tongyi.hybridfeed.mvi

import androidx.recyclerview.widget.DiffUtil

class HybridDiffResult(
    val diffResult: DiffUtil.DiffResult?,
    val scrollDestination: ScrollDestination
) {

    sealed class ScrollDestination {
        object Bottom : ScrollDestination()
        class Position(val position: Int?) : ScrollDestination()
    }
}
