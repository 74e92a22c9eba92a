package com.alrivik.feature.searchpage.mellazo.deepthink

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import com.alrivik.feature.searchpage.model.SearchPageModel
import com.alrivik.ui.resource.ResHelper
import com.bririlin.browser.R

/**
 * The AI picture and video panels' deep-think switch at the start of the search bar's editor: a
 * tap turns deep thinking on or off (the mode goes to the selected callback and to the search as
 * its deep-think value). With a reference picture or polished text in the bar it also offers to
 * delete the picture. Its width changes go to the size callback, so the editor's text can move
 * aside.
 */
class MellaZoDeepThinkBtn @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    private val modeView = TextView(context)

    private val deleteView = TextView(context)

    private var onSizeChange: ((Int, Int) -> Unit)? = null

    private var onSelected: ((String) -> Unit)? = null

    private var onDeleteImg: (() -> Unit)? = null

    /** The panel the switch stands in: "ai_pic" or "ai_video". */
    private var panelType = ""

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        val padding = ResHelper.dpToPx(8f)
        modeView.setPadding(padding, 0, padding, 0)
        modeView.textSize = 13f
        modeView.text = ResHelper.getString(R.string.search_page_editor_deep_think)
        deleteView.setPadding(0, 0, padding, 0)
        deleteView.textSize = 13f
        deleteView.text = ResHelper.getString(R.string.search_page_editor_delete_refer_img)
        deleteView.visibility = GONE
        addView(modeView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT))
        addView(deleteView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT))
        modeView.setOnClickListener {
            isSelected = !isSelected
            onThemeChange()
            onSelected?.invoke(getDeepThinkValue())
        }
        deleteView.setOnClickListener { onDeleteImg?.invoke() }
        onThemeChange()
    }

    fun setOnSizeChangeCallback(callback: (Int, Int) -> Unit) {
        onSizeChange = callback
    }

    fun setOnSelectedCallback(callback: (String) -> Unit) {
        onSelected = callback
    }

    fun setOnDeleteImgCallback(callback: () -> Unit) {
        onDeleteImg = callback
    }

    fun setPanelType(type: String) {
        panelType = type
    }

    /** The deep-think mode the search goes with: the panel's deep mode while on, else "". */
    fun getDeepThinkValue(): String = if (isSelected) "${panelType.ifEmpty { "ai_pic" }}_deep_think" else ""

    /** A reference picture or polished text is in the bar: it can be deleted from here. */
    fun setReferImgAndTextPolish(hasReferImg: Boolean) {
        deleteView.visibility = if (hasReferImg) VISIBLE else GONE
    }

    /** The panel was shown: the switch shows the mode the page holds. */
    fun checkOnShown() {
        isSelected = SearchPageModel.getDeepThinkMode().isNotEmpty()
        onThemeChange()
    }

    fun onThemeChange() {
        modeView.setTextColor(ResHelper.getColor(if (isSelected) "default_purpleblue" else "default_on_surface"))
        deleteView.setTextColor(ResHelper.getColor("default_on_surface"))
        background = ResHelper.createStrokeRoundDrawable(
            ResHelper.getColor(if (isSelected) "default_purpleblue" else "default_on_surface"),
            ResHelper.getColor("default_button_white"), ResHelper.getColor("default_button_white"),
            ResHelper.dpToPx(14f)
        )
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        onSizeChange?.invoke(if (visibility == VISIBLE) w else 0, h)
    }

    override fun setVisibility(visibility: Int) {
        val changed = visibility != this.visibility
        super.setVisibility(visibility)
        if (changed) {
            onSizeChange?.invoke(if (visibility == VISIBLE) width else 0, height)
        }
    }
}
