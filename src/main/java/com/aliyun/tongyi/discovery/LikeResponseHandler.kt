/*
 * Copies the confirmed like count and flag into the bean, which is the state a later failure
 * re-renders from, then clears the activity's request flag.
 */
package com.aliyun.tongyi.discovery

import com.aliyun.tongyi.discovery.models.DiscoveryDetailBean

internal fun handleLikeResponse(
        data: DiscoveryDetailBean,
        newLikeNum: Int,
        newLikeFlag: Boolean,
        activity: DiscoveryDetailActivity
    ) {
        data.likeNum = newLikeNum
        data.likeFlag = newLikeFlag
        activity.isRequesting = false
    }
