package com.alrivik.feature.pagetranslate.banner

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.widget.PopupWindow
import android.widget.TextView
import com.bririlin.browser.R
import com.alrivik.feature.pagetranslate.TranslateLanguageConfig.TranslateMode
import com.alrivik.ui.resource.ResHelper
import com.alrivik.ui.widget.ShadowLayout

/**
 * A popup that offers two translate modes: only the translated text, or both languages. Tapping
 * either row passes the mode to onTranslateModeSelected and then dismisses the popup.
 * showWithAnchor places the popup next to an anchor view using dimension resources.
 */
class TranslateModePopup constructor(val context: Context): PopupWindow(context) {

    private var mSlContent: ShadowLayout? = null

    private var mOnlyTranslatedContainer: View? = null
    private var mOnlyTranslatedTitle: TextView? = null

    private var mTwoLanguagesContainer: View? = null
    private var mTwoLanguagesTitle: TextView? = null

    /**
     * Set this before the user taps. If it is left null, a tap only dismisses the popup.
     */
    var onTranslateModeSelected: ((TranslateMode) -> Unit)? = null

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.page_translate_mode_select_dialog, null)
        mSlContent = view.findViewById(R.id.sl_content)

        mOnlyTranslatedContainer = view.findViewById(R.id.view_only_translated_container)
        mOnlyTranslatedTitle = view.findViewById(R.id.tv_only_translated)

        mTwoLanguagesContainer = view.findViewById(R.id.view_two_languages_container)
        mTwoLanguagesTitle = view.findViewById(R.id.tv_two_languages)

        isOutsideTouchable = true
        // The transparent window background lets the ShadowLayout draw the visible card and its
        // shadow.
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        contentView = view

        initViews()
    }

    private fun initViews() {
        // Colours are applied once here; nothing else in this class calls onThemeChanged.
        onThemeChanged()
        mOnlyTranslatedContainer?.setOnClickListener {
            onTranslateModeSelected?.invoke(TranslateMode.ONLY_TRANSLATED)
            dismiss()
        }

        mTwoLanguagesContainer?.setOnClickListener {
            onTranslateModeSelected?.invoke(TranslateMode.TWO_LANGUAGES)
            dismiss()
        }
    }

    private fun onThemeChanged() {
        mSlContent?.setBgColor(ResHelper.getColor("Icon_White"))
        mOnlyTranslatedTitle?.setTextColor(ResHelper.getColor("Text_Black"))
        mTwoLanguagesTitle?.setTextColor(ResHelper.getColor("Text_Black"))
    }

    fun showWithAnchor(anchor: View) {
        val shadowSize = ResHelper.getDimension(R.dimen.page_translate_dialog_popup_shadow_size)
        val textViewHeight = ResHelper.getDimension(R.dimen.page_translate_dialog_popup_text_height)
        val textViewWidth = ResHelper.getDimension(R.dimen.page_translate_dialog_popup_text_width)
        val shadowOffsetY = ResHelper.getDimension(R.dimen.page_translate_dialog_popup_shadow_offsetY)
        // Shifts the popup left so its right side lines up with the anchor's right edge. For
        // example, text width 200, shadow 10 and anchor 40 give -170.
        val offsetX = -(textViewWidth + shadowSize - anchor.width).toInt()
        // The negative offset lifts the popup above the anchor's bottom by the text height, both
        // shadow margins, the shadow offset and a 10 dp gap. This makes it open above the anchor
        // rather than below.
        val offsetY = -(textViewHeight + 2 * shadowSize + ResHelper.dpToPxF(10f) + shadowOffsetY).toInt()
        showAsDropDown(anchor, offsetX, offsetY)
    }
}
