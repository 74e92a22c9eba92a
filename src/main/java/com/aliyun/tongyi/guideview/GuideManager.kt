/*
 * Singleton helper that pushes guide questions from a recommendation result into a RecommendView:
 * a non-empty list sets the view's title and a mutable copy of the list, while a null or empty
 * result only logs an error.
 */
package com.aliyun.tongyi.guideview

import com.aliyun.tongyi.beans.RecommendBean
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.recommend.RecommendView

class GuideManager {
    fun bindGuidelist(result: RecommendBean?, recommendView: RecommendView) {
        val guideData: List<RecommendBean.DataBean> = result?.data?.list ?: emptyList()

        if (guideData.isNotEmpty()) {
            recommendView.setTitle(result?.data?.guideQuestion)
            recommendView.setData(guideData.toMutableList())
        } else {
            TLogger.error("TYAgentChat", "guideData is empty: $result")
        }
    }

    companion object {
        private const val TAG: String = "GuideManager"

        val instance: GuideManager = GuideManager()
    }
}
