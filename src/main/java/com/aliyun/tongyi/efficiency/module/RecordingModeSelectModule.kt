/*
 * Builds a two-option recording mode picker (microphone or screen projection) and remembers the
 * user's choice. onCreateView inflates the layout, then initView applies the starting mode, click
 * listeners and name text size. Each click stores the new mode and calls updateView, which redraws
 * the highlight from that single value. Callers read the current choice from mode.
 */
package com.aliyun.tongyi.efficiency.module

import android.content.Context
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import androidx.core.content.ContextCompat
import com.aliyun.tongyi.R
import com.aliyun.tongyi.databinding.LayoutRecordingModeSelectBinding
import com.aliyun.tongyi.efficiency.idl.RecordingMode
import kotlin.LazyThreadSafetyMode

/**
 * 录音模式选择模块
 * 包含：麦克风 & 投屏录音
 */
class RecordingModeSelectModule(private val param: RecordingModeSelectModuleParam) {

    private val context: Context get() = param.context

    /**
     * LazyThreadSafetyMode.NONE does no locking, so the binding must first be touched from one
     * thread. Later onCreateView calls return the same root view.
     */
    private val binding by lazy(LazyThreadSafetyMode.NONE) {
        LayoutRecordingModeSelectBinding.inflate(LayoutInflater.from(context))
    }

    /**
     * Starts from param.initMode and changes only through the two click listeners, so it always
     * matches the highlighted option.
     */
    var mode: RecordingMode = param.initMode
        private set

    fun onCreateView(): View {
        val view = binding.root
        initView()
        return view
    }

    /**
     * 初始化视图
     */
    private fun initView() {
        // 更新模式选择 UI
        updateView(mode)

        // 麦克风模式点击
        binding.mic.setOnClickListener {
            mode = RecordingMode.MIC
            updateView(mode)
        }

        // 投屏模式点击
        binding.projection.setOnClickListener {
            mode = RecordingMode.PROJECTION
            updateView(mode)
        }

        // 设置文字大小
        binding.micName.setTextSize(TypedValue.COMPLEX_UNIT_PX, param.nameTextSize.toFloat())
        // The size is applied in raw pixels because the param already holds a pixel value. No
        // further density scaling happens here.
        binding.projectionName.setTextSize(TypedValue.COMPLEX_UNIT_PX, param.nameTextSize.toFloat())
    }

    /**
     * 更新模式选择
     */
    private fun updateView(mode: RecordingMode) {
        // Both the activated flag and the text colour come from the same comparison. A mode other
        // than MIC or PROJECTION leaves neither option activated and both names in the primary
        // colour.
        binding.mic.isActivated = mode == RecordingMode.MIC
        binding.projection.isActivated = mode == RecordingMode.PROJECTION

        val themeColor = ContextCompat.getColor(context, R.color.text_theme)
        val primaryColor = ContextCompat.getColor(context, R.color.text_primary)

        binding.micName.setTextColor(if (mode == RecordingMode.MIC) themeColor else primaryColor)
        binding.projectionName.setTextColor(if (mode == RecordingMode.PROJECTION) themeColor else primaryColor)
    }
}
