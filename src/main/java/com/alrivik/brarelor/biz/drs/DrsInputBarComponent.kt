/*
 * Input bar for this screen's editor. It sets the edit text's size, padding and minimum height,
 * places the clear icon, and reapplies theme colors and the icon on theme change. Construction
 * runs styleInput() and then updateIconMargins(). Each method defers to the class's surgeon when
 * InstrumentAPI reports that it handles that method's key.
 */
package com.alrivik.brarelor.biz.drs

import android.util.TypedValue
import android.view.ViewGroup
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.taobao.codetrack.sdk.util.ReportUtil
import com.alrivik.brarelor.base.editor.ComposeEditorContext
import com.alrivik.brarelor.component.input.BaseInputBarComponent
import com.alrivik.ui.resource.ResHelper

class DrsInputBarComponent(context: ComposeEditorContext) : BaseInputBarComponent(context) {
    init {
        initView()
    }

    private fun updateIconMargins() {
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon!!.`surgeon$dispatch`("3", arrayOf<Any?>(this))
            return
        }

        // Computed after styleInput(), so the line height reflects the 16dp text size. Example:
        // lineHeight 60px and iconHeight 42px give (60 - 42) / 2 + 42 = 51px top margin; integer
        // division drops any odd pixel.
        val lineHeight = editText.lineHeight
        val iconHeight = ResHelper.dpToPx(14f)
        // The end margin reuses iconHeight, so the top and end offsets both scale with the 14dp
        // value.
        val topMargin = (lineHeight - iconHeight) / 2 + iconHeight

        (clearIcon.layoutParams as ViewGroup.MarginLayoutParams).setMargins(
            0,
            topMargin,
            iconHeight,
            0
        )
    }

    private fun styleInput() {
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon!!.`surgeon$dispatch`("2", arrayOf<Any?>(this))
            return
        }

        editText.apply {
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
            setPadding(ResHelper.dpToPx(14f), ResHelper.dpToPx(14f), ResHelper.dpToPx(33f), ResHelper.dpToPx(10f))
        }
    }

    private fun initView() {
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon!!.`surgeon$dispatch`("1", arrayOf<Any?>(this))
            return
        }

        styleInput()
        updateIconMargins()
    }

    override fun apply() {
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon!!.`surgeon$dispatch`("5", arrayOf<Any?>(this))
            return
        }

        super.apply()
        // Set after super.apply(), so this 56dp minimum replaces any minimum height the base apply
        // sets.
        editText.minHeight = ResHelper.dpToPx(56f)
    }

    override fun onThemeChanged() {
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon!!.`surgeon$dispatch`("4", arrayOf<Any?>(this))
            return
        }

        super.onThemeChanged()

        // Colors and the clear icon are looked up by resource name on each theme change, after the
        // base class has handled it.
        editText.setTextColor(ResHelper.getColor("compose_editor_text"))
        editText.setHintTextColor(ResHelper.getColor("compose_editor_hint"))

        // Update icon
        clearIcon.setImageDrawable(ResHelper.getDrawable("compose_editor_ic_clear.png"))
    }

    companion object {
        @Transient
        private var surgeon: ISurgeon? = null

        init {
            ReportUtil.addClassCallTime(963726229)
        }
    }
}
