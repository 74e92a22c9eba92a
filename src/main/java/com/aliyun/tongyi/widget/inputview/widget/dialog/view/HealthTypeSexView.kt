/*
 * Two-tab sex selector that keeps its choice in a SelectedTypeBean tagged health_type_sex, with
 * sexValue set to 1 before any tap.
 */
package com.aliyun.tongyi.widget.inputview.widget.dialog.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View

import com.aliyun.tongyi.databinding.LayoutHealthTypeSexViewBinding
import com.aliyun.tongyi.hybridfeed.bean.card.health.SelectedTypeBean

class HealthTypeSexView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : HealthTypeBaseView(context, attrs, defStyle) {
    lateinit var selectBean: SelectedTypeBean
    private val binding =
        LayoutHealthTypeSexViewBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        initView()
    }

    fun initView() {
        selectBean = SelectedTypeBean()
        selectBean.type = "health_type_sex"
        selectBean.sexValue = 1
        // Tapping tabOne stores 1, shows manBg and hides womanBg. tabTwo below stores 0 and does
        // the reverse, so exactly one background is visible after any tap.
        binding.tabOne.setOnClickListener {
            selectBean.sexValue = 1
            binding.manBg.visibility = View.VISIBLE
            binding.womanBg.visibility = View.GONE
        }
        binding.tabTwo.setOnClickListener {
            selectBean.sexValue = 0
            binding.manBg.visibility = View.GONE
            binding.womanBg.visibility = View.VISIBLE
        }

    }

    override fun getSelectedValue(): SelectedTypeBean? {
        return selectBean
    }
}
