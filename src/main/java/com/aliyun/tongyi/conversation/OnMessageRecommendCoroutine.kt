/*
 * Suspending callable that refreshes the shared RecommendManager instance when invoked.
 */
package com.aliyun.tongyi.conversation

import com.aliyun.tongyi.recommend.RecommendManager

class OnMessageRecommendCoroutine {

    suspend operator fun invoke() {
        RecommendManager.getInstance().refresh()
    }
}
