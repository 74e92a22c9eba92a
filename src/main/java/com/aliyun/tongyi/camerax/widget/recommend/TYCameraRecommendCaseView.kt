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

    /** Takes the cases to show: their buttons are RecommendCaseExpandAdapter's. */
    fun initView(data: List<TYCameraRecommendCaseItemModel>, config: TYCameraInnerConfig?) {
        cases.clear()
        cases.addAll(data)
        adapter = RecommendCaseExpandAdapter().apply { setButtons(data) }
    }
}
