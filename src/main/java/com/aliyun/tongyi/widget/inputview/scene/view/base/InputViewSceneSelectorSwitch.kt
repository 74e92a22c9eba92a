/*
 * A row with a title, an info icon and a switch, inflated into this LinearLayout. Styled
 * attributes read in init decide whether the icon shows and supply the title and the popup text,
 * and initView then applies them. Tapping the icon calls handleInfoSpmClick and opens a tips popup
 * anchored to the icon. The icon stays unclickable until 300 ms after that popup closes. Callers
 * set the switch with updateSwitchState or setSwitchSelectorConfig and read it with
 * getVibrationSwitchState.
 */
package com.aliyun.tongyi.widget.inputview.scene.view.base

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.CompoundButton
import android.widget.LinearLayout
import com.aliyun.tongyi.R
import com.aliyun.tongyi.databinding.LayoutInputViewSceneSelectorSwitchBinding
import com.aliyun.tongyi.widget.inputview.scene.view.base.popup.InputViewTipsInfoPopupWindow
import com.aliyun.tongyi.widget.popup.TYBasePopupWindow

class InputViewSceneSelectorSwitch @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {

    private val binding = LayoutInputViewSceneSelectorSwitchBinding.inflate(LayoutInflater.from(context), this, true)
    /**
     * Passed to showPopupWindow with the anchor view; how it is used is up to the popup class.
     */
    private val PREF_KEY_SELECTOR_SWITCH_POPUP_WINDOW_SIZE: String = "pref_key_selector_switch_popup_window_size"

    /**
    1. 是否显示问号信息
     */
    private var hasTipsInfo = true
    private var tipsInfoText = ""
    private var text = ""

    /** 处理Info Spm点击 */
    var handleInfoSpmClick: () -> Unit = {}

    init {
        // Without XML attributes the defaults stay: icon visible, empty title and empty popup
        // text.
        if (attrs != null) {
            context.obtainStyledAttributes(attrs, R.styleable.InputViewSceneSelectorSwitch, 0, 0).apply {
                try {
                    hasTipsInfo = getBoolean(R.styleable.InputViewSceneSelectorSwitch_hasTipsInfo, true)
                    tipsInfoText = getString(R.styleable.InputViewSceneSelectorSwitch_tipsInfoText) ?: ""
                    text = getString(R.styleable.InputViewSceneSelectorSwitch_text) ?: ""
                } finally {
                    recycle() // 释放 TypedArray 以避免内存泄漏
                }
            }
        }
        // Must run after the attributes are read, because initView uses hasTipsInfo and text.
        initView()
    }

    private fun initView() {
        binding.ivInfo.visibility = if (!hasTipsInfo) View.GONE else View.VISIBLE
        binding.tvTitle.text = this.text

        binding.ivInfo.setOnClickListener {
            // Clickable is cleared while a popup is open, so repeat taps or programmatic clicks
            // return here without opening a second popup.
            if (!binding.ivInfo.isClickable) {
                return@setOnClickListener
            }
            binding.ivInfo.isClickable = false
            // 问号点击
            handleInfoSpmClick.invoke()

            val popupWindow = InputViewTipsInfoPopupWindow(binding.ivInfo.context)
            popupWindow.initContentView()
            popupWindow.setInfoText(tipsInfoText)
            popupWindow.showPopupWindow(binding.ivInfo, PREF_KEY_SELECTOR_SWITCH_POPUP_WINDOW_SIZE, object : TYBasePopupWindow.OnPopupWindowListener {
                override fun onClose() {
                    // The 300 ms delay after close means a tap arriving right as the popup
                    // dismisses does not reopen it at once.
                    binding.ivInfo.postDelayed({
                        binding.ivInfo.isClickable = true
                    }, 300)
                }
            })
        }
    }

    fun updateSwitchState(isChecked: Boolean) {
        binding.vibrationSwitch.isChecked = isChecked
    }

    fun getVibrationSwitchState(): Boolean {
        return binding.vibrationSwitch.isChecked
    }

    /**
     * The checked state is set before the new listener is attached, so the new listener is not
     * called for this initial value.
     */
    fun setSwitchSelectorConfig(isSwitchChecked: Boolean, onCheckedChangeListener: CompoundButton.OnCheckedChangeListener) {
        binding.vibrationSwitch.isChecked = isSwitchChecked
        binding.vibrationSwitch.setOnCheckedChangeListener(onCheckedChangeListener)
    }

}
