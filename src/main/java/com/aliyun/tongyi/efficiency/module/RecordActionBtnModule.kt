/*
 * Shows a two-button bar, with a negative and a positive button, built from a
 * RecordActionBtnModuleParam. Callers take the view from onCreateView, then call onViewCreated,
 * which sets both labels and wires each button to its callback with debounced clicks.
 * setConfirmBtnEnable changes only the positive button.
 */
package com.aliyun.tongyi.efficiency.module

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import com.aliyun.tongyi.databinding.LayoutRecordActionBtnModuleBinding
import com.aliyun.tongyi.extension.onDebounceClick

class RecordActionBtnModule(private val param: RecordActionBtnModuleParam) {

    private val context: Context
        get() = param.context

    /**
     * The binding is inflated on first access without synchronization, so that first access must
     * come from one thread.
     */
    private val binding: LayoutRecordActionBtnModuleBinding by lazy(LazyThreadSafetyMode.NONE) { LayoutRecordActionBtnModuleBinding.inflate(LayoutInflater.from(context)) }

    fun onCreateView(): View {
        return binding.root
    }

    fun onViewCreated() {
        initView()
    }

    /**
     * 确认按钮是否可用
     */
    fun setConfirmBtnEnable(isEnable: Boolean) {
        binding.positive.isEnabled = isEnable
    }

    private fun initView() {
        binding.negative.text = param.negativeText
        binding.negative.onDebounceClick {
            param.onClickNegative()
        }
        binding.positive.text = param.positiveText
        binding.positive.onDebounceClick {
            param.onClickPositive()
        }
    }
}
