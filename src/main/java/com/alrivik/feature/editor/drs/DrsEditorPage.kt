/*
 * Hosts the editor at the bottom of a ConstraintLayout, with a background layer running from the
 * editor's top edge down to the page bottom and a 26dp shadow strip just above it. The editor is
 * built with the presenter as its listener, and the presenter reads contentHeight to report the
 * page height. Keyboard show and hide callbacks update a flag that decides what a tap on the page
 * outside the editor does, and onThemeChanged recolors the editor and both layers.
 */
package com.alrivik.feature.editor.drs

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import com.bririlin.browser.R
import com.alrivik.brarelor.base.editor.ComposeEditorConfig
import com.alrivik.brarelor.base.editor.ComposeEditorListener
import com.alrivik.brarelor.biz.drs.DrsEditor
import com.alrivik.brarelor.biz.drs.DrsEditorBuilder
import com.alrivik.feature.editor.main.IComposeEditorPage
import com.alrivik.ui.prodialog.IThemeChangeable
import com.alrivik.ui.resource.ResHelper
import com.alrivik.util.ime.ImeConfig

@SuppressLint("ViewConstructor")
class DrsEditorPage(
    context: Context,
    private val presenter: DrsEditorPresenter,
    private val config: ComposeEditorConfig
) : ConstraintLayout(context), IComposeEditorPage, IThemeChangeable, ComposeEditorListener {
    /**
     * Declared before the init block so it already exists when initViews anchors the layers to its
     * view; the presenter is still being constructed at this point, so only its reference is
     * handed to the builder.
     */
    val editor: DrsEditor = buildEditor(context, config)
    private val bottomLayerBgView: View = View(getContext()).apply { id = generateViewId() }
    private val bottomLayerShadowView: View = View(getContext()).apply { id = generateViewId() }

    private var isKeyboardShowing = false

    init {
        initViews()
        initListeners()
    }

    private fun buildEditor(context: Context, config: ComposeEditorConfig): DrsEditor {
        // Theme color keys are written into the config before build so the builder sees them; the
        // presenter holds this same config object.
        config.uiConfig.defaultBgThemeColor = "drs_editor_bg"
        config.uiConfig.defaultBorderThemeColor = "drs_editor_border"
        val editor = DrsEditorBuilder(context)
            .addListener(presenter)
            .withConfig(config)
            .build() as DrsEditor
        return editor
    }

    private fun initListeners() {
        // Swallow clicks on the bottom layers so they don't trigger the page's outside-touch handling
        bottomLayerBgView.setOnClickListener { }
        bottomLayerShadowView.setOnClickListener { }
        updateOnClickEvent()
    }

    private fun initViews() {
        // 底部图层背景
        val layoutParams1 = ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0)
        layoutParams1.topToTop = editor.view.id
        layoutParams1.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
        addView(bottomLayerBgView, layoutParams1)

        // 底部阴影
        val layoutParams2 = ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ResHelper.dpToPxI(26f))
        layoutParams2.bottomToTop = editor.view.id
        addView(bottomLayerShadowView, layoutParams2)

        val paddingHorizontal = ResHelper.dpToPxI(6f)
        val layoutParams3 = ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        layoutParams3.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
        layoutParams3.setMargins(paddingHorizontal, 0, paddingHorizontal, ResHelper.dpToPxI(8f))
        // Added last so it draws above the background layer, with 6dp side margins and an 8dp gap
        // from the bottom.
        addView(editor.view, layoutParams3)
    }

    // Outside-touch action: 1 hides the keyboard while it is shown, 2 closes the editor
    private fun updateOnClickEvent() {
        when (config.outsideTouchAction) {
            2 -> setOnClickListener { presenter.onEditorCloseClick() }
            // setOnClickListener also makes the page clickable; when the keyboard is hidden,
            // isClickable is cleared so the page stops consuming taps even though the old listener
            // stays set. Values other than 1 and 2 leave click handling as it was.
            1 -> if (isKeyboardShowing) {
                setOnClickListener { editor.inputBarAbility.hideKeyboard() }
                isClickable = true
            } else {
                isClickable = false
            }
        }
    }

    val contentHeight: Int
        get() = bottomLayerBgView.height + bottomLayerShadowView.height

    /**
     * The page itself serves as content, IME host and IME animation view.
     */
    override fun getContentView(): View {
        return this
    }

    override fun getImeHostView(): View {
        return this
    }

    override fun getImeAnimView(): View {
        return this
    }

    override fun getImeConfig(): ImeConfig {
        return presenter.createImeConfig()
    }

    fun isShowing(): Boolean {
        return parent != null
    }

    fun onHide() {
        editor.inputBarAbility.hideKeyboard()
    }

    override fun onKeyboardHide() {
        isKeyboardShowing = false
        updateOnClickEvent()
    }

    override fun onKeyboardShow() {
        isKeyboardShowing = true
        updateOnClickEvent()
    }

    fun onShow() {
        editor.inputBarAbility.showKeyboard()
    }

    override fun onThemeChanged() {
        editor.onThemeChanged()
        bottomLayerBgView.setBackgroundColor(ResHelper.getColor("drs_editor_bottom_layer_bg"))
        if (ResHelper.isNightMode()) {
            bottomLayerShadowView.setBackgroundResource(R.drawable.drs_editor_bottom_layer_bg_night)
        } else {
            bottomLayerShadowView.setBackgroundResource(R.drawable.drs_editor_bottom_layer_bg_day)
        }
    }
}
