/*
 * Wraps a recommended topic with its recoid, a removed flag and a creation time.
 */
package com.aliyun.tongyi.mainchat.guide

import com.aliyun.tongyi.hybridfeed.bean.chatguide.TopicRecommendItem

class GuideTopicItem(val topic: TopicRecommendItem, recoid: String) {

    /**
     * Starts at construction time in milliseconds, and setCreateTime can overwrite it.
     */
    private var createTime = System.currentTimeMillis()
    private var removed = false

    val recoid: String = recoid
        get() = field

    fun getRemoved(): Boolean {
        return removed
    }

    fun setRemoved(removed: Boolean) {
        this.removed = removed
    }

    fun getCreateTime(): Long {
        return createTime
    }

    fun setCreateTime(createTime: Long) {
        this.createTime = createTime
    }
}
