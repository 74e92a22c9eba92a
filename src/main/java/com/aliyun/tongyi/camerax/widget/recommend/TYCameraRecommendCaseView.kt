package com.aliyun.tongyi.camerax.widget.recommend

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.aliyun.tongyi.camerax.TYCameraInnerConfig

/**
 * The row of recommended cases above the camera's capture bar (shown by TYCameraView in the scenes
 * that have them).
 */
class TYCameraRecommendCaseView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr) {

    private val cases = mutableListOf<TYCameraRecommendCaseItemModel>()

    init {
        layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
    }

    /**
     * Takes the cases to show. Their buttons are RecommendCaseExpandAdapter's, which is set here as
     * this list's adapter once beans.SendMsgModel (what a case sends) is in the build.
     */
    fun initView(data: List<TYCameraRecommendCaseItemModel>, config: TYCameraInnerConfig?) {
        cases.clear()
        cases.addAll(data)
    }
}
