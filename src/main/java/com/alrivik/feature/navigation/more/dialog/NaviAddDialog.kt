/*
 * Builds a dialog for adding a navigation entry: a bold title, a vertical row holding a URL field
 * and a site-name field, and a confirm/cancel button row. Each field's TextWatcher copies the text
 * into the public url and siteName properties on every edit. Callers can read those values when
 * the dialog is dismissed. The constructor must build the widgets before calling onThemeChange, so
 * the title is already registered for theme colouring when the theme is first applied.
 */
package com.alrivik.feature.navigation.more.dialog

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.text.Editable
import android.text.TextWatcher
import android.util.TypedValue
import android.view.Gravity
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.alrivik.ui.prodialog.AbsProDialog
import com.alrivik.ui.prodialog.BaseProDialog
import com.alrivik.ui.prodialog.IProDialog
import com.alrivik.ui.resource.ResHelper

class NaviAddDialog(context: Context) : BaseProDialog(context) {

    private var titleView: TextView? = null
    /**
     * Points at the row that holds both input fields. It is public for reading and is set only
     * once, during initViews.
     */
    var inputLayout: LinearLayout? = null
        private set

    /**
     * Starts as an empty string and stays so until the user edits the site-name field. It becomes
     * null only if afterTextChanged receives a null Editable.
     */
    var siteName: String? = ""
        get() = field
        set(value) {
            field = value
        }

    /**
     * Follows the same rules as siteName, but is fed by the URL field.
     */
    var url: String? = ""
        get() = field
        set(value) {
            field = value
        }

    /**
     * initViews runs first, so the title's TextViewWrapper is already in mThemeChangeableWidgets
     * when onThemeChange runs.
     */
    init {
        initViews()
        onThemeChange()
    }

    private fun initViews() {
        addNewRow(Gravity.START)
        getCurrentRow().orientation = LinearLayout.VERTICAL
        titleView = TextView(mContext)
        titleView!!.id = IProDialog.ID_TITLE
        titleView!!.text = "添加网址导航"
        titleView!!.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            ResHelper.dpToPxF(20f)
        )
        val paint = titleView!!.paint
        paint?.isFakeBoldText = true
        titleView!!.setPadding(
            titleLeftPadding, ResHelper.dpToPxI(30f), ResHelper.dpToPxI(30f), ResHelper.dpToPxI(0f)
        )
        // Registers only the title with the theme key; the input fields take their colours from
        // ResHelper once, here, while they are built.
        mThemeChangeableWidgets.add(AbsProDialog.TextViewWrapper(titleView!!, "Default_Black100"))
        val textParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT
        )
        getCurrentRow().addView(titleView, textParams)

        val editParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT
        )
        // These margins (30dp on each side, 20dp on top) apply to the whole input row, because the
        // params go to addNewRow rather than to each field.
        editParams.setMargins(ResHelper.dpToPxI(30f), ResHelper.dpToPxI(20f), ResHelper.dpToPxI(30f), 0)
        addNewRow(Gravity.START, editParams)
        getCurrentRow().orientation = LinearLayout.VERTICAL
        inputLayout = getCurrentRow()

        val urlInput = EditText(context)
        urlInput.layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            ResHelper.dpToPxI(50f),
        )
        // Updates url after every change, including deletions, so it always matches the field's
        // current text.
        urlInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(editable: Editable?) {
                url = editable?.toString()
            }
        })
        // The textCursorDrawable setter exists only from API 29 (Q); older devices keep the
        // default cursor.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val drawable = GradientDrawable()
            drawable.setColor(ResHelper.getColor("Default_Black100"))
            // Gives the cursor a fixed size of 1.5dp wide and 20dp tall.
            drawable.setSize(ResHelper.dpToPxI(1.5f), ResHelper.dpToPxI(20f))
            // The negative vertical padding lets the cursor run 3dp past the line's top and
            // bottom.
            drawable.setPadding(0, ResHelper.dpToPxI(-3f), 0, ResHelper.dpToPxI(-3f))
            urlInput.textCursorDrawable = drawable
        }
        urlInput.hint = "输入网址"
        urlInput.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            ResHelper.dpToPxF(16f)
        )
        urlInput.setTextColor(ResHelper.getColor("Default_Black100"))
        urlInput.setHintTextColor(ResHelper.getColor("Default_Grey20"))
        urlInput.setPadding(ResHelper.dpToPxI(16f), 0, ResHelper.dpToPxI(16f), 0)
        urlInput.background = ResHelper.getRoundRectDrawable(ResHelper.dpToPxF(12f), ResHelper.getColor("Default_Black5"))
        inputLayout?.addView(urlInput)

        val siteInput = EditText(context)
        val lp = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            ResHelper.dpToPxI(50f),
        )
        // The 20dp top margin separates this field from the URL field above it in the same
        // vertical row.
        lp.topMargin = ResHelper.dpToPxI(20f)
        siteInput.layoutParams = lp
        siteInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(editable: Editable?) {
                siteName = editable?.toString()
            }
        })
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val drawable = GradientDrawable()
            drawable.setColor(ResHelper.getColor("Default_Black100"))
            // A height of -1 leaves this cursor without an intrinsic height, unlike the URL
            // cursor's 20dp.
            drawable.setSize(ResHelper.dpToPxI(1.5f), -1)
            drawable.setPadding(0, ResHelper.dpToPxI(-3f), 0, ResHelper.dpToPxI(-3f))
            siteInput.textCursorDrawable = drawable
        }
        siteInput.hint = "输入网站名"
        siteInput.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            ResHelper.dpToPxF(16f)
        )
        siteInput.setTextColor(ResHelper.getColor("Default_Black100"))
        siteInput.setHintTextColor(ResHelper.getColor("Default_Grey20"))
        siteInput.setPadding(ResHelper.dpToPxI(16f), 0, ResHelper.dpToPxI(16f), 0)
        siteInput.background = ResHelper.getRoundRectDrawable(ResHelper.dpToPxF(12f), ResHelper.getColor("Default_Black5"))
        inputLayout?.addView(siteInput)

        // The two LayoutParams differ only in their horizontal margins (buttonMarginWithButton or
        // 0 against buttonMarginWithDialog); both share 20dp and 30dp as their last two values.
        addNewRow().addYesNoButton(
            "确定", "取消",
            getButtonLayoutParams(
                buttonMarginWithButton, buttonMarginWithDialog, ResHelper.dpToPxI(20f), ResHelper.dpToPxI(30f)
            ),
            getButtonLayoutParams(buttonMarginWithDialog, 0, ResHelper.dpToPxI(20f), ResHelper.dpToPxI(30f))
        )
    }
}
