/*
 * Font size preview: question and answer sample texts start at the size from
 * ShareKeysUtils.getFontSize() and are resized live as the FontResizeView reports changes.
 * onCreate must inflate and attach the binding before setEvent, which reads every view through it.
 */
package com.aliyun.tongyi.mine.activity

import android.os.Bundle
import android.util.TypedValue
import com.aliyun.tongyi.base.TongYiBaseActivity
import com.aliyun.tongyi.databinding.ActivityFontSizeLayoutBinding
import com.aliyun.tongyi.utils.ShareKeysUtils
import com.aliyun.tongyi.widget.font.FontResizeView

class FontSizeActivity : TongYiBaseActivity() {

    private lateinit var binding: ActivityFontSizeLayoutBinding
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityFontSizeLayoutBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setEvent()
    }

    fun setEvent() {
        val fontSize = ShareKeysUtils.getFontSize()
        // COMPLEX_UNIT_SP makes the stored number a scaled size, so the system font scale still
        // applies; e.g. a stored 16 is 16sp.
        binding!!.tvQuestion.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize.toFloat())
        binding!!.tvAnswer.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize.toFloat())
        binding!!.header.setLeftButtonClickListener{ v-> finish()}

        // The listener replaces any previously set one and re-applies each new value to both
        // samples, keeping them the same size.
        binding!!.fontSizeView.listener = (object :
            FontResizeView.FontSizeChangeListener {
            override fun onSizeChange(value: Float) {
                binding!!.tvQuestion.setTextSize(TypedValue.COMPLEX_UNIT_SP, value)
                binding!!.tvAnswer.setTextSize(TypedValue.COMPLEX_UNIT_SP, value)
            }
        })
    }
}
