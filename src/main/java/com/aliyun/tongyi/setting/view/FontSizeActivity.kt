/*
 * Shows a font size preview screen. The sample question and answer texts start at the size read
 * from ShareKeysUtils, measured in sp. They then follow each value that the FontResizeView
 * reports, and every change is sent to UT tracking as a click event. This activity stores no size
 * itself, and the header's left button only closes it.
 */
package com.aliyun.tongyi.setting.view

import android.os.Bundle
import android.util.TypedValue

import com.aliyun.tongyi.base.TYBaseActivity
import com.aliyun.tongyi.databinding.ActivityFontSizeLayoutBinding
import com.aliyun.tongyi.utils.ShareKeysUtils
import com.aliyun.tongyi.widget.font.FontResizeView
import com.aliyun.ut.tracker.UTTrackerHelper

class FontSizeActivity : TYBaseActivity() {
    private lateinit var binding: ActivityFontSizeLayoutBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityFontSizeLayoutBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setEvent()
    }


    /**
     * Must run after binding is set in onCreate, since it reads binding's views; a stored size of
     * 17 gives both texts 17sp.
     */
    fun setEvent() {
        val curFontSize = ShareKeysUtils.getFontSize()
        binding.tvQuestion.setTextSize(
            TypedValue.COMPLEX_UNIT_SP,
            curFontSize.toFloat()
        )
        binding.tvAnswer.setTextSize(
            TypedValue.COMPLEX_UNIT_SP,
            curFontSize.toFloat()
        )
        binding.header.setLeftButtonClickListener {
            finish()
        }
        binding.fontSizeView.listener = object :FontResizeView.FontSizeChangeListener{
            override fun onSizeChange(value: Float) {
                binding.tvQuestion.setTextSize(
                    TypedValue.COMPLEX_UNIT_SP,
                    value
                )
                binding.tvAnswer.setTextSize(
                    TypedValue.COMPLEX_UNIT_SP,
                    value
                )
                // Sends the new size as the c1 parameter, with the page name that getPageName
                // returns.
                UTTrackerHelper.viewClickReporterSpm("5176.font_size_setting.font_size.0", pageName ,"setting_setting_font_size_clk", mapOf(
                    "c1" to value.toString()
                ))

            }
        }
    }

    override fun getPageName(): String {
        return "font_size";
    }
}
