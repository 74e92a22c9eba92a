/*
 * Shared base for input bars. It builds an InputBarLayout and exposes its edit text and clear icon
 * to subclasses. A text watcher mirrors every edit into the context's inputText and dispatches the
 * change. The init also registers an InputBarAbilityImpl over the same edit text. Later, apply()
 * attaches the view and seeds the text and hint from config.
 */
package com.alrivik.brarelor.component.input

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout.LayoutParams
import com.alrivik.brarelor.base.component.BaseComponent
import com.alrivik.brarelor.base.editor.ComposeEditor
import com.alrivik.brarelor.base.editor.ComposeEditorConfig
import com.alrivik.brarelor.base.editor.ComposeEditorContext

abstract class BaseInputBarComponent(context: ComposeEditorContext) : BaseComponent() {
    protected val composeContext = context
    val config: ComposeEditorConfig get() = composeContext.config

    protected val inputBarLayout = InputBarLayout(context.context)

    val textPaddingStart = inputBarLayout.textPaddingStart
    val textPaddingTop = inputBarLayout.textPaddingTop

    protected val editText: AiEditText = inputBarLayout.etEditor
    protected val clearIcon: ImageView = inputBarLayout.ivClear

    init {
        // Listeners are wired before apply(), so seeding the text from config there also fires the
        // watcher and dispatches it.
        setupListeners()
        // This is a virtual call during construction; see the subclass override.
        onThemeChanged()
        context.addAbility(InputBarAbilityImpl(context, editText))
    }

    override fun getView(): View {
        return inputBarLayout
    }

    override fun apply() {
        // If the parent is not a ComposeEditor, the view is not attached, but the text and hint
        // are still set.
        if (parent is ComposeEditor) {
            addToEditor(parent as ComposeEditor)
        }
        editText.setText(composeContext.config.text)
        editText.hint = composeContext.config.hint
    }

    /**
     * 在编辑器中展示的方式：默认贴靠编辑器顶部
     */
    protected open fun addToEditor(editor: ComposeEditor) {
        val layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT).apply {
            topToTop = LayoutParams.PARENT_ID
        }
        editor.container.addView(inputBarLayout, layoutParams)
    }

    protected open fun updateClearIconVisibility(content: String) {
        // Empty text hides the icon with GONE, so it takes no space.
        clearIcon.visibility = if (content.isNotEmpty()) View.VISIBLE else View.GONE
    }

    protected open fun setupListeners() {
        editText.addTextChangedListener(object : TextWatcher {
            @Override
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            @Override
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            @Override
            override fun afterTextChanged(editable: Editable?) {
                // A null editable is treated as empty text.
                val value = editable?.toString() ?: ""
                updateClearIconVisibility(value)
                // The context is updated before dispatching, so listeners that read inputText see
                // the new value.
                composeContext.inputText = value
                composeContext.dispatchTextChanged(value)
            }

        })
        clearIcon.setOnClickListener {
            // Clearing goes through the watcher, so dispatchTextChanged("") fires before
            // dispatchOnClear.
            editText.setText("")
            composeContext.dispatchOnClear("")
        }
    }

    override fun reset() {
        super.reset()

        // Also runs through the watcher, which clears the context's inputText and dispatches the
        // empty text.
        editText.setText("")
    }
}
