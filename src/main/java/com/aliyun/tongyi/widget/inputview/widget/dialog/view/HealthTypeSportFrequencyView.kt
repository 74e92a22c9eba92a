/*
 * Four-option exercise frequency picker. Each option click goes through updateSelectedView, which
 * redraws all four icons and writes the matching string into a SelectedTypeBean tagged
 * health_type_sport_frequency. initView must create the bean before calling updateSelectedView,
 * because that method writes to it. Option 2 is the starting selection.
 */
package com.aliyun.tongyi.widget.inputview.widget.dialog.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater

import com.aliyun.tongyi.R
import com.aliyun.tongyi.databinding.LayoutHealthTypeSportFrequencyViewBinding
import com.aliyun.tongyi.hybridfeed.bean.card.health.SelectedTypeBean

class HealthTypeSportFrequencyView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : HealthTypeBaseView(context, attrs, defStyle) {

    lateinit var selectBean: SelectedTypeBean
    private val binding =
        LayoutHealthTypeSportFrequencyViewBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        initView()
    }

    fun initView() {
        selectBean = SelectedTypeBean()
        selectBean.type = "health_type_sport_frequency"
        initListener()
        // Starts with option 2 marked and sportFrequencyValue set to mid.
        updateSelectedView(2)
    }

    /**
     * Each option's click passes its own position, from 1 to 4, to updateSelectedView.
     */
    private fun initListener() {
        binding.option1.setOnClickListener {
            updateSelectedView(1)
        }
        binding.option2.setOnClickListener {
            updateSelectedView(2)
        }
        binding.option3.setOnClickListener {
            updateSelectedView(3)
        }
        binding.option4.setOnClickListener {
            updateSelectedView(4)
        }
    }

    /**
     * Clears every icon first so that only one stays marked. An index outside 1..4 leaves all four
     * unselected and the bean's value unchanged.
     */
    private fun updateSelectedView(index: Int) {
        binding.select1Icon.setImageResource(R.drawable.btn_exclusive_unselect)
        binding.select2Icon.setImageResource(R.drawable.btn_exclusive_unselect)
        binding.select3Icon.setImageResource(R.drawable.btn_exclusive_unselect)
        binding.select4Icon.setImageResource(R.drawable.btn_exclusive_unselect)

        // Mapping: 1 is seldom, 2 is mid, 3 is medium and 4 is large; for example, tapping option3
        // sets medium.
        when (index) {
            1 -> {
                binding.select1Icon.setImageResource(R.drawable.btn_exclusive_select)
                selectBean.sportFrequencyValue = "seldom"
            }

            2 -> {
                binding.select2Icon.setImageResource(R.drawable.btn_exclusive_select)
                selectBean.sportFrequencyValue = "mid"
            }

            3 -> {
                binding.select3Icon.setImageResource(R.drawable.btn_exclusive_select)
                selectBean.sportFrequencyValue = "medium"
            }

            4 -> {
                binding.select4Icon.setImageResource(R.drawable.btn_exclusive_select)
                selectBean.sportFrequencyValue = "large"
            }
        }
    }

    override fun getSelectedValue(): SelectedTypeBean? {
        return selectBean
    }
}
