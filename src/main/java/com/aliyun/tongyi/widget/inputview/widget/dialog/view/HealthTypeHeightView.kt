/*
 * Builds a height picker. initData fills a list of values from 50 through 300, and initView hands
 * that list to the ruler view. On every ruler callback, the value is shifted by 50, shown in the
 * text view and stored in a SelectedTypeBean tagged health_type_height. getSelectedValue returns
 * that bean.
 */
package com.aliyun.tongyi.widget.inputview.widget.dialog.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater

import com.aliyun.tongyi.databinding.LayoutHealthTypeHeightViewBinding
import com.aliyun.tongyi.hybridfeed.bean.card.health.SelectedTypeBean
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.widget.inputview.scene.data.bean.HeightTypeBean

class HealthTypeHeightView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : HealthTypeBaseView(context, attrs, defStyle) {

    val TAG = "HealthTypeHeightView"
    lateinit var selectBean: SelectedTypeBean
    private val binding =
        LayoutHealthTypeHeightViewBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * This must stay above the init block, because Kotlin runs initializers in textual order and
     * initData fills this list.
     */
    private var heightItems = arrayListOf<HeightTypeBean>()

    init {
        initData()
        initView()
    }

    fun initView() {
        selectBean = SelectedTypeBean()
        selectBean.type = "health_type_height"
        binding.heightRuleView.setSupportDeciaml(true)
        binding.heightRuleView.setOnValueChangedListener {
            // The reported value is offset by 50, the first entry of heightItems, so a reported
            // 120 becomes 170.
            val real = it + 50
            TLogger.debug(TAG, "select index: ${real}")
            binding.heightValueTxt.text = "${real}"
            selectBean.heightValue = real

        }

        binding.heightRuleView.updateItems(heightItems, 100)
    }

    private fun initData() {
        // The inclusive range yields 251 entries.
        for (i in 50..300) {
            val heightTypeBean = HeightTypeBean()
            heightTypeBean.heightValue = i.toFloat()
            heightItems.add(heightTypeBean)
        }
        TLogger.debug(TAG, "data size: ${heightItems.size}")
    }

    override fun getSelectedValue(): SelectedTypeBean? {
        return selectBean
    }
}
