package com.aliyun.tongyi.translate

import androidx.lifecycle.MutableLiveData
import com.aliyun.tongyi.base.TYBaseViewModel

// 翻译对比页面管理
class TranslateComparisonVM : TYBaseViewModel() {
    /**
     * Starts at position 0 with no smooth scroll, so new observers receive an initial event.
     */
    var currentPosition: MutableLiveData<PositionEvent> = MutableLiveData(PositionEvent(0, false, false))

    // 跳转到指定位置滚动
    data class PositionEvent(val position: Int, val smoothScroll: Boolean ,val fromManualScroll: Boolean )

    companion object {

        /**
         * 设置当前翻译对比文本滚动位置
         * @param position 位置
         * @param smoothScroll 是否平滑滚动
         * @param fromManualScroll 是否手动滚动
         */
        fun MutableLiveData<PositionEvent>.setPosition(position: Int, smoothScroll: Boolean, fromManualScroll: Boolean = false) {
            // Setting value needs the main thread; fromManualScroll defaults to false.
            this.value = PositionEvent(position, smoothScroll, fromManualScroll)
        }

        // The page's own call form: the live data first, then the same values under the page's names.
        @JvmName("setPositionOf")
        fun setPosition(liveData: MutableLiveData<PositionEvent>, position: Int, scrollSmooth: Boolean, scrollTopPreviewImg: Boolean = false) =
            liveData.setPosition(position, scrollSmooth, scrollTopPreviewImg)
    }
}
