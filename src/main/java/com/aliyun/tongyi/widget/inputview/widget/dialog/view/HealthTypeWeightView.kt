/*
 * Provides a weight picker: a ruler widget is filled with whole values from 10 to 300, and each
 * value it reports is shown in a text view and stored in a SelectedTypeBean tagged as the weight
 * type, which getSelectedValue returns. The init block must run initData before initView, because
 * initView hands the filled list to the ruler.
 */
package com.aliyun.tongyi.widget.inputview.widget.dialog.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import com.aliyun.tongyi.databinding.LayoutHealthTypeWeightViewBinding
import com.aliyun.tongyi.hybridfeed.bean.card.health.SelectedTypeBean
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.widget.inputview.scene.data.bean.WeightTypeBean

class HealthTypeWeightView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : HealthTypeBaseView(context, attrs, defStyle) {

    val TAG: String = "HealthTypeWeightView"
    lateinit var selectBean: SelectedTypeBean
    private var weightItems: ArrayList<WeightTypeBean> = ArrayList()

    private val binding = LayoutHealthTypeWeightViewBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        initData()
        initView()
    }

    fun initView() {
        selectBean = SelectedTypeBean().apply {
            this.type = "health_type_weight"
        }
        binding.weightRuleView.setSupportDeciaml(true)
        // The ruler reports an offset from the first item, whose value is 10
        binding.weightRuleView.setOnValueChangedListener { index ->
            run {
                // Index 0 is the item for 10, so index 60 gives 70, which keeps this offset in
                // step with the range built in initData.
                val realValue = 10 + index
                TLogger.debug(TAG, "select index: $realValue")
                binding.weightValueTxt.text = "$realValue"
                selectBean.weightValue = realValue
            }
        }
        binding.weightRuleView.updateItems(weightItems, 40)
    }

    private fun initData() {
        // The range is inclusive and gives 291 items, the first holding 10, so each list position
        // equals its value minus 10.
        for (i in 10..300) {
            val item = WeightTypeBean()
            item.weightValue = i.toFloat()
            weightItems.add(item)
        }
        TLogger.debug(TAG, "data size: ${weightItems.size}")
    }

    override fun getSelectedValue(): SelectedTypeBean? {
        return selectBean
    }
}
