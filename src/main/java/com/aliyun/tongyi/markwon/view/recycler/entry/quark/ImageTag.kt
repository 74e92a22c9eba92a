/*
 * Decides whether a new image tag differs enough to count as a change: a different url, or a width
 * or height gap strictly greater than 50.getDp().
 */
package com.aliyun.tongyi.markwon.view.recycler.entry.quark

import com.aliyun.tongyi.kit.extension.getDp
import kotlin.math.abs

class ImageTag(val url: String?, val width: Int, val height: Int) {
    fun isChange(tag: ImageTag?): Boolean {
        return when {
            // This compares by reference, since the class overrides no equals, so the same
            // instance is never a change.
            this == tag -> false
            tag == null -> true
            this.url != tag.url -> true
            abs(this.width - tag.width) > 50.getDp() -> true
            abs(this.height - tag.height) > 50.getDp() -> true
            else -> false
        }
    }
}
