/*
 * Keeps each view's expand or collapse state in its content_status tag; reading defaults to
 * Collapse when the tag is unset, and toggling an unset tag yields Expand, matching that default.
 */
package com.aliyun.tongyi.hybridfeed.vh.view

import android.view.View
import com.aliyun.tongyi.chatfeeds.R

object ContentViewHelper {

    fun View.getCurrentContentCollapse(): ContentStatus {
        return this.getTag(R.id.content_status) as ContentStatus? ?: ContentStatus.Collapse
    }

    fun View.toggleContentCollapse(): ContentStatus {
        val curCollapse = getTag(R.id.content_status) as ContentStatus?
        val newCollapse = when (curCollapse) {
            ContentStatus.Collapse -> ContentStatus.Expand
            ContentStatus.Expand -> ContentStatus.Collapse
            null -> ContentStatus.Expand
        }
        setTag(R.id.content_status, newCollapse)
        return newCollapse
    }
}
