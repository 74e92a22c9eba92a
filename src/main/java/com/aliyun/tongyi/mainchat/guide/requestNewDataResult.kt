/*
 * Delegates to GuideTopicManager3.requestNewData with the first-launch flag, and its return type
 * is inferred from that call.
 */
package com.aliyun.tongyi.mainchat.guide

internal suspend fun requestNewDataResult(isFirstLaunch: Boolean) =
    GuideTopicManager3.requestNewData(isFirstLaunch)
